/* Stand-in for the maker's web services class WSDLImportLocalizer: copies a WSDL and what it imports into a
   local directory, written from its callers. Documents are read and written with the JDK's DOM; every
   wsdl:import location and xsd:import, include and redefine schemaLocation is fetched in turn and
   rewritten to the name of its copy. */
package oracle.j2ee.ws.common.wsdl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.wsdl.WSDLException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WSDLImportLocalizer
{
  private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
  /** Read timeout in milliseconds, set from the command line's wsdlTimeout. */
  private static final String TIMEOUT_PROPERTY = "oracle.webservices.wsdl.reader.timeout";

  private final boolean localizeWsdlImports;
  private final boolean localizeSchemaImports;
  /** Local file name of each document copied, by its URL. */
  private final Map localNames = new HashMap();
  private File destinationDir;

  public WSDLImportLocalizer(boolean localizeWsdlImports, boolean localizeSchemaImports)
  {
    this.localizeWsdlImports = localizeWsdlImports;
    this.localizeSchemaImports = localizeSchemaImports;
  }

  /**
   * Copies the WSDL into the directory under the given file name (with null, the name of the
   * URL), with its imports, and returns the local copy.
   */
  public File localize(URL wsdl, File destinationDir, String fileName)
    throws IOException, WSDLException
  {
    destinationDir.mkdirs();
    this.destinationDir = destinationDir;
    localNames.clear();
    return new File(destinationDir, copy(wsdl, fileName));
  }

  /**
   * Copies one document and, first, those it names; returns its local file name. A document met
   * again keeps its first name, so cycles end.
   */
  private String copy(URL url, String fileName) throws IOException, WSDLException
  {
    String name = (String)localNames.get(url.toExternalForm());
    if (name != null)
      return name;
    Document doc = parse(url);
    name = localName(url, fileName, doc.getDocumentElement());
    localNames.put(url.toExternalForm(), name);
    NodeList elements = doc.getElementsByTagNameNS("*", "*");
    for (int i = 0; i < elements.getLength(); i++)
    {
      Element e = (Element)elements.item(i);
      String attribute = null;
      if (localizeWsdlImports && WSDL_NS.equals(e.getNamespaceURI()) &&
          "import".equals(e.getLocalName()))
        attribute = "location";
      else if (localizeSchemaImports && XSD_NS.equals(e.getNamespaceURI()) &&
               ("import".equals(e.getLocalName()) || "include".equals(e.getLocalName()) ||
                "redefine".equals(e.getLocalName())))
        attribute = "schemaLocation";
      if (attribute != null && e.hasAttribute(attribute))
        e.setAttribute(attribute, copy(new URL(url, e.getAttribute(attribute)), null));
    }
    write(doc, new File(destinationDir, name));
    return name;
  }

  /**
   * The given name, or the last step of the URL's path, with .wsdl or .xsd added when it has no
   * extension, and _1, _2 ... when another document already has that name.
   */
  private String localName(URL url, String fileName, Element root)
  {
    if (fileName != null)
      return fileName;
    String path = url.getPath();
    String base = path.substring(path.lastIndexOf('/') + 1);
    String extension = "";
    int dot = base.lastIndexOf('.');
    if (dot > 0)
    {
      extension = base.substring(dot);
      base = base.substring(0, dot);
    }
    else
    {
      extension = XSD_NS.equals(root.getNamespaceURI()) ? ".xsd" : ".wsdl";
      if (base.length() == 0)
        base = "import";
    }
    String name = base + extension;
    for (int n = 1; localNames.containsValue(name); n++)
      name = base + "_" + n + extension;
    return name;
  }

  private static Document parse(URL url) throws IOException, WSDLException
  {
    URLConnection connection = url.openConnection();
    String timeout = System.getProperty(TIMEOUT_PROPERTY);
    if (timeout != null && timeout.length() > 0)
    {
      connection.setConnectTimeout(Integer.parseInt(timeout));
      connection.setReadTimeout(Integer.parseInt(timeout));
    }
    InputStream in = connection.getInputStream();
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setErrorHandler(new DefaultHandler());
      return builder.parse(in, url.toExternalForm());
    }
    catch (SAXException e)
    {
      throw new WSDLException(WSDLException.PARSER_ERROR, url.toExternalForm(), e);
    }
    catch (ParserConfigurationException e)
    {
      throw new WSDLException(WSDLException.CONFIGURATION_ERROR, null, e);
    }
    finally
    {
      in.close();
    }
  }

  /**
   * Writes the declaration itself, on a line of its own, and the document after it.
   */
  private static void write(Document doc, File file) throws IOException, WSDLException
  {
    Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
    try
    {
      out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + System.lineSeparator());
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      transformer.transform(new DOMSource(doc), new StreamResult(out));
    }
    catch (TransformerException e)
    {
      throw new WSDLException(WSDLException.OTHER_ERROR, file.getPath(), e);
    }
    finally
    {
      out.close();
    }
  }
}
