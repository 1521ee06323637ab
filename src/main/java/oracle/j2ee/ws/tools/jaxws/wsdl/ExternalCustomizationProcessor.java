package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.Set;

import oracle.j2ee.ws.wsdl.DefinitionImpl;

import org.w3c.dom.Element;

/**
 * Applies the customizations of external JAX-WS binding files to the model. Without binding
 * elements there is nothing to apply and each step leaves the mapping unchanged.
 */
public class ExternalCustomizationProcessor implements CustomizationProcessor {
    private Set<Element> bindings;
    private DefinitionImpl definition;
    private boolean forcedWrapperStyle;

    public ExternalCustomizationProcessor() {
    }

    public ExternalCustomizationProcessor(Set<Element> bindings, DefinitionImpl def) {
        this.bindings = bindings;
        this.definition = def;
    }

    public void setForcedWrapperStyle(boolean forcedWrapperStyle) {
        this.forcedWrapperStyle = forcedWrapperStyle;
    }

    public void processGlobalCustomizations(WSDLToJavaModel model) {
        if (hasBindings()) {
            throw new UnsupportedOperationException();
        }
    }

    public void processServiceCustomizations(ServiceMapping serviceMapping) {
        if (hasBindings()) {
            throw new UnsupportedOperationException();
        }
    }

    public void processPortCustomizations(JAXWSPortMapping portMapping) {
        if (hasBindings()) {
            throw new UnsupportedOperationException();
        }
    }

    public void processSEICustomizations(InterfaceMapping mapping) {
        if (hasBindings()) {
            throw new UnsupportedOperationException();
        }
    }

    private boolean hasBindings() {
        return bindings != null && !bindings.isEmpty();
    }
}
