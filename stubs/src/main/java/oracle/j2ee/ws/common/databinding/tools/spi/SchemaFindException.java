/* Stand-in for the maker's data binding class SchemaFindException: a schema type or element has no Java
   binding, written from its callers. */
package oracle.j2ee.ws.common.databinding.tools.spi;

public class SchemaFindException extends Exception
{
  public SchemaFindException(String message)
  {
    super(message);
  }
}
