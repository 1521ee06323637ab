/*
 * Turns each portType operation into an OperationMapping and adds it to its interface mapping.
 * build sets default names and switches, lets the customization processor override them, then
 * fills the parameters from the children of the request and response wrapper elements or, when
 * those do not qualify, from the message parts. It then adds the faults and, when enabled, the
 * async signature. Wrapper elements are read straight from the schemas' DOM; those schemas, with
 * everything they import or include, are gathered once and kept. Fault mappings live in the
 * model's shared map keyed by fault message, so operations that declare the same message share one
 * mapping object.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Fault;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.common.databinding.tools.spi.SchemaFindException;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.processor.modeler.wsdl.SchemaAnalyzer;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping.BindingStyle;
import oracle.j2ee.ws.tools.jaxws.wsdl.ParameterMapping.Mode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds the OperationMapping of each portType operation, with its parameters, return value and
 * faults, and adds it to the interface mapping.
 */
public class OperationMappingBuilder {
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    private WSDLToJavaModel model;
    private JavaDatabindingContext databindingContext;
    private CustomizationProcessor customizationProcessor;
    /** The WSDL's schemas with those they import and include, gathered on first use. */
    private Set<Schema> wsdlSchemas;

    /**
     * The processor, when not null, applies each operation's customizations over the interface's.
     */
    public OperationMappingBuilder(WSDLToJavaModel model, JavaDatabindingContext dbContext,
                                   CustomizationProcessor cp) {
        this.model = model;
        this.databindingContext = dbContext;
        this.customizationProcessor = cp;
    }

    /**
     * The binding operation is null when the interface has no binding. Wrapper style is used when
     * it is enabled, the operation is document style, and its input (and output) is one element
     * part whose element is a sequence of elements, the input element named as the operation.
     */
    public void build(InterfaceMapping seiMapping, Operation op, BindingOperation bop,
                      boolean enableWrapperStyle) throws ModelBuilderException {
        OperationMapping om = new OperationMapping(op, bop, seiMapping);
        // Defaults are set before the processor runs, so a method or enableWrapperStyle
        // customization on the operation replaces them; wrapper style here is only requested and
        // is decided below.
        om.setJavaMethodName(Names.validJavaName(op.getName()));
        om.setEnableWrapperStyle(enableWrapperStyle);
        if (customizationProcessor != null)
            customizationProcessor.processOperationCustomizations(om);
        // An operation without output is one-way, and its output part list is then empty.
        om.setOneWayOperation(op.getOutput() == null);
        om.setBindingStyle(getBindingStyle(bop, seiMapping.getAssociatedBinding()));
        om.setEnableMimeContent(seiMapping.getEnableMimeContent());
        // A null operation-level setting means no customization, so the interface's value for its
        // children is used; an explicit true or false is resolved through the interface's async
        // option instead.
        om.setEffectiveAsyncMappingEnabled(om.isEnableAsyncMapping() == null ? seiMapping.getEffectiveEnableAsyncMappingForChild()
            : seiMapping.getGenAsyncMethodOption().getEffectiveAsyncMappingEnabled(om.isEnableAsyncMapping()));

        Message in = op.getInput() == null ? null : op.getInput().getMessage();
        Message out = op.getOutput() == null ? null : op.getOutput().getMessage();
        // Header parts are dropped only when a binding operation exists; without one, every part
        // of the message counts as body.
        List<Part> inParts = bodyParts(in, bop == null || bop.getBindingInput() == null ? null
                                       : bop.getBindingInput().getExtensibilityElements());
        List<Part> outParts = bodyParts(out, bop == null || bop.getBindingOutput() == null ? null
                                        : bop.getBindingOutput().getExtensibilityElements());

        // buildWrapped runs only when wrapper style is wanted and the style is document. It writes
        // to the mapping only after all its checks pass, so when it declines, buildParts starts
        // from an empty parameter list.
        boolean wrapped = om.isEnableWrapperStyle() && om.getBindingStyle() == BindingStyle.DOCUMENT
            && buildWrapped(om, op, in, inParts, out, outParts);
        // Stores the actual outcome, so later steps and generators see false for an operation that
        // fell back to bare or RPC mapping.
        om.setEnableWrapperStyle(wrapped);
        if (!wrapped) {
            buildParts(om, in, inParts, out, outParts);
        }
        buildFaults(om, op);
        // Runs after the parameters are final, since the async signature is derived from their
        // modes.
        if (om.isEffectiveAsyncMappingEnabled()) {
            buildAsyncParameters(om);
        }
        seiMapping.getOperationMappings().add(om);
    }

    /**
     * The binding operation's style wins over the binding's; with neither, as for an interface
     * without binding, document style is assumed.
     */
    private BindingStyle getBindingStyle(BindingOperation bop, Binding binding) {
        BindingStyle style = bop == null ? null : ModelUtils.getBindingStyle(bop);
        if (style == null && binding != null)
            style = ModelUtils.getBindingStyle(binding);
        return style == null ? BindingStyle.DOCUMENT : style;
    }

    /**
     * The message's parts in order, without those the binding sends as SOAP headers.
     */
    private List<Part> bodyParts(Message message, List bindingElements) {
        List<Part> parts = new ArrayList<Part>();
        if (message == null)
            return parts;
        // Names of the parts this binding puts in SOAP headers for the message, collected first so
        // the pass below keeps the declared part order.
        Set<String> headers = new HashSet<String>();
        if (bindingElements != null) {
            for (Object ex : bindingElements) {
                String header = ModelUtils.getHeaderPartName(ex, message.getQName());
                if (header != null)
                    headers.add(header);
            }
        }
        for (Object o : message.getOrderedParts(null)) {
            Part p = (Part) o;
            if (!headers.contains(p.getName()))
                parts.add(p);
        }
        return parts;
    }

    private boolean buildWrapped(OperationMapping om, Operation op, Message in, List<Part> inParts,
                                 Message out, List<Part> outParts) {
        // The request must have exactly one body part, an element part whose local name equals the
        // operation name; a part with element addRequest for operation add fails, and the
        // operation is mapped bare.
        if (inParts.size() != 1 || inParts.get(0).getElementName() == null
            || !inParts.get(0).getElementName().getLocalPart().equals(op.getName()))
            return false;
        // A one-way operation passes this check and gets no response wrapper, return value or
        // holders.
        if (out != null && (outParts.size() != 1 || outParts.get(0).getElementName() == null))
            return false;
        List<ParameterMapping> inChildren = wrapperChildren(inParts.get(0).getElementName());
        List<ParameterMapping> outChildren = out == null ? new ArrayList<ParameterMapping>()
                                             : wrapperChildren(outParts.get(0).getElementName());
        // If either wrapper is missing or not a plain sequence of elements, wrapper style is
        // rejected for the whole operation.
        if (inChildren == null || outChildren == null)
            return false;

        QName inWrapper = inParts.get(0).getElementName();
        om.setInputWrapperName(inWrapper);
        om.setInputWrapperClass(ModelUtils.getPartJavaType(inParts.get(0), databindingContext));
        if (out != null) {
            om.setOutputWrapperName(outParts.get(0).getElementName());
            om.setOutputWrapperClass(ModelUtils.getPartJavaType(outParts.get(0), databindingContext));
        }
        for (ParameterMapping pm : inChildren) {
            pm.setInputMessage(in);
            om.getParameterMappings().add(pm);
        }
        // A response child named as a request child is an INOUT holder; a single other child is
        // the return value, several are OUT holders.
        List<ParameterMapping> outOnly = new ArrayList<ParameterMapping>();
        for (ParameterMapping pm : outChildren) {
            ParameterMapping inPm = findByTag(inChildren, pm.getXmlTagName());
            // INOUT needs both the same tag and the same Java type; a response child with a
            // request child's tag but another type stays a separate OUT value.
            if (inPm != null && inPm.getParameterType().equals(pm.getParameterType())) {
                inPm.makeHolder(Mode.INOUT, out);
            } else {
                outOnly.add(pm);
            }
        }
        // Example: request add(a, b) and response addResponse(return) give a and b as IN and
        // return as the return value. If the response is (a, return) with a of the same type, a
        // becomes INOUT, and return, the only leftover but one of two children, becomes an OUT
        // holder.
        if (outOnly.size() == 1 && outChildren.size() == 1) {
            outOnly.get(0).setOutputMessage(out);
            om.setReturnValue(outOnly.get(0));
        } else {
            for (ParameterMapping pm : outOnly) {
                pm.makeHolder(Mode.OUT, out);
                om.getParameterMappings().add(pm);
            }
        }
        return true;
    }

    private ParameterMapping findByTag(List<ParameterMapping> pms, QName tag) {
        for (ParameterMapping pm : pms) {
            // QNames are compared with their namespace, so a tag in another namespace does not
            // match.
            if (pm.getXmlTagName().equals(tag))
                return pm;
        }
        return null;
    }

    /**
     * Bare and RPC style: each part is a parameter. A single output part not in the input is the
     * return value; a part in both messages is an INOUT holder, other output parts OUT holders.
     */
    private void buildParts(OperationMapping om, Message in, List<Part> inParts, Message out,
                            List<Part> outParts) {
        for (Part p : inParts) {
            ParameterMapping pm = ModelUtils.createPartMapping(p, databindingContext);
            pm.setInputMessage(in);
            om.getParameterMappings().add(pm);
        }
        List<Part> outOnly = new ArrayList<Part>();
        for (Part p : outParts) {
            // Input parts are looked up by part name within the input message; without an input
            // message no part can be INOUT.
            ParameterMapping inPm = in == null ? null : om.findInputPart(p.getName(), in.getQName());
            if (inPm != null && inPm.getParameterType().equals(ModelUtils.getPartJavaType(p, databindingContext))) {
                inPm.makeHolder(Mode.INOUT, out);
            } else {
                outOnly.add(p);
            }
        }
        for (Part p : outOnly) {
            ParameterMapping pm = ModelUtils.createPartMapping(p, databindingContext);
            // As in wrapper style, a lone leftover part becomes the return value only when it is
            // the only output body part; otherwise every leftover becomes an OUT holder.
            if (outOnly.size() == 1 && outParts.size() == 1) {
                pm.setOutputMessage(out);
                om.setReturnValue(pm);
            } else {
                pm.makeHolder(Mode.OUT, out);
                om.getParameterMappings().add(pm);
            }
        }
    }

    /**
     * One exception per fault message, shared by the operations that declare it.
     */
    private void buildFaults(OperationMapping om, Operation op) {
        for (Object o : op.getFaults().values()) {
            Message message = ((Fault) o).getMessage();
            // Looked up by fault message QName in the model-wide map, so the first operation that
            // meets a message builds the mapping and every later one reuses it.
            FaultMapping fm = (FaultMapping) model.getFaultMappings().get(message.getQName());
            if (fm == null) {
                // The message's first ordered part is the fault detail; its element name and Java
                // type become the mapping's element and bean class.
                Part part = (Part) message.getOrderedParts(null).get(0);
                fm = new FaultMapping();
                String name = Names.validJavaClassName(message.getQName().getLocalPart());
                String pkg = model.getJavaPackageName();
                // An empty package leaves the class name unqualified; otherwise the package and a
                // dot are put before it.
                fm.setExceptionName(pkg.equals("") ? name : pkg + "." + name);
                fm.setElementName(part.getElementName());
                fm.setFaultBeanClassName(ModelUtils.getPartJavaType(part, databindingContext));
                model.getFaultMappings().put(message.getQName(), fm);
            }
            om.getFaultMappings().add(fm);
        }
    }

    /**
     * The async methods take the IN and INOUT values unwrapped; the response carries the return
     * value and the holders, or for a wrapped operation is its response wrapper bean.
     */
    private void buildAsyncParameters(OperationMapping om) {
        for (ParameterMapping pm : om.getParameterMappings()) {
            // IN mappings are reused as they are; OUT holders have no place in the async request
            // and are left out.
            if (pm.getMode() == Mode.IN) {
                om.getAsyncParameterMappings().add(pm);
            } else if (pm.getMode() == Mode.INOUT) {
                ParameterMapping apm = new ParameterMapping();
                apm.setParameterName(pm.getParameterName());
                String type = pm.getParameterType();
                // Keeps the text between the first '<' and the last character, the type argument:
                // Holder<java.util.List<java.lang.Integer>> gives
                // java.util.List<java.lang.Integer>. The new mapping takes no output message.
                apm.setParameterType(type.substring(type.indexOf('<') + 1, type.length() - 1));
                apm.setPartName(pm.getPartName());
                apm.setXmlTagName(pm.getXmlTagName());
                apm.setInputMessage(pm.getInputMessage());
                om.getAsyncParameterMappings().add(apm);
            }
        }
        ParameterMapping response = om.getReturnValue();
        // A wrapped operation's async response is its response wrapper bean; one without an output
        // wrapper class keeps the plain return value instead.
        if (om.isEnableWrapperStyle() && om.getOutputWrapperClass() != null) {
            response = new ParameterMapping();
            response.setParameterType(om.getOutputWrapperClass());
        }
        om.setAsyncReturnValue(response);
    }

    /**
     * The child elements of a wrapper element as parameters, or null when the element is not a
     * sequence of named elements without attributes.
     */
    private List<ParameterMapping> wrapperChildren(QName elementName) {
        Element element = findGlobal("element", elementName);
        // The element must be a global declaration; a missing one, like every other unsupported
        // shape below, returns null and the operation falls back to bare mapping.
        if (element == null)
            return null;
        Element complexType = firstXsdChild(element, "complexType");
        // An inline complexType is used first; otherwise the type attribute is resolved to a
        // global complexType, and a simple or built-in type finds none and gives null.
        if (complexType == null && element.hasAttribute("type")) {
            QName type = toQName(element, element.getAttribute("type"));
            complexType = findGlobal("complexType", type);
        }
        if (complexType == null)
            return null;
        List<ParameterMapping> children = new ArrayList<ParameterMapping>();
        Element sequence = null;
        for (Element e : xsdChildren(complexType)) {
            // Any child other than a single sequence, such as an attribute, complexContent or a
            // second sequence, rejects the type. A complexType with no content gives an empty
            // list, an operation without parameters.
            if (!e.getLocalName().equals("sequence") || sequence != null)
                return null;
            sequence = e;
        }
        if (sequence == null)
            return children;
        Element schema = schemaOf(sequence);
        String tns = schema.getAttribute("targetNamespace");
        // The enclosing schema's elementFormDefault decides whether local children are
        // namespace-qualified, unless a child's own form attribute overrides it.
        boolean qualified = "qualified".equals(schema.getAttribute("elementFormDefault"));
        for (Element child : xsdChildren(sequence)) {
            if (!child.getLocalName().equals("element"))
                return null;
            ParameterMapping pm = new ParameterMapping();
            String javaType;
            QName tag;
            try {
                if (child.hasAttribute("ref")) {
                    // A ref child takes the referenced global element's QName as its tag and the
                    // databinding's Java type for that element.
                    tag = toQName(child, child.getAttribute("ref"));
                    javaType = databindingContext.getJavaTypeForSchemaElement(tag);
                } else {
                    boolean q = child.hasAttribute("form") ? "qualified".equals(child.getAttribute("form")) : qualified;
                    tag = new QName(q ? tns : "", child.getAttribute("name"));
                    // A child with an anonymous type has no type name to bind here, so it rejects
                    // wrapper style.
                    if (firstXsdChild(child, "complexType") != null || firstXsdChild(child, "simpleType") != null)
                        return null;
                    // A child without a type attribute is read as xsd:anyType.
                    QName type = child.hasAttribute("type") ? toQName(child, child.getAttribute("type"))
                                 : new QName(XSD_NS, "anyType");
                    // Built-in schema type names are tried first; only when none is found is the
                    // databinding asked.
                    javaType = ModelUtils.schemaBindings.javaBuiltInTypeName(type);
                    if (javaType == null)
                        javaType = databindingContext.getJavaTypeForSchemaType(type);
                }
            } catch (SchemaFindException e) {
                // A type the databinding cannot find rejects wrapper style instead of failing the
                // build.
                return null;
            }
            String max = child.getAttribute("maxOccurs");
            // An absent maxOccurs gives empty text and a single value, as do 1 and 0; unbounded or
            // 5 make a list.
            boolean list = max.length() > 0 && !max.equals("1") && !max.equals("0");
            // nillable counts as optional, since the value can then be null.
            boolean optional = "0".equals(child.getAttribute("minOccurs")) || "true".equals(child.getAttribute("nillable"));
            // A primitive that may be absent, or is repeated, becomes its wrapper class.
            if ((list || optional) && javaType.matches("boolean|byte|short|int|long|float|double")) {
                // Example: an int with minOccurs 0 becomes its java.lang wrapper class; with
                // maxOccurs unbounded it becomes a java.util.List of that wrapper.
                javaType = "java.lang." + ModelUtils.getPrimitiveWrapper(javaType);
            }
            if (list)
                javaType = "java.util.List<" + javaType + ">";
            pm.setParameterName(Names.validJavaName(tag.getLocalPart()));
            pm.setParameterType(javaType);
            pm.setXmlTagName(tag);
            children.add(pm);
        }
        return children;
    }

    private Element schemaOf(Element e) {
        Node n = e;
        // Climbs to the enclosing xsd:schema; elements reached here come from schema roots, so the
        // walk ends at one.
        while (n != null && !(n instanceof Element && XSD_NS.equals(n.getNamespaceURI()) && "schema".equals(n.getLocalName())))
            n = n.getParentNode();
        return (Element) n;
    }

    private QName toQName(Element context, String prefixed) {
        int colon = prefixed.indexOf(':');
        String prefix = colon < 0 ? null : prefixed.substring(0, colon);
        // With no colon the prefix is null and the default namespace applies, and substring(colon
        // + 1) keeps the whole text; an unknown prefix gives the empty namespace. xsd:int resolves
        // to the XSD namespace and local part int.
        String ns = context.lookupNamespaceURI(prefix);
        return new QName(ns == null ? "" : ns, prefixed.substring(colon + 1));
    }

    /**
     * A global xsd declaration of the given kind ("element", "complexType") in the WSDL's schemas.
     */
    private Element findGlobal(String kind, QName name) {
        if (wsdlSchemas == null)
            wsdlSchemas = allSchemas();
        for (Schema schema : wsdlSchemas) {
            Element root = schema.getElement();
            // A schema without targetNamespace gives empty text, so it matches names in no
            // namespace.
            if (!name.getNamespaceURI().equals(root.getAttribute("targetNamespace")))
                continue;
            // Only top-level declarations are searched; the first match in gathering order wins.
            for (Element e : xsdChildren(root)) {
                if (e.getLocalName().equals(kind) && name.getLocalPart().equals(e.getAttribute("name")))
                    return e;
            }
        }
        return null;
    }

    private Set<Schema> allSchemas() {
        Set<Schema> all = new LinkedHashSet<Schema>();
        for (Schema schema : SchemaAnalyzer.collectSchemas(model.getWsdlDefinition()).getSchemas())
            addSchema(schema, all);
        return all;
    }

    private void addSchema(Schema schema, Set<Schema> schemas) {
        // The set both removes duplicates and stops import or include cycles; a null, unresolved
        // reference is skipped.
        if (schema == null || !schemas.add(schema))
            return;
        for (Object refs : schema.getImports().values()) {
            for (Object ref : (List) refs)
                addSchema(((SchemaReference) ref).getReferencedSchema(), schemas);
        }
        for (Object ref : schema.getIncludes())
            addSchema(((SchemaReference) ref).getReferencedSchema(), schemas);
    }

    private Element firstXsdChild(Element parent, String localName) {
        for (Element e : xsdChildren(parent)) {
            if (e.getLocalName().equals(localName))
                return e;
        }
        return null;
    }

    /**
     * The xsd child elements, without annotations.
     */
    private List<Element> xsdChildren(Element parent) {
        List<Element> children = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // xsd:annotation children are dropped so that documentation does not break the shape
            // checks in wrapperChildren.
            if (n instanceof Element && XSD_NS.equals(n.getNamespaceURI()) && !"annotation".equals(n.getLocalName()))
                children.add((Element) n);
        }
        return children;
    }
}
