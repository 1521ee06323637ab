/* Stand-in for the maker's WSDL library class WSDLReaderImpl: wsdl4j's WSDL reader, building its definitions
   with this library's factory, written from its callers. */
package oracle.j2ee.ws.wsdl.xml;

import oracle.webservices.wsdl.WSDLFactoryImpl;

public class WSDLReaderImpl extends com.ibm.wsdl.xml.WSDLReaderImpl
{
  public WSDLReaderImpl()
  {
    factoryImplName = WSDLFactoryImpl.class.getName();
  }
}
