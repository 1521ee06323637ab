/* Stand-in for the maker's WSDL library class XMLWriter: writes a DOM element as indented XML text, written
   from its callers. */
package oracle.j2ee.ws.wsdl.util;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLWriter
{
  private static final String NL = System.lineSeparator();
  private static final String INDENT = "  ";

  private final Writer m_out;

  public XMLWriter(Writer out)
  {
    m_out = out;
  }

  /**
   * Writes the element, its attributes as they are (namespace declarations included) and its
   * content, without an XML declaration. Elements holding only elements are indented; text content
   * is kept as it is.
   */
  public void domElement(Element element) throws IOException
  {
    write(element, "");
    m_out.write(NL);
  }

  public void flush() throws IOException
  {
    m_out.flush();
  }

  public void close() throws IOException
  {
    m_out.close();
  }

  /**
   * A null indent writes the node and its content without adding white space.
   */
  private void write(Node node, String indent) throws IOException
  {
    switch (node.getNodeType())
    {
      case Node.ELEMENT_NODE:
        writeElement(node, indent);
        break;
      case Node.TEXT_NODE:
        m_out.write(escape(node.getNodeValue(), false));
        break;
      case Node.CDATA_SECTION_NODE:
        m_out.write("<![CDATA[" + node.getNodeValue() + "]]>");
        break;
      case Node.COMMENT_NODE:
        m_out.write("<!--" + node.getNodeValue() + "-->");
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        m_out.write("<?" + node.getNodeName() + " " + node.getNodeValue() + "?>");
        break;
      case Node.ENTITY_REFERENCE_NODE:
        m_out.write("&" + node.getNodeName() + ";");
        break;
      default:
        break;
    }
  }

  private void writeElement(Node element, String indent) throws IOException
  {
    m_out.write("<" + element.getNodeName());
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++)
    {
      Node attribute = attributes.item(i);
      m_out.write(" " + attribute.getNodeName() + "=\"" +
        escape(attribute.getNodeValue(), true) + "\"");
    }
    NodeList children = element.getChildNodes();
    int count = children.getLength();
    if (count == 0)
    {
      m_out.write("/>");
      return;
    }
    m_out.write(">");
    boolean indented = indent != null && !hasText(children);
    for (int i = 0; i < count; i++)
    {
      Node child = children.item(i);
      if (!indented)
      {
        write(child, null);
      }
      else if (child.getNodeType() != Node.TEXT_NODE)
      {
        m_out.write(NL + indent + INDENT);
        write(child, indent + INDENT);
      }
    }
    if (indented)
    {
      m_out.write(NL + indent);
    }
    m_out.write("</" + element.getNodeName() + ">");
  }

  /**
   * True when some child is text other than white space, or CDATA.
   */
  private static boolean hasText(NodeList children)
  {
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      if (child.getNodeType() == Node.CDATA_SECTION_NODE ||
          child.getNodeType() == Node.ENTITY_REFERENCE_NODE ||
          (child.getNodeType() == Node.TEXT_NODE &&
           child.getNodeValue().trim().length() != 0))
      {
        return true;
      }
    }
    return false;
  }

  private static String escape(String text, boolean attribute)
  {
    if (text == null)
    {
      return "";
    }
    StringBuilder b = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '&')
      {
        b.append("&amp;");
      }
      else if (c == '<')
      {
        b.append("&lt;");
      }
      else if (c == '>')
      {
        b.append("&gt;");
      }
      else if (c == '"' && attribute)
      {
        b.append("&quot;");
      }
      else
      {
        b.append(c);
      }
    }
    return b.toString();
  }
}
