package oracle.j2ee.ws.tools.wsa;

import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.ws.common.resources.BaseMessageBundle;

/**
 * State shared by the whole assembler run: the message texts, the stream the tools and javac write
 * to, and the assembler logger with its level.
 */
public class WSACore
{
  /**
   * Called with the -debug option before the command runs; no tool reads the flag here (Main
   * keeps it for printing stack traces).
   */
  public static void setDebug(boolean debug)
  {
  }

  /**
   * The logger of AssemblerMessages, so the level set here also filters the assembler messages.
   */
  public static Logger getLogger()
  {
    // Level and handler changes made here act on the assembler messages themselves.
    return AssemblerMessages.getLogger();
  }

  public static void setLogLevel(Level level)
  {
    // Only the logger's level changes. Handlers keep their own levels and may still drop finer
    // records.
    getLogger().setLevel(level);
  }

  /**
   * Standard output, where the tools print their progress and javac's output is piped.
   */
  public static PrintStream getOutputStream()
  {
    // This is looked up on each call, so a later System.setOut also redirects tool output.
    return System.out;
  }

  /**
   * The text of the message key from AssemblerMessageBundle for the default locale, unformatted:
   * a text with placeholders is still a MessageFormat pattern. A missing key gives the key.
   */
  public static String getMsgString(String key)
  {
    return BaseMessageBundle.getString(AssemblerMessageBundle.class, key, null);
  }

  /**
   * The text of the message key with its {n} placeholders filled from args.
   */
  public static String getMsgString(String key, Object[] args)
  {
    return BaseMessageBundle.getString(AssemblerMessageBundle.class, key, args);
  }
}
