package oracle.j2ee.ws.tools.wsa.db;

import oracle.j2ee.ws.common.tools.api.StatefulConfig;

/**
 * The stateful settings of a database web service.
 */
public class DBStatefulConfig extends StatefulConfig
{
  public DBStatefulConfig(boolean recoverable, int timeout, boolean session, boolean callScope,
                          boolean validate)
    throws InvalidStatefulConfigException
  {
    super(recoverable, timeout, session, callScope, validate);
  }
}
