/*
 * Builds JSR-181 (jsr181 group) annotation models: @WebService and @SOAPBinding for the service
 * endpoint interface and its binding, @Oneway, @WebMethod and a bare @SOAPBinding for operations,
 * and @WebParam or @WebResult for parameters and return values. Where an annotation of the same
 * type may already be in a mapping's set, it is looked up with ModelUtils.findAnnotation and
 * extended, so members merge into one annotation instead of producing a second. Members are left
 * out when they equal the JSR-181 default, such as a result named "return" or a plain IN mode.
 */
package oracle.j2ee.ws.tools.jaxws.annotations;

import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.PortType;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.InterfaceMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ModelUtils;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ParameterMapping;

public class JWSAnnotationGenerator extends GenericAnnotationGenerator {

    @Override
    public void annotateOperation(OperationMapping opMapping) {
        Set<AnnotationModel> annotationMappings = opMapping.getAnnotationMappings();

        // indicate 1-way operations via @Oneway annotation
        if (opMapping.isOneWayOperation()) {
            // @Oneway carries no members; its presence alone marks the operation.
            AnnotationModel oneWayAnn = new AnnotationModel(AnnotationConstants.ONEWAY, AnnotationConstants.JSR181_GROUP);
            annotationMappings.add(oneWayAnn);
        }
        
        // @WebMethod
        AnnotationModel opAnnMapping = ModelUtils.findAnnotation(AnnotationConstants.WEBMETHOD, annotationMappings);
        opAnnMapping = createMethodAnnotations(opAnnMapping, opMapping.getAssociatedOperation().getName(),
            opMapping.isEffectiveAsyncMappingEnabled() ? null : opMapping.getJavaMethodName());
        annotationMappings.add(opAnnMapping);
        
        // if the method uses document style and not wrapper, annotate with ParameterStyle.BARE
        if (opMapping.getBindingStyle() == OperationMapping.BindingStyle.DOCUMENT && !opMapping.isEnableWrapperStyle()) {
            AnnotationModel binding = ModelUtils.findAnnotation(AnnotationConstants.SOAPBINDING, annotationMappings);
            
            // An @SOAPBinding already on the operation is extended rather than duplicated, so it
            // keeps any members it already had.
            if (binding != null) {
                binding.addMember("parameterStyle", AnnotationConstants.SOAPBINDING + ".ParameterStyle.BARE");
            } else {
                binding = new AnnotationModel(AnnotationConstants.SOAPBINDING, AnnotationConstants.JSR181_GROUP);
                binding.addMember("parameterStyle", AnnotationConstants.SOAPBINDING + ".ParameterStyle.BARE");
                annotationMappings.add(binding);
            }
        }
    }

    private AnnotationModel createMethodAnnotations(AnnotationModel opAnnMapping, String name, String defaultName) {
        // With a null argument a fresh @WebMethod is created. Otherwise the passed model is
        // modified in place and returned.
        AnnotationModel opm = opAnnMapping;  
        if (opm == null){
            opm = new AnnotationModel (AnnotationConstants.WEBMETHOD, AnnotationConstants.JSR181_GROUP);  
        }
        // operationName is left out when it equals the default, the Java method name; with
        // asynchronous methods, whose names differ, there is no default and it is always written.
        opm.addStringMember("operationName", name, defaultName);
        return opm;
    }

    @Override
    public void annotateReturnValue(OperationMapping opMapping, ParameterMapping pMapping, boolean wrapperStyle) {
        Set<AnnotationModel> ams = pMapping.getAnnotationMappings();
        // @WebResult
        AnnotationModel pMap = createParameterAnnotation(opMapping, pMapping, true, wrapperStyle);
        ams.add(pMap);
    }

    @Override
    public void annotateParameter(OperationMapping opMapping, ParameterMapping pMapping, boolean wrapperStyle) {
        Set<AnnotationModel> ams = pMapping.getAnnotationMappings();
        // @WebParam 
        AnnotationModel pMap = createParameterAnnotation(opMapping, pMapping, false, wrapperStyle);
        ams.add(pMap);
    }
    
    private boolean annotateParameterNamespace(QName paramName, QName wrapperName) {
        if (paramName == null || wrapperName == null) {
            return false;
        }
        String ns = paramName.getNamespaceURI();
        return (ns != null && !"".equals(ns) && !ns.equals(wrapperName.getNamespaceURI()));
    }

    private AnnotationModel createParameterAnnotation (OperationMapping opMapping, ParameterMapping pMapping, boolean isReturn, boolean wrapperStyle) {
        AnnotationModel annotation = null;
        
        // For @WebParam the name is the local part of the parameter's XML tag, if it has one.
        if (!isReturn) {
            annotation = new AnnotationModel(AnnotationConstants.WEBPARAM, AnnotationConstants.JSR181_GROUP);
            
            // set "name" for @WebParam
            if ((pMapping.getXmlTagName() != null)) {
                annotation.addStringMember("name", pMapping.getXmlTagName().getLocalPart());
            }
        } else {
            annotation = new AnnotationModel(AnnotationConstants.WEBRESULT, AnnotationConstants.JSR181_GROUP);
            // set "name" for @WebResult
            if ((pMapping.getXmlTagName() != null)) {
                String paramName =  pMapping.getXmlTagName().getLocalPart();
                // "return" is the default @WebResult name, so a result tagged "return" gets no
                // name member, while one tagged "total" gets name "total".
                if (!paramName.equals("return")) {
                    annotation.addStringMember("name", pMapping.getXmlTagName().getLocalPart());
                }
            }
        }
        
        // set partName in an RPC style or non-wrapped parameter
        if (pMapping.getPartName() != null) {
            // partName is written for RPC operations or non-wrapped operations. If no name has
            // been set yet, the part name fills in, so a part "in0" with no XML tag gives name
            // "in0" and partName "in0".
            if (OperationMapping.BindingStyle.RPC.equals(opMapping.getBindingStyle()) ||
                    !opMapping.isEnableWrapperStyle()) {
                annotation.addStringMember("partName", pMapping.getPartName());
                if (annotation.getMemberValue("name") == null) {
                    annotation.addStringMember("name", pMapping.getPartName());
                } 
            }
        }
        
        // set targetNamespace in a Doc/Lit parameter, header parameter or mimeType parameter
        if (pMapping.isMimePart()) {
            annotation.addStringMember("targetNamespace", "");
            annotation.addStringMember("name", pMapping.getPartName());
        } else if (OperationMapping.BindingStyle.DOCUMENT.equals(opMapping.getBindingStyle()) || 
                pMapping.isHeaderParam()) {
            annotation.addStringMember("targetNamespace", pMapping.getXmlTagName().getNamespaceURI());
        }
            
        if (!isReturn) { //these only apply to parameters
            // set mode
            switch (pMapping.getMode()) {
            case IN:
                // Holder-typed parameters default to INOUT under JSR-181, so IN is written
                // explicitly only for them. Plain IN parameters rely on the default.
                if (ModelUtils.isHolderType(pMapping.getParameterType())) {
                    annotation.addMember("mode",AnnotationConstants.WEBPARAM + ".Mode.IN");
                }
                break;
            case INOUT:
                annotation.addMember("mode", AnnotationConstants.WEBPARAM + ".Mode.INOUT");
                break;
            case OUT:
                annotation.addMember("mode", AnnotationConstants.WEBPARAM + ".Mode.OUT");
                break;
            default:
                break;
            }
        }
        
        // Handle headerParam
        if (pMapping.isHeaderParam()) {
            // Within this branch the value is always the unquoted literal text true.
            annotation.addMember("header", String.valueOf(pMapping.isHeaderParam()));        
        }
        
        return annotation;
    }

    @Override
    public void annotateSEI(InterfaceMapping seiMapping, Definition def, boolean wrapperStyle) {
        Set<AnnotationModel> annotationMappings = seiMapping.getAnnotationMappings();
        // The annotation's name is the port type's local name, and its namespace is the port
        // type's namespace.
        AnnotationModel wsAnn = createWebServiceAnnotation(
            seiMapping.getAssociatedPortType(),  
            seiMapping.getAssociatedPortType().getQName().getNamespaceURI(),
            seiMapping.getWsdlLocation()            );
        annotationMappings.add(wsAnn);
        
        AnnotationModel binding = ModelUtils.findAnnotation(AnnotationConstants.SOAPBINDING, annotationMappings);
        if (binding != null) {
            // set parameterStyle where it differs from the JAXWS default;
            // a document style binding that only holds defaults is dropped
            String style = (String)binding.getMemberValue("style");
            // style holds source text such as javax.jws.soap.SOAPBinding.Style.RPC. The text after
            // the last dot ("RPC") is compared without regard to case, which requires the style
            // member to be present.
            if (style.substring(style.lastIndexOf('.') + 1).equalsIgnoreCase("RPC")) {
                if (wrapperStyle) {
                    binding.addMember("parameterStyle", (AnnotationConstants.SOAPBINDING + ".ParameterStyle.WRAPPED"));
                }
            } else if (!wrapperStyle) {
                binding.addMember("parameterStyle", (AnnotationConstants.SOAPBINDING + ".ParameterStyle.BARE"));
            } else {
                // Only the SEI's copy is removed. binding still refers to it, so its clone is
                // still added to the binding annotations below.
                annotationMappings.remove(binding);
            }
        }
        
        // set webService annotation on binding
        Set<AnnotationModel> bindingAnnotations = seiMapping.getBindingAnnotationMappings();
        // A clone is used so that portName and serviceName appear only on the binding's
        // @WebService and never on the SEI's own.
        AnnotationModel wsPortAnnt = wsAnn.clone();
        if (seiMapping.getAssociatedPort() != null) {
            wsPortAnnt.addStringMember("portName", seiMapping.getAssociatedPort().getName());
        }
        if (seiMapping.getServiceName() != null) {
            wsPortAnnt.addStringMember("serviceName", seiMapping.getServiceName().getLocalPart());
        }
        bindingAnnotations.add(wsPortAnnt);      
        if (binding != null) {
            // The clone keeps the binding's @SOAPBinding separate from the SEI's instance, which
            // may still be modified later.
            bindingAnnotations.add(binding.clone());
        }  
    }

    private AnnotationModel createWebServiceAnnotation (PortType associatedPortType, String targetNamespace, String wsdlLocation) {
        AnnotationModel am = new AnnotationModel(AnnotationConstants.WEBSERVICE, AnnotationConstants.JSR181_GROUP);
        if (wsdlLocation != null) {
            // The third argument is an empty-string default passed for wsdlLocation.
            am.addStringMember("wsdlLocation", wsdlLocation, "");
        }
        am.addStringMember("name", associatedPortType.getQName().getLocalPart());
        am.addStringMember("targetNamespace", targetNamespace);
        return am;
    }
    
}
