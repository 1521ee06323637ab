/* Stand-in for the maker's tools API class PortType: a web service port type (endpoint interface, implementation class and its ports), written from its callers. */
package oracle.j2ee.ws.common.tools.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PortType
{
  private String sei;
  private String impl;
  private String name;
  private String interfaceFileName;
  private String implFileName;
  private final List<Port> ports = new ArrayList<Port>();

  public PortType()
  {
  }

  /**
   * The given ports are copied into this port type; a null array gives no ports.
   */
  public PortType(String interfaceName, String className, Port[] ports, String name,
                  String interfaceFileName)
  {
    this.sei = interfaceName;
    this.impl = className;
    this.name = name;
    this.interfaceFileName = interfaceFileName;
    setPorts(ports);
  }

  public String getSei()
  {
    return sei;
  }

  public void setSei(String sei)
  {
    this.sei = sei;
  }

  public String getImpl()
  {
    return impl;
  }

  public void setImpl(String impl)
  {
    this.impl = impl;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getImplFileName()
  {
    return implFileName;
  }

  public void setImplFileName(String implFileName)
  {
    this.implFileName = implFileName;
  }

  public Port[] getPorts()
  {
    return ports.toArray(new Port[0]);
  }

  public void setPorts(Port[] ports)
  {
    this.ports.clear();
    if (ports != null)
    {
      this.ports.addAll(Arrays.asList(ports));
    }
  }

  public void addPort(Port port)
  {
    ports.add(port);
  }

  public void removeAllPorts()
  {
    ports.clear();
  }
}
