package oracle.j2ee.ws.tools.jaxws.wsdl.binding;

import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import com.ibm.wsdl.extensions.soap.SOAPConstants;
import com.ibm.wsdl.extensions.soap12.SOAP12Constants;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.ModelBuilderException;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.WSDLToJavaModelBuilder;

/**
 * Handles the SOAP 1.1 and SOAP 1.2 binding elements: style, operations, bodies, headers and faults.
 */
public class SOAPBindingProcessor implements BindingProcessor {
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
        SOAPBindingProcessor processor = new SOAPBindingProcessor();
        for (QName name : SOAP_ELEMENTS) {
            builder.registerBindingProcessor(name, processor);
        }
    }

    public BindingInfo processBinding(Binding binding, ExtensibilityElement ex,
                                      Set<AnnotationModel> annotationMappings, Definition def)
        throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }

    public void processBindingOperation(BindingOperation bo, ExtensibilityElement ex, Binding binding,
                                        OperationMapping opMapping, Definition def)
        throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }

    public void processBindingInput(BindingInput bi, OperationMapping opMapping, ExtensibilityElement ex,
                                    JavaDatabindingContext databindingContext, Definition def,
                                    String packageName) throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }

    public void processBindingOutput(BindingOutput bo, OperationMapping opMapping, ExtensibilityElement ex,
                                     JavaDatabindingContext databindingContext, Definition def,
                                     String packageName) throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }

    public void processBindingFault(BindingFault fault, OperationMapping opMapping, ExtensibilityElement ex)
        throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }
}
