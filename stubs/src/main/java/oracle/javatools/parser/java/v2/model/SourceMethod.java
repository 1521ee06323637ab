/* Stand-in for the maker's Java source model class SourceMethod: a method or constructor held as a
   javaparser MethodDeclaration or ConstructorDeclaration; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.type.ReferenceType;
import com.github.javaparser.ast.type.VoidType;

public class SourceMethod extends SourceElement
{
  /**
   * A method; a null return type is void, null parameters or throws clause are none, and a null body
   * leaves the method without one (as in an interface).
   */
  public SourceMethod(SourceFile file, SourceTypeReference returnType, String name,
                      SourceFormalParameterList parameters, SourceThrowsClause throwsClause,
                      SourceBlock body)
  {
    super(file, new MethodDeclaration(new NodeList<>(),
                                      returnType == null ? new VoidType() : returnType.type(), name));
    MethodDeclaration method = (MethodDeclaration)node;
    if (body == null)
      method.removeBody();
    else
      method.setBody((BlockStmt)body.getNode());
    fill(parameters, throwsClause);
  }

  /** A constructor; it is named after the class it is added to. */
  public SourceMethod(SourceFile file, SourceFormalParameterList parameters,
                      SourceThrowsClause throwsClause, SourceBlock body)
  {
    super(file, new ConstructorDeclaration("Unnamed"));
    if (body != null)
      ((ConstructorDeclaration)node).setBody((BlockStmt)body.getNode());
    fill(parameters, throwsClause);
  }

  private void fill(SourceFormalParameterList parameters, SourceThrowsClause throwsClause)
  {
    CallableDeclaration<?> callable = (CallableDeclaration<?>)node;
    if (parameters != null)
      for (SourceFormalParameter parameter : parameters.getSourceParameters())
        callable.addParameter((Parameter)parameter.getNode());
    if (throwsClause != null)
      for (SourceTypeReference type : throwsClause.types)
        callable.addThrownException((ReferenceType)type.type());
  }
}
