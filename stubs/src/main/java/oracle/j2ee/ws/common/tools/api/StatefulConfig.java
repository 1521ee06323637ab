/* Stand-in for the maker's tools API class StatefulConfig: the stateful service settings (recoverable, timeout, session or call scope), written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class StatefulConfig
{
  private final boolean recoverable;
  private final int timeout;
  private final boolean session;
  private final boolean callScope;

  /**
   * With validate set, a timeout below zero is rejected (reason 1, which a caller may retry
   * without validation) and session together with call scope is rejected (reason 2).
   */
  public StatefulConfig(boolean recoverable, int timeout, boolean session, boolean callScope,
                        boolean validate) throws InvalidStatefulConfigException
  {
    if (validate)
    {
      if (timeout < 0)
      {
        throw new InvalidStatefulConfigException("Invalid session timeout: " + timeout, 1);
      }
      if (session && callScope)
      {
        throw new InvalidStatefulConfigException(
            "A service cannot have both session scope and call scope", 2);
      }
    }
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

  public boolean isCallScope()
  {
    return callScope;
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
