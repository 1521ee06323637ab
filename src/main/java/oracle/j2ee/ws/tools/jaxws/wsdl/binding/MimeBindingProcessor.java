package oracle.j2ee.ws.tools.jaxws.wsdl.binding;

import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import com.ibm.wsdl.extensions.mime.MIMEConstants;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.ModelBuilderException;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.WSDLToJavaModelBuilder;

/**
 * Handles the MIME binding elements of inputs and outputs (multipart/related parts).
 */
public class MimeBindingProcessor implements BindingProcessor {
    private static final QName[] MIME_ELEMENTS = {
        MIMEConstants.Q_ELEM_MIME_MULTIPART_RELATED, MIMEConstants.Q_ELEM_MIME_CONTENT
    };

    /**
     * Registers one processor for the MIME elements that can appear directly in a binding input
     * or output.
     */
    public static void registerAllMIMEBindings(WSDLToJavaModelBuilder builder) {
        MimeBindingProcessor processor = new MimeBindingProcessor();
        for (QName name : MIME_ELEMENTS) {
            builder.registerBindingProcessor(name, processor);
        }
    }

    public BindingInfo processBinding(Binding binding, ExtensibilityElement ex,
                                      Set<AnnotationModel> annotationMappings, Definition def)
        throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }

    public void processBindingOperation(BindingOperation bo, ExtensibilityElement ex, Binding binding,
                                        OperationMapping opMapping, Definition def)
        throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }

    public void processBindingInput(BindingInput bi, OperationMapping opMapping, ExtensibilityElement ex,
                                    JavaDatabindingContext databindingContext, Definition def,
                                    String packageName) throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }

    public void processBindingOutput(BindingOutput bo, OperationMapping opMapping, ExtensibilityElement ex,
                                     JavaDatabindingContext databindingContext, Definition def,
                                     String packageName) throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }

    public void processBindingFault(BindingFault fault, OperationMapping opMapping, ExtensibilityElement ex)
        throws ModelBuilderException {
        throw new UnsupportedOperationException();
    }
}
