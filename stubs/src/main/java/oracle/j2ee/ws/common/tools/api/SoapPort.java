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
}
