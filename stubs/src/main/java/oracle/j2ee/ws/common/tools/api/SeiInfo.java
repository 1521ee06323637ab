/* Stand-in for the maker's tools API class SeiInfo: a service endpoint interface with its port, port type and methods, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class SeiInfo
{
  private String name;
  private QName portName;
  private QName portTypeName;
  private final List<Method> methods = new ArrayList<Method>();

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setPortName(QName portName)
  {
    this.portName = portName;
  }

  public void setPortTypeName(QName portTypeName)
  {
    this.portTypeName = portTypeName;
  }

  public void addMethod(Method method)
  {
    methods.add(method);
  }
}
