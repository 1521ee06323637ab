/* Stand-in for the maker's web services common library class WSDLModelInfo: model info for a model
   built from a WSDL, its location and service name, written from its callers. */
package oracle.j2ee.ws.common.processor.config;

import java.util.Properties;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.modeler.Modeler;
import oracle.j2ee.ws.common.processor.modeler.wsdl.WSDLModeler;

public class WSDLModelInfo extends ModelInfo
{
  private String wsdlLocation;
  private QName serviceName;

  public WSDLModelInfo()
  {
  }

  public WSDLModelInfo(String wsdlLocation, QName serviceName)
  {
    this.wsdlLocation = wsdlLocation;
    this.serviceName = serviceName;
  }

  public String getWsdlLocation()
  {
    return wsdlLocation;
  }

  public QName getServiceName()
  {
    return serviceName;
  }

  /** The modeler of the WSDL's services; the WSDLModeler option names say what it also writes. */
  protected Modeler getModeler(Properties options)
  {
    return new WSDLModeler(this, options);
  }
}
