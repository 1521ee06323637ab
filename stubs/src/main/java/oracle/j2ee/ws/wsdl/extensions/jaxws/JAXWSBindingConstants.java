/* Stand-in for the maker's WSDL library interface JAXWSBindingConstants: names of JAX-WS customization
   elements, written from its callers. */
package oracle.j2ee.ws.wsdl.extensions.jaxws;

import javax.xml.namespace.QName;

public interface JAXWSBindingConstants
{
  /**
   * The Java EE handler-chains element, as found in JAX-WS customizations.
   */
  QName J2EE_HANDLER_CHAINS = new QName("http://java.sun.com/xml/ns/javaee", "handler-chains");
}
