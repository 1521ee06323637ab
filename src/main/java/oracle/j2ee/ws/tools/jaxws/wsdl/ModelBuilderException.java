package oracle.j2ee.ws.tools.jaxws.wsdl;

/**
 * Raised when the WSDL cannot be turned into a WSDLToJavaModel. The id names the problem and may
 * be null.
 */
public class ModelBuilderException extends Exception {
    private String id;

    public ModelBuilderException(String id, String message) {
        super(message);
        this.id = id;
    }
}
