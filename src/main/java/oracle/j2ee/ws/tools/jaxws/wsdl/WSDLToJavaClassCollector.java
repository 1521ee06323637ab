package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.Collection;

import javax.wsdl.Definition;
import javax.wsdl.PortType;

import oracle.j2ee.ws.common.processor.generator.NameConverter;
import oracle.j2ee.ws.common.processor.generator.Names;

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
        // The package is found as the model builder finds it: customizations first, then the
        // target namespace.
        WSDLToJavaModel model = new WSDLToJavaModel(definition);
        // Without a customization processor, only the target namespace decides the package.
        if (customizationProcessor != null)
            customizationProcessor.processGlobalCustomizations(model);
        String packageName = model.getJavaPackageName();
        if (packageName == null) {
            String namespace = definition.getTargetNamespace();
            // With no target namespace the package is empty, and names are added unqualified.
            packageName = namespace == null ? "" : NameConverter.toPackageName(namespace);
        }
        // Taken from getAllPortTypes, so port types from imported definitions are collected too.
        for (Object o : definition.getAllPortTypes().values()) {
            String name = Names.validJavaClassName(((PortType) o).getQName().getLocalPart());
            // If validJavaClassName gives "Quote" and the package is "a.b", the entry is
            // "a.b.Quote". A Set drops a name repeated across port types; a List keeps both.
            seiClassNames.add(packageName.equals("") ? name : packageName + "." + name);
        }
    }
}
