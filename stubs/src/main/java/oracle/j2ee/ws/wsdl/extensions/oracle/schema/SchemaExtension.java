/* Stand-in for the maker's WSDL library class SchemaExtension: the xsd:schema element of a WSDL's types,
   wsdl4j's schema extension, written from its callers. */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.util.Iterator;

import javax.wsdl.Types;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

import com.ibm.wsdl.extensions.schema.SchemaConstants;
import com.ibm.wsdl.extensions.schema.SchemaDeserializer;
import com.ibm.wsdl.extensions.schema.SchemaImpl;
import com.ibm.wsdl.extensions.schema.SchemaSerializer;

public class SchemaExtension extends SchemaImpl
{
  /**
   * Reads and writes the schemas (all XML Schema namespaces) of a WSDL's types as SchemaExtension.
   */
  public static void registerSerializersAndTypes(ExtensionRegistry registry)
  {
    for (Iterator i = SchemaConstants.XSD_QNAME_LIST.iterator(); i.hasNext();)
    {
      QName name = (QName)i.next();
      registry.registerDeserializer(Types.class, name, new SchemaDeserializer());
      registry.registerSerializer(Types.class, name, new SchemaSerializer());
      registry.mapExtensionTypes(Types.class, name, SchemaExtension.class);
    }
  }
}
