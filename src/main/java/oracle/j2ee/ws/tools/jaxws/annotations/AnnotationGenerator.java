package oracle.j2ee.ws.tools.jaxws.annotations;

import javax.wsdl.Definition;

import oracle.j2ee.ws.tools.jaxws.wsdl.FaultMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.InterfaceMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.JAXWSPortMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ParameterMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ServiceMapping;

/**
 * Adds the annotations of one group to the mapping model. The model builder calls each method
 * once per matching part of the model.
 */
public interface AnnotationGenerator {
    /**
     * Called once for each service endpoint interface; the definition is the whole WSDL being
     * mapped.
     */
    void annotateSEI(InterfaceMapping seiMapping, Definition def, boolean wrapperStyle);

    void annotateOperation(OperationMapping opMapping);

    /**
     * Called for an operation's return value only; its parameters go through annotateParameter.
     */
    void annotateReturnValue(OperationMapping opMapping, ParameterMapping pMapping, boolean wrapperStyle);

    void annotateParameter(OperationMapping opMapping, ParameterMapping pMapping, boolean wrapperStyle);

    void annotateFault(FaultMapping fm);

    /**
     * Service and port methods also receive the WSDL definition.
     */
    void annotateService(ServiceMapping service, Definition definition);

    void annotatePort(JAXWSPortMapping port, Definition definition);
}
