/* Stand-in for the maker's utility class CommonLogger: java.util.logging loggers with a message bundle,
   written from its callers. */
package oracle.j2ee.util;

import java.util.logging.Logger;

public class CommonLogger
{
  /**
   * The named logger, whose messages are keys of the named resource bundle.
   */
  public static Logger getLogger(String name, String bundleName)
  {
    return Logger.getLogger(name, bundleName);
  }
}
