/* Stand-in for the maker's XML parser type XMLNode: a DOM node that also answers XPath queries, written from
   its callers. The nodes are the JDK's DOM nodes seen through this interface (see NodeWrapper), so casting a
   node obtained from an XMLDocument to XMLNode works. */
package oracle.xml.parser.v2;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface XMLNode extends Node
{
  /**
   * The nodes the XPath selects from this node; the resolver gives the URIs of its prefixes.
   */
  NodeList selectNodes(String xpath, NSResolver resolver) throws XSLException;

  /**
   * The first node the XPath selects from this node, or null.
   */
  Node selectSingleNode(String xpath, NSResolver resolver) throws XSLException;

  Node selectSingleNode(String xpath) throws XSLException;

  /**
   * The string value of the XPath; empty when nothing matches.
   */
  String valueOf(String xpath, NSResolver resolver) throws XSLException;
}
