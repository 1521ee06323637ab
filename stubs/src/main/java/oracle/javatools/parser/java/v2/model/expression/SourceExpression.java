/* Stand-in for the maker's Java source model class SourceExpression: an expression held as a javaparser
   Expression; written from its callers. */
package oracle.javatools.parser.java.v2.model.expression;

import com.github.javaparser.ast.expr.Expression;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

public class SourceExpression extends SourceElement
{
  public SourceExpression(SourceFile file, Expression expression)
  {
    super(file, expression);
  }
}
