/* Stand-in for the maker's web services common library class BaseMessageBundle: the base of the
   message bundles (a ListResourceBundle) and a lookup that formats a message, written from its callers. */
package oracle.j2ee.ws.common.resources;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class BaseMessageBundle extends ListResourceBundle
{
  /**
   * The row every bundle puts first in its contents. It is an ordinary {key, value} row whose key
   * no message uses.
   */
  protected static final Object[] OJDL_MARKER_CONTENTS = { "OJDL_MARKER", "" };

  /**
   * Looks up key in the bundle named by bundleClass (for the default locale) and formats it with
   * args. A missing bundle or key gives the key itself.
   */
  public static String getString(Class bundleClass, String key, Object[] args)
  {
    String pattern;
    try
    {
      pattern = ResourceBundle.getBundle(bundleClass.getName()).getString(key);
    }
    catch (MissingResourceException e)
    {
      pattern = key;
    }
    if (args == null || args.length == 0)
    {
      return pattern;
    }
    return MessageFormat.format(pattern, args);
  }
}
