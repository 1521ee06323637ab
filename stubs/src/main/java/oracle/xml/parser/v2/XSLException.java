/* Stand-in for the maker's XML parser class XSLException: thrown when an XPath expression cannot be evaluated, written from its callers. */
package oracle.xml.parser.v2;

public class XSLException extends Exception
{
  public XSLException(String message)
  {
    super(message);
  }
}
