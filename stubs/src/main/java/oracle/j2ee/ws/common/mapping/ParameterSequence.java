/* Stand-in for the maker's mapping class ParameterSequence: the element sequence of a wrapper or fault bean and the class it maps to, written from its callers. */
package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * No field is ever set in this stub: the getters give null and an empty list, unlike the library's
 * class.
 */
public class ParameterSequence
{
  private QName elementName;
  private String existingContentClass;
  private String annotateContentClass;
  private final List<ParameterElement> elements = new ArrayList<ParameterElement>();

  public QName getElementName()
  {
    return elementName;
  }

  public String getExistingContentClass()
  {
    return existingContentClass;
  }

  public String getAnnotateContentClass()
  {
    return annotateContentClass;
  }

  public List<ParameterElement> getElements()
  {
    return elements;
  }
}
