package oracle.j2ee.ws.tools.jaxws.wsdl.binding;

/**
 * What a binding processor learned from a wsdl:binding, kept on the interface mapping. No caller
 * reads anything from it yet.
 */
public class BindingInfo {
}
