/* Stand-in for the maker's web services common library class ModelerException: the unchecked error
   of building a model, written from its callers. */
package oracle.j2ee.ws.common.processor.modeler;

public class ModelerException extends RuntimeException
{
  public ModelerException(String message)
  {
    super(message);
  }

  public ModelerException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
