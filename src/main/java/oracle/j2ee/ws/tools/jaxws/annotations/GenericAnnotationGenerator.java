/*
 * Gives each of the seven AnnotationGenerator callbacks an empty body, so using this class
 * directly generates no annotations and leaves every mapping's annotation sets as they were.
 */
package oracle.j2ee.ws.tools.jaxws.annotations;

import javax.wsdl.Definition;

import oracle.j2ee.ws.tools.jaxws.wsdl.FaultMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.InterfaceMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.JAXWSPortMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ParameterMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ServiceMapping;

/**
 * An annotation generator that adds nothing; subclasses override the parts of the model they
 * annotate.
 */
public class GenericAnnotationGenerator implements AnnotationGenerator {
    /**
     * The definition and the wrapper-style flag are ignored here; a subclass that needs them reads
     * them in its own override.
     */
    public void annotateSEI(InterfaceMapping seiMapping, Definition def, boolean wrapperStyle) {
    }

    public void annotateOperation(OperationMapping opMapping) {
    }

    public void annotateReturnValue(OperationMapping opMapping, ParameterMapping pMapping, boolean wrapperStyle) {
    }

    public void annotateParameter(OperationMapping opMapping, ParameterMapping pMapping, boolean wrapperStyle) {
    }

    public void annotateFault(FaultMapping fm) {
    }

    public void annotateService(ServiceMapping service, Definition definition) {
    }

    public void annotatePort(JAXWSPortMapping port, Definition definition) {
    }
}
