/* Stand-in for the maker's tools API class EjbPort: a SOAP port served by a stateless session EJB, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

import java.io.File;

import oracle.j2ee.ws.common.tools.wsdeploy.EJBRef;

public class EjbPort extends SoapPort
{
  private String ejbName;
  private File ejbJar;
  private EJBRef ejbRef;

  /**
   * Copies the SOAP settings of the given port and adds the EJB name and jar.
   */
  public EjbPort(SoapPort port, String ejbName, File ejbJar)
  {
    setHandlers(port.getHandlers());
    setUri(port.getUri());
    setUriDefault(port.isUriDefault());
    setEndpointAddress(port.getEndpointAddress());
    setJmsAddress(port.getJmsAddress());
    setJmsReplyToAddress(port.getJmsReplyToAddress());
    setUseDimeEncoding(port.isUseDimeEncoding());
    setMtomSupport(port.isMtomSupport());
    setSoapVersion(port.getSoapVersion());
    setPortName(port.getPortName());
    setBindingName(port.getBindingName());
    setRestSupport(port.isRestSupport());
    this.ejbName = ejbName;
    this.ejbJar = ejbJar;
  }

  public String getEjbName()
  {
    return ejbName;
  }

  public EJBRef getEjbRef()
  {
    return ejbRef;
  }

  public void setEjbRef(EJBRef ejbRef)
  {
    this.ejbRef = ejbRef;
  }
}
