/* Stand-in for the maker's web services class SchemaHelper: makes the SchemaInfo inputs of the data binding
   tools, written from its callers. */
package oracle.j2ee.ws.common.schema;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.extensions.schema.Schema;

import oracle.j2ee.ws.common.databinding.tools.spi.SchemaInfo;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;

import org.w3c.dom.Element;

public class SchemaHelper
{
  /**
   * One SchemaInfo per schema of the collection; its system id is the URI of the WSDL holding it
   * (wsdlLocation when the reader kept none) with the fragment "#types?schemaN", N counting from 1.
   */
  public static List<SchemaInfo> getSchemaInfos(String wsdlLocation, SchemaCollection schemas)
  {
    List<SchemaInfo> infos = new ArrayList<SchemaInfo>();
    for (Schema schema : schemas.getSchemas())
    {
      String base = schema.getDocumentBaseURI() != null ? schema.getDocumentBaseURI() : wsdlLocation;
      infos.add(new SchemaInfo(base + "#types?schema" + (infos.size() + 1), schema.getElement()));
    }
    return infos;
  }

  public static SchemaInfo createXmlInputInfo(String systemId, Element schema)
  {
    return new SchemaInfo(systemId, schema);
  }
}
