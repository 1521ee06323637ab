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
 * Handles the extensibility elements of one kind (registered by element QName) found in a
 * wsdl:binding, and records what they say in the mapping model.
 */
public interface BindingProcessor {
    /**
     * May add annotations for the interface to the given set; returns null when it has nothing to
     * report.
     */
    BindingInfo processBinding(Binding binding, ExtensibilityElement ex,
                               Set<AnnotationModel> annotationMappings, Definition def)
        throws ModelBuilderException;

    /**
     * The element is null when the binding operation has no extensibility elements of its own and
     * the binding's elements are handed over instead.
     */
    void processBindingOperation(BindingOperation bo, ExtensibilityElement ex, Binding binding,
                                 OperationMapping opMapping, Definition def)
        throws ModelBuilderException;

    /**
     * Implementations can reach the portType operation and its messages through opMapping.
     * MimeBindingProcessor does this and does not read the BindingInput itself.
     */
    void processBindingInput(BindingInput bi, OperationMapping opMapping, ExtensibilityElement ex,
                             JavaDatabindingContext databindingContext, Definition def,
                             String packageName) throws ModelBuilderException;

    /**
     * Same contract as processBindingInput, for the output side; an operation without an output
     * gives implementations nothing to map.
     */
    void processBindingOutput(BindingOutput bo, OperationMapping opMapping, ExtensibilityElement ex,
                              JavaDatabindingContext databindingContext, Definition def,
                              String packageName) throws ModelBuilderException;

    /**
     * Faults get no databinding context or package name, so a processor cannot retype fault parts
     * here.
     */
    void processBindingFault(BindingFault fault, OperationMapping opMapping, ExtensibilityElement ex)
        throws ModelBuilderException;
}
