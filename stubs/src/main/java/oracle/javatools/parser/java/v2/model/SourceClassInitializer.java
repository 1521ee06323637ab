/* Stand-in for the maker's Java source model class SourceClassInitializer: a static initializer held as a
   javaparser InitializerDeclaration; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.body.InitializerDeclaration;
import com.github.javaparser.ast.stmt.BlockStmt;

public class SourceClassInitializer extends SourceElement
{
  public SourceClassInitializer(SourceFile file, boolean isStatic, SourceBlock block)
  {
    super(file, new InitializerDeclaration(isStatic, (BlockStmt)block.getNode()));
  }
}
