package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.HashSet;
import java.util.Set;

import javax.wsdl.Port;

/**
 * Holds one wsdl:port of a service: the interface it maps to, the name of its getter on the
 * service class, and the getter's annotations.
 */
public class JAXWSPortMapping {
    private Port associatedPort;
    private InterfaceMapping seiMapping;

    /**
     * Null means no customized getter name; the generator then derives one from the port name.
     */
    private String portMethod;
    private Set<AnnotationModel> annotations;

    public JAXWSPortMapping(Port port) {
        this.associatedPort = port;
        this.annotations = new HashSet<AnnotationModel>();
    }

    public Port getAssociatedPort() {
        return associatedPort;
    }

    public InterfaceMapping getSeiMapping() {
        return seiMapping;
    }

    public void setSeiMapping(InterfaceMapping seiMapping) {
        this.seiMapping = seiMapping;
    }

    public String getPortMethod() {
        return portMethod;
    }

    public void setPortMethod(String portMethod) {
        this.portMethod = portMethod;
    }

    /**
     * Returns the live set, and callers add annotations through it.
     */
    public Set<AnnotationModel> getAnnotations() {
        return annotations;
    }
}
