/* Stand-in for the maker's WSDL library class DefinitionImpl: the WSDL definition model, which is wsdl4j's,
   written from its callers. The readers of this library create definitions of this class. */
package oracle.j2ee.ws.wsdl;

public class DefinitionImpl extends com.ibm.wsdl.DefinitionImpl
{
}
