package oracle.j2ee.ws.tools.wsa.cli;

import oracle.j2ee.ws.tools.wsa.WSACore;

/**
 * A wrong command line, or options that do not fit together. The reason tells Main what to print
 * after the message; 0 means no particular reason.
 */
public class CommandLineException
  extends Exception
{
  /**
   * These codes are returned by getReason. They must stay distinct and non-zero, because 0 means
   * no particular reason.
   */
  public static final int MISSING_REQUIRED_OPTION = 1;
  public static final int MISSING_OPTION_VALUE = 2;
  public static final int INVALID_OPTION_VALUE = 3;
  public static final int INVALID_MODE = 4;
  public static final int MODE_DOES_NOT_SUPPORT_OPTION = 5;
  public static final int INVALID_MULTIPLE_OCCURANCE_OF_OPTION = 6;
  public static final int INVALID_OPTION_COMBINATION = 7;
  public static final int XML_PARSER_ERROR = 8;

  private final int m_reason;

  /**
   * The message is the text of the message id from the assembler's message bundle, with its
   * placeholders filled from args (null for none).
   */
  public CommandLineException(String messageId, Object[] args, int reason)
  {
    // Null args become an empty array, so the message lookup always receives an array.
    this(WSACore.getMsgString(messageId, args == null ? new Object[0] : args), reason);
  }

  /**
   * The message is used as given.
   */
  public CommandLineException(String message, int reason)
  {
    super(message);
    m_reason = reason;
  }

  public int getReason()
  {
    return m_reason;
  }
}
