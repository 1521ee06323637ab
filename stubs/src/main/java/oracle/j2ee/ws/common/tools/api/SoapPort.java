/* Stand-in for the maker's tools API class SoapPort: a SOAP port (uri, endpoint address, JMS transport, DIME and MTOM flags), written from its callers. */
package oracle.j2ee.ws.common.tools.api;

import java.net.URL;

import oracle.webservices.transport.JmsAddress;

public class SoapPort extends Port
{
  private String uri;
  private boolean uriDefault;
  private URL endpointAddress;
  private JmsAddress jmsAddress;
  private JmsAddress jmsReplyToAddress;
  private boolean useDimeEncoding;
  private boolean mtomSupport;

  public SoapPort()
  {
  }

  public String getUri()
  {
    return uri;
  }

  public void setUri(String uri)
  {
    this.uri = uri;
  }

  public boolean isUriDefault()
  {
    return uriDefault;
  }

  public void setUriDefault(boolean uriDefault)
  {
    this.uriDefault = uriDefault;
  }

  public URL getEndpointAddress()
  {
    return endpointAddress;
  }

  public void setEndpointAddress(URL endpointAddress)
  {
    this.endpointAddress = endpointAddress;
  }

  public JmsAddress getJmsAddress()
  {
    return jmsAddress;
  }

  public void setJmsAddress(JmsAddress jmsAddress)
  {
    this.jmsAddress = jmsAddress;
  }

  public JmsAddress getJmsReplyToAddress()
  {
    return jmsReplyToAddress;
  }

  public void setJmsReplyToAddress(JmsAddress jmsReplyToAddress)
  {
    this.jmsReplyToAddress = jmsReplyToAddress;
  }

  public boolean isUseDimeEncoding()
  {
    return useDimeEncoding;
  }

  public void setUseDimeEncoding(boolean useDimeEncoding)
  {
    this.useDimeEncoding = useDimeEncoding;
  }

  public boolean isMtomSupport()
  {
    return mtomSupport;
  }

  public void setMtomSupport(boolean mtomSupport)
  {
    this.mtomSupport = mtomSupport;
  }

  private String soapVersion;
  private String portName;
  private String bindingName;
  private boolean restSupport;

  /** "1.1" or "1.2"; null leaves the version to the class or the generator. */
  public String getSoapVersion()
  {
    return soapVersion;
  }

  public void setSoapVersion(String soapVersion)
  {
    this.soapVersion = soapVersion;
  }

  /** The WSDL port name, or null for the default. */
  public String getPortName()
  {
    return portName;
  }

  public void setPortName(String portName)
  {
    this.portName = portName;
  }

  /** The WSDL binding name, or null for the default. */
  public String getBindingName()
  {
    return bindingName;
  }

  public void setBindingName(String bindingName)
  {
    this.bindingName = bindingName;
  }

  public boolean isRestSupport()
  {
    return restSupport;
  }

  public void setRestSupport(boolean restSupport)
  {
    this.restSupport = restSupport;
  }
}
