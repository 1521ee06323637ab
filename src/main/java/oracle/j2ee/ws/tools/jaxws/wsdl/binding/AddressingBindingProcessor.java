/*
 * Reads WS-Addressing action attributes from the portType operation's input, output and faults and
 * stores them on the operation mapping. Only the per-operation step does work: the binding-level
 * call returns null, and the input, output and fault steps are empty. A fault action is recorded
 * only when an existing fault mapping of the operation has the same element as the first part of
 * the fault's message.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl.binding;

import java.util.List;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.extensions.AttributeExtensible;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.FaultActionMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.FaultMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ModelBuilderException;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;

/**
 * Handles the WS-Addressing element of a binding, giving the operations their input, output and fault actions.
 */
public class AddressingBindingProcessor implements BindingProcessor {

    /** The action attribute of the WS-Addressing WSDL binding and of the later metadata namespace. */
    private static final QName[] ACTION = {
        new QName("http://www.w3.org/2006/05/addressing/wsdl", "Action"),
        new QName("http://www.w3.org/2007/05/addressing/metadata", "Action")
    };

    /**
     * Using addressing adds nothing to the interface; the actions are read per operation.
     */
    public BindingInfo processBinding(Binding binding, ExtensibilityElement ex,
                                      Set<AnnotationModel> annotationMappings, Definition def)
        throws ModelBuilderException {
        return null;
    }

    /**
     * Takes the actions named on the portType operation's input, output and faults.
     */
    public void processBindingOperation(BindingOperation bo, ExtensibilityElement ex, Binding binding,
                                        OperationMapping opMapping, Definition def)
        throws ModelBuilderException {
        // The actions come from the abstract operation, not from bo or ex, so this works the same
        // when ex is null.
        Operation op = opMapping.getAssociatedOperation();
        // A one-way operation has no output, so its output action is never set.
        if (op.getInput() != null)
            opMapping.setInputAction(action(op.getInput()));
        if (op.getOutput() != null)
            opMapping.setOutputAction(action(op.getOutput()));
        for (Object o : op.getFaults().values()) {
            Fault fault = (Fault) o;
            // A fault with no action attribute in either namespace is skipped.
            String faultAction = action(fault);
            if (faultAction == null)
                continue;
            // The fault's exception is the fault mapping of the same detail element.
            QName element = faultElement(fault);
            // Only the first fault mapping with an equal element gets the action. A fault whose
            // element matches no mapping, or whose first part has no element, adds nothing; a part
            // with element tns:Bad pairs with the mapping named tns:Bad.
            for (FaultMapping fm : opMapping.getFaultMappings()) {
                if (element != null && element.equals(fm.getElementName())) {
                    opMapping.getFaultActionMappings().add(new FaultActionMapping(fm.getExceptionName(), faultAction));
                    break;
                }
            }
        }
    }

    public void processBindingInput(BindingInput bi, OperationMapping opMapping, ExtensibilityElement ex,
                                    JavaDatabindingContext databindingContext, Definition def,
                                    String packageName) throws ModelBuilderException {
    }

    public void processBindingOutput(BindingOutput bo, OperationMapping opMapping, ExtensibilityElement ex,
                                     JavaDatabindingContext databindingContext, Definition def,
                                     String packageName) throws ModelBuilderException {
    }

    public void processBindingFault(BindingFault fault, OperationMapping opMapping, ExtensibilityElement ex)
        throws ModelBuilderException {
    }

    /**
     * Tries the binding namespace before the metadata one, so when both attributes are present the
     * binding one wins; the value is returned as its toString text.
     */
    private String action(AttributeExtensible element) {
        for (QName name : ACTION) {
            Object value = element.getExtensionAttribute(name);
            if (value != null)
                return value.toString();
        }
        return null;
    }

    private QName faultElement(Fault fault) {
        // Lists all parts in message order, but only the first one decides; an empty message gives
        // null.
        List parts = fault.getMessage().getOrderedParts(null);
        return parts.isEmpty() ? null : ((Part) parts.get(0)).getElementName();
    }
}
