/* Stand-in for the maker's XML parser interface NSResolver: maps the namespace prefixes of an XPath to namespace URIs, written from its callers. */
package oracle.xml.parser.v2;

public interface NSResolver
{
  String resolveNamespacePrefix(String prefix);
}
