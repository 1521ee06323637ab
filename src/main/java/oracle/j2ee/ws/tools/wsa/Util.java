package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.Properties;

import javax.jws.WebService;
import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.Holder;
import javax.xml.ws.WebServiceException;

import com.oracle.webservices.api.databinding.WSDLResolver;
import com.sun.xml.ws.api.databinding.Databinding;
import com.sun.xml.ws.api.databinding.DatabindingConfig;
import com.sun.xml.ws.api.databinding.DatabindingFactory;
import com.sun.xml.ws.api.databinding.MetadataReader;
import com.sun.xml.ws.api.databinding.WSDLGenInfo;
import com.sun.xml.ws.model.ReflectAnnotationReader;
import com.sun.xml.ws.model.RuntimeModeler;

import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.generator.GeneratorBase;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.java.JavaInterface;
import oracle.j2ee.ws.common.processor.model.java.JavaMethod;
import oracle.j2ee.ws.common.processor.modeler.wsdl.WSDLModeler;
import oracle.j2ee.ws.common.processor.modeler.wsdl.WSDLValidator;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.GenDeploymentDescriptorConfig;
import oracle.j2ee.ws.common.tools.api.GenInterfaceConfig;
import oracle.j2ee.ws.common.tools.api.JmsEndpointPortType;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.SoapPort;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WsdlConfig;
import oracle.j2ee.ws.common.wsdl.WSDLImportLocalizer;
import oracle.j2ee.ws.common.wsdl.framework.ParseException;
import oracle.j2ee.ws.tools.wsa.jms.JmsServicePlugin;
import oracle.webservices.transport.JmsAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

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
    // The descriptor is read before anything is fetched, so a descriptor that does not parse fails
    // the call before outputDir is written to.
    Map assertions = readCapabilityAssertions(ddFile);
    File localWsdl = fetchWSDL(wsdl, outputDir);
    // The definition is read from the local copy, so its relative imports resolve against the
    // fetched files, and the write at the end replaces that copy.
    Definition def = Assembler.readWsdl(localWsdl.toURI().toURL());
    for (Iterator s = def.getServices().values().iterator(); s.hasNext();)
    {
      for (Iterator p = ((Service)s.next()).getPorts().values().iterator(); p.hasNext();)
      {
        javax.wsdl.Port port = (javax.wsdl.Port)p.next();
        // Ports that the descriptor names with no assertion, or does not name at all, are left as
        // they are.
        List names = (List)assertions.get(port.getName());
        if (names == null)
          continue;
        // The assertions go into a policy inside the port, which is the endpoint they apply to.
        Document doc = newDocumentBuilder().newDocument();
        Element policy = doc.createElementNS(WSP_NS, "wsp:Policy");
        // The wsp prefix is declared on the policy element itself, so the element carries its own
        // declaration wherever it is written.
        policy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:wsp", WSP_NS);
        for (Iterator n = names.iterator(); n.hasNext();)
        {
          QName name = (QName)n.next();
          // Each assertion is an empty element with the prefix of its QName, for example
          // wsrmp:RMAssertion.
          policy.appendChild(doc.createElementNS(name.getNamespaceURI(),
                                                 name.getPrefix() + ":" + name.getLocalPart()));
        }
        UnknownExtensibilityElement extension = new UnknownExtensibilityElement();
        extension.setElementType(new QName(WSP_NS, "Policy"));
        extension.setElement(policy);
        port.addExtensibilityElement(extension);
      }
    }
    WsdlCompleter.write(def, localWsdl);
  }

  /** WS-Policy, the namespace of the policy that holds the assertions. */
  private static final String WSP_NS = "http://schemas.xmlsoap.org/ws/2004/09/policy";

  /**
   * The settings of a deployment descriptor port-component that have a policy assertion, with
   * that assertion.
   */
  private static final Object[][] CAPABILITY_ASSERTIONS = {
    { "reliability", new QName("http://schemas.xmlsoap.org/ws/2005/02/rm/policy", "RMAssertion", "wsrmp") },
    { "mtom-support", new QName("http://schemas.xmlsoap.org/ws/2004/09/policy/optimizedmimeserialization",
                                "OptimizedMimeSerialization", "wsoma") },
    { "addressing", new QName("http://www.w3.org/2006/05/addressing/wsdl", "UsingAddressing", "wsaw") },
  };

  /**
   * Reads the deployment descriptor: for each port-component, by its name (the WSDL port's name),
   * the assertions of the settings it holds. A setting counts unless its value is false.
   */
  private static Map readCapabilityAssertions(File ddFile) throws IOException, ValidationException
  {
    Map assertions = new HashMap();
    try
    {
      Document dd = newDocumentBuilder().parse(ddFile);
      // The "*" namespace matches port-component in any namespace or in none, so descriptors of
      // different schema versions are read alike.
      NodeList ports = dd.getElementsByTagNameNS("*", "port-component");
      for (int i = 0; i < ports.getLength(); i++)
      {
        Element port = (Element)ports.item(i);
        List names = new ArrayList();
        for (int j = 0; j < CAPABILITY_ASSERTIONS.length; j++)
        {
          // The search covers all descendants of the port-component, and only the first match
          // counts. Any text other than false is on, so an empty <reliability/> adds RMAssertion.
          NodeList settings = port.getElementsByTagNameNS("*", (String)CAPABILITY_ASSERTIONS[j][0]);
          if (settings.getLength() > 0 &&
              !"false".equalsIgnoreCase(settings.item(0).getTextContent().trim()))
            names.add(CAPABILITY_ASSERTIONS[j][1]);
        }
        // Ports with no setting on are left out of the map, so addCapabilityAssersions skips them.
        if (!names.isEmpty())
          assertions.put(port.getAttribute("name"), names);
      }
    }
    catch (SAXException e)
    {
      throw new ValidationException(WSACore.getMsgString(AssemblerMessageID.PARSE_ERROR,
        new Object[] { ddFile + ": " + e.getMessage() }));
    }
    return assertions;
  }

  private static DocumentBuilder newDocumentBuilder() throws ValidationException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // The namespace-aware lookups by getElementsByTagNameNS depend on this. Without it, DOM nodes
    // have no local name and those lookups find nothing.
    factory.setNamespaceAware(true);
    try
    {
      DocumentBuilder builder = factory.newDocumentBuilder();
      // DefaultHandler ignores warnings and recoverable errors, so they are not printed. Fatal
      // errors still end the parse with a SAXException.
      builder.setErrorHandler(new DefaultHandler());
      return builder;
    }
    catch (ParserConfigurationException e)
    {
      throw new ValidationException(e);
    }
  }

  /**
   * Copies the WSDL and all it imports into outputDir; returns the local copy of the WSDL.
   */
  public File fetchWSDL(URL wsdl, File outputDir) throws WSDLException
  {
    try
    {
      return new WSDLImportLocalizer(true, true).localize(wsdl, outputDir, null);
    }
    catch (IOException e)
    {
      // An IOException from fetching is wrapped, so callers only handle WSDLException.
      throw new WSDLException(WSDLException.OTHER_ERROR, null, e);
    }
  }

  /**
   * Returns the warnings found in the WSDL, one message per element.
   */
  public List validate(URL wsdl) throws WSDLException, ValidationException
  {
    WSDLValidator validator = new WSDLValidator(Assembler.readWsdl(wsdl));
    validator.validate(false);
    return validator.getWarnings();
  }

  /**
   * Validates a schema against the custom type mappings under strict JAX-RPC rules.
   */
  public void validate(String schemaLocation, CustomTypeMapping[] typeMappings)
    throws ValidationException, IOException
  {
    try
    {
      SchemaTool.mapTypes(newDocumentBuilder().parse(schemaLocation).getDocumentElement(), typeMappings);
    }
    catch (SAXException | ParseException e)
    {
      // SAX and schema model errors alike become one PARSE_ERROR message that names the schema.
      throw new ValidationException(WSACore.getMsgString(AssemblerMessageID.PARSE_ERROR,
        new Object[] { schemaLocation + ": " + e.getMessage() }));
    }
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
    new WsdlToJavaTool(WSACore.getOutputStream()).createInterfaces(wsdl, serviceName, portTypes,
      mappingFile, outputDir, typeMappings, classPath, classesDir, packageName,
      valueTypePackagePrefix, genInterfaceConfig);
  }

  /**
   * Generates the WSDL of the port types with JAX-WS data binding; returns the WSDL files, the
   * service WSDL first.
   */
  public File[] genWSDL(String classPath, PortType[] portTypes, URL[] schemas,
                        final File outputDir)
    throws ValidationException, IOException
  {
    // portTypes must hold at least one entry. Only the first supplies the endpoint class and the
    // SOAP ports.
    PortType portType = portTypes[0];
    ClassLoader loader = new URLClassLoader(Assembler.getURLs(null, null, classPath),
                                            getClass().getClassLoader());
    String className = portType.getSei() != null ? portType.getSei() : portType.getImpl();
    final Class endpoint;
    try
    {
      // The class is loaded without running its static initializers.
      endpoint = Class.forName(className, false, loader);
    }
    catch (ClassNotFoundException e)
    {
      throw new ValidationException(WSACore.getMsgString("OWS-30092", new Object[] { className }));
    }
    // A class without @WebService is read as one with the annotation's defaults; a port type
    // name that is given replaces the annotation's name, and the port keeps its name.
    final String portTypeName = portType.getName();
    MetadataReader reader = new ReflectAnnotationReader()
    {
      public <A extends Annotation> A getAnnotation(Class<A> type, Class<?> cls)
      {
        A annotation = super.getAnnotation(type, cls);
        // The default annotation is substituted only for the endpoint class. Other classes the
        // databinding asks about keep what they declare.
        if (annotation == null && type == WebService.class && cls == endpoint)
          annotation = type.cast(DefaultWebService.class.getAnnotation(WebService.class));
        if (portTypeName == null || type != WebService.class || cls != endpoint)
          return annotation;
        final WebService original = (WebService)annotation;
        // This is a dynamic WebService whose name is the port type name. Every other member is
        // forwarded to the original, apart from an empty portName.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
          new InvocationHandler()
          {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
            {
              // The port name is pinned to what it would be without the new name. Class Foo with
              // no name gives FooPort, and name="Bar" gives BarPort.
              if (method.getName().equals("portName") && original.portName().length() == 0)
                return (original.name().length() == 0 ? cls.getSimpleName() : original.name())
                  + "Port";
              return method.getName().equals("name") ? portTypeName : method.invoke(original, args);
            }
          }));
      }
    };
    DatabindingConfig config = new DatabindingConfig();
    config.setEndpointClass(endpoint);
    config.setClassLoader(loader);
    config.setMetadataReader(reader);
    if (endpoint.isInterface())
    {
      // An interface names no service or port; they are named after it.
      String tns = RuntimeModeler.getPortTypeName(endpoint, reader).getNamespaceURI();
      // For example, interface Calc gives CalcService and CalcPort in the port type's namespace.
      config.getMappingInfo().setServiceName(new QName(tns, endpoint.getSimpleName() + "Service"));
      config.getMappingInfo().setPortName(new QName(tns, endpoint.getSimpleName() + "Port"));
    }
    // The resolver opens files in outputDir during generation, so the directory must exist first.
    outputDir.mkdirs();
    final List files = new ArrayList();
    WSDLGenInfo info = new WSDLGenInfo();
    info.setWsdlResolver(new WSDLResolver()
    {
      public Result getWSDL(String fileName)
      {
        // The concrete WSDL is always put at index 0, so it comes first whatever order the
        // callbacks run in. Abstract WSDLs and schemas are appended.
        return result(0, fileName);
      }

      public Result getAbstractWSDL(Holder<String> fileName)
      {
        return result(files.size(), fileName.value);
      }

      public Result getSchemaOutput(String namespace, Holder<String> fileName)
      {
        return result(files.size(), fileName.value);
      }

      private Result result(int index, String fileName)
      {
        File file = new File(outputDir, fileName);
        files.add(index, file);
        return new StreamResult(file);
      }
    });
    try
    {
      ((Databinding)DatabindingFactory.newInstance().createRuntime(config)).generateWSDL(info);
    }
    catch (WebServiceException e)
    {
      // Only the message of the databinding failure is kept.
      throw new ValidationException(e.getMessage());
    }
    File wsdl = (File)files.get(0);
    try
    {
      Document doc = newDocumentBuilder().parse(wsdl);
      // The port type's SOAP ports are applied to the generated service WSDL, which is then
      // rewritten in place.
      JavaToWsdlTool.setPorts(doc, JavaToWsdlTool.getSoapPorts(portType));
      JavaToWsdlTool.write(doc, wsdl);
    }
    catch (SAXException e)
    {
      throw new ValidationException(e);
    }
    return (File[])files.toArray(new File[files.size()]);
  }

  @WebService
  private static class DefaultWebService
  {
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
    DDConfig ddConfig = new DDConfig();
    ddConfig.setOracleWebServices(ddFile);
    // The implementation class is checked, but what does not match is only warned of.
    ddConfig.setValidateSeiImpl(true);
    ddConfig.setPrintSeiValidationWarning(true);
    JavaToWsdlTool tool = new JavaToWsdlTool(WSACore.getOutputStream(), "genwsdl");
    tool.setTempGenerationDirectory(tempGenerationDirectory);
    tool.createWSDL(wsdlConfig, ddConfig, classPath, portTypes, mappingFile, typeMappings,
                    schemas, outputDir);
  }

  /**
   * Generates the deployment descriptors for the service of a WSDL; returns the generated files,
   * among which the assemblers compile the tie sources.
   */
  public File[] createDeploymentDescriptors(URL wsdl, String serviceName, String classPath,
                                            File outputDir, DDConfig ddConfig, File ddFile,
                                            File mappingFile, PortType[] portTypes,
                                            boolean appendToExistingDDs)
    throws ValidationException, IOException
  {
    Definition def;
    try
    {
      def = Assembler.readWsdl(wsdl);
    }
    catch (WSDLException e)
    {
      throw new ValidationException(e.getMessage());
    }
    if (serviceName == null)
    {
      // Without a service name, the first service of the definition is used.
      serviceName = Assembler.getFirstServiceName(def);
    }
    WSDLModelInfo modelInfo =
      new WSDLModelInfo(wsdl.toExternalForm(), new QName(def.getTargetNamespace(), serviceName));
    Properties modelerOptions = new Properties();
    if (mappingFile != null)
    {
      // The package and interface names of the model come from the mapping file.
      modelerOptions.setProperty(WSDLModeler.INPUT_MAPPING_FILE, mappingFile.getPath());
    }
    return createDeploymentDescriptors(modelInfo.buildModel(modelerOptions), wsdl, classPath,
                                       outputDir, ddConfig, ddFile, mappingFile, portTypes,
                                       appendToExistingDDs);
  }

  /**
   * Generates the deployment descriptors from a model built by the Java to WSDL step; returns
   * the generated files, among which the assemblers compile the tie sources.
   */
  public static File[] createDeploymentDescriptors(Model model, URL wsdl, String classPath,
                                                   File outputDir, DDConfig ddConfig,
                                                   File ddFile, File mappingFile,
                                                   PortType[] portTypes,
                                                   boolean appendToExistingDDs)
    throws ValidationException, IOException
  {
    List services = new Vector();
    for (Iterator i = model.getServices(); i.hasNext();)
    {
      oracle.j2ee.ws.common.processor.model.Service service =
        (oracle.j2ee.ws.common.processor.model.Service)i.next();
      services.add(service);
      // The index restarts at 0 for each service, so it is the port's position within its own
      // service.
      int index = 0;
      for (Iterator p = service.getPorts(); p.hasNext(); index++)
      {
        setPortTypeInfo((oracle.j2ee.ws.common.processor.model.Port)p.next(), index, portTypes);
      }
    }
    if (services.isEmpty())
    {
      throw new ValidationException(WSACore.getMsgString("OWS-30126"));
    }
    QName serviceName =
      ((oracle.j2ee.ws.common.processor.model.Service)services.get(0)).getName();
    // Descriptors written into a META-INF directory are those of an EJB module, which has no
    // web.xml.
    boolean isEJB = "META-INF".equals(outputDir.getName());
    String module = isEJB ? "META-INF/" : "WEB-INF/";
    // The assemblers keep the WSDL in the module's wsdl directory under its service's name.
    String wsdlName = new File(wsdl.getPath()).getName();
    // The WSDL's own file name is used unless wsdl/<service>.wsdl already exists in outputDir.
    if (new File(new File(outputDir, "wsdl"), serviceName.getLocalPart() + ".wsdl").isFile())
    {
      wsdlName = serviceName.getLocalPart() + ".wsdl";
    }
    Properties options = new Properties();
    options.setProperty(GeneratorBase.WSDL_FILE_PROPERTY, module + "wsdl/" + wsdlName);
    if (mappingFile != null)
    {
      // Only the mapping file's name is kept, under the module root, for example
      // WEB-INF/mapping.xml.
      options.setProperty(GeneratorBase.MAPPING_FILE_PROPERTY, module + mappingFile.getName());
    }
    // Ties are generated for J2EE 1.3 where the assembler gives them a source directory.
    MultiServiceCompileTool tool =
      new MultiServiceCompileTool(WSACore.getOutputStream(), "wsa", services,
                                  new WSDLModelInfo(wsdl.toExternalForm(), serviceName),
                                  outputDir, ddConfig.getContext(),
                                  ddConfig.isJ2ee13() && ddConfig.getTieSrcDir() != null,
                                  !ddConfig.isJ2ee13(),
                                  isEJB, ddFile, appendToExistingDDs, classPath,
                                  ddConfig.getTieSrcDir(), ddConfig.isSearchSchema(),
                                  ddConfig.isJaxWsDescriptor(),
                                  GenDeploymentDescriptorConfig.OWS_Version.AS11);
    // Resource references come from the first port type only, and only when it is a JMS endpoint.
    if (portTypes != null && portTypes.length > 0 && portTypes[0] instanceof JmsEndpointPortType)
    {
      tool.setResourceRefs(JmsServicePlugin.getResourceRefs((JmsEndpointPortType)portTypes[0]));
    }
    tool.run(options);
    return tool.getGeneratedFiles();
  }

  /**
   * Gives a model port the interface, implementation class and URI of its port type: the one of
   * the port's interface, else the first. The port's index picks the SOAP port of the port type
   * whose URI becomes the servlet URL pattern (the last one when there are fewer) and whose JMS
   * addresses the port takes.
   */
  private static void setPortTypeInfo(oracle.j2ee.ws.common.processor.model.Port port,
                                      int index, PortType[] portTypes)
  {
    // Without port types the model port is left unchanged.
    if (portTypes == null || portTypes.length == 0)
    {
      return;
    }
    JavaInterface intf = port.getJavaInterface();
    PortType portType = portTypes[0];
    // There is no break, so when several port types share the SEI, the last one wins.
    for (int i = 0; i < portTypes.length; i++)
    {
      if (intf != null && intf.getRealName() != null &&
          intf.getRealName().equals(portTypes[i].getSei()))
      {
        portType = portTypes[i];
      }
    }
    if (intf == null)
    {
      port.setJavaInterface(new JavaInterface(portType.getSei(), portType.getImpl()));
    }
    else if (portType.getSei() != null || intf.getImpl() == null && portType.getImpl() != null)
    {
      // The interface the user gave replaces the one the WSDL modeler named.
      JavaInterface withImpl =
        new JavaInterface(portType.getSei() != null ? portType.getSei() : intf.getRealName(),
                          intf.getImpl() != null ? intf.getImpl() : portType.getImpl());
      // The methods modeled from the WSDL are copied, so the replacement interface keeps the
      // operations.
      for (Iterator m = intf.getMethods(); m.hasNext();)
      {
        withImpl.addMethod((JavaMethod)m.next());
      }
      port.setJavaInterface(withImpl);
    }
    if (portType instanceof JmsEndpointPortType)
    {
      // The JMS endpoint properties are set first; the SOAP over JMS settings below are added to
      // them.
      port.setProprietaryProperties(JmsServicePlugin.getProperties((JmsEndpointPortType)portType));
    }
    Port[] ports = portType.getPorts();
    List soapPorts = new Vector();
    for (int i = 0; i < ports.length; i++)
    {
      if (ports[i] instanceof SoapPort)
      {
        soapPorts.add(ports[i]);
      }
    }
    if (soapPorts.isEmpty())
    {
      return;
    }
    // With index 3 and two SOAP ports, the second SOAP port is used.
    SoapPort soapPort = (SoapPort)soapPorts.get(Math.min(index, soapPorts.size() - 1));
    String uri = soapPort.getUri();
    // A URL pattern already on the port is kept. A URI such as "orders" becomes "/orders".
    if (port.getServletUrlPattern() == null && uri != null)
    {
      port.setServletUrlPattern(uri.startsWith("/") ? uri : "/" + uri);
    }
    // SOAP over JMS: the destinations are named in oracle-webservices.xml as a JMS service's are.
    Properties settings = port.getProprietaryProperties() != null ? port.getProprietaryProperties()
                                                                  : new Properties();
    // The addresses and prefixes pair by position, so the two arrays must stay in the same order.
    JmsAddress[] addresses = { soapPort.getJmsAddress(), soapPort.getJmsReplyToAddress() };
    String[] prefixes = { "send-", "reply-to-" };
    for (int i = 0; i < addresses.length; i++)
    {
      if (addresses[i] != null)
      {
        settings.setProperty(prefixes[i] + "queue-location", addresses[i].getJndiDestinationName());
        settings.setProperty(prefixes[i] + "connection-factory-location",
                             addresses[i].getJndiConnectionFactoryName());
        // Properties are set only when an address exists, so a port without JMS addresses keeps
        // what it had.
        port.setProprietaryProperties(settings);
      }
    }
    if (soapPort.getJmsAddress() != null)
    {
      port.setJmsAddress(soapPort.getJmsAddress());
    }
  }

  /**
   * Returns the Java package name derived from the WSDL's target namespace.
   */
  public String getDefaultPackageName(URL wsdl) throws WSDLException
  {
    // Uses the Axis rule for turning a namespace into a package name.
    return org.apache.axis.wsdl.toJava.Utils.makePackageName(
      Assembler.readWsdl(wsdl).getTargetNamespace());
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
    new WsdlToJavaTool(WSACore.getOutputStream()).createProxy(wsdl, serviceName, ports, outputDir,
      packageName, valueTypePackagePrefix, typeMappings, mappingFile, genInterfaceConfig,
      genJUnitTest);
  }
}
