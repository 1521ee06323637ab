/* Stand-in for the maker's tools API class ExceptionInfo: an exception thrown by an endpoint interface method, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class ExceptionInfo
{
  private String name;

  public void setName(String name)
  {
    this.name = name;
  }
}
