package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.tools.api.GenAsyncMethodOption;

/**
 * The whole mapping built from one WSDL: the Java package, the global switches, and the service,
 * interface and exception mappings. The lists and the map are created here and filled in place
 * through their getters.
 */
public class WSDLToJavaModel {
    private Definition wsdlDefinition;
    /**
     * Stays null unless something sets it. WSDLToJavaClassCollector then derives the package from
     * the target namespace.
     */
    private String javaPackageName;
    private String packageLevelJavaDoc;

    /**
     * Wrapper style is on unless a customization or option turns it off; MIME content and async
     * mapping are off by default.
     */
    private boolean globalEnableWrapperStyle = true;
    private boolean globalEnableMIMEContent = false;
    private boolean globalEnableAsyncMapping = false;
    /**
     * Stays DEFAULT unless an option changes it.
     */
    private GenAsyncMethodOption genAsyncMethodOption = GenAsyncMethodOption.DEFAULT;

    private List<ServiceMapping> serviceMappings;
    private List<InterfaceMapping> seiMappings;

    /**
     * Keyed by the QName of the fault message, so operations sharing a fault share one exception.
     */
    private Map<QName, ExceptionMapping> faultMappings;

    public WSDLToJavaModel(Definition definition) {
        // There is no setter, so the definition is fixed for the life of the model.
        this.wsdlDefinition = definition;
        // ArrayLists keep mappings in the order they are added.
        this.serviceMappings = new ArrayList<ServiceMapping>();
        this.seiMappings = new ArrayList<InterfaceMapping>();
        // A HashMap: a second put for the same fault-message QName replaces the first mapping.
        // Iteration order is not defined.
        this.faultMappings = new HashMap<QName, ExceptionMapping>();
    }

    public Definition getWsdlDefinition() {
        return wsdlDefinition;
    }

    public String getJavaPackageName() {
        return javaPackageName;
    }

    public void setJavaPackageName(String javaPackageName) {
        this.javaPackageName = javaPackageName;
    }

    public String getPackageLevelJavaDoc() {
        return packageLevelJavaDoc;
    }

    public void setPackageLevelJavaDoc(String packageLevelJavaDoc) {
        this.packageLevelJavaDoc = packageLevelJavaDoc;
    }

    public boolean isGlobalEnableWrapperStyle() {
        return globalEnableWrapperStyle;
    }

    public void setGlobalEnableWrapperStyle(boolean globalEnableWrapperStyle) {
        this.globalEnableWrapperStyle = globalEnableWrapperStyle;
    }

    public boolean isGlobalEnableMIMEContent() {
        return globalEnableMIMEContent;
    }

    public void setGlobalEnableMIMEContent(boolean globalEnableMIMEContent) {
        this.globalEnableMIMEContent = globalEnableMIMEContent;
    }

    public boolean isGlobalEnableAsyncMapping() {
        return globalEnableAsyncMapping;
    }

    public void setGlobalEnableAsyncMapping(boolean globalEnableAsyncMapping) {
        this.globalEnableAsyncMapping = globalEnableAsyncMapping;
    }

    public GenAsyncMethodOption getGenAsyncMethodOption() {
        return genAsyncMethodOption;
    }

    public void setGenAsyncMethodOption(GenAsyncMethodOption genAsyncMethodOption) {
        this.genAsyncMethodOption = genAsyncMethodOption;
    }

    public List<ServiceMapping> getServiceMappings() {
        return serviceMappings;
    }

    public List<InterfaceMapping> getSeiMappings() {
        return seiMappings;
    }

    /**
     * Returns the live map. Callers that look up a fault message's QName before adding reuse the
     * existing exception.
     */
    public Map<QName, ExceptionMapping> getFaultMappings() {
        return faultMappings;
    }
}
