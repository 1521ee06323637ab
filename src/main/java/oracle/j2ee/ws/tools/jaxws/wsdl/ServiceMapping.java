/*
 * One wsdl:service is fixed at construction, while the class name and WSDL location stay null
 * until their setters run. The annotation set and the port list start empty and are filled in
 * place by callers through their getters. The list keeps ports in the order they were added, and
 * the set ignores an annotation equal to one it already holds.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.wsdl.Service;

/**
 * Holds the service client class built from one wsdl:service: its class name, WSDL location,
 * annotations and ports.
 */
public class ServiceMapping {
    private Service associatedService;
    private String serviceClassName;
    private String wsdlLocation;
    private Set<AnnotationModel> annotations;
    private List<JAXWSPortMapping> portMappings;

    public ServiceMapping(Service service) {
        this.associatedService = service;
        this.annotations = new HashSet<AnnotationModel>();
        this.portMappings = new ArrayList<JAXWSPortMapping>();
    }

    public Service getAssociatedService() {
        return associatedService;
    }

    public String getServiceClassName() {
        return serviceClassName;
    }

    public void setServiceClassName(String serviceClassName) {
        this.serviceClassName = serviceClassName;
    }

    public String getWsdlLocation() {
        return wsdlLocation;
    }

    public void setWsdlLocation(String wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public Set<AnnotationModel> getAnnotations() {
        return annotations;
    }

    /**
     * Returns the live list, not a copy, so whatever a caller adds becomes this service's ports.
     */
    public List<JAXWSPortMapping> getPortMappings() {
        return portMappings;
    }
}
