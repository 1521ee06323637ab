package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.HashSet;
import java.util.Set;

import javax.wsdl.Message;
import javax.xml.namespace.QName;

/**
 * Holds how one message part (or wrapper child element) maps to a Java parameter or return
 * value: its name, Java type, XML name, direction and annotations.
 */
public class ParameterMapping {

    /**
     * The direction of a parameter; OUT and INOUT parameters are passed as holders.
     */
    public enum Mode { IN, OUT, INOUT }

    private String parameterName;
    private String parameterType;
    private String partName;
    private QName xmlTagName;
    private Message inputMessage;
    private Message outputMessage;
    /**
     * Stays IN unless setMode or makeHolder changes it.
     */
    private Mode mode = Mode.IN;
    private boolean headerParam;
    /**
     * Set by MimeBindingProcessor once a part is typed from its mime:content type.
     */
    private boolean mimePart;
    private Set<AnnotationModel> annotationMappings;

    public ParameterMapping() {
        // Starts empty, never null, so callers can add through getAnnotationMappings; an
        // annotation equal to one already held is dropped.
        this.annotationMappings = new HashSet<AnnotationModel>();
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterType() {
        return parameterType;
    }

    public void setParameterType(String parameterType) {
        this.parameterType = parameterType;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public QName getXmlTagName() {
        return xmlTagName;
    }

    public void setXmlTagName(QName xmlTagName) {
        this.xmlTagName = xmlTagName;
    }

    /**
     * Null when the parameter is not carried by the input message, for example an OUT parameter.
     */
    public Message getInputMessage() {
        return inputMessage;
    }

    public void setInputMessage(Message inputMessage) {
        this.inputMessage = inputMessage;
    }

    public Message getOutputMessage() {
        return outputMessage;
    }

    public void setOutputMessage(Message outputMessage) {
        this.outputMessage = outputMessage;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Makes this an OUT or INOUT parameter carried by the given output message; its type becomes
     * the holder of its current type.
     */
    public void makeHolder(Mode mode, Message outputMessage) {
        // The mode is stored as given. The holder type below is built from the current
        // parameterType, so the plain type must be set before this call.
        this.mode = mode;
        this.outputMessage = outputMessage;
        // If the type is still null here, the holder is built from null.
        this.parameterType = ModelUtils.createHolderDecl(parameterType);
    }

    public boolean isHeaderParam() {
        return headerParam;
    }

    public void setHeaderParam(boolean headerParam) {
        this.headerParam = headerParam;
    }

    public boolean isMimePart() {
        return mimePart;
    }

    public void setMimePart(boolean mimePart) {
        this.mimePart = mimePart;
    }

    /**
     * Returns the live set, and callers add annotations through it.
     */
    public Set<AnnotationModel> getAnnotationMappings() {
        return annotationMappings;
    }
}
