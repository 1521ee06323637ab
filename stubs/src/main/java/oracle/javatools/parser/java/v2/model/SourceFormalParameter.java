/* Stand-in for the maker's Java source model class SourceFormalParameter: a method parameter held as a
   javaparser Parameter; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.body.Parameter;

public class SourceFormalParameter extends SourceElement
{
  public SourceFormalParameter(SourceFile file, SourceLocalVariable variable)
  {
    super(file, new Parameter(variable.declarator().getType(), variable.declarator().getName()));
  }
}
