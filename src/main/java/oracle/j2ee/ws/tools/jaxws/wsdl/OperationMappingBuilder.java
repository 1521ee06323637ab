package oracle.j2ee.ws.tools.jaxws.wsdl;

import javax.wsdl.BindingOperation;
import javax.wsdl.Operation;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;

/**
 * Builds the OperationMapping of each portType operation, with its parameters, return value and
 * faults, and adds it to the interface mapping.
 */
public class OperationMappingBuilder {
    private WSDLToJavaModel model;
    private JavaDatabindingContext databindingContext;
    private CustomizationProcessor customizationProcessor;

    public OperationMappingBuilder(WSDLToJavaModel model, JavaDatabindingContext dbContext,
                                   CustomizationProcessor cp) {
        this.model = model;
        this.databindingContext = dbContext;
        this.customizationProcessor = cp;
    }

    /**
     * The binding operation is null when the interface has no binding.
     */
    public void build(InterfaceMapping seiMapping, Operation op, BindingOperation bop,
                      boolean enableWrapperStyle) throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }
}
