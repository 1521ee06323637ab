/* Stand-in for the maker's WSDL library class J2EEHandlerChains: a handler-chains extensibility element of a
   WSDL definition keeping its DOM element, written from its callers. */
package oracle.j2ee.ws.wsdl.extensions.jaxws;

import javax.wsdl.extensions.UnknownExtensibilityElement;

public class J2EEHandlerChains extends UnknownExtensibilityElement
{
}
