/* Stand-in for the maker's Java source model class SourceImport: an import declaration; written from its
   callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.ImportDeclaration;

public class SourceImport extends SourceElement
{
  public SourceImport(SourceFile file, String name)
  {
    super(file, new ImportDeclaration(StaticJavaParser.parseName(name), false, false));
  }
}
