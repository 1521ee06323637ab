/* Stand-in for the maker's Java source model class SourceFormalParameterList: the parameters given to a new
   method; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import java.util.ArrayList;
import java.util.List;

public class SourceFormalParameterList
{
  private final List<SourceFormalParameter> parameters = new ArrayList<SourceFormalParameter>();

  public List<SourceFormalParameter> getSourceParameters()
  {
    return parameters;
  }
}
