/* Stand-in for the maker's web services common library class NameConverter: derives a Java package
   name from an XML namespace URI, written from its callers. */
package oracle.j2ee.ws.common.processor.generator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NameConverter
{
  /**
   * The Java package for a namespace URI: the scheme is dropped, as is a file extension of the last
   * part; the host's parts are reversed (without a leading "www"); every part is lower case and
   * made a legal identifier. "http://www.example.com/echo/types.xsd" gives "com.example.echo.types",
   * "urn:echo-service" gives "echo_service".
   */
  public static String toPackageName(String namespace)
  {
    String uri = namespace.trim();
    boolean hasHost = false;
    int colon = uri.indexOf(':');
    if (colon > 0 && uri.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*"))
    {
      uri = uri.substring(colon + 1);
      if (uri.startsWith("//"))
      {
        uri = uri.substring(2);
        hasHost = true;
      }
    }
    List<String> tokens = new ArrayList<String>();
    for (String token : uri.split("[/:]"))
    {
      if (token.length() > 0)
      {
        tokens.add(token);
      }
    }
    if (tokens.isEmpty())
    {
      return "";
    }
    int last = tokens.size() - 1;
    String lastToken = tokens.get(last);
    int dot = lastToken.lastIndexOf('.');
    if ((last > 0 || !hasHost) && dot > 0 && lastToken.length() - dot <= 5)
    {
      tokens.set(last, lastToken.substring(0, dot));
    }
    List<String> parts = new ArrayList<String>();
    if (hasHost)
    {
      List<String> host = new ArrayList<String>();
      for (String h : tokens.get(0).split("\\."))
      {
        host.add(h);
      }
      if (!host.isEmpty() && host.get(0).equalsIgnoreCase("www"))
      {
        host.remove(0);
      }
      Collections.reverse(host);
      parts.addAll(host);
      tokens.remove(0);
    }
    for (String token : tokens)
    {
      for (String t : token.split("\\."))
      {
        parts.add(t);
      }
    }
    StringBuilder b = new StringBuilder();
    for (String part : parts)
    {
      if (part.length() == 0)
      {
        continue;
      }
      if (b.length() > 0)
      {
        b.append('.');
      }
      b.append(toIdentifier(part.toLowerCase()));
    }
    return b.toString();
  }

  private static String toIdentifier(String part)
  {
    StringBuilder b = new StringBuilder(part.length() + 1);
    for (int i = 0; i < part.length(); i++)
    {
      char c = part.charAt(i);
      b.append(Character.isJavaIdentifierPart(c) ? c : '_');
    }
    String s = b.toString();
    if (!Character.isJavaIdentifierStart(s.charAt(0)) || Names.isKeyword(s))
    {
      s = "_" + s;
    }
    return s;
  }
}
