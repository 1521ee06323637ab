package oracle.j2ee.ws.tools.jaxws.wsdl.binding;

import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.extensions.ExtensibilityElement;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.ModelBuilderException;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;

/**
 * Handles the WS-Addressing element of a binding, giving the operations their input, output and fault actions.
 */
public class AddressingBindingProcessor implements BindingProcessor {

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
