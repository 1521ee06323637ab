package oracle.j2ee.ws.tools.wsa;

/**
 * Thrown when javac could not be run or failed to compile the generated sources.
 */
public class CompilerException extends RuntimeException
{
  /**
   * This exception is unchecked, so callers need not declare it.
   */
  public CompilerException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
