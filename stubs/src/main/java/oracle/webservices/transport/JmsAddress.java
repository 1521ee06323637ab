/* Stand-in for the maker's transport class JmsAddress: the JNDI names of a JMS destination and its connection factory, written from its callers. */
package oracle.webservices.transport;

public class JmsAddress
{
  private final String jndiDestinationName;
  private final String jndiConnectionFactoryName;

  public JmsAddress(String jndiDestinationName, String jndiConnectionFactoryName)
  {
    this.jndiDestinationName = jndiDestinationName;
    this.jndiConnectionFactoryName = jndiConnectionFactoryName;
  }

  public String getJndiDestinationName()
  {
    return jndiDestinationName;
  }

  public String getJndiConnectionFactoryName()
  {
    return jndiConnectionFactoryName;
  }
}
