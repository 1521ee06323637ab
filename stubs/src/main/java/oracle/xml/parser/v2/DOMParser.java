/* Stand-in for the maker's XML parser class DOMParser: parses XML into an XMLDocument with the JDK's
   namespace-aware DocumentBuilder, written from its callers. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DOMParser
{
  private EntityResolver m_resolver;
  private Document m_document;

  public void setEntityResolver(EntityResolver resolver)
  {
    m_resolver = resolver;
  }

  public void parse(Reader reader) throws SAXException, IOException
  {
    parse(new InputSource(reader));
  }

  public void parse(InputStream in) throws SAXException, IOException
  {
    parse(new InputSource(in));
  }

  private void parse(InputSource source) throws SAXException, IOException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    DocumentBuilder builder;
    try
    {
      builder = factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
    if (m_resolver != null)
    {
      builder.setEntityResolver(m_resolver);
    }
    m_document = builder.parse(source);
  }

  /**
   * The document of the last parse, or null before any.
   */
  public XMLDocument getDocument()
  {
    return (XMLDocument)NodeWrapper.wrap(m_document);
  }
}
