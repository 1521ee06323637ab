/* Stand-in for the maker's WSDL framework class ParseException: a document that cannot be parsed, written from its callers. */
package oracle.j2ee.ws.common.wsdl.framework;

public class ParseException extends RuntimeException
{
  public ParseException(String message)
  {
    super(message);
  }
}
