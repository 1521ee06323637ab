package oracle.j2ee.ws.tools.jaxws.wsdl;

/**
 * Raised when the WSDL cannot be turned into a WSDLToJavaModel. Callers pass an id naming the
 * problem (or null); nothing reads it, so it is not kept.
 */
public class ModelBuilderException extends Exception {
    public ModelBuilderException(String id, String message) {
        super(message);
    }
}
