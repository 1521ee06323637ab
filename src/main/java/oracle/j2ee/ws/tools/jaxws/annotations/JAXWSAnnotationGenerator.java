/*
 * Builds JAX-WS (jsr224 group) annotation models and adds them to the WSDL mapping objects:
 * @WebFault on faults, wrapper and addressing annotations on operations, @WebEndpoint,
 * @HandlerChain and @BindingType for ports, and @WebServiceClient and @HandlerChain on services.
 * Member values are held as Java source text. So string values are either wrapped in quote
 * characters by hand before addMember, or passed through addStringMember, while class literals and
 * constant references go in unquoted. Handler chain annotations are produced only when the WSDL
 * Definition holds a top-level handler-chains extensibility element.
 */
package oracle.j2ee.ws.tools.jaxws.annotations;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.FaultActionMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.FaultMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.InterfaceMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.JAXWSPortMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ServiceMapping;
import oracle.j2ee.ws.wsdl.extensions.jaxws.JAXWSBindingConstants;

public class JAXWSAnnotationGenerator extends GenericAnnotationGenerator {
    @Override
    public void annotateFault(FaultMapping fm) {
        AnnotationModel faultAnn = new AnnotationModel(AnnotationConstants.WEBFAULT, AnnotationConstants.JSR224_GROUP);
        // The fault element QName is split into its parts, so an element {urn:a}BadInput gives
        // name "BadInput" and targetNamespace "urn:a", each written with surrounding quotes.
        faultAnn.addMember("name", "\"" + fm.getElementName().getLocalPart() + "\"");
        faultAnn.addMember("targetNamespace", "\"" + fm.getElementName().getNamespaceURI() + "\"");
        faultAnn.addMember("faultBean", "\"" + fm.getFaultBeanClassName() + "\"");
        fm.getAnnotationMappings().add(faultAnn);
    }

    @Override
    public void annotateOperation(OperationMapping opMapping) {
        // Wrapper annotations appear only for wrapper-style operations. The request and response
        // sides are handled independently, so a one-way operation with no output wrapper name gets
        // only @RequestWrapper.
        if (opMapping.isEnableWrapperStyle()) {
            // request OperationWrapper
            if(opMapping.getInputWrapperName() != null) {
                AnnotationModel am = new AnnotationModel(AnnotationConstants.REQUEST_WRAPPER, AnnotationConstants.JSR224_GROUP);
                am.addMember("localName", "\"" + opMapping.getInputWrapperName().getLocalPart() + "\"");
                am.addMember("targetNamespace", "\"" + opMapping.getInputWrapperName().getNamespaceURI() + "\"");
                // className is optional and is omitted when no wrapper class has been assigned.
                if (opMapping.getInputWrapperClass() != null) {
                    am.addMember("className", "\"" + opMapping.getInputWrapperClass() + "\"");
                }
                opMapping.getAnnotationMappings().add(am);
            }
            // response OperationWrapper
            if (opMapping.getOutputWrapperName() != null) {
                AnnotationModel am = new AnnotationModel(AnnotationConstants.RESPONSE_WRAPPER, AnnotationConstants.JSR224_GROUP);
                am.addMember("localName", "\"" + opMapping.getOutputWrapperName().getLocalPart() + "\"");
                am.addMember("targetNamespace",  "\"" +opMapping.getOutputWrapperName().getNamespaceURI() + "\"");
                if (opMapping.getOutputWrapperClass() != null) {
                    am.addMember("className", "\"" + opMapping.getOutputWrapperClass() + "\"");
                }
                opMapping.getAnnotationMappings().add(am);
            }
        }
        // Addressing annotations are added whether or not wrapper style is enabled.
        annotateAddressingOperation(opMapping);
    }
    
    /**
     * generates @Action and @FaultAction annotations, if any of the Action values were specified
     */
    private void annotateAddressingOperation(OperationMapping opMapping) {
        Set<AnnotationModel> annotationMappings = opMapping.getAnnotationMappings();
        String inputAction = opMapping.getInputAction();
        String outputAction = opMapping.getOutputAction();
        List<FaultActionMapping> faultActionMappings = opMapping.getFaultActionMappings();
        // If there is no input action, no output action and no fault action, no @Action is emitted
        // at all. A null fault action list and an empty one are treated alike.
        if (inputAction == null && outputAction == null && (faultActionMappings == null || faultActionMappings.isEmpty())) {
        	return;
        }
        
        AnnotationModel am = new AnnotationModel(AnnotationConstants.ACTION, AnnotationConstants.JSR224_GROUP);
        if (inputAction != null) {
            am.addMember("input", "\"" + inputAction + "\"");
        }
        if (outputAction != null) {
            am.addMember("output", "\"" +  outputAction + "\"");
        }
        
        if (faultActionMappings != null && !faultActionMappings.isEmpty()) {
            // Each FaultActionMapping becomes one nested @FaultAction, in list order, and the
            // whole array becomes the "fault" member. className is a class literal rather than a
            // string, so an exception class com.x.BadEx gives the text com.x.BadEx.class with no
            // quotes.
            AnnotationModel[] fam = new AnnotationModel[faultActionMappings.size()];
            for (int i = 0; i < fam.length; i++) {
                FaultActionMapping faultActionMapping = faultActionMappings.get(i);
            	fam[i] = new AnnotationModel(AnnotationConstants.FAULT_ACTION, AnnotationConstants.JSR224_GROUP);
                fam[i].addMember("className", faultActionMapping.getExceptionClass() + ".class");
                fam[i].addMember("value", "\"" + faultActionMapping.getFaultAction() + "\"");
            }
            am.addMember("fault", fam);
        }
        annotationMappings.add(am);
    }

    @Override
    public void annotatePort(JAXWSPortMapping port, Definition definition) {
        // @WebEndpoint's name is the WSDL port name, and the annotation goes on the port's own
        // annotation set.
        AnnotationModel annt = new AnnotationModel(AnnotationConstants.WEBENDPOINT, AnnotationConstants.JSR224_GROUP);
        annt.addStringMember("name",port.getAssociatedPort().getName());
        port.getAnnotations().add(annt);
        
        //add @HandlerChain
        Iterator exElementIterator = definition.getExtensibilityElements().iterator();
        // appendPortHandlerChainAnnotation runs once for every matching element in the Definition.
        // It does not look at which port the element belongs to.
        while(exElementIterator.hasNext()){
            ExtensibilityElement exElement=(ExtensibilityElement)exElementIterator.next();
            if(exElement.getElementType().equals(JAXWSBindingConstants.J2EE_HANDLER_CHAINS)){
                appendPortHandlerChainAnnotation(port);
            }
        }
        // add @BindingType
        InterfaceMapping sei = port.getSeiMapping();
        if (sei.getAssociatedBinding() !=  null) {
            String bindingStr = null;        
            Binding binding = sei.getAssociatedBinding();
            // Every SOAPBinding extensibility element is examined, and the last one decides. A
            // binding whose element type lies in the SOAP 1.2 WSDL namespace maps to the
            // SOAP12HTTP_BINDING constant, and any other SOAPBinding maps to SOAP11HTTP_BINDING.
            for (Object ex : binding.getExtensibilityElements()) {
                if (ex instanceof SOAPBinding) {
                    SOAPBinding sb = (SOAPBinding)ex;
                    if ("http://schemas.xmlsoap.org/wsdl/soap12/".equals(sb.getElementType().getNamespaceURI())) {
                        bindingStr = "javax.xml.ws.soap.SOAPBinding.SOAP12HTTP_BINDING";
                    } else {
                        bindingStr = "javax.xml.ws.soap.SOAPBinding.SOAP11HTTP_BINDING";
                    }
                } 
            }
            // A binding with no SOAPBinding element gets no @BindingType. The value is an unquoted
            // constant reference, and it is stored with the SEI's binding annotations, not the
            // port's.
            if (bindingStr != null) {
                AnnotationModel bindingType = new AnnotationModel(AnnotationConstants.BINDING_TYPE, AnnotationConstants.JSR224_GROUP);
                bindingType.addMember("value", bindingStr);
                sei.getBindingAnnotationMappings().add(bindingType);
            }
         }
    }

    @Override
    public void annotateService(ServiceMapping service, Definition definition) {
        String wsdlLocation = service.getWsdlLocation();
        QName serviceName = service.getAssociatedService().getQName();
        // The client annotation takes its name and targetNamespace from the service QName and its
        // wsdlLocation from the ServiceMapping.
        AnnotationModel annt = new AnnotationModel(AnnotationConstants.WEBSERVICECLIENT, AnnotationConstants.JSR224_GROUP);
        annt.addStringMember("name",serviceName.getLocalPart());
        annt.addStringMember("targetNamespace",serviceName.getNamespaceURI());
        annt.addStringMember("wsdlLocation", wsdlLocation);
        service.getAnnotations().add(annt);
        
        //add @HandlerChain
        Iterator exElementIterator=definition.getExtensibilityElements().iterator();
        while(exElementIterator.hasNext()){
            ExtensibilityElement exElement=(ExtensibilityElement)exElementIterator.next();
            if(exElement.getElementType().equals(JAXWSBindingConstants.J2EE_HANDLER_CHAINS)){
                annotateServiceHandlerChain(service);
            }
        } 
    }

    /**
     * The handler file name comes from the service's local name, so service Orders refers to
     * Orders_handler.xml.
     */
    private void annotateServiceHandlerChain(ServiceMapping service){
        QName serviceName = service.getAssociatedService().getQName();
        AnnotationModel anntHandlerChain = new AnnotationModel(AnnotationConstants.HANDLER_CHAIN, AnnotationConstants.JSR224_GROUP);
        anntHandlerChain.addStringMember("file", serviceName.getLocalPart()+"_handler.xml");
        service.getAnnotations().add(anntHandlerChain);
    }

    /**
     * The file name comes from the port type's local name, so port type OrderPort gives
     * OrderPort_handler.xml. The annotation is added to the SEI's annotation set rather than to
     * the port.
     */
    private void appendPortHandlerChainAnnotation(JAXWSPortMapping port){
        AnnotationModel anntHandlerChain = new AnnotationModel(AnnotationConstants.HANDLER_CHAIN, AnnotationConstants.JSR224_GROUP);
        anntHandlerChain.addStringMember("file", port.getSeiMapping().getAssociatedPortType().getQName().getLocalPart()+"_handler.xml");
        port.getSeiMapping().getAnnotationMappings().add(anntHandlerChain);
    }


}
