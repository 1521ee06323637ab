/* Stand-in for the maker's Java source model class SourceClass: a class or interface held as a javaparser
   ClassOrInterfaceDeclaration; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.type.ClassOrInterfaceType;

public class SourceClass extends SourceElement
{
  /**
   * @param kind 0 for a class, 1 for an interface
   * @param superclass the extends clause, or null
   */
  public SourceClass(SourceFile file, int kind, String name, SourceSuperclassClause superclass)
  {
    super(file, new ClassOrInterfaceDeclaration(new NodeList<>(), kind == 1, name));
    if (superclass != null)
      declaration().addExtendedType((ClassOrInterfaceType)superclass.type.type());
  }

  private ClassOrInterfaceDeclaration declaration()
  {
    return (ClassOrInterfaceDeclaration)node;
  }

  /** The element that members are added to: the class itself. */
  public SourceElement getSourceBody()
  {
    return this;
  }

  protected void addChild(SourceElement child)
  {
    if (child.getNode() instanceof BodyDeclaration)
    {
      // A constructor takes the name of the class it is added to.
      if (child.getNode() instanceof ConstructorDeclaration)
        ((ConstructorDeclaration)child.getNode()).setName(declaration().getName().clone());
      declaration().addMember((BodyDeclaration<?>)child.getNode());
    }
    else
      super.addChild(child);
  }
}
