/* Stand-in for the maker's mapping class ParameterElement: one element of a wrapper sequence, its XML name and Java type, written from its callers. */
package oracle.j2ee.ws.common.mapping;

import javax.xml.namespace.QName;

/**
 * No field is ever set in this stub, so both getters give null, unlike the library's class.
 */
public class ParameterElement
{
  private QName name;
  private String type;

  public QName getName()
  {
    return name;
  }

  public String getType()
  {
    return type;
  }
}
