/*
 * Sorts binding customization files by the namespace of their root element. processBindingFiles
 * parses each URL into a DOM with one lazily built, namespace-aware DocumentBuilder. parseBinding
 * then files the root Element into one of three sets that callers read through the getters:
 * JAX-WS, JAXB (which also takes XML Schema roots), or proprietary.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.j2ee.ws.common.jaxws.JAXWSConstants;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class BindingFileHelper
    implements JAXWSConstants
{
    public Set<Element> getJaxbBindings() {
        return jaxbBindings;
    }

    public Set<Element> getJaxwsBindings() {
        return jaxwsBindings;
    }

    public Set<Element> getProprietaryBindings() {
        return proprietaryBindings;
    }

    /**
     * Holds roots in the JAXB namespace and roots in the XML Schema namespace alike.
     */
    private Set<Element> jaxbBindings;
    private Set<Element> jaxwsBindings;
    private Set<Element> proprietaryBindings;
    /**
     * Built on the first parse and reused for every later file; it stays null if the factory
     * rejects the configuration.
     */
    private DocumentBuilder documentBuilder;

    
    /**
     * The sets start empty and only grow, so repeated processBindingFiles calls add to what
     * earlier calls collected.
     */
    public BindingFileHelper() {
        jaxwsBindings = new HashSet<Element>();
        jaxbBindings = new HashSet<Element>();
        proprietaryBindings = new HashSet<Element>();
    }

    public void processBindingFiles(URL[] bindingFiles) {
        if (bindingFiles == null)
            return;
        for (URL url : bindingFiles) {
            Element el = parseURL(url);
            // files that could not be parsed are skipped
            if (el == null)
                continue;
            // Only the root element's namespace decides the category. This relies on the
            // namespace-aware parsing set up in setupDocumentBuilder.
            String targetNamespace = el.getNamespaceURI();
            parseBinding(targetNamespace, el);
        }
    }

    private void parseBinding(String targetNamespace, Element el) {
        // A root with no namespace at all is treated as proprietary, the same as an unrecognised
        // namespace.
        if (targetNamespace == null) {
            proprietaryBindings.add(el);
            return;
        }
        if ("http://java.sun.com/xml/ns/jaxws".equals(targetNamespace)) {
            jaxwsBindings.add(el);
        } else if ("http://java.sun.com/xml/ns/jaxb".equals(targetNamespace)) {
            jaxbBindings.add(el);
        } else if ("http://www.w3.org/2001/XMLSchema".equals(targetNamespace)) {
            // A standalone XML Schema document lands with the JAXB customizations, not in the
            // proprietary set.
            jaxbBindings.add(el);
        } else {
            proprietaryBindings.add(el);
        }
    }

    private void setupDocumentBuilder() {
        if (documentBuilder != null) {
            return;
        }

        DocumentBuilderFactory dbf =
            DocumentBuilderFactory.newInstance();

        // Without namespace awareness, getNamespaceURI returns null for every element, so every
        // file would fall into proprietaryBindings.
        dbf.setNamespaceAware(true);

        try {
            // binding files must not pull in external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            documentBuilder = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // On failure documentBuilder stays null, so setup is attempted again on each later
            // parse and each of those files yields null.
            e.printStackTrace();
        }
    }

    private Element parseURL(URL url) {

        try {
            setupDocumentBuilder();
            
            if(documentBuilder == null)
                return null;
            // Parsing by URI string gives the document its system ID. A URL that is not a valid
            // URI raises URISyntaxException and yields null.
            return documentBuilder.parse(url.toURI().toString()).getDocumentElement();

        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every failure kind is printed and then reported the same way, as null.
        return null;
    }
}
