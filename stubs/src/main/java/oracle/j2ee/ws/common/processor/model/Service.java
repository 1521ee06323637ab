/* Stand-in for the maker's web services common library class Service: a service of the processor
   model, its WSDL name and its ports, written from its callers. */
package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

public class Service
{
  private QName name;
  private final List<Port> ports = new ArrayList<Port>();

  public Service(QName name)
  {
    this.name = name;
  }

  public QName getName()
  {
    return name;
  }

  public void addPort(Port port)
  {
    ports.add(port);
  }

  /** The ports, as Port objects, in the order they were added. */
  public Iterator getPorts()
  {
    return ports.iterator();
  }
}
