/* Stand-in for the maker's Java source model class SourceFieldDeclaration: a field declaration held as a
   javaparser FieldDeclaration; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.FieldDeclaration;

public class SourceFieldDeclaration extends SourceElement
{
  public SourceFieldDeclaration(SourceFile file, SourceLocalVariable variable)
  {
    super(file, new FieldDeclaration(new NodeList<>(), variable.declarator()));
    if (variable instanceof SourceFieldVariable)
      addModifiers(((SourceFieldVariable)variable).modifiers);
  }
}
