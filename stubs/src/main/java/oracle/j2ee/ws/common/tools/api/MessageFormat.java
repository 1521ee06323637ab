/* Stand-in for the maker's tools API class MessageFormat: the SOAP message style ("document"/"rpc") and use ("literal"/"encoded"), written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class MessageFormat
{
  private final String style;
  private final String use;

  public MessageFormat(String style, String use)
  {
    this.style = style;
    this.use = use;
  }

  public String getStyle()
  {
    return style;
  }

  public String getUse()
  {
    return use;
  }
}
