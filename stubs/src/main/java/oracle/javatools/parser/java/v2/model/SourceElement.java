/* Stand-in for the maker's Java source model class SourceElement: the base of the model objects, each
   wrapping a javaparser node; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import java.util.AbstractList;
import java.util.List;

import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.nodeTypes.NodeWithAnnotations;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;

public abstract class SourceElement
{
  /** java.lang.reflect.Modifier bits, in the order javaparser keywords are written. */
  private static final int[] MODIFIER_BITS = {
    java.lang.reflect.Modifier.PUBLIC, java.lang.reflect.Modifier.PROTECTED,
    java.lang.reflect.Modifier.PRIVATE, java.lang.reflect.Modifier.ABSTRACT,
    java.lang.reflect.Modifier.STATIC, java.lang.reflect.Modifier.FINAL,
    java.lang.reflect.Modifier.TRANSIENT, java.lang.reflect.Modifier.VOLATILE,
    java.lang.reflect.Modifier.SYNCHRONIZED, java.lang.reflect.Modifier.NATIVE,
    java.lang.reflect.Modifier.STRICT };
  private static final Modifier.Keyword[] KEYWORDS = {
    Modifier.Keyword.PUBLIC, Modifier.Keyword.PROTECTED, Modifier.Keyword.PRIVATE,
    Modifier.Keyword.ABSTRACT, Modifier.Keyword.STATIC, Modifier.Keyword.FINAL,
    Modifier.Keyword.TRANSIENT, Modifier.Keyword.VOLATILE, Modifier.Keyword.SYNCHRONIZED,
    Modifier.Keyword.NATIVE, Modifier.Keyword.STRICTFP };

  private final SourceFile file;
  protected Node node;

  protected SourceElement(SourceFile file, Node node)
  {
    this.file = file;
    this.node = node;
  }

  /** The javaparser node this element wraps. */
  public Node getNode()
  {
    return node;
  }

  /** The file whose factory made this element, whether or not it is attached yet. */
  public SourceFile getOwningSourceFile()
  {
    return file;
  }

  /** Attaches this element to the given parent. */
  public void addSelf(SourceElement parent)
  {
    parent.addChild(this);
  }

  /** Attaches a child; here only annotations, subclasses take more kinds. */
  protected void addChild(SourceElement child)
  {
    if (child instanceof SourceAnnotation && node instanceof NodeWithAnnotations)
      ((NodeWithAnnotations<?>)node).addAnnotation((AnnotationExpr)child.getNode());
    else
      throw new IllegalArgumentException("Cannot add " + child.getClass().getSimpleName() +
                                         " to " + getClass().getSimpleName());
  }

  /** A live list: adding an annotation attaches it to this element. */
  public List<SourceAnnotation> getSourceAnnotations()
  {
    final NodeWithAnnotations<?> annotated = (NodeWithAnnotations<?>)node;
    return new AbstractList<SourceAnnotation>()
    {
      public SourceAnnotation get(int index)
      {
        return new SourceAnnotation(file, annotated.getAnnotation(index));
      }

      public int size()
      {
        return annotated.getAnnotations().size();
      }

      public void add(int index, SourceAnnotation annotation)
      {
        annotation.addSelf(SourceElement.this);
      }
    };
  }

  /** Replaces the modifiers with the java.lang.reflect.Modifier bits given. */
  public void setModifiers(int modifiers)
  {
    ((NodeWithModifiers<?>)node).setModifiers(keywords(modifiers));
  }

  /** Adds the java.lang.reflect.Modifier bits given. */
  public void addModifiers(int modifiers)
  {
    NodeWithModifiers<?> n = (NodeWithModifiers<?>)node;
    for (Modifier.Keyword keyword : keywords(modifiers))
      if (!n.hasModifier(keyword))
        n.addModifier(keyword);
  }

  private static Modifier.Keyword[] keywords(int modifiers)
  {
    List<Modifier.Keyword> list = new java.util.ArrayList<Modifier.Keyword>();
    for (int i = 0; i < MODIFIER_BITS.length; i++)
      if ((modifiers & MODIFIER_BITS[i]) != 0)
        list.add(KEYWORDS[i]);
    return list.toArray(new Modifier.Keyword[0]);
  }
}
