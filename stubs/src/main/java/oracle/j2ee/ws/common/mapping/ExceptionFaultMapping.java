/* Stand-in for the maker's mapping class ExceptionFaultMapping: how a Java exception maps to a WSDL fault and its fault bean, written from its callers. */
package oracle.j2ee.ws.common.mapping;

/**
 * No field is ever set in this stub, so every getter gives null or false, unlike the library's
 * class, which carries the mapping's values.
 */
public class ExceptionFaultMapping
{
  private String exceptionType;
  private boolean faultBeanWrapper;
  private String faultBeanTypeName;
  private ParameterSequence faultBeanProperties;

  public String getExceptionType()
  {
    return exceptionType;
  }

  public boolean isFaultBeanWrapper()
  {
    return faultBeanWrapper;
  }

  public String getFaultBeanTypeName()
  {
    return faultBeanTypeName;
  }

  public ParameterSequence getFaultBeanProperties()
  {
    return faultBeanProperties;
  }
}
