/* Stand-in for the maker's tools API class StatefulConfig: the stateful service settings (recoverable, timeout, session or call scope), written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class StatefulConfig
{
  private final boolean recoverable;
  private final int timeout;
  private final boolean session;
  private final boolean callScope;

  /**
   * The settings as given; the rules that validate checks belong to the subclasses.
   */
  public StatefulConfig(boolean recoverable, int timeout, boolean session, boolean callScope,
                        boolean validate) throws InvalidStatefulConfigException
  {
    this.recoverable = recoverable;
    this.timeout = timeout;
    this.session = session;
    this.callScope = callScope;
  }

  public boolean isRecoverable()
  {
    return recoverable;
  }

  public int getTimeout()
  {
    return timeout;
  }

  public boolean isSession()
  {
    return session;
  }

  public static class InvalidStatefulConfigException extends RuntimeException
  {
    private final int reason;

    public InvalidStatefulConfigException(String message, int reason)
    {
      super(message);
      this.reason = reason;
    }

    public int getReason()
    {
      return reason;
    }
  }
}
