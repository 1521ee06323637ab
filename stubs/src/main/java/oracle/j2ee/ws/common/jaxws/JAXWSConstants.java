/* Stand-in for the maker's web services interface JAXWSConstants: JAX-WS constants; its implementers use
   none of them, written from its callers. */
package oracle.j2ee.ws.common.jaxws;

public interface JAXWSConstants
{
}
