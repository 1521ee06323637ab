/* Stand-in for the maker's tools API class SeiValidationException: a service endpoint interface that fails validation, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class SeiValidationException extends ValidationException
{
  public SeiValidationException(String message)
  {
    super(message);
  }
}
