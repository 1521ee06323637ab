/* Stand-in for the maker's Java source model class SourceReturnStatement: a return statement; written from
   its callers. */
package oracle.javatools.parser.java.v2.model.statement;

import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.stmt.ReturnStmt;

import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

public class SourceReturnStatement extends SourceStatement
{
  public SourceReturnStatement(SourceFile file, SourceExpression value)
  {
    super(file, value == null ? new ReturnStmt() : new ReturnStmt((Expression)value.getNode()));
  }
}
