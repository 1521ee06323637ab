/* Stand-in for the maker's tools API class Port: a port of a port type with its message handlers, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class Port
{
  private Handler[] handlers;

  public Handler[] getHandlers()
  {
    return handlers;
  }

  public void setHandlers(Handler[] handlers)
  {
    this.handlers = handlers;
  }
}
