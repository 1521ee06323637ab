package oracle.j2ee.ws.tools.wsa.db;

import oracle.j2ee.ws.common.tools.api.StatefulConfig;
import oracle.j2ee.ws.tools.wsa.AssemblerMessages;
import oracle.j2ee.ws.tools.wsa.WSACore;

/**
 * The stateful settings of a database web service. A call scope excludes a session (reason 2)
 * and a session timeout (reason 1), and recoverable is ignored, with a warning, when there is no
 * session.
 */
public class DBStatefulConfig extends StatefulConfig
{
  public DBStatefulConfig(boolean recoverable, int timeout, boolean session, boolean callScope,
                          boolean validate)
    throws InvalidStatefulConfigException
  {
    // recoverable reaches the superclass only together with a session.
    super(recoverable && session, timeout, session, callScope, validate);
    // Conflicting settings are rejected only when validate is set; otherwise they pass through
    // unchanged.
    if (validate)
    {
      check(timeout, session, callScope);
    }
    // The warning is given whether or not validation runs.
    if (recoverable && !session)
    {
      AssemblerMessages.warningIgnoreRecoverable();
    }
  }

  private static void check(int timeout, boolean session, boolean callScope)
  {
    // The session check comes first, so a call scope with both a session and a timeout reports
    // reason 2.
    if (callScope && session)
    {
      throw new InvalidStatefulConfigException(WSACore.getMsgString("OWS-30084"), 2);
    }
    if (callScope && timeout != 0)
    {
      throw new InvalidStatefulConfigException(WSACore.getMsgString("OWS-30085"), 1);
    }
  }
}
