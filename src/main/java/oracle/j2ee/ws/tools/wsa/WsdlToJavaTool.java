package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.modeler.ModelerException;
import oracle.j2ee.ws.common.processor.modeler.wsdl.WSDLModeler;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.GenInterfaceConfig;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.SoapPort;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WSDLToJavaConfig;
import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.tools.jaxws.generator.GeneratorException;
import oracle.j2ee.ws.tools.wsa.jaxws.JaxwsWsdlToJavaTool;

/**
 * Generates Java interfaces, value types and proxies from a WSDL.
 */
public class WsdlToJavaTool
{
  /**
   * Passed unchanged to the JAX-WS generator on every call.
   */
  private final OutputStream out;
  private WSFileSystem fileSystem;
  /**
   * Only the JAX-RPC createInterfaces and createProxy overloads set this; the JAX-WS methods leave
   * it as it was.
   */
  private Model model;

  public WsdlToJavaTool(OutputStream out)
  {
    this.out = out;
  }

  public void setFileSystem(WSFileSystem fileSystem)
  {
    this.fileSystem = fileSystem;
  }

  /**
   * Generating from a WSDL checks no implementation against its interface, so there is no SEI
   * validation warning to print or leave out.
   */
  public void setPrintSeiValidationWarning(boolean printSeiValidationWarning)
  {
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
    JaxwsWsdlToJavaTool.createInterfaces(config, out, fileSystem);
  }

  /**
   * Generates the interfaces and the service classes of a client proxy (JAX-WS path).
   */
  public void createProxy(WSDLToJavaConfig config)
    throws ValidationException, IOException, GeneratorException
  {
    JaxwsWsdlToJavaTool.createProxy(config, out, fileSystem);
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
    // getOptions reads outputDir.getAbsolutePath(), so outputDir must not be null here.
    Properties options = getOptions(outputDir, packageName, valueTypePackagePrefix,
                                    genInterfaceConfig);
    // The command line's interface and implementation class name the generated interface
    if (portTypes != null && portTypes.length > 0)
    {
      // Only the first port type is read and later entries are ignored; a null sei or impl leaves
      // that option unset.
      setOption(options, WSDLModeler.INTERFACE_NAME, portTypes[0].getSei());
      setOption(options, WSDLModeler.CLASS_NAME, portTypes[0].getImpl());
    }
    model = buildModel(wsdl, serviceName, mappingFile, outputDir, typeMappings, options);
  }

  /**
   * Generates the service endpoint interface, value types, mapping file and the client proxy
   * (service interface, locator and stub, and a JUnit test when asked) of the WSDL's service into
   * outputDir (JAX-RPC path). The proxy calls the first port's endpoint address, when one is
   * given, instead of the WSDL's.
   */
  public void createProxy(URL wsdl, String serviceName, Port[] ports, File outputDir,
                          String packageName, String valueTypePackagePrefix,
                          CustomTypeMapping[] typeMappings, File mappingFile,
                          GenInterfaceConfig genInterfaceConfig, Boolean genJUnitTest)
    throws ValidationException, IOException
  {
    Properties options = getOptions(outputDir, packageName, valueTypePackagePrefix,
                                    genInterfaceConfig);
    // Set directly rather than through setOption because a proxy run always needs it.
    options.setProperty(WSDLModeler.GENERATE_PROXY, "true");
    // A null genJUnitTest leaves the option unset.
    setOption(options, WSDLModeler.GENERATE_JUNIT_TEST, genJUnitTest);
    // Only the first port can override the address, and only when it is a SoapPort; any other port
    // leaves the WSDL's address in place.
    if (ports != null && ports.length > 0 && ports[0] instanceof SoapPort)
    {
      setOption(options, WSDLModeler.ENDPOINT_ADDRESS, ((SoapPort)ports[0]).getEndpointAddress());
    }
    model = buildModel(wsdl, serviceName, mappingFile, outputDir, typeMappings, options);
  }

  private static Properties getOptions(File outputDir, String packageName,
                                       String valueTypePackagePrefix,
                                       GenInterfaceConfig genInterfaceConfig)
  {
    Properties options = new Properties();
    // The directory is stored as an absolute path.
    options.setProperty(WSDLModeler.OUTPUT_DIRECTORY, outputDir.getAbsolutePath());
    setOption(options, WSDLModeler.PACKAGE_NAME, packageName);
    setOption(options, WSDLModeler.VALUE_TYPE_PACKAGE_PREFIX, valueTypePackagePrefix);
    // Without a config, the four generation options stay unset.
    if (genInterfaceConfig != null)
    {
      setOption(options, WSDLModeler.UNWRAP_PARAMETERS, genInterfaceConfig.getUnwrapParameters());
      setOption(options, WSDLModeler.DATA_BINDING, genInterfaceConfig.getDataBinding());
      setOption(options, WSDLModeler.OVERWRITE_BEANS, genInterfaceConfig.getOverwriteBeans());
      setOption(options, WSDLModeler.MAP_HEADERS_TO_PARAMETERS,
                genInterfaceConfig.getMapHeadersToParameters());
    }
    return options;
  }

  /**
   * Properties is a Hashtable and rejects null values, so nulls are skipped. Other values are
   * stored through toString: Boolean.TRUE becomes "true" and a File becomes its path.
   */
  private static void setOption(Properties options, String name, Object value)
  {
    if (value != null)
    {
      options.setProperty(name, value.toString());
    }
  }

  /**
   * Runs the modeler on the service (the WSDL's first when none is named); it writes the sources
   * and the mapping file, by default "<service>-java-wsdl-mapping.xml" in outputDir.
   */
  private static Model buildModel(URL wsdl, String serviceName, File mappingFile, File outputDir,
                                  CustomTypeMapping[] typeMappings, Properties options)
    throws ValidationException
  {
    try
    {
      Definition definition = Assembler.readWsdl(wsdl);
      // If no service name is found either, no default mapping file is made and the model info
      // gets a null service QName.
      if (serviceName == null)
      {
        serviceName = Assembler.getFirstServiceName(definition);
      }
      if (mappingFile == null && serviceName != null)
      {
        // For example, service "Hello" and outputDir "out" give out/Hello-java-wsdl-mapping.xml.
        mappingFile = new File(outputDir, serviceName + "-java-wsdl-mapping.xml");
      }
      // This is set after the default is chosen, so the modeler gets the derived file whenever a
      // service name is known.
      setOption(options, WSDLModeler.MAPPING_FILE, mappingFile);
      // The service QName uses the WSDL's target namespace with the bare service name.
      WSDLModelInfo modelInfo = new WSDLModelInfo(wsdl.toExternalForm(), serviceName == null
        ? null : new QName(definition.getTargetNamespace(), serviceName));
      modelInfo.setCustomTypeMapping(typeMappings);
      return modelInfo.buildModel(options);
    }
    catch (WSDLException e)
    {
      // The WSDLException is wrapped whole.
      throw new ValidationException(e);
    }
    catch (ModelerException e)
    {
      // Only the message of a ModelerException is kept; its cause and stack do not reach the
      // caller.
      throw new ValidationException(e.getMessage());
    }
  }
}
