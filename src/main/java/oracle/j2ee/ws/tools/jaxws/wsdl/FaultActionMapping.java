package oracle.j2ee.ws.tools.jaxws.wsdl;

/**
 * Pairs an exception class with the WS-Addressing action of its fault message.
 */
public class FaultActionMapping {
    private String exceptionClass;
    private String faultAction;

    public FaultActionMapping(String exceptionClass, String faultAction) {
        this.exceptionClass = exceptionClass;
        this.faultAction = faultAction;
    }

    public String getExceptionClass() {
        return exceptionClass;
    }

    public String getFaultAction() {
        return faultAction;
    }
}
