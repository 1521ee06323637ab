/*
 * Static helpers for WSDL-to-Java modelling. They read the SOAP style from a binding or operation
 * and resolve a message part's Java type, falling back to built-in schema mappings. They also
 * build parameter mappings, match soap:header elements to their message, and handle
 * javax.xml.ws.Holder declarations with primitive boxing. The class also searches annotation sets
 * by type. The only shared state is the static built-in bindings and the primitive-to-wrapper
 * table.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Part;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Header;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.common.databinding.tools.spi.SchemaFindException;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.processor.modeler.ModelerException;
import oracle.j2ee.ws.common.processor.modeler.wsdl.BuiltInSchemaBindings;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping.BindingStyle;

public class ModelUtils {
    /**
     * A shared static instance, used here as the fallback when the databinding context cannot
     * resolve a part's type or element.
     */
    public static BuiltInSchemaBindings schemaBindings =
        new BuiltInSchemaBindings();
    /**
     * Maps each of the eight Java primitives to its wrapper's simple name. It is filled once in
     * the static block and only read afterwards.
     */
    private static final Hashtable<String, String> PRIMITIVE_WRAPPER =
        new Hashtable<String, String>();

    static {
        PRIMITIVE_WRAPPER.put("char", "Character");
        PRIMITIVE_WRAPPER.put("short", "Short");
        PRIMITIVE_WRAPPER.put("int", "Integer");
        PRIMITIVE_WRAPPER.put("long", "Long");
        PRIMITIVE_WRAPPER.put("float", "Float");
        PRIMITIVE_WRAPPER.put("double", "Double");
        PRIMITIVE_WRAPPER.put("byte", "Byte");
        PRIMITIVE_WRAPPER.put("boolean", "Boolean");
    }

    public ModelUtils() {
        super();
    }

    /**
     * Only the first SOAPBinding extension counts. Its style string decides, and null comes back
     * when there is no such extension or its style is missing or unrecognised.
     */
    public static BindingStyle getBindingStyle(Binding binding) {
        for (Iterator i = binding.getExtensibilityElements().iterator();
             i.hasNext();) {
            Object o = i.next();
            if (o instanceof SOAPBinding) {
                SOAPBinding sb = (SOAPBinding)o;
                String style = sb.getStyle();
                return getBindingStyle(style);
            }
        }
        return null;
    }

    /**
     * Matching ignores case, so "Document" and "RPC" are accepted. Any other value, including
     * null, gives null.
     */
    private static BindingStyle getBindingStyle(String style) {
        if (style != null && style.equalsIgnoreCase("document"))
            return BindingStyle.DOCUMENT;
        if (style != null && style.equalsIgnoreCase("rpc"))
            return BindingStyle.RPC;
        return null;
    }

    /**
     * Works like the binding-level lookup but reads the first SOAPOperation. It gives null when
     * there is none or its style is absent or unrecognised.
     */
    public static BindingStyle getBindingStyle(BindingOperation bo) {
        for (Iterator i = bo.getExtensibilityElements().iterator();
             i.hasNext();) {
            Object o = i.next();
            if (o instanceof SOAPOperation) {
                SOAPOperation so = (SOAPOperation)o;
                String style = so.getStyle();
                return getBindingStyle(style);
            }
        }
        return null;
    }

    public static String getPartJavaType(Part p,
                                         JavaDatabindingContext databindingContext) {
        // When a part carries both attributes, the type attribute wins over the element attribute.
        boolean isType = p.getTypeName() != null;
        QName lookup = isType ? p.getTypeName() : p.getElementName();
        if (lookup == null)
            throw new ModelerException("The part " + p.getName() +
                                       " does not have a type or element attribute");
        String javaType = null;
        try {
            javaType =
                    isType ? databindingContext.getJavaTypeForSchemaType(lookup) :
                    databindingContext.getJavaTypeForSchemaElement(lookup);
        } catch (SchemaFindException e) {
            // If the built-in table also has no mapping, the context's SchemaFindException message
            // is rethrown as a ModelerException, so the caller never receives null.
            javaType = schemaBindings.javaBuiltInTypeName(lookup);
            if (javaType == null) {
                throw new ModelerException(e.getMessage());
            }
        }
        return javaType;
    }

    /**
     * The parameter of a message part, named after the part. An RPC part is named by the part in
     * XML; a document part by its element.
     */
    public static ParameterMapping createPartMapping(Part p,
                                                     JavaDatabindingContext databindingContext) {
        ParameterMapping pm = new ParameterMapping();
        pm.setPartName(p.getName());
        // The part name is passed through Names.validJavaName for the parameter name, while the
        // raw name is kept as partName.
        pm.setParameterName(Names.validJavaName(p.getName()));
        // Throws ModelerException when the part has neither attribute or its type cannot be
        // resolved by either source.
        pm.setParameterType(getPartJavaType(p, databindingContext));
        pm.setXmlTagName(p.getElementName() != null ? p.getElementName() : new QName("", p.getName()));
        return pm;
    }

    /**
     * The part that a soap:header (SOAP 1.1 or 1.2) binding element takes from the named message,
     * or null when the element is no header or names another message.
     */
    public static String getHeaderPartName(Object bindingElement, QName messageName) {
        // messageName must be non-null, because equals is called on it.
        if (bindingElement instanceof SOAPHeader
            && messageName.equals(((SOAPHeader) bindingElement).getMessage()))
            return ((SOAPHeader) bindingElement).getPart();
        if (bindingElement instanceof SOAP12Header
            && messageName.equals(((SOAP12Header) bindingElement).getMessage()))
            return ((SOAP12Header) bindingElement).getPart();
        return null;
    }

    public static String capitalizeFirstChar(String name) {
        // name must be non-empty, or chars[0] throws ArrayIndexOutOfBoundsException. For example,
        // "fooBar" becomes "FooBar".
        char[] chars = name.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }

    public static String createHolderDecl(String paramType) {
        // Primitives are boxed because type arguments must be reference types. So "int" gives
        // "javax.xml.ws.Holder<Integer>", while "String" stays "javax.xml.ws.Holder<String>".
        String type =
            (PRIMITIVE_WRAPPER.containsKey(paramType)) ? PRIMITIVE_WRAPPER.get(paramType) :
            paramType;
        return "javax.xml.ws.Holder<" + type + ">";
    }

    /**
     * The wrapper class of a primitive, "int" giving "Integer"; null for any other type.
     */
    public static String getPrimitiveWrapper(String primitiveType) {
        return PRIMITIVE_WRAPPER.get(primitiveType);
    }

    public static boolean isHolderType(String paramType) {
        // Only the first occurrence of "Holder" is checked, and it must be directly followed by
        // '<'. So "javax.xml.ws.Holder<Integer>" is true, while "HolderList" or a bare "Holder" is
        // false.
        int pos = paramType.indexOf("Holder");
        if (pos != -1) {
            if (paramType.startsWith("<", pos + "Holder".length()))
                return true;
        }
        return false;
    }

    public static AnnotationModel findAnnotation(String type,
                                                 Set<AnnotationModel> annotations) {
        // Returns the first match in the set's iteration order, or null. If several annotations
        // share a type, which one comes back depends on that order.
        for (AnnotationModel am : annotations) {
            if (am.getAnnotationType().equals(type))
                return am;
        }
        return null;
    }
}
