/*
 * Serves the send and receive operations by looking up, on every call, a connection factory and a
 * destination in the component's JNDI environment and opening a connection for that one operation,
 * which try-with-resources closes afterwards. send wraps the payload in a text message and sends
 * it; receive takes at most one waiting message without blocking. Any naming or JMS failure
 * reaches the caller as a RemoteException that names the operation.
 */
package oracle.j2ee.ws.tools.wsa.jms;

import java.rmi.RemoteException;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Serves the JMS endpoint interfaces through the connection factories and destinations that
 * web.xml declares under the resource reference names of JmsServicePlugin.
 */
public class JmsEndpointImpl implements JmsEndpoint
{
  private static final String ENV = "java:comp/env/";

  public void send(String payload) throws RemoteException
  {
    try
    {
      Context ctx = new InitialContext();
      ConnectionFactory factory =
        (ConnectionFactory) ctx.lookup(ENV + JmsServicePlugin.SEND_CONNECTION_FACTORY);
      try (Connection connection = factory.createConnection())
      {
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        TextMessage message = session.createTextMessage(payload);
        // Only a missing reply-to name is tolerated, and the message then goes out without a
        // reply-to; any other naming failure still fails the send.
        try
        {
          message.setJMSReplyTo(
            (Destination) ctx.lookup(ENV + JmsServicePlugin.REPLY_TO_DESTINATION));
        }
        catch (NameNotFoundException e)
        {
          // no reply-to destination was assembled
        }
        session.createProducer(
          (Destination) ctx.lookup(ENV + JmsServicePlugin.SEND_DESTINATION)).send(message);
      }
    }
    catch (NamingException | JMSException e)
    {
      throw new RemoteException("send", e);
    }
  }

  public String receive() throws RemoteException
  {
    try
    {
      Context ctx = new InitialContext();
      ConnectionFactory factory =
        (ConnectionFactory) ctx.lookup(ENV + JmsServicePlugin.RECEIVE_CONNECTION_FACTORY);
      try (Connection connection = factory.createConnection())
      {
        // A connection that is not started delivers nothing to its consumers, so receiveNoWait
        // would always give null.
        connection.start();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Message message = session.createConsumer(
          (Destination) ctx.lookup(ENV + JmsServicePlugin.RECEIVE_DESTINATION)).receiveNoWait();
        // receiveNoWait returns null at once when nothing is waiting; a body that is not a String
        // makes getBody throw a JMSException, which becomes a RemoteException.
        return message == null ? null : message.getBody(String.class);
      }
    }
    catch (NamingException | JMSException e)
    {
      throw new RemoteException("receive", e);
    }
  }
}
