/* Stand-in for the maker's mapping class MethodOperationMapping: how a Java method maps to a WSDL operation (body styles, wrappers, faults), written from its callers. */
package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * No field is ever set in this stub: the getters give null and an empty fault list, unlike the
 * library's class, which carries the mapping's values.
 */
public class MethodOperationMapping
{
  private String javaMethodName;
  private SoapBodyStyle inputSoapBodyStyle;
  private SoapBodyStyle outputSoapBodyStyle;
  private ParameterSequence documentInputWrapper;
  private ParameterSequence documentOutputWrapper;
  private final List<ExceptionFaultMapping> faults = new ArrayList<ExceptionFaultMapping>();

  public String getJavaMethodName()
  {
    return javaMethodName;
  }

  public SoapBodyStyle getInputSoapBodyStyle()
  {
    return inputSoapBodyStyle;
  }

  public SoapBodyStyle getOutputSoapBodyStyle()
  {
    return outputSoapBodyStyle;
  }

  public ParameterSequence getDocumentInputWrapper()
  {
    return documentInputWrapper;
  }

  public ParameterSequence getDocumentOutputWrapper()
  {
    return documentOutputWrapper;
  }

  public List<ExceptionFaultMapping> getFaults()
  {
    return faults;
  }
}
