package oracle.j2ee.ws.tools.wsa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;

import oracle.j2ee.ws.common.tools.wsdeploy.EJBRef;
import oracle.j2ee.ws.wsdl.util.XMLWriter;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.NSResolver;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Edits a web.xml document in place and keeps pointers to the last element of each kind, so new
 * entries are inserted after existing ones of the same kind and keep the descriptor's element
 * order.
 */
public class WSAWarModule
{
    // Initialized when the module is constructed.
    private XMLDocument m_document;
    
    private Element m_webApp;
    private Element m_lastServletMapping;
    private Element m_lastServlet;
    private Element m_distributable;
    private Element m_lastListener;
    private Element m_lastResourceRef;
    private Element m_lastEjbRef;
    
    private boolean m_j2ee13;
    
    /**
     * Maps the prefix "wa" used in every XPath of this class to the web-app namespace; any other
     * prefix resolves to the empty string.
     */
    private NSResolver m_resolver = new NSResolver() {
	    public String resolveNamespacePrefix(String prefix) {
		    if (prefix.equals("wa")) {
			    return WEB_APP_NS;
		    } else {
			    return "";
		    }
	    }
    };
    
    public static final String XML_PREFIX="<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    public static final String XSI_NS="http://www.w3.org/2001/XMLSchema-instance";
    public static final String SCHEMA_LOCATION="http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/web-app_2_4.xsd";
    public static final String WEB_APP_NS = "http://java.sun.com/xml/ns/j2ee";
    public static final String NAMESPACE_NS = "http://www.w3.org/2000/xmlns/";

    /**
     * Constructs a new warModule with an empty default web-app document.
     */
    public WSAWarModule(boolean j2ee13) 
    throws SAXException, IOException {
    // Must be set before noFileInit, because the namespace written into the root element depends
    // on it.
    this.m_j2ee13 = j2ee13;
	noFileInit();
    }
     public WSAWarModule() throws SAXException, IOException {
	noFileInit();
    }
    private void noFileInit() throws SAXException, IOException {
	DOMParser dp = new DOMParser();
	
	dp.setEntityResolver(new Main());

	StringBuffer xmlDoc = new StringBuffer(XML_PREFIX);
	xmlDoc.append("<web-app");
	// Only the non-1.3 form declares the web-app namespace; a 1.3 root stays in no namespace.
	if ( ! isJ2ee13() ) {
	    xmlDoc.append(" xmlns=\"http://java.sun.com/xml/ns/j2ee\">");
	} else {
	    xmlDoc.append(">");
	}
	xmlDoc.append("\n</web-app>\n");
	dp.parse(new StringReader(xmlDoc.toString()));
	m_document = dp.getDocument();
	initDoc();
    }
    
	 /**
     * Constructs a new warModule with a parsed DOM document
     * @param doc the XMLDocument that is the web.xml file in a virtual WEB-INF
     * directory.
     */
    public WSAWarModule(XMLDocument doc)
    throws SAXException, IOException {
	m_document = doc;
	Element rootEl = doc.getDocumentElement();
	// A root outside the web-app namespace is rewritten and reparsed so that its children also
	// carry the namespace, which the "wa:" XPaths require.
	if ( ! WEB_APP_NS.equals(rootEl.getNamespaceURI() ) ) {
	    recycleDoc();
	}
	initDoc();
    }
    public boolean isJ2ee13() {
        return m_j2ee13;
    }
    public void setJ2ee13(boolean j2ee13) {
        m_j2ee13 = j2ee13;
    }
    /**
     * Constructs a new warModule from a provided web.xml file.
     * @param file an xml file
     */
    public WSAWarModule(File file, boolean j2ee13)
    throws SAXException, IOException {
        this.m_j2ee13 = j2ee13;
        m_document = getDocument(file);
    	Element rootEl = m_document.getDocumentElement();
    	if ( ! WEB_APP_NS.equals(rootEl.getNamespaceURI() ) ) {
    	    // Reassigns m_document, so the root element fetched just above is no longer part of
    	    // the current document.
    	    recycleDoc();
    	}
    	initDoc();
    }

    private void addVersion() {
    	if ( ! isJ2ee13() ) {
    	    Element docEl = m_document.getDocumentElement();
    	    docEl.setAttribute("version", "2.4");
    	}
    }
    private void initDoc() {
	addOrVerifySchemaDecl();
    addVersion();
	findElementAnchors();
    }
    /**
     * Rescans the root's direct children; for each kind the last one seen wins, so every anchor
     * ends up at the last matching element in document order, or null when none is left.
     */
    private void findElementAnchors() {
	m_webApp = m_document.getDocumentElement();
	m_distributable = m_lastServlet = m_lastServletMapping = null;
	m_lastListener = m_lastResourceRef = m_lastEjbRef = null;
	for (Node child = m_webApp.getFirstChild();
	     child != null;
	     child=child.getNextSibling())
	    {
		if (child.getNodeType() == Node.ELEMENT_NODE) {
		    if (child.getLocalName().equals("distributable")) {
			m_distributable = (Element)child;
			continue;
		    }
		    if (child.getLocalName().equals("servlet")) {
			m_lastServlet = (Element)child;
			// A servlet after display-name or description takes over from them.
			if (m_lastServletMapping != null && !m_lastServletMapping.getLocalName().equals("servlet-mapping"))
			    m_lastServletMapping = null;
			continue;
		    }
		    // display-name and description are treated as mapping anchors until a servlet
		    // follows them, so a mapping added while none does is placed directly after them.
		    if (child.getLocalName().equals("servlet-mapping") ||
			child.getLocalName().equals("display-name") ||
			child.getLocalName().equals("description")) {
			m_lastServletMapping = (Element)child;
			continue;
		    }
		    if (child.getLocalName().equals("listener")) {
			m_lastListener = (Element)child;
			continue;
		    }
		    if (child.getLocalName().equals("resource-ref")) {
			m_lastResourceRef = (Element)child;
			continue;
		    }
		    if (child.getLocalName().equals("ejb-ref")) {
 			m_lastEjbRef = (Element)child;
			continue;
		    }
		}
	    }
    }

    private void addOrVerifySchemaDecl() {
    	if ( ! isJ2ee13() ) {
    	    Element docEl = m_document.getDocumentElement();
    	    String prefix = docEl.getPrefix();
    	    // A prefixed root gets its own xmlns:prefix declaration pointed at the web-app
    	    // namespace; otherwise the default namespace is set.
    	    if (prefix != null && prefix.trim().length() != 0) {
    		Attr nsAtt = docEl.getAttributeNodeNS(NAMESPACE_NS, 
    						      "xmlns:" + prefix);
    		if (nsAtt == null) {
    		    docEl.setAttributeNS(NAMESPACE_NS, 
    					 "xmlns:" + prefix, 
    					 WEB_APP_NS);
    		} else {
    		    nsAtt.setValue(WEB_APP_NS);
    		}
    	    } else {
    		Attr nsAtt = docEl.getAttributeNodeNS(NAMESPACE_NS, "xmlns");
    		if (nsAtt == null) {
    		    docEl.setAttributeNS(NAMESPACE_NS, "xmlns", WEB_APP_NS);
    		} else {
    		    nsAtt.setValue(WEB_APP_NS);
    		}
    	    }
    	    Attr att = docEl.getAttributeNodeNS(XSI_NS,
    						"schemaLocation");
    	    // When no schemaLocation exists, the xsi prefix is declared first so the prefixed
    	    // attribute that follows is bound.
    	    if (att == null) {
    		docEl.setAttributeNS(NAMESPACE_NS, "xmlns:xsi", XSI_NS);
    		docEl.setAttributeNS(XSI_NS, "xsi:schemaLocation", SCHEMA_LOCATION);
    	    } else {
    		att.setValue(SCHEMA_LOCATION);
    	    }
        }
    }
    /**
     * returns the XMLNode for the webApplication node.
     */
    public XMLNode getNode() {
        return (XMLNode)m_webApp;
    }
    
    public void addServletMapping(String servletName, String uri)
	throws IOException,
	       SAXException
    {

	// Add new mapping to dom tree.
	Element servletMappingEl = m_document.createElementNS(WEB_APP_NS,"servlet-mapping");

	appendWebElementWithText(servletMappingEl, "servlet-name", servletName);

	appendWebElementWithText(servletMappingEl, "url-pattern", uri);

	// Insertion falls back from the last mapping to the last servlet and finally to the first
	// position, so mappings follow servlets.
	if (m_lastServletMapping != null) {
	    m_webApp.insertBefore(servletMappingEl, m_lastServletMapping.getNextSibling());
	} else if (m_lastServlet != null) {
	    m_webApp.insertBefore(servletMappingEl, m_lastServlet.getNextSibling());
	} else {
	    m_webApp.insertBefore(servletMappingEl, m_webApp.getFirstChild());
	}
	m_lastServletMapping = servletMappingEl;
    }

    /**
     * Returns the number of servlets in the web.xml
     */
    public int getNumServlets() {
	String xpath = "/wa:web-app/wa:servlet";

	int length = 0;

	NodeList servlets;
	try {
	    servlets = m_document.selectNodes(xpath,m_resolver);
	    if (servlets != null) {
	        length = servlets.getLength();
	    }
	} catch ( XSLException e) {
	    // Can't happen, we control the xpath
	    e.printStackTrace();
	}
	return length;

    }
    
    /**
     * gets the servlet name that is associated with the implementation class 
     * name.
     *
     * @return the servet name, null if not found.
     */
    public String getServletNameByImplClass(String implClass) {
	String ret=null;
		
	// The class name is placed inside a double-quoted XPath literal, so a value holding a double
	// quote breaks the expression.
	String xpath = "/wa:web-app/wa:servlet"
	    + "[wa:servlet-class=\"" + implClass + "\"]/"
	    + "wa:servlet-name";
	
	try {
	    ret = m_document.valueOf(xpath, m_resolver);
	    // valueOf gives an empty string when nothing matches, which is turned into null.
	    if (ret != null && ret.length() == 0) {
		ret=null;
	    }
	} catch ( XSLException e) {
	    e.printStackTrace();
	}
		
	return ret;
	    
    }

    public void removeDistributable() {
	String xpath = getDistributableXPath();
	Node node=null;
	try {
	    node = m_document.selectSingleNode(xpath, m_resolver);
	} catch ( XSLException e) {
	    // Can't happen, we control the xpath
	    e.printStackTrace();
	}
	
	if (node != null) {
	    node.getParentNode().removeChild(node);
	}
	m_distributable=null;
    }
    public boolean isDistributable() {
	String xpath = getDistributableXPath();
	Node ret = null; 
	try {
	    ret = m_document.selectSingleNode(xpath, m_resolver);
	} catch ( XSLException e) {
	    // Can't happen, we control the xpath
	    e.printStackTrace();
	}
	
	return ret != null;
    }
    private String getDistributableXPath() {
	return "/wa:web-app/wa:distributable";
    }

    public String getServletNameByUrlPattern(String urlPattern) {
	String ret=null;
	
	String xpath = "/wa:web-app/wa:servlet-mapping"
	    + "[wa:url-pattern=\"" + urlPattern + "\"]/"
	    + "wa:servlet-name";
	try {
	    ret = m_document.valueOf(xpath,m_resolver);
	    if (ret != null && ret.length() == 0) {
	        ret = null;
	    }
	} catch ( XSLException e) {
	    e.printStackTrace();
	}
	
	return ret;
    }

    /**
     * Deletes the servlet entry and the servlet mapping entry from the web.xml descriptor
     * found given a servlet name.
     * <p>
     * @param servletName the servlet name to find the appropriate entries for
     */
    public boolean removeServletAndMapping(String servletName) {
	boolean status=false;
	try {
	    status = removeServlet(servletName);
	    // The mapping is only removed when the servlet was found, because of the short circuit;
	    // the anchors are rescanned afterwards since removed nodes may have been among them.
	    status = status && removeServletMappingByServletName(servletName);
	    findElementAnchors();
	} catch (XSLException e) {
	    e.printStackTrace();
	}
		
	return status;
    }
	
    /**
     * Deletes the DOM tree Servlet Mapping entries associated with the servlet name.
     * <p>
     * @param servletName the servlet name to find associated mappings with.
     */
    boolean removeServletMappingByServletName(final String servletName)
	throws XSLException
    {
	Node node = m_document.selectSingleNode(servletMappingByNameXPath(servletName),m_resolver);

	if (node == null)
	{
	    AssemblerMessages.warningServletNameNotFound(servletName);
	    return false;
	}
	// A servlet may have several mappings; each one goes.
	while (node != null) {
	    node.getParentNode().removeChild(node);
	    node = m_document.selectSingleNode(servletMappingByNameXPath(servletName),m_resolver);
	}
	return true;
    }
    /**
     * Deletes the Servlet DOM Tree entry associated with this servlet name.
     * <p>
     * @param servletName The servlet name to find the DOM Tree entry for
     */
    boolean removeServlet(final String servletName)
	throws XSLException
    {
	boolean status = false;
	final Node node;

	node = m_document.selectSingleNode(servletNameXPath(servletName),m_resolver);

	if (node == null)
	{
	    AssemblerMessages.warningServletNameNotFound(servletName);
	}
	else
	{
	    node.getParentNode().removeChild(node);
	    status = true;
	}
		
	return status;
    }

    /**
     * Adds a resource-ref entry to the web application.
     * <p> Elements added:
     * <code>description</code>
     * <code>res-ref-name</code>
     * <code>res-type</code>
     * <code>res-auth</code>
     * <p>
     * @param desc the description
     * @param resRefName the jndi name to be looked up
     * @param resType the object type to that resource-ref-name's jndi returns
     */
    public void addResourceRef(final String desc, final String resRefName, final String resType)
	throws SAXException,
	       IOException
    {
	// Every added resource-ref uses container authentication.
	final String RES_AUTH = "Container";

	// A null reference name adds nothing and gives no error.
	if (resRefName == null)
	{
	    return;
	}
	final Element resourceRefEl = m_document.createElementNS(WEB_APP_NS, "resource-ref");
	    
	if (desc != null)
	{
	    appendWebElementWithText(resourceRefEl, "description", desc);
	}
	    
	appendWebElementWithText(resourceRefEl, "res-ref-name", resRefName);
	    
	appendWebElementWithText(resourceRefEl, "res-type", resType);
	    
	appendWebElementWithText(resourceRefEl, "res-auth", RES_AUTH);
	    
	// Resource refs follow existing resource refs, then listeners, mappings and servlets, or go
	// first when none exist.
	if (m_lastResourceRef != null)
	{
	    m_webApp.insertBefore(resourceRefEl, m_lastResourceRef.getNextSibling());
	}
	else if (m_lastListener != null)
	{
	    m_webApp.insertBefore(resourceRefEl, m_lastListener.getNextSibling());
	}
	else if (m_lastServletMapping != null)
	{
	    m_webApp.insertBefore(resourceRefEl, m_lastServletMapping.getNextSibling());
	}
	else if (m_lastServlet != null)
	{
	    m_webApp.insertBefore(resourceRefEl, m_lastServlet.getNextSibling());
	}
	else
	{
	    m_webApp.insertBefore(resourceRefEl, m_webApp.getFirstChild());
	}
	m_lastResourceRef=resourceRefEl;
    }

    /**
     * Adds an ejb-ref entry to the web application if the EJB ref
     * version is 2.0.
     * <p>Elements added:
     * <code>ejb-ref-name</code>
     * <code>ejb-ref-type</code>
     * <code>home</code>
     * <code>remote</code>
     * <code>ejb-link</code>
     *<p>
     * @param ref the ejb reference to add
     */
    public void addEJBRef(final EJBRef ref) throws SAXException, IOException
    {
	// Only version "2.0" references are added; a null version throws NullPointerException.
	if (ref != null && ref.getVersion().equals("2.0"))
	{
	    Element ejbRefEl = m_document.createElementNS(WEB_APP_NS, "ejb-ref");
	    appendWebElementWithText(ejbRefEl, "ejb-ref-name", ref.getName());
	    appendWebElementWithText(ejbRefEl, "ejb-ref-type", ref.getType());
	    appendWebElementWithText(ejbRefEl, "home", ref.getHome());
	    appendWebElementWithText(ejbRefEl, "remote", ref.getRemote());
	    appendWebElementWithText(ejbRefEl, "ejb-link", ref.getLink());
   
	    if (m_lastEjbRef != null)
	    {
		m_webApp.insertBefore(ejbRefEl, m_lastEjbRef.getNextSibling());
	    }
	    else if (m_lastResourceRef != null)
	    {
		m_webApp.insertBefore(ejbRefEl, m_lastResourceRef.getNextSibling());
	    }
	    else if (m_lastListener != null)
	    {
		m_webApp.insertBefore(ejbRefEl, m_lastListener.getNextSibling());
	    }
	    else if (m_lastServletMapping != null)
	    {
		m_webApp.insertBefore(ejbRefEl, m_lastServletMapping.getNextSibling());
	    }
	    else if (m_lastServlet != null)
	    {
		m_webApp.insertBefore(ejbRefEl, m_lastServlet.getNextSibling());
	    }
	    else
	    {
		m_webApp.insertBefore(ejbRefEl, m_webApp.getFirstChild());
	    }
	    m_lastEjbRef=ejbRefEl;
	}
    }
    /**
     * Adds a distributable value for the application.
     */
    public void setDistributable() throws SAXException, IOException {
	// Adds at most one distributable element, placed first under the root.
	if (m_distributable == null) {
	    m_distributable = m_document.createElementNS(WEB_APP_NS, "distributable");
	    m_webApp.insertBefore(m_distributable, m_webApp.getFirstChild());
	}
    }
    /**
     * Adds a servlet context listener to the web application
     */
    public void addServletContextListener(String className) throws IOException, SAXException
	    {
	final Element listenerEl;
	listenerEl  = m_document.createElementNS(WEB_APP_NS, "listener");
	appendWebElementWithText(listenerEl, "listener-class", className);
	
	// logic to find the insertion location
	if (m_lastListener != null) {
	    m_webApp.insertBefore(listenerEl, m_lastListener.getNextSibling());
	} else	if (m_lastServletMapping != null) {
	    m_webApp.insertBefore(listenerEl, m_lastServletMapping.getNextSibling());
	} else if (m_lastServlet != null) {
	    m_webApp.insertBefore(listenerEl, m_lastServlet.getNextSibling());
	} else {
	    m_webApp.insertBefore(listenerEl, m_webApp.getFirstChild());
	}
	m_lastListener = listenerEl;
    }
    
    public void addDefaultWelcomePage()
    {
	final Element welcomeList;
	welcomeList  = m_document.createElementNS(WEB_APP_NS, "welcome-file-list");
	appendWebElementWithText(welcomeList, "welcome-file", "/ws.oracle.welcome"); 
	// Each call inserts another welcome-file-list at the front; no anchor is updated.
	m_webApp.insertBefore(welcomeList, m_webApp.getFirstChild());
    }
    /**
     * returns a parsed XMLDocument of this warModule
     */
    XMLDocument getDocument() {
        return m_document;
    }
    
    /**
     * Returns true if a servlet with the given name exists in the web.xml
     */
    public boolean servletExists(final String servletName)
    {
	final String xpath = servletNameXPath(servletName);
	Node node = null;
	try {
	    node = m_document.selectSingleNode(xpath, m_resolver);
	} catch (XSLException e) {
	    e.printStackTrace();
	}
	return node != null;
    }
    private static String servletNameXPath(final String servletName)
    {
	// These paths are relative and start at the document node, so they match the root web-app
	// element like the absolute forms above.
	return "wa:web-app/wa:servlet"
	    + "[wa:servlet-name=\""+ servletName + "\"]";
    }
    
    private static String servletMappingByNameXPath(final String servletName)
    {
    	return "wa:web-app/wa:servlet-mapping"
        + "[wa:servlet-name=\""+ servletName + "\"]";
    }

    public void addServlet(final WSAServlet servlet)
	throws XSLException,
	       SAXException,
	       IOException
    {
	final Element servletEl = m_document.createElementNS(WEB_APP_NS, "servlet");
	
	if (servlet.getDescription() != null) {
	    appendWebElementWithText(servletEl, "description", servlet.getDescription());
	}
	if(servlet.getDisplayName()!=null)
	{
	    appendWebElementWithText(servletEl, "display-name", servlet.getDisplayName());
	}
	appendWebElementWithText(servletEl, "servlet-name", servlet.getServletName());
	appendWebElementWithText(servletEl, "servlet-class", servlet.getServletClass());
	if (servlet.getLoadOnStartup() != null)
	{
	    appendWebElementWithText(servletEl, "load-on-startup", servlet.getLoadOnStartup());
	}
	// Servlets go after the last servlet or at the front, which keeps them before mappings,
	// listeners and references added later.
	if (m_lastServlet != null) {
	    m_webApp.insertBefore(servletEl, m_lastServlet.getNextSibling());
	} else {
	    m_webApp.insertBefore(servletEl, m_webApp.getFirstChild());
	}
	m_lastServlet = servletEl;
    }
    /**
     * Sets the web-app namespace on the root element (unless J2EE 1.3) and
     * re-parses the document so that its elements carry that namespace.
     */
    private void recycleDoc() throws IOException, SAXException {
    	// The namespace attribute alone does not change the namespace of elements already in the
    	// tree; serialising and reparsing makes the parser assign it to every element.
    	if ( ! isJ2ee13() ) 
	m_document.getDocumentElement().setAttributeNS(NAMESPACE_NS, "xmlns", WEB_APP_NS);
    	
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	
    	XMLWriter writer = new XMLWriter(new OutputStreamWriter(baos,"UTF-8"));
	writer.domElement(m_document.getDocumentElement());
	// The writer is flushed and closed before the buffer is read, so all encoded bytes are in it.
	writer.flush();
	writer.close();
	DOMParser dp = new DOMParser();
	dp.setEntityResolver(new Main());
	ByteArrayInputStream bais = new  ByteArrayInputStream(baos.toByteArray());
	dp.parse(bais);	
	m_document = dp.getDocument();
    }
	/*
	 * Parses the given file into an XMLDocument.
     */
    static XMLDocument getDocument(final File confFile)
	throws IOException,
	       SAXException
    {
	final DOMParser dp = new DOMParser();
	dp.setEntityResolver(new Main());
	final FileInputStream fis = new FileInputStream(confFile);

	try
	{
	    dp.parse(fis);
	}
	finally
	{
	    fis.close();
	}
	
	return dp.getDocument();
    }

    /**
     * prints this module read for deployment to a file
     */
    public void print(File file) throws IOException {
    	FileOutputStream fos=null;
    	try {
	    	fos= new FileOutputStream(file);
	    	XMLWriter writer = new XMLWriter(new OutputStreamWriter(fos,"UTF-8"));
	    	// Only the web-app element is written, so no XML declaration or content outside the
	    	// root is output.
	    	writer.domElement(m_webApp);
	    	writer.flush();
	    	writer.close();
    	} finally {
    	    if (fos != null) {
    	    	fos.close();
    	    }
    	}
    }
    
    /**
     * prints this module readable for deployment to a Writer
     */
    public void print(Writer writer) throws IOException {
	XMLWriter xmlWriter = null;
	try {
	    xmlWriter= new XMLWriter(writer);
	    xmlWriter.domElement(m_webApp);
	    xmlWriter.flush();
	} finally {
	    if (xmlWriter != null) {
		// Closing the XMLWriter here also reaches the caller's writer if the wrapper closes its
		// target.
		xmlWriter.close();
	    }
	}
    }
    private Element appendWebElementWithText(Element parent, String name, String text) {
        Element el = m_document.createElementNS(WEB_APP_NS,name);
        // A null text value is passed straight to createTextNode, so callers that can pass null
        // guard it first.
        el.appendChild(m_document.createTextNode(text));
        parent.appendChild(el);
        return el;
    }
}
