/* Stand-in for the maker's Java source model class SourceListExpression: an array constant, or the argument
   list of an annotation; written from its callers. */
package oracle.javatools.parser.java.v2.model.expression;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.github.javaparser.ast.expr.Expression;

import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

public class SourceListExpression extends SourceExpression
{
  /** The annotation whose arguments this list is, or null for an array constant. */
  private final SourceAnnotation annotation;

  /** An array constant such as { a, b }. */
  public SourceListExpression(SourceFile file, SourceExpression[] elements)
  {
    super(file, new ArrayInitializerExpr(new NodeList<>()));
    this.annotation = null;
    for (SourceExpression element : elements)
      ((ArrayInitializerExpr)node).getValues().add((Expression)element.getNode());
  }

  /** The argument list of an annotation. */
  public SourceListExpression(SourceFile file, SourceAnnotation annotation)
  {
    super(file, null);
    this.annotation = annotation;
  }

  protected void addChild(SourceElement child)
  {
    if (!(child.getNode() instanceof Expression))
      super.addChild(child);
    else if (annotation != null)
      annotation.addArgument((Expression)child.getNode());
    else
      ((ArrayInitializerExpr)node).getValues().add((Expression)child.getNode());
  }
}
