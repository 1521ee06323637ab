/* Stand-in for the maker's utility class TraceLogger: the trace level of the tool's java.util.logging
   loggers, written from its callers. */
package oracle.j2ee.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TraceLogger
{
  /**
   * Kept here so the level set on it is not lost when the logger is otherwise unreferenced.
   */
  private static final Logger s_root = Logger.getLogger("oracle");

  /**
   * Sets the level of every logger under "oracle" that has no level of its own.
   */
  public static void setDefaultLevel(Level level)
  {
    s_root.setLevel(level);
  }
}
