/* Stand-in for the maker's utility class LogFormatter: makes a logger print each record as its localized
   message on one line, written from its callers. */
package oracle.j2ee.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class LogFormatter
{
  /**
   * A logger without handlers of its own gets a console (standard error) handler passing every level
   * the logger lets through, in place of its parents' handlers. Each record is written as its
   * localized, formatted message, followed by the stack trace of an attached throwable.
   */
  public static void configFormatter(Logger logger)
  {
    if (logger.getHandlers().length == 0)
    {
      Handler handler = new ConsoleHandler();
      handler.setLevel(Level.ALL);
      logger.addHandler(handler);
      logger.setUseParentHandlers(false);
    }
    Formatter formatter = new Formatter()
      {
        public String format(LogRecord record)
        {
          StringWriter text = new StringWriter();
          text.write(formatMessage(record));
          text.write(System.lineSeparator());
          if (record.getThrown() != null)
          {
            PrintWriter pw = new PrintWriter(text);
            record.getThrown().printStackTrace(pw);
            pw.flush();
          }
          return text.toString();
        }
      };
    Handler[] handlers = logger.getHandlers();
    for (int i = 0; i < handlers.length; i++)
    {
      handlers[i].setFormatter(formatter);
    }
  }
}
