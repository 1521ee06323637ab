/* Stand-in for the maker's web services common library class ModelException: raised when the
   processor model refuses a change, written from its callers. */
package oracle.j2ee.ws.common.processor.model;

public class ModelException extends Exception
{
  public ModelException(String message)
  {
    super(message);
  }
}
