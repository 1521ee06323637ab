/*
 * Applies wsdl-to-java command-line settings from WSDLToJavaConfig on top of the processing done
 * by ExternalCustomizationProcessor. Each override calls the superclass first and then writes
 * config values. As a result, a command-line value that is set replaces whatever the superclass
 * put into the model, SEI or service mapping.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.Set;

import oracle.j2ee.ws.common.tools.api.WSDLToJavaConfig;
import oracle.j2ee.ws.wsdl.DefinitionImpl;

import org.w3c.dom.Element;

public class CommandLineCustomizationProcessor
    extends ExternalCustomizationProcessor {
    private WSDLToJavaConfig config;

    public CommandLineCustomizationProcessor(WSDLToJavaConfig config,
                                             Set<Element> bindings,
                                             DefinitionImpl def) {
        super(bindings, def);
        this.config = config;
        setForcedWrapperStyle(config.isForcedWrapperStyle());
    }

    public CommandLineCustomizationProcessor(WSDLToJavaConfig config) {
        // Uses the superclass's no-argument constructor, so no bindings or definition are handed
        // over.
        this.config = config;
        setForcedWrapperStyle(config.isForcedWrapperStyle());
    }

    @Override
    public void processGlobalCustomizations(WSDLToJavaModel model) {
        // Read again from config before super runs, so a change to the config after construction
        // still reaches the superclass.
        setForcedWrapperStyle(config.isForcedWrapperStyle());
        super.processGlobalCustomizations(model);

        // A null config value leaves the model's value unchanged. The async option, by contrast,
        // is copied even when unset.
        if (config.getDefaultPackageName() != null)
            model.setJavaPackageName(config.getDefaultPackageName());
        if (config.getMime() != null)
            model.setGlobalEnableMIMEContent(config.getMime());
        if (config.getWrapped() != null)
            model.setGlobalEnableWrapperStyle(config.getWrapped());
        model.setGenAsyncMethodOption(config.getGenAsyncMethodOption());
    }

    @Override
    public void processSEICustomizations(InterfaceMapping mapping) {
        super.processSEICustomizations(mapping);
        // Both locations are copied unconditionally, so a null config value replaces anything the
        // superclass set.
        mapping.setWsdlLocation(config.getWsdlLocation());
        mapping.setSchemaLocation(config.getSchemaLocation());
    }

    @Override
    public void processServiceCustomizations(ServiceMapping serviceMapping) {
        super.processServiceCustomizations(serviceMapping);
        // An explicit wsdlLocation wins, then the WSDL URL's string form. If both are null, the
        // superclass's value stays.
        if (config.getWsdlLocation() != null)
            serviceMapping.setWsdlLocation(config.getWsdlLocation());
        else if (config.getWsdl() != null)
            serviceMapping.setWsdlLocation(config.getWsdl().toString());
    }

}
