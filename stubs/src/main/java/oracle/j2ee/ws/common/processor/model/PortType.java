/* Stand-in for the maker's web services common library class PortType: the WSDL port type of a port
   of the processor model, written from its callers. */
package oracle.j2ee.ws.common.processor.model;

import javax.xml.namespace.QName;

public class PortType
{
  private QName name;

  public PortType(QName name)
  {
    this.name = name;
  }

  public QName getName()
  {
    return name;
  }
}
