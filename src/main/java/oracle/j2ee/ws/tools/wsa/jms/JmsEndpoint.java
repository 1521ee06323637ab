package oracle.j2ee.ws.tools.wsa.jms;

/**
 * The interface of a web service that both sends to and receives from JMS destinations.
 */
public interface JmsEndpoint extends JmsSendEndpoint, JmsReceiveEndpoint
{
}
