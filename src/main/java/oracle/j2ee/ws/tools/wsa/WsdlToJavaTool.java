package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.GenInterfaceConfig;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WSDLToJavaConfig;
import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.tools.jaxws.generator.GeneratorException;

/**
 * Generates Java interfaces, value types and proxies from a WSDL.
 */
public class WsdlToJavaTool
{
  private final OutputStream out;
  private WSFileSystem fileSystem;
  private boolean printSeiValidationWarning = true;
  private Model model;

  public WsdlToJavaTool(OutputStream out)
  {
    this.out = out;
  }

  public void setFileSystem(WSFileSystem fileSystem)
  {
    this.fileSystem = fileSystem;
  }

  public void setPrintSeiValidationWarning(boolean printSeiValidationWarning)
  {
    this.printSeiValidationWarning = printSeiValidationWarning;
  }

  /**
   * The model built by the last createInterfaces call, or null before one.
   */
  public Model getModel()
  {
    return model;
  }

  /**
   * Generates the service endpoint interfaces and value types (JAX-WS path).
   */
  public void createInterfaces(WSDLToJavaConfig config)
    throws ValidationException, IOException, GeneratorException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates the interfaces and the service classes of a client proxy (JAX-WS path).
   */
  public void createProxy(WSDLToJavaConfig config)
    throws ValidationException, IOException, GeneratorException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates the service endpoint interface, value types and mapping file of the WSDL's
   * service into outputDir (JAX-RPC path), and keeps the model built.
   */
  public void createInterfaces(URL wsdl, String serviceName, PortType[] portTypes,
                               File mappingFile, File outputDir,
                               CustomTypeMapping[] typeMappings, String classPath,
                               File classesDir, String packageName,
                               String valueTypePackagePrefix,
                               GenInterfaceConfig genInterfaceConfig)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }
}
