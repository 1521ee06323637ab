/* Stand-in for the maker's Java source model class SourceSuperclassClause: the class a new class extends;
   written from its callers. */
package oracle.javatools.parser.java.v2.model;

public class SourceSuperclassClause
{
  final SourceTypeReference type;

  public SourceSuperclassClause(SourceTypeReference type)
  {
    this.type = type;
  }
}
