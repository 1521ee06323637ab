/* Stand-in for the maker's Java source model class SourceLocalVariable: a variable's type, name and optional
   initializer, held as a javaparser VariableDeclarator; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.Expression;

import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

public class SourceLocalVariable extends SourceElement
{
  public SourceLocalVariable(SourceFile file, SourceTypeReference type, String name,
                             SourceExpression initializer)
  {
    super(file, initializer == null ? new VariableDeclarator(type.type(), name) :
      new VariableDeclarator(type.type(), name, (Expression)initializer.getNode()));
  }

  VariableDeclarator declarator()
  {
    return (VariableDeclarator)node;
  }
}
