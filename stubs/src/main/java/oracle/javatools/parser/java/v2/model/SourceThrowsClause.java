/* Stand-in for the maker's Java source model class SourceThrowsClause: the exception types given to a new
   method; written from its callers. */
package oracle.javatools.parser.java.v2.model;

public class SourceThrowsClause
{
  final SourceTypeReference[] types;

  public SourceThrowsClause(SourceTypeReference[] types)
  {
    this.types = types;
  }
}
