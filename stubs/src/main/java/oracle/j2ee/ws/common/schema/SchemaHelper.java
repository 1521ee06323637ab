/* Stand-in for the maker's web services class SchemaHelper: makes the SchemaInfo inputs of the data binding
   tools, written from its callers. */
package oracle.j2ee.ws.common.schema;

import java.util.List;

import oracle.j2ee.ws.common.databinding.tools.spi.SchemaInfo;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;

import org.w3c.dom.Element;

public class SchemaHelper
{
  /**
   * One SchemaInfo per schema of the collection, located relative to the WSDL. Not implemented yet.
   */
  public static List<SchemaInfo> getSchemaInfos(String wsdlLocation, SchemaCollection schemas)
  {
    throw new UnsupportedOperationException();
  }

  public static SchemaInfo createXmlInputInfo(String systemId, Element schema)
  {
    return new SchemaInfo(systemId, schema);
  }
}
