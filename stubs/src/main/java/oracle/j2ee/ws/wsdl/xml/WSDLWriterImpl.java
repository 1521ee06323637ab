/* Stand-in for the maker's WSDL library class WSDLWriterImpl: wsdl4j's WSDL writer, written from its
   callers. */
package oracle.j2ee.ws.wsdl.xml;

public class WSDLWriterImpl extends com.ibm.wsdl.xml.WSDLWriterImpl
{
}
