/*
 * Holds the five text fields of one web.xml servlet entry and turns them into a servlet element,
 * either as tab-indented markup from getXml or as a parsed DOM node. Setters fill the fields, and
 * saveChangesToDom renders them through getXML, parses that text with DOMParser and keeps the
 * resulting element. The stored node therefore reflects only the values set before that call. A
 * node given through setNode is replaced by saveChangesToDom, not edited.
 */
package oracle.j2ee.ws.tools.wsa;

import java.io.IOException;
import java.io.StringReader;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParseException;
import oracle.xml.parser.v2.XSLException;

import org.xml.sax.SAXException;

public class WSAServlet
{
    private String m_servletName;
    
    private String m_displayName;
    
    private String m_description;
    
    private String m_servletClass;
    
    private String m_loadOnStartup;
    
    /**
     * Null until setNode or saveChangesToDom runs; getNode returns whatever was stored last.
     */
    private XMLNode m_node;
    
    /**
     * The parent argument is not stored, so every field and the node start as null.
     */
    public WSAServlet(WSAWarModule parent)
    {
		    
    }

    public void setServletName(String name)
    {
        m_servletName = name;
    }
    
    public XMLNode getNode()
    {
        return m_node;
    }
    
    public void setNode(XMLNode node)
    {
        m_node = node;
    }
    
    public void saveChangesToDom()
        throws SAXException,
               XSLException,
               XMLParseException,
               IOException
    {
        // Any field left unset appears as the element text "null", because string concatenation
        // writes null as that word.
        m_node = getNewNode();
    }
    
    public void setDisplayName(String displayName)
    {
        m_displayName = displayName;
    }
    
    private XMLNode getNewNode()
        throws SAXException,
               XSLException,
               XMLParseException,
               IOException
    {
        return getNode(m_servletName,
                       m_displayName,
                       m_description,
                       m_servletClass,
                       m_loadOnStartup);
    }
    
    public void setDescription(String description)
    {
        m_description = description;
    }
    
    public String getXml()
    {
        return getXML("",
                      m_servletName,
                      m_displayName,
                      m_description,
                      m_servletClass,
                      m_loadOnStartup);
    }
    
    public void setServletClass(String servletClass)
    {    
        m_servletClass = servletClass;
    }
    
    public void setLoadOnStartup(String loadOnStartup)
    {
        m_loadOnStartup = loadOnStartup;
    }
    
    public String getServletName()
    {
        return m_servletName;
    }
    
    public String getDisplayName()
    {
        return m_displayName;
    }
    
    public String getDescription()
    {
        return m_description;
    }
    
    public String getServletClass()
    {
        return m_servletClass;
    }

    public String getLoadOnStartup()
    {
        return m_loadOnStartup;
    }

    /**
     * Values are inserted without escaping, so they must be plain text for getNode to parse the
     * result.
     */
    private static String getXML(String indent,    // indentation
                          String servletName,
                          String displayName,
                          String description,
                          String classFile,
                          String loadOnStartup)
    {
        // Example: with indent "" and name Echo, the output starts with
        // "\t<servlet>\n\t\t<servlet-name>Echo</servlet-name>\n".
        return indent + "\t<servlet>\n" 
            + indent + "\t\t<servlet-name>" + servletName + "</servlet-name>\n"
            + indent + "\t\t<display-name>" + displayName + "</display-name>\n"
            + indent + "\t\t<description>" + description + "</description>\n"
            + indent + "\t\t<servlet-class>" + classFile + "</servlet-class>\n"
            + indent + "\t\t<load-on-startup>" + loadOnStartup + "</load-on-startup>\n"
            + indent + "\t</servlet>\n"; 
    }
    
    public static XMLNode getNode(String servletName,
                                  String displayName,
                                  String description,
                                  String classFile,
                                  String loadOnStartup)
        throws SAXException,
               IOException,
               XMLParseException,
               XSLException
    {
        XMLNode nodeToMerge;
        
        String xmlDoc = getXML("",
                               servletName,
                               displayName,
                               description,
                               classFile,
                               loadOnStartup);
        
        DOMParser dp = new DOMParser();
        
        // getXML output begins with a tab and the servlet tag, so this branch runs unless a field
        // value itself contains "?xml".
        if (xmlDoc.indexOf("?xml") == -1)
        {
            // A declaration is prepended, and the servlet element is then found through the
            // relative XPath "servlet" from the document.
            dp.parse(new StringReader("<?xml version=\"1.0\"?>" + xmlDoc));
            XMLDocument domToMerge = dp.getDocument();
            nodeToMerge = (XMLNode)domToMerge.selectSingleNode("servlet");
        }
        else
        {
            dp.parse(new StringReader(xmlDoc));
            XMLDocument domToMerge = dp.getDocument();
            // The text already holds a declaration in this case, so the document's first child is
            // taken as the node.
            nodeToMerge = (XMLNode)domToMerge.getFirstChild();
        }
        
        return nodeToMerge;
    }
}
