/* Stand-in for the maker's tools API class Handler: a message handler configured on a port; the callers only pass it along. */
package oracle.j2ee.ws.common.tools.api;

public class Handler
{
}
