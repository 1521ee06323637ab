/* Stand-in for the maker's WSDL factory class WSDLFactoryImpl (named by string in WSDLFactory.newInstance):
   wsdl4j's factory handing out this library's definition, reader and writer, written from its callers. */
package oracle.webservices.wsdl;

import javax.wsdl.Definition;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;

import oracle.j2ee.ws.wsdl.DefinitionImpl;
import oracle.j2ee.ws.wsdl.xml.WSDLReaderImpl;
import oracle.j2ee.ws.wsdl.xml.WSDLWriterImpl;

public class WSDLFactoryImpl extends com.ibm.wsdl.factory.WSDLFactoryImpl
{
  public Definition newDefinition()
  {
    Definition def = new DefinitionImpl();
    def.setExtensionRegistry(newPopulatedExtensionRegistry());
    return def;
  }

  public WSDLReader newWSDLReader()
  {
    return new WSDLReaderImpl();
  }

  public WSDLWriter newWSDLWriter()
  {
    return new WSDLWriterImpl();
  }
}
