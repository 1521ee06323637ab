/* Part of the stand-in for the maker's XML parser: shows a JDK DOM node as an XMLNode (an XMLDocument for a
   document). Each node, node list and attribute map handed out is a proxy over the JDK object implementing
   its org.w3c.dom interfaces; calls go to the JDK object with proxies in the arguments unwrapped, and
   returned nodes are wrapped again. The XMLNode methods are answered with javax.xml.xpath. */
package oracle.xml.parser.v2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class NodeWrapper implements InvocationHandler
{
  private final Object m_target;

  private NodeWrapper(Object target)
  {
    m_target = target;
  }

  static Object wrap(Object o)
  {
    if (o == null || unwrap(o) != o)
    {
      return o;
    }
    if (!(o instanceof Node || o instanceof NodeList || o instanceof NamedNodeMap))
    {
      return o;
    }
    Set<Class<?>> types = new LinkedHashSet<Class<?>>();
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
    {
      addDomInterfaces(c, types);
    }
    if (o instanceof Document)
    {
      types.add(XMLDocument.class);
    }
    else if (o instanceof Node)
    {
      types.add(XMLNode.class);
    }
    return Proxy.newProxyInstance(XMLNode.class.getClassLoader(),
      types.toArray(new Class<?>[0]), new NodeWrapper(o));
  }

  private static void addDomInterfaces(Class<?> c, Set<Class<?>> types)
  {
    for (Class<?> i : c.getInterfaces())
    {
      if (i.getPackageName().equals("org.w3c.dom"))
      {
        types.add(i);
      }
      addDomInterfaces(i, types);
    }
  }

  static Object unwrap(Object o)
  {
    if (o != null && Proxy.isProxyClass(o.getClass()) &&
        Proxy.getInvocationHandler(o) instanceof NodeWrapper)
    {
      return ((NodeWrapper)Proxy.getInvocationHandler(o)).m_target;
    }
    return o;
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
  {
    if (method.getDeclaringClass() == XMLNode.class)
    {
      return select(method.getName(), args);
    }
    if (args != null)
    {
      for (int i = 0; i < args.length; i++)
      {
        args[i] = unwrap(args[i]);
      }
    }
    try
    {
      return wrap(method.invoke(m_target, args));
    }
    catch (InvocationTargetException e)
    {
      throw e.getCause();
    }
  }

  private Object select(String name, Object[] args) throws XSLException
  {
    XPath xpath = XPathFactory.newInstance().newXPath();
    if (args.length > 1 && args[1] != null)
    {
      final NSResolver resolver = (NSResolver)args[1];
      xpath.setNamespaceContext(new NamespaceContext()
        {
          public String getNamespaceURI(String prefix)
          {
            String uri = resolver.resolveNamespacePrefix(prefix);
            return uri == null ? XMLConstants.NULL_NS_URI : uri;
          }

          public String getPrefix(String namespaceURI)
          {
            return null;
          }

          public Iterator<String> getPrefixes(String namespaceURI)
          {
            return Collections.emptyIterator();
          }
        });
    }
    String expression = (String)args[0];
    try
    {
      if (name.equals("selectNodes"))
      {
        return wrap(xpath.evaluate(expression, m_target, XPathConstants.NODESET));
      }
      if (name.equals("selectSingleNode"))
      {
        return wrap(xpath.evaluate(expression, m_target, XPathConstants.NODE));
      }
      return xpath.evaluate(expression, m_target);
    }
    catch (XPathExpressionException e)
    {
      throw new XSLException(String.valueOf(e.getMessage()));
    }
  }
}
