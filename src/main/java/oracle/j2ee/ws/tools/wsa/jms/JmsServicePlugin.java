package oracle.j2ee.ws.tools.wsa.jms;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import oracle.j2ee.ws.common.tools.api.JmsEndpointPortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WsdlConfig;
import oracle.j2ee.ws.tools.wsa.WSAResourceRef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Prepares the port type of a web service for JMS destinations.
 */
public class JmsServicePlugin
{
  /** The resource reference names under which JmsEndpointImpl finds its factories and destinations. */
  static final String SEND_CONNECTION_FACTORY = "jms/SendConnectionFactory";
  /**
   * Each name serves both as the web.xml reference and as the JNDI lookup in JmsEndpointImpl, so
   * the two always agree.
   */
  static final String SEND_DESTINATION = "jms/SendDestination";
  static final String RECEIVE_CONNECTION_FACTORY = "jms/ReceiveConnectionFactory";
  static final String RECEIVE_DESTINATION = "jms/ReceiveDestination";
  static final String REPLY_TO_DESTINATION = "jms/ReplyToDestination";

  public JmsServicePlugin()
  {
  }

  /**
   * Configures the JMS endpoint port type and the WSDL settings for it.
   */
  public void processJmsEndpoint(JmsEndpointPortType jmsPortType, WsdlConfig wsdlConfig)
    throws ValidationException
  {
    // The service has a send operation for a send factory and a receive operation for a
    // receive factory; the caller has made sure that there is at least one.
    boolean send = jmsPortType.getSendConnectionFactory() != null;
    boolean receive = jmsPortType.getReceiveConnectionFactory() != null;
    // Both factories give JmsEndpoint. Otherwise the interface is the send one if a send factory
    // is set, and the receive one if not.
    Class<?> sei = send && receive ? JmsEndpoint.class
                   : send ? JmsSendEndpoint.class : JmsReceiveEndpoint.class;
    jmsPortType.setSei(sei.getName());
    // One implementation serves all three interfaces. Each operation looks up only its own names.
    jmsPortType.setImpl(JmsEndpointImpl.class.getName());
  }

  /**
   * The resource references web.xml declares for the port type: each factory and destination
   * given, described by its JNDI location.
   */
  public static List<WSAResourceRef> getResourceRefs(JmsEndpointPortType pt)
  {
    List<WSAResourceRef> refs = new ArrayList<WSAResourceRef>();
    addRef(refs, pt.getSendConnectionFactory(), SEND_CONNECTION_FACTORY, "ConnectionFactory");
    // A queue and a topic given for the same role get the same reference name.
    addRef(refs, pt.getSendQueue(), SEND_DESTINATION, "Queue");
    addRef(refs, pt.getSendTopic(), SEND_DESTINATION, "Topic");
    addRef(refs, pt.getReceiveConnectionFactory(), RECEIVE_CONNECTION_FACTORY,
           "ConnectionFactory");
    addRef(refs, pt.getReceiveQueue(), RECEIVE_DESTINATION, "Queue");
    addRef(refs, pt.getReceiveTopic(), RECEIVE_DESTINATION, "Topic");
    // Only the reply-to destination gets a reference, because JmsEndpointImpl looks up no reply-to
    // factory.
    addRef(refs, pt.getReplyToQueue(), REPLY_TO_DESTINATION, "Queue");
    addRef(refs, pt.getReplyToTopic(), REPLY_TO_DESTINATION, "Topic");
    return refs;
  }

  /**
   * The JMS settings given for the port type, named as in oracle-webservices.xml, for the
   * descriptor and the WSDL to name the destinations.
   */
  public static Properties getProperties(JmsEndpointPortType pt)
  {
    Properties p = new Properties();
    // Null values are left out. gen-jms-property-header is written only when false, and
    // link-receive-with-reply-to only when true.
    String[][] settings = {
      {"send-connection-factory-location", pt.getSendConnectionFactory()},
      {"send-queue-location", pt.getSendQueue()},
      {"send-topic-location", pt.getSendTopic()},
      {"receive-connection-factory-location", pt.getReceiveConnectionFactory()},
      {"receive-queue-location", pt.getReceiveQueue()},
      {"receive-topic-location", pt.getReceiveTopic()},
      {"reply-to-connection-factory-location", pt.getReplyToConnectionFactory()},
      {"reply-to-queue-location", pt.getReplyToQueue()},
      {"reply-to-topic-location", pt.getReplyToTopic()},
      {"topic-durable-subscription-name", pt.getTopicDurableSubscriptionName()},
      {"delivery-mode", pt.getDeliveryModeString()},
      {"jms-type", pt.getJmsType()},
      {"time-to-live", pt.getTimeToLive()},
      {"receive-timeout", pt.getReceiveTimeout()},
      {"priority", pt.getPriority()},
      {"payload-binding-class-name", pt.getNoDatabindingClassName()},
      {"gen-jms-property-header", pt.isExplicitJmsPropertyHeader() ? null : "false"},
      {"link-receive-with-reply-to",
       Boolean.TRUE.equals(pt.getLinkReceiveWithReplyTo()) ? "true" : null}};
    for (String[] setting : settings)
    {
      if (setting[1] != null)
      {
        p.setProperty(setting[0], setting[1]);
      }
    }
    return p;
  }

  /**
   * Gives the WSDL's service a documentation element that lists the JMS settings, one
   * "name: value" line each.
   */
  public static void addDocumentation(Document wsdl, JmsEndpointPortType pt)
  {
    String ns = "http://schemas.xmlsoap.org/wsdl/";
    // Only the first WSDL 1.1 service element gets the documentation.
    Element service = (Element) wsdl.getElementsByTagNameNS(ns, "service").item(0);
    StringBuilder text = new StringBuilder();
    // TreeMap sorts the keys, so the lines come out in alphabetical order whatever order
    // Properties iterates in.
    for (Map.Entry<Object, Object> e : new TreeMap<Object, Object>(getProperties(pt)).entrySet())
    {
      text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
    }
    // The element takes the service's prefix, and no prefix when the service is in the default
    // namespace.
    Element doc = wsdl.createElementNS(ns, service.getPrefix() == null ? "documentation"
                                       : service.getPrefix() + ":documentation");
    doc.setTextContent(text.toString());
    // WSDL 1.1 places documentation as the first child of an element.
    service.insertBefore(doc, service.getFirstChild());
  }

  private static void addRef(List<WSAResourceRef> refs, String location, String name, String type)
  {
    if (location != null)
    {
      // For example, type "Queue" gives "javax.jms.Queue".
      refs.add(new WSAResourceRef(location, name, "javax.jms." + type));
    }
  }
}
