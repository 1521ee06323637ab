/* Stand-in for the maker's WSDL library interface AddressingWsdlConstants: names of the WS-Addressing WSDL
   binding elements, written from its callers. */
package oracle.j2ee.ws.wsdl.extensions.addressing;

import javax.xml.namespace.QName;

public interface AddressingWsdlConstants
{
  QName QNAME_USING_ADDRESSING =
    new QName("http://www.w3.org/2006/05/addressing/wsdl", "UsingAddressing");
}
