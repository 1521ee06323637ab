/* Stand-in for the maker's web services annotation SchemaLocation: names the schema a generated service
   endpoint interface's types come from, written from its callers. */
package oracle.j2ee.ws.common.sdo;

public @interface SchemaLocation
{
  String value();
}
