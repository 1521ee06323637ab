package oracle.j2ee.ws.tools.wsa.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The interface of a web service that returns the text payload of the next message waiting at a
 * JMS destination, or null when none is waiting.
 */
public interface JmsReceiveEndpoint extends Remote
{
  /**
   * Returns null when no message was waiting.
   */
  String receive() throws RemoteException;
}
