/* Stand-in for the maker's mapping class ParameterSequence: the element sequence of a wrapper or fault bean and the class it maps to, written from its callers. */
package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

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

  public void setElementName(QName elementName)
  {
    this.elementName = elementName;
  }

  public String getExistingContentClass()
  {
    return existingContentClass;
  }

  public void setExistingContentClass(String existingContentClass)
  {
    this.existingContentClass = existingContentClass;
  }

  public String getAnnotateContentClass()
  {
    return annotateContentClass;
  }

  public void setAnnotateContentClass(String annotateContentClass)
  {
    this.annotateContentClass = annotateContentClass;
  }

  public List<ParameterElement> getElements()
  {
    return elements;
  }
}
