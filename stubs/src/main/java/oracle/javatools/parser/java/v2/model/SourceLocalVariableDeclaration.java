/* Stand-in for the maker's Java source model class SourceLocalVariableDeclaration: a local variable
   declaration statement; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.github.javaparser.ast.stmt.ExpressionStmt;

import oracle.javatools.parser.java.v2.model.statement.SourceStatement;

public class SourceLocalVariableDeclaration extends SourceStatement
{
  public SourceLocalVariableDeclaration(SourceFile file, SourceLocalVariable variable)
  {
    super(file, new ExpressionStmt(new VariableDeclarationExpr(variable.declarator())));
  }
}
