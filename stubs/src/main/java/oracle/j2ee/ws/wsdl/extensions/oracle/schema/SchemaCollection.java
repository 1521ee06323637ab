/* Stand-in for the maker's WSDL library class SchemaCollection: the XML schemas gathered from a WSDL, written
   from its callers. */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

public class SchemaCollection
{
}
