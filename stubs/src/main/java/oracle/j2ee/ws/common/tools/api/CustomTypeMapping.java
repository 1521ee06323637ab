/* Stand-in for the maker's tools API class CustomTypeMapping: a user-defined Java type to XML type mapping read from a deployment descriptor; the callers only pass it along. */
package oracle.j2ee.ws.common.tools.api;

public class CustomTypeMapping
{
}
