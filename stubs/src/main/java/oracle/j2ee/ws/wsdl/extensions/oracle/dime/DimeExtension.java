/* Stand-in for the maker's WSDL library class DimeExtension: the DIME message element (WSDL extension for
   DIME) of a binding's input or output, kept as its DOM element, written from its callers. */
package oracle.j2ee.ws.wsdl.extensions.oracle.dime;

import javax.wsdl.BindingInput;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensionDeserializer;
import javax.wsdl.extensions.UnknownExtensionSerializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class DimeExtension extends UnknownExtensibilityElement
{
  private static final QName MESSAGE =
    new QName("http://schemas.xmlsoap.org/ws/2002/04/dime/wsdl/", "message");

  /**
   * Reads dime:message in binding inputs and outputs as DimeExtension, and writes it back.
   */
  public static void registerSerializersAndTypes(ExtensionRegistry registry)
  {
    UnknownExtensionDeserializer deserializer = new UnknownExtensionDeserializer()
      {
        public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el,
                                               Definition def, ExtensionRegistry extReg)
          throws WSDLException
        {
          UnknownExtensibilityElement read = (UnknownExtensibilityElement)
            super.unmarshall(parentType, elementType, el, def, extReg);
          DimeExtension dime = new DimeExtension();
          dime.setElementType(read.getElementType());
          dime.setRequired(read.getRequired());
          dime.setElement(read.getElement());
          return dime;
        }
      };
    Class[] parents = { BindingInput.class, BindingOutput.class };
    for (int i = 0; i < parents.length; i++)
    {
      registry.registerDeserializer(parents[i], MESSAGE, deserializer);
      registry.registerSerializer(parents[i], MESSAGE, new UnknownExtensionSerializer());
      registry.mapExtensionTypes(parents[i], MESSAGE, DimeExtension.class);
    }
  }
}
