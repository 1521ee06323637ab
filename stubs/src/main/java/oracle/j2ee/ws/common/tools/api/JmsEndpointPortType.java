/* Stand-in for the maker's tools API class JmsEndpointPortType: a port type served through JMS destinations (send, receive and reply-to factories, queues and topics, message settings), written from its callers. */
package oracle.j2ee.ws.common.tools.api;

import javax.lang.model.SourceVersion;

public class JmsEndpointPortType extends PortType
{
  private String sendConnectionFactory;
  private String sendQueue;
  private String sendTopic;
  private String receiveConnectionFactory;
  private String receiveQueue;
  private String receiveTopic;
  private String replyToConnectionFactory;
  private String replyToQueue;
  private String replyToTopic;
  private String topicDurableSubscriptionName;
  private String deliveryModeString;
  private String jmsType;
  private String timeToLive;
  private String receiveTimeout;
  private String priority;
  private boolean explicitJmsPropertyHeader = true;
  private Boolean linkReceiveWithReplyTo;
  private String noDatabindingClassName;

  public String getSendConnectionFactory()
  {
    return sendConnectionFactory;
  }

  public void setSendConnectionFactory(String sendConnectionFactory)
  {
    this.sendConnectionFactory = sendConnectionFactory;
  }

  public String getSendQueue()
  {
    return sendQueue;
  }

  public void setSendQueue(String sendQueue)
  {
    this.sendQueue = sendQueue;
  }

  public String getSendTopic()
  {
    return sendTopic;
  }

  public void setSendTopic(String sendTopic)
  {
    this.sendTopic = sendTopic;
  }

  public String getReceiveConnectionFactory()
  {
    return receiveConnectionFactory;
  }

  public void setReceiveConnectionFactory(String receiveConnectionFactory)
  {
    this.receiveConnectionFactory = receiveConnectionFactory;
  }

  public String getReceiveQueue()
  {
    return receiveQueue;
  }

  public void setReceiveQueue(String receiveQueue)
  {
    this.receiveQueue = receiveQueue;
  }

  public String getReceiveTopic()
  {
    return receiveTopic;
  }

  public void setReceiveTopic(String receiveTopic)
  {
    this.receiveTopic = receiveTopic;
  }

  public String getReplyToConnectionFactory()
  {
    return replyToConnectionFactory;
  }

  public void setReplyToConnectionFactory(String replyToConnectionFactory)
  {
    this.replyToConnectionFactory = replyToConnectionFactory;
  }

  public String getReplyToQueue()
  {
    return replyToQueue;
  }

  public void setReplyToQueue(String replyToQueue)
  {
    this.replyToQueue = replyToQueue;
  }

  public String getReplyToTopic()
  {
    return replyToTopic;
  }

  public void setReplyToTopic(String replyToTopic)
  {
    this.replyToTopic = replyToTopic;
  }

  public String getTopicDurableSubscriptionName()
  {
    return topicDurableSubscriptionName;
  }

  public void setTopicDurableSubscriptionName(String topicDurableSubscriptionName)
  {
    this.topicDurableSubscriptionName = topicDurableSubscriptionName;
  }

  public String getDeliveryModeString()
  {
    return deliveryModeString;
  }

  public void setDeliveryModeString(String deliveryModeString)
  {
    this.deliveryModeString = deliveryModeString;
  }

  public String getJmsType()
  {
    return jmsType;
  }

  public void setJmsType(String jmsType)
  {
    this.jmsType = jmsType;
  }

  public String getTimeToLive()
  {
    return timeToLive;
  }

  public void setTimeToLive(String timeToLive)
  {
    this.timeToLive = timeToLive;
  }

  public String getReceiveTimeout()
  {
    return receiveTimeout;
  }

  public void setReceiveTimeout(String receiveTimeout)
  {
    this.receiveTimeout = receiveTimeout;
  }

  public String getPriority()
  {
    return priority;
  }

  public void setPriority(String priority)
  {
    this.priority = priority;
  }

  public boolean isExplicitJmsPropertyHeader()
  {
    return explicitJmsPropertyHeader;
  }

  public void setExplicitJmsPropertyHeader(boolean explicitJmsPropertyHeader)
  {
    this.explicitJmsPropertyHeader = explicitJmsPropertyHeader;
  }

  public Boolean getLinkReceiveWithReplyTo()
  {
    return linkReceiveWithReplyTo;
  }

  public void setLinkReceiveWithReplyTo(Boolean linkReceiveWithReplyTo)
  {
    this.linkReceiveWithReplyTo = linkReceiveWithReplyTo;
  }

  public String getNoDatabindingClassName()
  {
    return noDatabindingClassName;
  }

  /**
   * Null clears the class; any other value must be a qualified Java class name, else
   * IllegalArgumentException.
   */
  public void setNoDatabindingClassName(String noDatabindingClassName)
  {
    if (noDatabindingClassName != null && !SourceVersion.isName(noDatabindingClassName.trim()))
    {
      throw new IllegalArgumentException("not a valid Java class name: " + noDatabindingClassName);
    }
    this.noDatabindingClassName =
        noDatabindingClassName == null ? null : noDatabindingClassName.trim();
  }

  /**
   * Checks that each direction names its destination together with its factory.
   */
  public void validate() throws ValidationException
  {
    checkDestination("send", sendConnectionFactory, sendQueue, sendTopic);
    checkDestination("receive", receiveConnectionFactory, receiveQueue, receiveTopic);
    checkDestination("replyTo", replyToConnectionFactory, replyToQueue, replyToTopic);
  }

  private static void checkDestination(String prefix, String factory, String queue, String topic)
      throws ValidationException
  {
    if ((factory == null) != (queue == null && topic == null))
    {
      throw new ValidationException(prefix + "ConnectionFactoryLocation and a " + prefix
          + "QueueLocation or " + prefix + "TopicLocation must be given together");
    }
  }
}
