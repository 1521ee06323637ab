/* Stand-in for the maker's Java source model class SourceStatement: a statement held as a javaparser
   Statement; written from its callers. */
package oracle.javatools.parser.java.v2.model.statement;

import com.github.javaparser.ast.stmt.Statement;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

public class SourceStatement extends SourceElement
{
  public SourceStatement(SourceFile file, Statement statement)
  {
    super(file, statement);
  }
}
