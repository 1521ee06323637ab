/*
 * Turns the parts of a mime:multipartRelated binding input or output into MIME-typed Java
 * parameters. One shared instance is registered for the multipartRelated and content element
 * names. The binding, operation and fault steps do nothing, and the input and output steps pass
 * the portType message to processMimeParts. That method first collects, per part name, the Java
 * type implied by every mime:content offering that part. It then rewrites the type of the matching
 * parameter or return value and flags it as a MIME part.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl.binding;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Output;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.xml.namespace.QName;

import com.ibm.wsdl.extensions.mime.MIMEConstants;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.ModelBuilderException;
import oracle.j2ee.ws.tools.jaxws.wsdl.ModelUtils;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ParameterMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.WSDLToJavaModelBuilder;

/**
 * Handles the MIME binding elements of inputs and outputs (multipart/related parts).
 */
public class MimeBindingProcessor implements BindingProcessor {
    /**
     * Only these two names reach this processor; the parts nested in a multipartRelated are read
     * from that element and are not registered separately.
     */
    private static final QName[] MIME_ELEMENTS = {
        MIMEConstants.Q_ELEM_MIME_MULTIPART_RELATED, MIMEConstants.Q_ELEM_MIME_CONTENT
    };

    /**
     * Registers one processor for the MIME elements that can appear directly in a binding input
     * or output.
     */
    public static void registerAllMIMEBindings(WSDLToJavaModelBuilder builder) {
        // The processor has no fields, so one instance can serve both names.
        MimeBindingProcessor processor = new MimeBindingProcessor();
        for (QName name : MIME_ELEMENTS) {
            builder.registerBindingProcessor(name, processor);
        }
    }

    /**
     * MIME elements appear only in binding inputs and outputs; nothing to do at binding level.
     */
    public BindingInfo processBinding(Binding binding, ExtensibilityElement ex,
                                      Set<AnnotationModel> annotationMappings, Definition def)
        throws ModelBuilderException {
        return null;
    }

    public void processBindingOperation(BindingOperation bo, ExtensibilityElement ex, Binding binding,
                                        OperationMapping opMapping, Definition def)
        throws ModelBuilderException {
    }

    public void processBindingInput(BindingInput bi, OperationMapping opMapping, ExtensibilityElement ex,
                                    JavaDatabindingContext databindingContext, Definition def,
                                    String packageName) throws ModelBuilderException {
        // The parameters to update are looked up against the portType input message; an operation
        // without an input is skipped.
        Input input = opMapping.getAssociatedOperation().getInput();
        if (input != null)
            processMimeParts(opMapping, ex, input.getMessage(), true);
    }

    public void processBindingOutput(BindingOutput bo, OperationMapping opMapping, ExtensibilityElement ex,
                                     JavaDatabindingContext databindingContext, Definition def,
                                     String packageName) throws ModelBuilderException {
        Output output = opMapping.getAssociatedOperation().getOutput();
        if (output != null)
            processMimeParts(opMapping, ex, output.getMessage(), false);
    }

    public void processBindingFault(BindingFault fault, OperationMapping opMapping, ExtensibilityElement ex)
        throws ModelBuilderException {
    }

    /**
     * With MIME content enabled, each part sent as mime:content gets the Java type of its MIME
     * type: image/* an Image, text/xml and application/xml a Source, multipart/* a MimeMultipart,
     * any other (or a part offered in several types) a DataHandler.
     */
    private void processMimeParts(OperationMapping opMapping, ExtensibilityElement ex, Message message,
                                  boolean input) {
        // A bare mime:content directly in the input or output is ignored, and a null enable flag
        // counts as off, just as false does.
        if (!(ex instanceof MIMEMultipartRelated) || !Boolean.TRUE.equals(opMapping.getEnableMimeContent()))
            return;
        // Insertion order keeps parts in the order first seen, and each part name keys one
        // resolved Java type.
        Map<String, String> types = new LinkedHashMap<String, String>();
        for (Object mimePart : ((MIMEMultipartRelated) ex).getMIMEParts()) {
            for (Object o : ((MIMEPart) mimePart).getExtensibilityElements()) {
                if (o instanceof MIMEContent) {
                    MIMEContent content = (MIMEContent) o;
                    String javaType = javaTypeOf(content.getType());
                    // A part offered twice with the same Java type keeps that type, while
                    // differing types collapse to DataHandler, which then stays. For example,
                    // image/jpeg and image/png give Image, but image/jpeg and text/xml give
                    // DataHandler.
                    String known = types.get(content.getPart());
                    types.put(content.getPart(), known == null || known.equals(javaType) ? javaType
                              : "javax.activation.DataHandler");
                }
            }
        }
        for (Map.Entry<String, String> e : types.entrySet()) {
            ParameterMapping pm = input ? opMapping.findInputPart(e.getKey(), message.getQName())
                                  : opMapping.findOutputPart(e.getKey(), message.getQName());
            // An output part not found as a parameter may be the return value, matched by its part
            // name.
            if (pm == null && !input && opMapping.getReturnValue() != null
                && e.getKey().equals(opMapping.getReturnValue().getPartName()))
                pm = opMapping.getReturnValue();
            if (pm == null)
                continue;
            // A parameter already typed as a holder, such as an OUT or INOUT one, gets the new
            // type wrapped again so that it stays a holder.
            pm.setParameterType(ModelUtils.isHolderType(pm.getParameterType())
                                ? ModelUtils.createHolderDecl(e.getValue()) : e.getValue());
            pm.setMimePart(true);
        }
    }

    private String javaTypeOf(String mimeType) {
        // Lower-casing lets IMAGE/PNG match, and a null type becomes empty text and so falls
        // through to DataHandler, as text/plain does.
        String type = mimeType == null ? "" : mimeType.toLowerCase();
        if (type.startsWith("image/"))
            return "java.awt.Image";
        if (type.equals("text/xml") || type.equals("application/xml"))
            return "javax.xml.transform.Source";
        if (type.startsWith("multipart/"))
            return "javax.mail.internet.MimeMultipart";
        return "javax.activation.DataHandler";
    }
}
