/* Stand-in for the maker's tools API class WsifPort: a port served through a native (WSIF) Java or EJB binding instead of SOAP, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class WsifPort extends Port
{
  public static final String JAVA = "java";
  public static final String EJB = "ejb";

  private final String binding;
  private final String className;
  private String jndiName;
  private String initialContextFactory;
  private String jndiProviderUrl;

  /**
   * @param binding JAVA or EJB
   * @param className the class the binding calls
   */
  public WsifPort(String binding, String className)
  {
    this.binding = binding;
    this.className = className;
  }

  public String getBinding()
  {
    return binding;
  }

  public String getClassName()
  {
    return className;
  }

  /** The JNDI name of the EJB's home, for an EJB binding. */
  public String getJndiName()
  {
    return jndiName;
  }

  public void setJndiName(String jndiName)
  {
    this.jndiName = jndiName;
  }

  public String getInitialContextFactory()
  {
    return initialContextFactory;
  }

  public void setInitialContextFactory(String initialContextFactory)
  {
    this.initialContextFactory = initialContextFactory;
  }

  public String getJndiProviderUrl()
  {
    return jndiProviderUrl;
  }

  public void setJndiProviderUrl(String jndiProviderUrl)
  {
    this.jndiProviderUrl = jndiProviderUrl;
  }
}
