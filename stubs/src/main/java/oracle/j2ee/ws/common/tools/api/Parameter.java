/* Stand-in for the maker's tools API class Parameter: a parameter or return type of an endpoint interface method, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class Parameter
{
  private String name;

  public void setName(String name)
  {
    this.name = name;
  }
}
