/*
 * Collects everything needed to generate one service endpoint interface for a port type and
 * binding pair: the WSDL objects it came from, class-level annotations, the ordered operation
 * mappings and per-interface customization flags. The processors fill it in stage by stage through
 * setters. NameCollisionResolver may later rename its SEI, unless the mapping is flagged as a
 * duplicate. The Boolean flags are tri-state: null means "not customized here", which is distinct
 * from an explicit false.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.tools.api.GenAsyncMethodOption;
import oracle.j2ee.ws.tools.jaxws.wsdl.binding.BindingInfo;

public class InterfaceMapping {
    /**
     * Not set by the constructor; it stays null until setBindingInfo runs.
     */
    private BindingInfo bindingInfo;
    private PortType associatedPortType;
    private Binding associatedBinding;
    /**
     * Like bindingInfo, the port and the service name start as null and are filled in only through
     * their setters.
     */
    private Port associatedPort;
    private QName serviceName;

    /**
     * A HashSet, so AnnotationModel.equals decides duplicates. The getter returns this set itself,
     * and callers add to it directly.
     */
    private Set<AnnotationModel> annotationMappings;

    /**
     * Unlike annotationMappings, this set can be replaced wholesale through its setter, including
     * by null.
     */
    private Set<AnnotationModel> bindingAnnotationMappings;
    /**
     * Keeps insertion order and is returned live by getOperationMappings, so callers append to it
     * in place.
     */
    private List<OperationMapping> operationMappings;
    private String classLevelJavaDoc;

    private Boolean enableAsyncMapping = null;
    private Boolean enableWrapperStyle = null;

    /**
     * Never null: it starts at DEFAULT, and the setter maps a null argument back to DEFAULT.
     */
    private GenAsyncMethodOption genAsyncMethodOption =
        GenAsyncMethodOption.DEFAULT;

    private Boolean enableMimeContent = null;
    private String serviceEndpointInterface;
    private String wsdlLocation;
    private String schemaLocation;
    /**
     * When true, NameCollisionResolver skips this mapping, so its SEI name is neither reserved nor
     * renamed.
     */
    private boolean duplicateMapping;

    public InterfaceMapping(PortType portType, Binding binding) {
        this.associatedPortType = portType;
        this.associatedBinding = binding;
        this.annotationMappings = new HashSet<AnnotationModel>();
        this.bindingAnnotationMappings = new HashSet<AnnotationModel>();
        this.operationMappings = new ArrayList<OperationMapping>();
    }

    public Binding getAssociatedBinding() {
        return associatedBinding;
    }

    public void setAssociatedBinding(Binding associatedBinding) {
        this.associatedBinding = associatedBinding;
    }

    public PortType getAssociatedPortType() {
        return associatedPortType;
    }

    public void setAssociatedPortType(PortType associatedPortType) {
        this.associatedPortType = associatedPortType;
    }

    public String getClassLevelJavaDoc() {
        return classLevelJavaDoc;
    }

    public void setClassLevelJavaDoc(String classLevelJavaDoc) {
        this.classLevelJavaDoc = classLevelJavaDoc;
    }

    public void setGenAsyncMethodOption(GenAsyncMethodOption genAsyncMethodOption){
        this.genAsyncMethodOption = genAsyncMethodOption == null ? GenAsyncMethodOption.DEFAULT : genAsyncMethodOption;
    }

    public GenAsyncMethodOption getGenAsyncMethodOption(){
        return this.genAsyncMethodOption;
    }

    /**
     * Returns the raw tri-state value, which may be null. getEffectiveEnableAsyncMappingForChild
     * gives a decided boolean instead.
     */
    public Boolean isEnableAsyncMapping() {
        return enableAsyncMapping;
    }

    public boolean getEffectiveEnableAsyncMappingForChild() {
        // How a null local setting combines with the option is decided by
        // GenAsyncMethodOption.getEffectiveAsyncMappingEnabled.
        return genAsyncMethodOption.getEffectiveAsyncMappingEnabled(enableAsyncMapping);
    }

    public void setEnableAsyncMapping(Boolean enableAsyncMapping) {
        this.enableAsyncMapping = enableAsyncMapping;
    }

    /**
     * NameCollisionResolver may replace this name with one carrying the "_Type" suffix or a
     * numeric tail.
     */
    public void setServiceEndpointInterface(String serviceIntfName) {
        this.serviceEndpointInterface = serviceIntfName;
    }

    public String getServiceEndpointInterface() {
        return this.serviceEndpointInterface;
    }

    public Boolean getEnableMimeContent() {
        return enableMimeContent;
    }

    public void setEnableMimeContent(Boolean enableMimeContent) {
        this.enableMimeContent = enableMimeContent;
    }

    public Set<AnnotationModel> getAnnotationMappings() {
        return annotationMappings;
    }

    public List<OperationMapping> getOperationMappings() {
        return operationMappings;
    }

    public BindingInfo getBindingInfo() {
        return bindingInfo;
    }

    public void setBindingInfo(BindingInfo bindingInfo) {
        this.bindingInfo = bindingInfo;
    }

    public String getWsdlLocation() {
        return wsdlLocation;
    }

    /**
     * CommandLineCustomizationProcessor assigns this and schemaLocation on every SEI, null values
     * included.
     */
    public void setWsdlLocation(String wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public String getSchemaLocation() {
        return schemaLocation;
    }

    public void setSchemaLocation(String schemaLocation) {
        this.schemaLocation = schemaLocation;
    }

    public Boolean getEnableWrapperStyle() {
        return enableWrapperStyle;
    }

    public void setEnableWrapperStyle(Boolean enableWrapperStyle) {
        this.enableWrapperStyle = enableWrapperStyle;
    }

    public boolean isDuplicateMapping() {
        return duplicateMapping;
    }

    public void setDuplicateMapping(boolean duplicateMapping) {
        this.duplicateMapping = duplicateMapping;
    }

    public Set<AnnotationModel> getBindingAnnotationMappings() {
        return bindingAnnotationMappings;
    }

    public void setBindingAnnotationMappings(Set<AnnotationModel> bindingAnnotationMappings) {
        this.bindingAnnotationMappings = bindingAnnotationMappings;
    }

    public Port getAssociatedPort() {
        return associatedPort;
    }

    public void setAssociatedPort(Port associatedPort) {
        this.associatedPort = associatedPort;
    }

    public QName getServiceName() {
        return serviceName;
    }

    public void setServiceName(QName serviceName) {
        this.serviceName = serviceName;
    }
}
