/* Stand-in for the maker's Java source model class SourcePackage: a package declaration (none for an empty
   name); written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.PackageDeclaration;

public class SourcePackage extends SourceElement
{
  public SourcePackage(SourceFile file, String name)
  {
    super(file, name == null || name.isEmpty() ? null :
      new PackageDeclaration(StaticJavaParser.parseName(name)));
  }
}
