/* Stand-in for the maker's data binding class SchemaInfo: one schema handed to a data binding tool, its
   system id and root element, written from its callers. */
package oracle.j2ee.ws.common.databinding.tools.spi;

import org.w3c.dom.Element;

public class SchemaInfo
{
  private String m_systemId;
  private Element m_schema;

  public SchemaInfo(String systemId, Element schema)
  {
    m_systemId = systemId;
    m_schema = schema;
  }

  public String getSystemId()
  {
    return m_systemId;
  }

  public Element getSchema()
  {
    return m_schema;
  }
}
