package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.wsdl.WSDLException;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.GenInterfaceConfig;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WsdlConfig;

/**
 * The tool operations behind the command line modes: WSDL validation, fetching and completion,
 * WSDL and interface generation, proxies and deployment descriptors.
 */
public class Util
{
  public Util()
  {
  }

  /**
   * Writes the WSDL into outputDir with the quality-of-service assertions of the deployment
   * descriptor ddFile.
   */
  public void addCapabilityAssersions(URL wsdl, File outputDir, File ddFile)
    throws WSDLException, IOException, ValidationException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Copies the WSDL and all it imports into outputDir; returns the local copy of the WSDL.
   */
  public File fetchWSDL(URL wsdl, File outputDir) throws WSDLException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the warnings found in the WSDL, one message per element.
   */
  public List validate(URL wsdl) throws WSDLException, ValidationException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Validates a schema against the custom type mappings under strict JAX-RPC rules.
   */
  public void validate(String schemaLocation, CustomTypeMapping[] typeMappings)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates the service endpoint interface and value types of a WSDL (JAX-RPC path).
   */
  public void createInterface(URL wsdl, String serviceName, PortType[] portTypes,
                              File mappingFile, File outputDir, CustomTypeMapping[] typeMappings,
                              String classPath, File classesDir, String packageName,
                              String valueTypePackagePrefix, GenInterfaceConfig genInterfaceConfig)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates the WSDL of the port types with JAX-WS data binding; returns the WSDL files, the
   * service WSDL first.
   */
  public File[] genWSDL(String classPath, PortType[] portTypes, URL[] schemas, File outputDir)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates the WSDL and the mapping file of the port types (JAX-RPC path).
   */
  public void createWSDL(WsdlConfig wsdlConfig, String classPath, PortType[] portTypes,
                         File tempGenerationDirectory, File mappingFile,
                         CustomTypeMapping[] typeMappings, URL[] schemas, File outputDir,
                         File ddFile)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates the deployment descriptors for the service of a WSDL; returns the generated tie
   * sources.
   */
  public File[] createDeploymentDescriptors(URL wsdl, String serviceName, String classPath,
                                            File outputDir, DDConfig ddConfig, File ddFile,
                                            File mappingFile, PortType[] portTypes,
                                            boolean appendToExistingDDs)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates the deployment descriptors from a model built by the Java to WSDL step; returns
   * the generated tie sources.
   */
  public static File[] createDeploymentDescriptors(Model model, URL wsdl, String classPath,
                                                   File outputDir, DDConfig ddConfig,
                                                   File ddFile, File mappingFile,
                                                   PortType[] portTypes,
                                                   boolean appendToExistingDDs)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the Java package name derived from the WSDL's target namespace.
   */
  public String getDefaultPackageName(URL wsdl) throws WSDLException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates a client proxy for the WSDL's service (JAX-RPC path).
   */
  public void createProxy(URL wsdl, String serviceName, Port[] ports, File outputDir,
                          String packageName, String valueTypePackagePrefix, String classPath,
                          CustomTypeMapping[] typeMappings, File mappingFile, File ddFile,
                          GenInterfaceConfig genInterfaceConfig, File classesDir, File libDir,
                          String wsdlLocation, Boolean useDimeEncoding, Boolean genJUnitTest)
    throws ValidationException, IOException, WSDLException
  {
    throw new UnsupportedOperationException();
  }
}
