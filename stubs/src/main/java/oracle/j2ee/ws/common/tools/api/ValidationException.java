/* Stand-in for the maker's tools API class ValidationException: a failed check of a service's input (WSDL, classes, options), written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class ValidationException extends Exception
{
  public ValidationException(String message)
  {
    super(message);
  }

  public ValidationException(Throwable cause)
  {
    super(cause);
  }
}
