package oracle.j2ee.ws.tools.wsa.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The interface of a web service that sends its text payloads to a JMS destination.
 */
public interface JmsSendEndpoint extends Remote
{
  /**
   * The payload is sent as a text message.
   */
  void send(String payload) throws RemoteException;
}
