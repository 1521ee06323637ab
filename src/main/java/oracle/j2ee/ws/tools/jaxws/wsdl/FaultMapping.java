package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Holds how one operation fault maps to a Java exception: the exception name (from
 * ExceptionMapping), the fault detail element, the fault bean class and the exception's
 * annotations.
 */
public class FaultMapping extends ExceptionMapping {
    private QName elementName;
    private String faultBeanClassName;
    private Set<AnnotationModel> annotationMappings;

    public FaultMapping() {
        this.annotationMappings = new HashSet<AnnotationModel>();
    }

    public QName getElementName() {
        return elementName;
    }

    public void setElementName(QName elementName) {
        this.elementName = elementName;
    }

    public String getFaultBeanClassName() {
        return faultBeanClassName;
    }

    public void setFaultBeanClassName(String faultBeanClassName) {
        this.faultBeanClassName = faultBeanClassName;
    }

    /**
     * Returns the live set, and callers add annotations through it.
     */
    public Set<AnnotationModel> getAnnotationMappings() {
        return annotationMappings;
    }
}
