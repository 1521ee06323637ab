/* Stand-in for the maker's mapping class CustomTypeMappingUtil: reads custom type mappings from a deployment descriptor, written from its callers. */
package oracle.j2ee.ws.common.mapping;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomTypeMappingUtil
{
  /**
   * Reads the descriptor's type-mapping elements, in any namespace, each with a java-class and an
   * xml-type child, the latter a prefixed name resolved where it stands, e.g.
   * &lt;type-mapping>&lt;java-class>com.example.Money&lt;/java-class>&lt;xml-type
   * xmlns:m="urn:example">m:Money&lt;/xml-type>&lt;/type-mapping>. An unreadable descriptor is an
   * IllegalArgumentException.
   */
  public static CustomTypeMapping[] loadCustomTypeMappings(File deploymentDescriptor)
  {
    List<CustomTypeMapping> mappings = new ArrayList<CustomTypeMapping>();
    NodeList typeMappings;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      typeMappings = factory.newDocumentBuilder().parse(deploymentDescriptor)
        .getElementsByTagNameNS("*", "type-mapping");
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("Cannot read the deployment descriptor "
                                         + deploymentDescriptor + ": " + e.getMessage(), e);
    }
    for (int i = 0; i < typeMappings.getLength(); i++)
    {
      Element typeMapping = (Element) typeMappings.item(i);
      Element javaClass = child(typeMapping, "java-class");
      Element xmlType = child(typeMapping, "xml-type");
      if (javaClass == null || xmlType == null)
      {
        continue;
      }
      String name = xmlType.getTextContent().trim();
      int colon = name.indexOf(':');
      String namespace = xmlType.lookupNamespaceURI(colon < 0 ? null : name.substring(0, colon));
      mappings.add(new CustomTypeMapping(javaClass.getTextContent().trim(),
                                         new QName(namespace == null ? "" : namespace,
                                                   name.substring(colon + 1))));
    }
    return mappings.toArray(new CustomTypeMapping[0]);
  }

  private static Element child(Element parent, String localName)
  {
    NodeList children = parent.getElementsByTagNameNS("*", localName);
    return children.getLength() == 0 ? null : (Element) children.item(0);
  }
}
