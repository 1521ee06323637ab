/* Stand-in for the maker's Java source model class SourceFile: one Java source file held as a javaparser
   CompilationUnit, with its factory, imports, transactions and text; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.PackageDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

public class SourceFile extends SourceElement
{
  /** Raw comment texts written at the top of the file, before the package declaration. */
  private final List<String> headerComments = new ArrayList<String>();
  private final SourceFactory factory = new SourceFactory(this);

  public SourceFile()
  {
    super(null, new CompilationUnit());
  }

  private CompilationUnit unit()
  {
    return (CompilationUnit)node;
  }

  public SourceFile getOwningSourceFile()
  {
    return this;
  }

  public SourceFactory getFactory()
  {
    return factory;
  }

  /** The file's source text. */
  public String getText()
  {
    StringBuilder text = new StringBuilder();
    for (String comment : headerComments)
      text.append(comment).append('\n');
    return text.append(unit().toString()).toString();
  }

  /** A live set of the imported names: adding a name adds its import declaration. */
  public Set<String> getSourceImportNames()
  {
    return new AbstractSet<String>()
    {
      public Iterator<String> iterator()
      {
        List<String> names = new ArrayList<String>();
        for (ImportDeclaration declaration : unit().getImports())
          names.add(declaration.getNameAsString());
        return names.iterator();
      }

      public int size()
      {
        return unit().getImports().size();
      }

      public boolean add(String name)
      {
        int before = size();
        unit().addImport(name);
        return size() != before;
      }
    };
  }

  /**
   * The package, import and type declarations (the callers pass the kinds as 458752); a live list, so
   * clearing it removes them from the file.
   */
  public List<?> getChildren(int kinds)
  {
    return new AbstractList<Node>()
    {
      private List<Node> children()
      {
        List<Node> children = new ArrayList<Node>();
        unit().getPackageDeclaration().ifPresent(children::add);
        children.addAll(unit().getImports());
        children.addAll(unit().getTypes());
        return children;
      }

      public Node get(int index)
      {
        return children().get(index);
      }

      public int size()
      {
        return children().size();
      }

      public Node remove(int index)
      {
        Node child = children().get(index);
        child.remove();
        return child;
      }
    };
  }

  /** Changes are made at once; aborting the transaction puts the file back as it was at its start. */
  public SourceTransaction beginTransaction()
  {
    final CompilationUnit saved = unit().clone();
    final List<String> savedComments = new ArrayList<String>(headerComments);
    return new SourceTransaction(() -> {
      node = saved;
      headerComments.clear();
      headerComments.addAll(savedComments);
    });
  }

  protected void addChild(SourceElement child)
  {
    Node childNode = child.getNode();
    if (child instanceof SourceLexicalComment)
      headerComments.add(((SourceLexicalComment)child).text);
    else if (child instanceof SourcePackage)
    {
      // A package with an empty name is the default package, which has no declaration.
      if (childNode != null)
        unit().setPackageDeclaration((PackageDeclaration)childNode);
    }
    else if (childNode instanceof ImportDeclaration)
      unit().addImport((ImportDeclaration)childNode);
    else if (childNode instanceof TypeDeclaration)
      unit().addType((TypeDeclaration<?>)childNode);
    else
      super.addChild(child);
  }
}
