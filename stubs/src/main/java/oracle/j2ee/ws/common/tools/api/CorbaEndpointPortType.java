/* Stand-in for the maker's tools API class CorbaEndpointPortType: a port type served by a CORBA object, with its naming and IDL options, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class CorbaEndpointPortType extends PortType
{
  private String corbanameURL;
  private String corbaObjectPath;
  private String orbInitialHost;
  private String orbInitialPort;
  private String orbInitRef;
  private String idljPath;
  private String idlFileName;
  private String idlInterfaceName;

  public String getCorbanameURL()
  {
    return corbanameURL;
  }

  public void setCorbanameURL(String corbanameURL)
  {
    this.corbanameURL = corbanameURL;
  }

  public String getCorbaObjectPath()
  {
    return corbaObjectPath;
  }

  public void setCorbaObjectPath(String corbaObjectPath)
  {
    this.corbaObjectPath = corbaObjectPath;
  }

  public String getORBInitialHost()
  {
    return orbInitialHost;
  }

  public void setORBInitialHost(String orbInitialHost)
  {
    this.orbInitialHost = orbInitialHost;
  }

  public String getORBInitialPort()
  {
    return orbInitialPort;
  }

  public void setORBInitialPort(String orbInitialPort)
  {
    this.orbInitialPort = orbInitialPort;
  }

  public String getORBInitRef()
  {
    return orbInitRef;
  }

  public void setORBInitRef(String orbInitRef)
  {
    this.orbInitRef = orbInitRef;
  }

  public String getIdljPath()
  {
    return idljPath;
  }

  public void setIdljPath(String idljPath)
  {
    this.idljPath = idljPath;
  }

  public String getIdlFileName()
  {
    return idlFileName;
  }

  public void setIdlFileName(String idlFileName)
  {
    this.idlFileName = idlFileName;
  }

  public String getIdlInterfaceName()
  {
    return idlInterfaceName;
  }

  public void setIdlInterfaceName(String idlInterfaceName)
  {
    this.idlInterfaceName = idlInterfaceName;
  }
}
