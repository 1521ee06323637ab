package oracle.j2ee.ws.tools.wsa.jms;

import oracle.j2ee.ws.common.tools.api.JmsEndpointPortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WsdlConfig;

/**
 * Prepares the port type of a web service for JMS destinations.
 */
public class JmsServicePlugin
{
  public JmsServicePlugin()
  {
  }

  /**
   * Configures the JMS endpoint port type and the WSDL settings for it.
   */
  public void processJmsEndpoint(JmsEndpointPortType jmsPortType, WsdlConfig wsdlConfig)
    throws ValidationException
  {
    throw new UnsupportedOperationException();
  }
}
