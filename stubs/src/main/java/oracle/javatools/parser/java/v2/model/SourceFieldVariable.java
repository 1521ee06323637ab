/* Stand-in for the maker's Java source model class SourceFieldVariable: a field's modifiers, type and name;
   written from its callers. */
package oracle.javatools.parser.java.v2.model;

public class SourceFieldVariable extends SourceLocalVariable
{
  /** java.lang.reflect.Modifier bits. */
  final int modifiers;

  public SourceFieldVariable(SourceFile file, int modifiers, SourceTypeReference type, String name)
  {
    super(file, type, name, null);
    this.modifiers = modifiers;
  }
}
