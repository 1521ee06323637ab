/* Stand-in for the maker's web services class AnnotationHelper: small checks on annotation values, written
   from its callers. */
package oracle.j2ee.ws.common.jaxws;

public class AnnotationHelper
{
  /**
   * True for null, empty or white space only, that is an annotation member left unset.
   */
  public static boolean empty(String value)
  {
    return value == null || value.trim().length() == 0;
  }
}
