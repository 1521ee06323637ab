package oracle.j2ee.ws.tools.wsa;

import java.io.File;

import oracle.j2ee.ws.common.tools.api.Handler;
import oracle.j2ee.ws.common.tools.api.PortType;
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
    throw new UnsupportedOperationException();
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
    throw new UnsupportedOperationException();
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
    throw new UnsupportedOperationException();
  }

  /**
   * Gives the handlers to every port of the port types that has none.
   */
  public static void setHandlersOnPortsWithNoHandlers(PortType[] portTypes, Handler[] handlers)
  {
    throw new UnsupportedOperationException();
  }
}
