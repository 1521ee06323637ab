package oracle.j2ee.ws.tools.wsa.corba;

import java.io.File;
import java.io.IOException;

import oracle.j2ee.ws.common.tools.api.CorbaEndpointPortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;

/**
 * Generates the web service endpoint for a CORBA object from its IDL.
 */
public class CorbaPlugin
{
  public CorbaPlugin()
  {
  }

  /**
   * Generates the endpoint sources into serverSrcDir and compiles them into classesDir.
   */
  public void processCorbaEndpoint(CorbaEndpointPortType portType, File outputDir,
                                   File serverSrcDir, File classesDir, String classPath)
    throws IOException, ValidationException
  {
    throw new UnsupportedOperationException();
  }
}
