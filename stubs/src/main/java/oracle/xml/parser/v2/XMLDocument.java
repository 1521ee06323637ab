/* Stand-in for the maker's XML parser type XMLDocument: a DOM document that answers XPath queries, written
   from its callers. It is the JDK's parsed Document seen through XMLNode (see NodeWrapper). */
package oracle.xml.parser.v2;

import org.w3c.dom.Document;

public interface XMLDocument extends XMLNode, Document
{
}
