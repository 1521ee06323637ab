/*
 * Applies the jaxws customizations of external binding files to the mappings while they are built.
 * On the first lookup it walks every binding root once, resolves each node attribute by XPath
 * against the WSDL DOM, and indexes each customization element under the WSDL node it targets; all
 * later calls share that index. Each process method finds its mapping's WSDL element by kind and
 * name attribute, then copies the values of the customizations it recognises onto the mapping and
 * skips all others. Whenever bindings are present, the definition must carry the parsed WSDL
 * document.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import oracle.j2ee.ws.common.processor.modeler.ModelerException;
import oracle.j2ee.ws.wsdl.DefinitionImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Applies the customizations of external JAX-WS binding files to the model. Without binding
 * elements there is nothing to apply and each step leaves the mapping unchanged.
 * <p>
 * A jaxws:bindings element applies to the WSDL node its node attribute selects (an XPath from
 * the enclosing bindings' node, for the root bindings from the WSDL document; a bindings element
 * that selects the document, or none, applies to the definitions element), and
 * its other jaxws children customize that node: package, javadoc, enableWrapperStyle,
 * enableAsyncMapping and enableMIMEContent on the definitions; class on a service or portType;
 * method on a port; the enable switches on a portType or binding; method, enableWrapperStyle and
 * enableAsyncMapping on a portType operation.
 */
public class ExternalCustomizationProcessor implements CustomizationProcessor {
    private static final String JAXWS_NS = "http://java.sun.com/xml/ns/jaxws";
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

    /**
     * Roots of the binding files; when null or empty, every process method returns at once without
     * touching the definition.
     */
    private Set<Element> bindings;
    private DefinitionImpl definition;
    /**
     * Checked only for the enableWrapperStyle of interfaces and operations; the global
     * enableWrapperStyle is still applied.
     */
    private boolean forcedWrapperStyle;
    /** The customization elements of each WSDL node, found on first use. */
    private Map<Node, List<Element>> customizations;

    /**
     * Leaves bindings null, so every step is a no-op.
     */
    public ExternalCustomizationProcessor() {
    }

    public ExternalCustomizationProcessor(Set<Element> bindings, DefinitionImpl def) {
        this.bindings = bindings;
        this.definition = def;
    }

    /**
     * With a forced wrapper style, the binding files' enableWrapperStyle of an interface is not
     * applied.
     */
    public void setForcedWrapperStyle(boolean forcedWrapperStyle) {
        this.forcedWrapperStyle = forcedWrapperStyle;
    }

    public void processGlobalCustomizations(WSDLToJavaModel model) {
        if (!hasBindings())
            return;
        // Several elements of one kind are applied in document order, so the last one wins. A
        // package without a javadoc child leaves the package javadoc unchanged.
        for (Element c : customizationsOf(wsdlRoot())) {
            String name = c.getLocalName();
            if (name.equals("package")) {
                model.setJavaPackageName(c.getAttribute("name"));
                Element javadoc = firstJaxwsChild(c, "javadoc");
                if (javadoc != null)
                    model.setPackageLevelJavaDoc(javadoc.getTextContent().trim());
            } else if (name.equals("enableWrapperStyle")) {
                model.setGlobalEnableWrapperStyle(isTrue(c));
            } else if (name.equals("enableAsyncMapping")) {
                model.setGlobalEnableAsyncMapping(isTrue(c));
            } else if (name.equals("enableMIMEContent")) {
                model.setGlobalEnableMIMEContent(isTrue(c));
            }
        }
    }

    public void processServiceCustomizations(ServiceMapping serviceMapping) {
        if (!hasBindings())
            return;
        // Only direct children of the definitions element are matched, by name attribute. With no
        // such service the lookup gives null and no customization applies.
        Element service = wsdlChild(wsdlRoot(), "service", serviceMapping.getAssociatedService().getQName().getLocalPart());
        for (Element c : customizationsOf(service)) {
            if (c.getLocalName().equals("class"))
                serviceMapping.setServiceClassName(c.getAttribute("name"));
        }
    }

    public void processPortCustomizations(JAXWSPortMapping portMapping) {
        if (!hasBindings())
            return;
        Node port = null;
        // Ports are matched by name anywhere in the WSDL document; when several ports share the
        // name, the last one in document order is used.
        NodeList ports = wsdlRoot().getElementsByTagNameNS(WSDL_NS, "port");
        for (int i = 0; i < ports.getLength(); i++) {
            if (((Element) ports.item(i)).getAttribute("name").equals(portMapping.getAssociatedPort().getName()))
                port = ports.item(i);
        }
        for (Element c : customizationsOf(port)) {
            if (c.getLocalName().equals("method"))
                portMapping.setPortMethod(c.getAttribute("name"));
        }
    }

    public void processSEICustomizations(InterfaceMapping mapping) {
        if (!hasBindings())
            return;
        // Copied into a new list because the cached lists belong to the index; adding the
        // binding's elements to one directly would grow the index itself.
        List<Element> all = new ArrayList<Element>(customizationsOf(
            wsdlChild(wsdlRoot(), "portType", mapping.getAssociatedPortType().getQName().getLocalPart())));
        // The binding's customizations follow the portType's, so for the same switch the binding's
        // value is applied last and wins: enableAsyncMapping false on the portType and true on the
        // binding leaves it true.
        if (mapping.getAssociatedBinding() != null)
            all.addAll(customizationsOf(
                wsdlChild(wsdlRoot(), "binding", mapping.getAssociatedBinding().getQName().getLocalPart())));
        for (Element c : all) {
            String name = c.getLocalName();
            if (name.equals("class")) {
                mapping.setServiceEndpointInterface(c.getAttribute("name"));
            } else if (name.equals("enableWrapperStyle") && !forcedWrapperStyle) {
                mapping.setEnableWrapperStyle(isTrue(c));
            } else if (name.equals("enableAsyncMapping")) {
                mapping.setEnableAsyncMapping(isTrue(c));
            } else if (name.equals("enableMIMEContent")) {
                mapping.setEnableMimeContent(isTrue(c));
            }
        }
    }

    public void processOperationCustomizations(OperationMapping mapping) {
        if (!hasBindings())
            return;
        Element portType = wsdlChild(wsdlRoot(), "portType",
                                     mapping.getInterfaceMapping().getAssociatedPortType().getQName().getLocalPart());
        // Only the portType's operation is consulted; customizations placed on the binding's
        // operation are not applied here. An operation name absent from the portType gives null
        // and therefore an empty list.
        for (Element c : customizationsOf(wsdlChild(portType, "operation", mapping.getAssociatedOperation().getName()))) {
            String name = c.getLocalName();
            if (name.equals("method")) {
                mapping.setJavaMethodName(c.getAttribute("name"));
            } else if (name.equals("enableWrapperStyle") && !forcedWrapperStyle) {
                mapping.setEnableWrapperStyle(isTrue(c));
            } else if (name.equals("enableAsyncMapping")) {
                mapping.setEnableAsyncMapping(isTrue(c));
            }
        }
    }

    private boolean hasBindings() {
        return bindings != null && !bindings.isEmpty();
    }

    private boolean isTrue(Element e) {
        // Boolean.valueOf of the trimmed text: true in any letter case gives true, while 1, yes or
        // empty text give false.
        return Boolean.valueOf(e.getTextContent().trim());
    }

    /** The root of the WSDL document the definition was read from. */
    private Element wsdlRoot() {
        return definition.getDocument().getDocumentElement();
    }

    private List<Element> customizationsOf(Node wsdlNode) {
        // Built once, on first use, from all binding roots; later changes to the bindings set are
        // not seen.
        if (customizations == null) {
            customizations = new HashMap<Node, List<Element>>();
            for (Element root : bindings) {
                collect(root, definition.getDocument());
            }
        }
        // A null or unmatched node gives an empty list, so callers need no null check; a matched
        // node gives the index's own list.
        List<Element> list = wsdlNode == null ? null : customizations.get(wsdlNode);
        return list == null ? Collections.<Element>emptyList() : list;
    }

    private void collect(Element bindingsElement, Node context) {
        if (bindingsElement.hasAttribute("node"))
            context = select(bindingsElement, context);
        // Customizations are keyed by element. A context that is still the document (a root
        // without node, or an expression selecting /) is stored under the definitions element,
        // which is the node the global step looks up.
        Node target = context instanceof Document ? ((Document) context).getDocumentElement() : context;
        for (Node n = bindingsElement.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !JAXWS_NS.equals(n.getNamespaceURI()))
                continue;
            if (n.getLocalName().equals("bindings")) {
                // Nested bindings receive the context, not the target, so their node expressions
                // are evaluated from the same node, the document itself included.
                collect((Element) n, context);
            } else {
                // Every jaxws child that is not a bindings element is indexed, even kinds that no
                // process method reads.
                List<Element> list = customizations.get(target);
                if (list == null) {
                    list = new ArrayList<Element>();
                    customizations.put(target, list);
                }
                list.add((Element) n);
            }
        }
    }

    private Node select(final Element bindingsElement, Node context) {
        String expression = bindingsElement.getAttribute("node");
        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            // Prefixes in the expression are resolved through the bindings element's in-scope
            // namespace declarations, so every prefix used, such as wsdl, must be declared in the
            // binding file; prefix-to-URI lookup is the only mapping provided.
            xpath.setNamespaceContext(new NamespaceContext() {
                public String getNamespaceURI(String prefix) {
                    return bindingsElement.lookupNamespaceURI(prefix);
                }

                public String getPrefix(String namespaceURI) {
                    return null;
                }

                public Iterator getPrefixes(String namespaceURI) {
                    return null;
                }
            });
            Node node = (Node) xpath.evaluate(expression, context, XPathConstants.NODE);
            // An expression that matches nothing is reported as an error rather than treated as an
            // empty customization, so a misspelt target surfaces at once.
            if (node == null)
                throw new ModelerException("The binding node " + expression + " selects nothing in the WSDL");
            return node;
        } catch (javax.xml.xpath.XPathExpressionException e) {
            throw new ModelerException("Invalid binding node " + expression + ": " + e.getMessage());
        }
    }

    /**
     * Looks only at direct children in the WSDL namespace and returns the first whose kind and
     * name attribute both match, or null.
     */
    private Element wsdlChild(Element root, String kind, String name) {
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && WSDL_NS.equals(n.getNamespaceURI()) && kind.equals(n.getLocalName())
                && name.equals(((Element) n).getAttribute("name")))
                return (Element) n;
        }
        return null;
    }

    private Element firstJaxwsChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && JAXWS_NS.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName()))
                return (Element) n;
        }
        return null;
    }
}
