package oracle.j2ee.ws.tools.jaxws.wsdl;

/**
 * Holds the Java exception class name generated for a WSDL fault. NameCollisionResolver may
 * rename it, and every operation that shares the mapping sees the new name.
 */
public class ExceptionMapping {
    /**
     * Fully qualified when the model has a package, as p.N for package p and class N; a bare class
     * name in the default package.
     */
    private String exceptionName;

    public String getExceptionName() {
        return exceptionName;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }
}
