/* Stand-in for the maker's XML parser class XMLParseException: a parse error, written from its callers. */
package oracle.xml.parser.v2;

import org.xml.sax.SAXException;

public class XMLParseException extends SAXException
{
}
