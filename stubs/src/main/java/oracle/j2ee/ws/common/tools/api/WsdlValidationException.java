/* Stand-in for the maker's tools API class WsdlValidationException: a WSDL that fails validation, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class WsdlValidationException extends ValidationException
{
  public WsdlValidationException(String message)
  {
    super(message);
  }
}
