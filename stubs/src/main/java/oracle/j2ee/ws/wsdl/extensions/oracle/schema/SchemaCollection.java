/* Stand-in for the maker's WSDL library class SchemaCollection: the XML schemas gathered from a WSDL, written
   from its callers. */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.extensions.schema.Schema;

public class SchemaCollection
{
  private final List<Schema> schemas = new ArrayList<Schema>();

  /** The schemas of the WSDL's types and of the WSDLs it imports, in document order. */
  public List<Schema> getSchemas()
  {
    return schemas;
  }
}
