/* Stand-in for the maker's web services common library class Port: a port of a service of the
   processor model, with its Java interface, operations and deployment settings, written from its callers. */
package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.model.java.JavaInterface;
import oracle.j2ee.ws.common.tools.wsdeploy.EJBRef;
import oracle.webservices.transport.JmsAddress;

public class Port
{
  private QName name;
  private PortType portType;
  private JavaInterface javaInterface;
  private final List<Operation> operations = new ArrayList<Operation>();
  private boolean wsifJavaBinding;
  private boolean wsifEjbBinding;
  private Properties proprietaryProperties;
  private JmsAddress jmsAddress;
  private EJBRef ejbRef;
  private String servletUrlPattern;
  private boolean restSupport;

  public Port(QName name)
  {
    this.name = name;
  }

  public QName getName()
  {
    return name;
  }

  public PortType getPortType()
  {
    return portType;
  }

  public void setPortType(PortType portType)
  {
    this.portType = portType;
  }

  public JavaInterface getJavaInterface()
  {
    return javaInterface;
  }

  public void setJavaInterface(JavaInterface javaInterface)
  {
    this.javaInterface = javaInterface;
  }

  public void addOperation(Operation operation)
  {
    operations.add(operation);
  }

  /** The operations, as Operation objects, in the order they were added. */
  public Iterator getOperations()
  {
    return operations.iterator();
  }

  public boolean getWsifJavaBinding()
  {
    return wsifJavaBinding;
  }

  public void setWsifJavaBinding(boolean wsifJavaBinding)
  {
    this.wsifJavaBinding = wsifJavaBinding;
  }

  public boolean getWsifEjbBinding()
  {
    return wsifEjbBinding;
  }

  public void setWsifEjbBinding(boolean wsifEjbBinding)
  {
    this.wsifEjbBinding = wsifEjbBinding;
  }

  public Properties getProprietaryProperties()
  {
    return proprietaryProperties;
  }

  public void setProprietaryProperties(Properties proprietaryProperties)
  {
    this.proprietaryProperties = proprietaryProperties;
  }

  public JmsAddress getJmsAddress()
  {
    return jmsAddress;
  }

  public void setJmsAddress(JmsAddress jmsAddress)
  {
    this.jmsAddress = jmsAddress;
  }

  public EJBRef getEjbRef()
  {
    return ejbRef;
  }

  public void setEjbRef(EJBRef ejbRef)
  {
    this.ejbRef = ejbRef;
  }

  public String getServletUrlPattern()
  {
    return servletUrlPattern;
  }

  public void setServletUrlPattern(String servletUrlPattern)
  {
    this.servletUrlPattern = servletUrlPattern;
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
