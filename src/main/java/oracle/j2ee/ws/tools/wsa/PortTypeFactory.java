/*
 * Builds the port types of a service, each result being a one-element array whose port type sits
 * at index 0. getSimpleSoapPort fills that port type with SOAP ports made by getSoapPorts.
 * getSimpleSoapAndWsifPort appends a WSIF port to that same entry. getSimpleEjbAndWsifPort picks
 * one of those two builders, then replaces each SOAP port with an EjbPort.
 * setHandlersOnPortsWithNoHandlers can run afterwards to fill in handlers on ports that were given
 * none.
 */
package oracle.j2ee.ws.tools.wsa;

import java.io.File;

import oracle.j2ee.ws.common.tools.api.EjbPort;
import oracle.j2ee.ws.common.tools.api.Handler;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.SoapPort;
import oracle.j2ee.ws.common.tools.api.WsifPort;
import oracle.webservices.transport.JmsAddress;

/**
 * Builds the port types of a service from the command line options.
 */
public class PortTypeFactory
{
  /**
   * One port type with a SOAP port for each SOAP version.
   */
  public static PortType[] getSimpleSoapPort(String interfaceName, String className,
                                             String interfaceFileName, String uri,
                                             Boolean useDimeEncoding, Handler[] handlers,
                                             String soapVersion, JmsAddress jmsAddress,
                                             JmsAddress jmsReplyToAddress, String bindingName,
                                             String portName, Boolean restSupport)
  {
    // The other builders read and extend portTypes[0], so they depend on this array holding
    // exactly one port type.
    return new PortType[] {
      new PortType(interfaceName, className,
                   getSoapPorts(uri, useDimeEncoding, handlers, soapVersion, jmsAddress,
                                jmsReplyToAddress, bindingName, portName, restSupport),
                   null, interfaceFileName)
    };
  }

  /**
   * One port type with SOAP ports plus the native (WSIF) Java, EJB or database binding port.
   */
  public static PortType[] getSimpleSoapAndWsifPort(String interfaceName, String className,
                                                    String interfaceFileName, String uri,
                                                    Boolean useDimeEncoding, Handler[] handlers,
                                                    String soapVersion, JmsAddress jmsAddress,
                                                    JmsAddress jmsReplyToAddress,
                                                    Boolean nativeJavaBinding,
                                                    Boolean nativeEjbBinding,
                                                    Boolean nativeDbBinding,
                                                    Boolean restSupport, String jndiName,
                                                    String initialContextFactory,
                                                    String jndiProviderUrl, String bindingName,
                                                    String portName, String dataSource,
                                                    String dbUser, String dbConnection)
  {
    // The SOAP ports are built first, so the WSIF port added below is appended after them in the
    // port list.
    PortType[] portTypes = getSimpleSoapPort(interfaceName, className, interfaceFileName, uri,
                                             useDimeEncoding, handlers, soapVersion, jmsAddress,
                                             jmsReplyToAddress, bindingName, portName,
                                             restSupport);
    // The database endpoint is the generated Java class, which the Java binding calls.
    WsifPort port = new WsifPort(Boolean.TRUE.equals(nativeEjbBinding) ? WsifPort.EJB
                                 : WsifPort.JAVA, className);
    // The WSIF port gets the same handlers array reference as the SOAP ports, so all ports of this
    // port type share one handler chain.
    port.setHandlers(handlers);
    port.setJndiName(jndiName);
    port.setInitialContextFactory(initialContextFactory);
    port.setJndiProviderUrl(jndiProviderUrl);
    // addPort appends to the single port type built above, so the port type ends up with one port
    // per SOAP version plus this WSIF port.
    portTypes[0].addPort(port);
    return portTypes;
  }

  /**
   * One port type with EJB ports for the named EJB, plus the native (WSIF) EJB binding port
   * when nativeEjbBinding is true.
   */
  public static PortType[] getSimpleEjbAndWsifPort(String interfaceName,
                                                   String interfaceFileName, String ejbName,
                                                   File ejbJar, String uri, Handler[] handlers,
                                                   String soapVersion, Boolean useDimeEncoding,
                                                   JmsAddress jmsAddress,
                                                   JmsAddress jmsReplyToAddress,
                                                   Boolean nativeEjbBinding, String jndiName,
                                                   String initialContextFactory,
                                                   String jndiProviderUrl, String className,
                                                   String bindingName, String portName,
                                                   Boolean restSupport)
  {
    // A null nativeEjbBinding throws NullPointerException here. When it is true, the Java and
    // database flags are passed as FALSE and the database fields as null, and the WSIF port made
    // downstream is of the EJB kind.
    PortType[] portTypes = nativeEjbBinding.booleanValue()
      ? getSimpleSoapAndWsifPort(interfaceName, className, interfaceFileName, uri,
                                 useDimeEncoding, handlers, soapVersion, jmsAddress,
                                 jmsReplyToAddress, Boolean.FALSE, nativeEjbBinding, Boolean.FALSE,
                                 restSupport, jndiName, initialContextFactory, jndiProviderUrl,
                                 bindingName, portName, null, null, null)
      : getSimpleSoapPort(interfaceName, className, interfaceFileName, uri, useDimeEncoding,
                          handlers, soapVersion, jmsAddress, jmsReplyToAddress, bindingName,
                          portName, restSupport);
    // The array from getPorts is edited in place and then written back with setPorts, so the swap
    // takes effect whether or not getPorts returns a copy.
    Port[] ports = portTypes[0].getPorts();
    for (int i = 0; i < ports.length; i++)
    {
      // Only SoapPort instances are wrapped; any other port keeps its position and object.
      if (ports[i] instanceof SoapPort)
      {
        // The EjbPort is built from the existing SOAP port, so it keeps that port's URI, version,
        // JMS and handler settings, and it adds the EJB name and jar.
        ports[i] = new EjbPort((SoapPort)ports[i], ejbName, ejbJar);
      }
    }
    portTypes[0].setPorts(ports);
    return portTypes;
  }

  /**
   * Gives the handlers to every port of the port types that has none.
   */
  public static void setHandlersOnPortsWithNoHandlers(PortType[] portTypes, Handler[] handlers)
  {
    for (int i = 0; i < portTypes.length; i++)
    {
      Port[] ports = portTypes[i].getPorts();
      for (int j = 0; j < ports.length; j++)
      {
        // Only a null handler array counts as unset. A port with an empty array keeps it.
        if (ports[j].getHandlers() == null)
        {
          ports[j].setHandlers(handlers);
        }
      }
    }
  }

  /**
   * One SOAP port for each version in soapVersion ("1.1", "1.2" or "1.1,1.2"); a null version
   * gives one port of no set version.
   */
  private static Port[] getSoapPorts(String uri, Boolean useDimeEncoding, Handler[] handlers,
                                     String soapVersion, JmsAddress jmsAddress,
                                     JmsAddress jmsReplyToAddress, String bindingName,
                                     String portName, Boolean restSupport)
  {
    // The version string is split on commas, and each part is trimmed below. For example, "1.1,
    // 1.2" gives "1.1" and " 1.2", which become two ports with versions "1.1" and "1.2". A null
    // string gives one port whose version stays null.
    String[] versions = soapVersion == null ? new String[] { null } : soapVersion.split(",");
    Port[] ports = new Port[versions.length];
    for (int i = 0; i < versions.length; i++)
    {
      SoapPort port = new SoapPort();
      port.setUri(uri);
      // Boolean.TRUE.equals treats a null flag as false instead of failing on unboxing;
      // restSupport is handled the same way below.
      port.setUseDimeEncoding(Boolean.TRUE.equals(useDimeEncoding));
      // Every port made in this loop gets the same handlers array reference, not a separate copy.
      port.setHandlers(handlers);
      port.setSoapVersion(versions[i] == null ? null : versions[i].trim());
      port.setJmsAddress(jmsAddress);
      port.setJmsReplyToAddress(jmsReplyToAddress);
      port.setBindingName(bindingName);
      port.setPortName(portName);
      port.setRestSupport(Boolean.TRUE.equals(restSupport));
      ports[i] = port;
    }
    return ports;
  }
}
