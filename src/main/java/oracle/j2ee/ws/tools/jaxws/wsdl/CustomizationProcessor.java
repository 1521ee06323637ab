package oracle.j2ee.ws.tools.jaxws.wsdl;

/**
 * Applies customizations to the mapping model as it is built: first the global settings, then
 * each service, port, service endpoint interface and operation.
 */
public interface CustomizationProcessor {
    void processGlobalCustomizations(WSDLToJavaModel model);

    void processServiceCustomizations(ServiceMapping serviceMapping);

    void processPortCustomizations(JAXWSPortMapping portMapping);

    void processSEICustomizations(InterfaceMapping mapping);

    /**
     * OperationMappingBuilder calls this after setting the default method name and wrapper style,
     * so customized values replace those defaults.
     */
    void processOperationCustomizations(OperationMapping mapping);
}
