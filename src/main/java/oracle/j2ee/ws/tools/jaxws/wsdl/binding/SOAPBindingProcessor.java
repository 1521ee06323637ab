package oracle.j2ee.ws.tools.jaxws.wsdl.binding;

import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.xml.namespace.QName;

import com.ibm.wsdl.extensions.soap.SOAPConstants;
import com.ibm.wsdl.extensions.soap12.SOAP12Constants;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.tools.jaxws.annotations.AnnotationConstants;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.ModelBuilderException;
import oracle.j2ee.ws.tools.jaxws.wsdl.ModelUtils;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ParameterMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.WSDLToJavaModelBuilder;

/**
 * Handles the SOAP 1.1 and SOAP 1.2 binding elements: style, operations, bodies, headers and faults.
 */
public class SOAPBindingProcessor implements BindingProcessor {
    /**
     * The SOAP 1.1 and SOAP 1.2 binding, operation, body, header and fault elements this processor
     * answers for. An element left off this list is never routed here.
     */
    private static final QName[] SOAP_ELEMENTS = {
        SOAPConstants.Q_ELEM_SOAP_BINDING, SOAPConstants.Q_ELEM_SOAP_OPERATION,
        SOAPConstants.Q_ELEM_SOAP_BODY, SOAPConstants.Q_ELEM_SOAP_HEADER,
        SOAPConstants.Q_ELEM_SOAP_FAULT,
        SOAP12Constants.Q_ELEM_SOAP_BINDING, SOAP12Constants.Q_ELEM_SOAP_OPERATION,
        SOAP12Constants.Q_ELEM_SOAP_BODY, SOAP12Constants.Q_ELEM_SOAP_HEADER,
        SOAP12Constants.Q_ELEM_SOAP_FAULT
    };

    /**
     * Registers one processor for the SOAP 1.1 and SOAP 1.2 binding, operation, body, header and
     * fault elements.
     */
    public static void registerAllSOAPBindings(WSDLToJavaModelBuilder builder) {
        // One instance serves every element. It has no fields, so nothing carries over between
        // calls.
        SOAPBindingProcessor processor = new SOAPBindingProcessor();
        for (QName name : SOAP_ELEMENTS) {
            builder.registerBindingProcessor(name, processor);
        }
    }

    /**
     * Adds @SOAPBinding with the binding's style (document unless rpc is named) to the interface;
     * the annotation generators then drop or complete it.
     */
    public BindingInfo processBinding(Binding binding, ExtensibilityElement ex,
                                      Set<AnnotationModel> annotationMappings, Definition def)
        throws ModelBuilderException {
        // Any other extensibility element adds no annotation, and the caller gets null instead of
        // a BindingInfo.
        String style;
        if (ex instanceof SOAPBinding)
            style = ((SOAPBinding) ex).getStyle();
        else if (ex instanceof SOAP12Binding)
            style = ((SOAP12Binding) ex).getStyle();
        else
            return null;
        AnnotationModel am = new AnnotationModel(AnnotationConstants.SOAPBINDING, AnnotationConstants.JSR181_GROUP);
        // Any style but "rpc", in any case, gives DOCUMENT, and so does a missing style, because
        // "rpc".equalsIgnoreCase(null) is false. For example, "RPC" gives SOAPBINDING +
        // ".Style.RPC".
        am.addMember("style", AnnotationConstants.SOAPBINDING + ".Style."
                     + ("rpc".equalsIgnoreCase(style) ? "RPC" : "DOCUMENT"));
        annotationMappings.add(am);
        return new BindingInfo();
    }

    /**
     * The operation's style was read when its mapping was built; nothing more to record.
     */
    public void processBindingOperation(BindingOperation bo, ExtensibilityElement ex, Binding binding,
                                        OperationMapping opMapping, Definition def)
        throws ModelBuilderException {
    }

    /**
     * A soap:header naming a part of the operation's input message makes that part a header
     * parameter (the body mapping leaves such parts out).
     */
    public void processBindingInput(BindingInput bi, OperationMapping opMapping, ExtensibilityElement ex,
                                    JavaDatabindingContext databindingContext, Definition def,
                                    String packageName) throws ModelBuilderException {
        Input input = opMapping.getAssociatedOperation().getInput();
        // An operation without an input has no message, so it has no header part to map.
        Part part = headerPart(ex, input == null ? null : input.getMessage());
        if (part == null)
            return;
        ParameterMapping pm = headerMapping(part, databindingContext);
        // input is not null here: a null input gives a null part, and the method has already
        // returned.
        pm.setInputMessage(input.getMessage());
        opMapping.getParameterMappings().add(pm);
    }

    /**
     * A header part of the output message is an INOUT holder when the input has the same header,
     * otherwise an OUT holder.
     */
    public void processBindingOutput(BindingOutput bo, OperationMapping opMapping, ExtensibilityElement ex,
                                     JavaDatabindingContext databindingContext, Definition def,
                                     String packageName) throws ModelBuilderException {
        Output output = opMapping.getAssociatedOperation().getOutput();
        Part part = headerPart(ex, output == null ? null : output.getMessage());
        if (part == null)
            return;
        ParameterMapping pm = headerMapping(part, databindingContext);
        // Only an input header with the same tag name and parameter type becomes INOUT. The first
        // match wins, and no second mapping is added, so the header is listed once.
        for (ParameterMapping in : opMapping.getParameterMappings()) {
            if (in.isHeaderParam() && in.getXmlTagName().equals(pm.getXmlTagName())
                && in.getParameterType().equals(pm.getParameterType())) {
                in.makeHolder(ParameterMapping.Mode.INOUT, output.getMessage());
                return;
            }
        }
        // If no input header matches, the part becomes a new OUT-only parameter.
        pm.makeHolder(ParameterMapping.Mode.OUT, output.getMessage());
        opMapping.getParameterMappings().add(pm);
    }

    /**
     * soap:fault only names the fault, which the operation mapping already holds.
     */
    public void processBindingFault(BindingFault fault, OperationMapping opMapping, ExtensibilityElement ex)
        throws ModelBuilderException {
    }

    private Part headerPart(ExtensibilityElement ex, Message message) {
        if (message == null)
            return null;
        String partName = ModelUtils.getHeaderPartName(ex, message.getQName());
        // A null part name means the element names no header in this message.
        return partName == null ? null : message.getPart(partName);
    }

    private ParameterMapping headerMapping(Part part, JavaDatabindingContext databindingContext) {
        ParameterMapping pm = ModelUtils.createPartMapping(part, databindingContext);
        // The flag lets processBindingOutput find input headers among the parameter mappings.
        pm.setHeaderParam(true);
        return pm;
    }
}
