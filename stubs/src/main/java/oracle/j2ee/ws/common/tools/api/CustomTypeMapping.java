/* Stand-in for the maker's tools API class CustomTypeMapping: a user-defined Java type to XML type mapping read from a deployment descriptor, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

import javax.xml.namespace.QName;

public class CustomTypeMapping
{
  private final String javaType;
  private final QName xmlType;

  public CustomTypeMapping(String javaType, QName xmlType)
  {
    this.javaType = javaType;
    this.xmlType = xmlType;
  }

  /** The fully qualified name of the Java class the XML type maps to. */
  public String getJavaType()
  {
    return javaType;
  }

  public QName getXmlType()
  {
    return xmlType;
  }
}
