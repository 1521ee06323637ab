package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.Collection;

import javax.wsdl.Definition;

/**
 * Collects the Java class names that the WSDL's interfaces will take, so value type generation
 * can avoid them.
 */
public class WSDLToJavaClassCollector {
    private Definition definition;
    private CustomizationProcessor customizationProcessor;

    public WSDLToJavaClassCollector(Definition def, CustomizationProcessor cp) {
        this.definition = def;
        this.customizationProcessor = cp;
    }

    /**
     * Adds the collected class names to the given collection.
     */
    public void collect(Collection<String> seiClassNames) {
        throw new UnsupportedOperationException();
    }
}
