package oracle.j2ee.ws.tools.wsa.ejb;

import java.io.File;
import java.io.IOException;

import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;

/**
 * Prepares the port types of a web service for a stateless session EJB.
 */
public class EJBPlugin
{
  /**
   * Fills the EJB ports of the port types from the EJB's deployment descriptor found on the
   * classpath; wrapper classes, where needed, go into wrapperClassesDir.
   */
  public static void populatePortTypes(PortType[] portTypes, File wrapperClassesDir,
                                       String classPath)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }
}
