/*
 * Holds everything needed to map one WSDL operation and its binding operation to a generated Java
 * method: parameter, return and fault mappings, their asynchronous variants, wrapper element names
 * and classes, action values, annotations and per-part customizations. Nearly every member is a
 * plain accessor, so other code decides the values and fills the collections. The constructor
 * creates each collection except the used-fault-class set, which is built on first request.
 * Getters hand back the stored collection itself, so callers add entries directly. The two find
 * methods scan the single parameter list by message QName and part name.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.BindingOperation;
import javax.wsdl.Operation;
import javax.xml.namespace.QName;

public class OperationMapping {

    public enum BindingStyle { DOCUMENT, RPC }

    private boolean oneWayOperation;
    private Operation associatedOperation;
    private BindingOperation associatedBindingOperation;
    private BindingStyle bindingStyle;
    private String javaMethodName;
    private boolean enableWrapperStyle;

    /**
     * Boxed so null, meaning never set, stays distinct from an explicit true or false; nothing
     * here supplies a default.
     */
    private Boolean enableMimeContent = null;

    /**
     * Same null-means-unset convention as the MIME flag; the effective flag below is stored
     * separately, and no code in this class derives one from the other.
     */
    private Boolean enableAsyncMapping = null;
    private boolean effectiveAsyncMappingEnabled = false;

    /**
     * Holds mappings for both input and output parts, since findInputPart and findOutputPart both
     * search this one list.
     */
    private List<ParameterMapping> parameterMappings;
    private List<ParameterMapping> asyncParameterMappings;
    private ParameterMapping returnValue;
    private ParameterMapping asyncReturnValue;
    private List<FaultMapping> faultMappings;
    private String defaultWrapperNamespace;
    private QName inputWrapperName;
    private String inputWrapperClass;
    private QName outputWrapperName;
    private String outputWrapperClass;
    private String inputAction;
    private String outputAction;
    private List<FaultActionMapping> faultActionMappings;
    private Map<QName, Map<String,String>> parameterCustomizations;
    private Set<AnnotationModel> annotationMappings;
    private String methodLevelJavaDoc;
    /**
     * Stays null until getUsedFaultClasses first runs.
     */
    private Set<String> usedFaultClasses;
    /**
     * Null when the two-argument constructor was used.
     */
    private InterfaceMapping seiMapping;

    /**
     * Creates every collection except usedFaultClasses, so their getters never return null; the
     * scalar fields start at null or false.
     */
    public OperationMapping(Operation operation, BindingOperation bo, InterfaceMapping sei){
        this.associatedOperation = operation;
        this.associatedBindingOperation = bo;
        this.faultMappings = new ArrayList<FaultMapping>();
        this.parameterMappings = new ArrayList<ParameterMapping>();
        this.asyncParameterMappings = new ArrayList<ParameterMapping>();
        this.annotationMappings = new HashSet<AnnotationModel>();
        this.faultActionMappings = new ArrayList<FaultActionMapping>();
        this.parameterCustomizations = new HashMap<QName, Map<String,String>>();
        this.seiMapping = sei;
    }
   
    /**
     * Passes a null interface mapping, so getInterfaceMapping later returns null for such
     * instances.
     */
    public OperationMapping(Operation operation, BindingOperation bo){
        this(operation, bo, null);
    }

    /**
     * Creates the set once and then returns that same instance on every call, so entries added by
     * one caller are seen by the next.
     */
    public Set<String> getUsedFaultClasses() {
        if (usedFaultClasses == null) {
            usedFaultClasses = new HashSet<String>();
        }
        return usedFaultClasses;
    }

    public List<FaultMapping> getFaultMappings() {
        return faultMappings;
    }

    public List<ParameterMapping> getParameterMappings() {
        return parameterMappings;
    }

    public List<ParameterMapping> getAsyncParameterMappings() {
        return asyncParameterMappings;
    }
    
    public BindingOperation getAssociatedBindingOperation() {
        return associatedBindingOperation;
    }

    public void setAssociatedBindingOperation(BindingOperation associatedBindingOperation) {
        this.associatedBindingOperation = associatedBindingOperation;
    }

    public BindingStyle getBindingStyle() {
        return bindingStyle;
    }

    public void setBindingStyle(BindingStyle bindingStyle) {
        this.bindingStyle = bindingStyle;
    }

    /**
     * Returns null when no setter call has been made, not false.
     */
    public Boolean isEnableAsyncMapping() {
        return enableAsyncMapping;
    }

    public void setEnableAsyncMapping(Boolean enableAsyncMapping) {
        this.enableAsyncMapping = enableAsyncMapping;
    }

    public void setEffectiveAsyncMappingEnabled(boolean effectiveAsyncMapping) {
        this.effectiveAsyncMappingEnabled = effectiveAsyncMapping;
    }

    public boolean isEffectiveAsyncMappingEnabled() {
        return effectiveAsyncMappingEnabled;
    }
    
    public boolean isEnableWrapperStyle() {
        return enableWrapperStyle;
    }

    public void setEnableWrapperStyle(boolean enableWrapperStyle) {
        this.enableWrapperStyle = enableWrapperStyle;
    }


    public String getJavaMethodName() {
        return javaMethodName;
    }

    public void setJavaMethodName(String javaMethodName) {
        this.javaMethodName = javaMethodName;
    }

    public boolean isOneWayOperation() {
        return oneWayOperation;
    }

    public void setOneWayOperation(boolean oneWayOperation) {
        this.oneWayOperation = oneWayOperation;
    }

    public Operation getAssociatedOperation() {
        return associatedOperation;
    }

    public void setAssociatedOperation(Operation associatedOperation) {
        this.associatedOperation = associatedOperation;
    }

    /**
     * Returns the first mapping in list order whose input message QName equals messageName and
     * whose part name matches. Two null part names count as a match, but a null partName never
     * matches a mapping that has a name. For example, with messageName {ns}Req and partName "a", a
     * mapping bound to {ns}Req with part "b" is skipped and one with part "a" is returned. If
     * nothing matches, the result is null.
     */
    public ParameterMapping findInputPart(String partName, QName messageName){
        for (ParameterMapping pm: parameterMappings){
            if(pm.getInputMessage() != null && pm.getInputMessage().getQName().equals(messageName)){
                if(pm.getPartName() == null && partName == null) return pm;
                if(pm.getPartName() != null && pm.getPartName().equals(partName)) return pm;
            }
        }
        return null;
    }

    /**
     * Same search as findInputPart, but it matches on the output message over the same shared
     * list. A mapping with only an input message is therefore never returned here.
     */
    public ParameterMapping findOutputPart(String partName, QName messageName){
        for (ParameterMapping pm: parameterMappings){
            if(pm.getOutputMessage() != null && pm.getOutputMessage().getQName().equals(messageName)){
                if(pm.getPartName() == null && partName == null) return pm;
                if(pm.getPartName() != null && pm.getPartName().equals(partName)) return pm;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match that returns the first hit or null. Because equals is called on
     * each stored name, every fault mapping in the list needs a non-null exception name.
     */
    public FaultMapping findExistingFaultMapping(String exceptionName){
        for (FaultMapping fm: faultMappings){
            if(fm.getExceptionName().equals(exceptionName)){
                return fm;
            }
        }
        return null;
    }

    /**
     * A hash set, so entries that are equal collapse into one and iteration order is not defined.
     */
    public Set<AnnotationModel> getAnnotationMappings() {
        return annotationMappings;
    }

    public String getDefaultWrapperNamespace() {
        return defaultWrapperNamespace;
    }

    public void setDefaultWrapperNamespace(String defaultWrapperNamespace) {
        this.defaultWrapperNamespace = defaultWrapperNamespace;
    }

    public ParameterMapping getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ParameterMapping returnValue) {
        this.returnValue = returnValue;
    }
    
    public ParameterMapping getAsyncReturnValue() {
        return asyncReturnValue;
    }

    /**
     * Despite the parameter name, this writes only the asynchronous return value and leaves
     * returnValue unchanged.
     */
    public void setAsyncReturnValue(ParameterMapping returnValue) {
        this.asyncReturnValue = returnValue;
    }

    public QName getInputWrapperName() {
        return inputWrapperName;
    }

    public void setInputWrapperName(QName inputWrapperName) {
        this.inputWrapperName = inputWrapperName;
    }
        
    public QName getOutputWrapperName() {
        return outputWrapperName;
    }

    public void setOutputWrapperName(QName outputWrapperName) {
        this.outputWrapperName = outputWrapperName;
    }

    public String getInputWrapperClass() {
        return inputWrapperClass;
    }

    public void setInputWrapperClass(String inputWrapperClass) {
        this.inputWrapperClass = inputWrapperClass;
    }

    public String getOutputWrapperClass() {
        return outputWrapperClass;
    }

    public void setOutputWrapperClass(String outputWrapperClass) {
        this.outputWrapperClass = outputWrapperClass;
    }

    public String getInputAction() {
        return inputAction;
    }

    public void setInputAction(String inputAction) {
        this.inputAction = inputAction;
    }

    public String getOutputAction() {
        return outputAction;
    }

    public void setOutputAction(String outputAction) {
        this.outputAction = outputAction;
    }
    
    /**
     * Returns the stored list, which starts empty; callers add entries to it directly.
     */
    public List<FaultActionMapping> getFaultActionMappings() {
        return faultActionMappings;
    }

    public Boolean getEnableMimeContent() {
        return enableMimeContent;
    }

    public void setEnableMimeContent(Boolean enableMimeContent) {
        this.enableMimeContent = enableMimeContent;
    }

    public String getMethodLevelJavaDoc() {
        return methodLevelJavaDoc;
    }

    public void setMethodLevelJavaDoc(String methodLevelJavaDoc) {
        this.methodLevelJavaDoc = methodLevelJavaDoc;
    }

    /**
     * The stored map, which starts empty, is keyed by QName with an inner map of string settings
     * for each key; callers write to it directly.
     */
    public Map<QName, Map<String, String>> getParameterCustomizations() {
        return parameterCustomizations;
    }

    /**
     * Null when the two-argument constructor was used.
     */
    public InterfaceMapping getInterfaceMapping() {
        return seiMapping;
    }
}
