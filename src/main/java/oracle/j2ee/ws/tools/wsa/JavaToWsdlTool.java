/*
 * Turns one Java port type into a WSDL file, a JAX-RPC mapping file and an in-memory model.
 * createWSDL loads the port type's classes from the user's classpath and settles which class is
 * the endpoint interface, generating one if needed. It then has an Apache Axis Emitter build the
 * WSDL as a DOM, which setPorts and addWsifPorts rework into one binding and port per SOAP or
 * native port. The port and binding names setPorts returns, in pairs, feed both createMapping and
 * createModel. The resulting model is kept in a field for getModel.
 */
package oracle.j2ee.ws.tools.wsa;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.j2ee.ws.common.processor.config.RmiModelInfo;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.ModelException;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.model.java.JavaInterface;
import oracle.j2ee.ws.common.processor.model.java.JavaMethod;
import oracle.j2ee.ws.common.processor.model.java.JavaParameter;
import oracle.j2ee.ws.common.processor.model.java.JavaType;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.EjbPort;
import oracle.j2ee.ws.common.tools.api.JmsEndpointPortType;
import oracle.j2ee.ws.common.tools.api.MessageFormat;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.SeiValidationException;
import oracle.j2ee.ws.common.tools.api.SoapPort;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WsdlConfig;
import oracle.j2ee.ws.common.tools.api.WsifPort;
import oracle.j2ee.ws.tools.wsa.jms.JmsServicePlugin;

import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.wsdl.fromJava.Emitter;
import org.apache.axis.wsdl.fromJava.Namespaces;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generates a WSDL and its mapping file from Java port types.
 */
public class JavaToWsdlTool
{
  /**
   * Namespaces that the DOM lookups and renames in this class match elements against.
   */
  static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
  static final String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
  static final String SOAP12_NS = "http://schemas.xmlsoap.org/wsdl/soap12/";
  private static final String MAPPING_NS = "http://java.sun.com/xml/ns/j2ee";
  private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
  /** The namespaces of the native (WSIF) Java and EJB bindings and their type mapping. */
  private static final String JAVA_NS = "http://schemas.xmlsoap.org/wsdl/java/";
  private static final String EJB_NS = "http://schemas.xmlsoap.org/wsdl/ejb/";
  private static final String FORMAT_NS = "http://schemas.xmlsoap.org/wsdl/formatbinding/";
  /** The address of a port that has no uri; the server puts in the real one. */
  static final String NO_ADDRESS = "REPLACE_WITH_ACTUAL_URL";

  /**
   * Apache Axis logs each class file it is not shown (see createWSDL); those notes are kept back.
   */
  private static final Logger AXIS_BYTECODE_LOGGER =
    Logger.getLogger("org.apache.axis.utils.bytecode.ParamNameExtractor");

  static
  {
    // The logger is held in a static field so that this level setting lasts, because
    // java.util.logging keeps only weak references to loggers and could otherwise drop it and
    // recreate it at the default level.
    AXIS_BYTECODE_LOGGER.setLevel(Level.WARNING);
  }

  /**
   * Read only by createWSDL, when the port type names an implementation class that is not an
   * interface and no SEI.
   */
  private File tempGenerationDirectory;
  /**
   * Assigned only at the end of a successful createWSDL; a call that throws leaves the previous
   * call's model in place.
   */
  private Model model;

  /**
   * The tool writes nothing to out and behaves alike for every mode; both are accepted for the
   * callers.
   *
   * @param mode the name of the calling mode, e.g. "genwsdl" or "assembler"
   */
  public JavaToWsdlTool(OutputStream out, String mode)
  {
  }

  /**
   * Where missing interfaces are generated; null means none are generated.
   */
  public void setTempGenerationDirectory(File tempGenerationDirectory)
  {
    this.tempGenerationDirectory = tempGenerationDirectory;
  }

  /**
   * The model built by the last createWSDL call, or null before one.
   */
  public Model getModel()
  {
    return model;
  }

  /**
   * Generates the WSDL into outputDir; returns the WSDL file and the mapping file.
   */
  public File[] createWSDL(WsdlConfig wsdlConfig, DDConfig ddConfig, String classPath,
                           PortType[] portTypes, File mappingFile,
                           CustomTypeMapping[] typeMappings, URL[] schemas, File outputDir)
    throws ValidationException, IOException
  {
    // One WSDL describes the first port type, which is the one the command line builds.
    PortType portType = portTypes[0];
    // Apache Axis reads parameter names from class files but fails on those of current Java
    // versions, so it is shown none and names the parameters itself.
    ClassLoader loader = new URLClassLoader(Assembler.getURLs(null, null, classPath),
                                            getClass().getClassLoader())
    {
      // Classes still load through findClass, which does not go through this method; only lookups
      // of .class files as resources miss the user's classpath.
      public URL findResource(String name)
      {
        return name.endsWith(".class") ? null : super.findResource(name);
      }
    };
    // A class that is not found is reported under OWS-30092 for the implementation and OWS-30119
    // for the interface; loadClass reports a class that is found but fails to link under OWS-30127
    // in both cases.
    Class impl = portType.getImpl() == null ? null
      : loadClass(loader, portType.getImpl(), "OWS-30092");
    Class sei;
    // Picks the SEI: a named SEI wins; an implementation that is itself an interface becomes the
    // SEI and leaves no implementation; otherwise an interface is generated when a temporary
    // directory is set, or else the class serves as its own SEI.
    if (portType.getSei() != null)
    {
      sei = loadClass(loader, portType.getSei(), "OWS-30119");
    }
    else if (impl.isInterface())
    {
      sei = impl;
      impl = null;
    }
    else if (tempGenerationDirectory != null)
    {
      sei = generateInterface(impl, classPath);
    }
    else
    {
      sei = impl;
    }
    // Runs only for a distinct implementation class, so a class serving as its own SEI, or an
    // interface given as the implementation, is never checked.
    if (impl != null && impl != sei && ddConfig != null && ddConfig.isValidateSeiImpl())
    {
      validateImpl(sei, impl, ddConfig.isPrintSeiValidationWarning());
    }

    MessageFormat format = wsdlConfig.getMessageFormat();
    // With no format, or with parts of it unset, the style defaults to document and the use to
    // literal.
    String style = format == null || format.getStyle() == null ? "document" : format.getStyle();
    String use = format == null || format.getUse() == null ? "literal" : format.getUse();
    // Of the four combinations only document/encoded is rejected; for example, a format with a
    // null style and use "encoded" defaults to document and fails here.
    if ("document".equals(style) && "encoded".equals(use))
    {
      throw new ValidationException(WSACore.getMsgString("OWS-30043"));
    }
    // For an SEI com.acme.Hello the defaults are the service "HelloService", which also names the
    // WSDL file, and a namespace that Axis derives from the class name.
    String serviceName = wsdlConfig.getServiceName() != null ? wsdlConfig.getServiceName()
      : sei.getSimpleName() + "Service";
    String tns = wsdlConfig.getTargetNamespace() != null ? wsdlConfig.getTargetNamespace()
      : Namespaces.makeNamespace(sei.getName());
    List soapPorts = getSoapPorts(portType);
    List wsifPorts = getWsifPorts(portType);
    // getSoapPorts never returns an empty list, so there is always a first port; its names become
    // the emitter's names, for example "HelloPort" and "HelloPortBinding".
    SoapPort first = (SoapPort)soapPorts.get(0);
    String portName = first.getPortName() != null ? first.getPortName()
      : sei.getSimpleName() + "Port";

    final String typeNamespace = wsdlConfig.getTypeNamespace();
    // putAll replaces any entry that init made for the same package, so a value type in the SEI's
    // own package is also moved to the type namespace.
    Emitter emitter = new Emitter()
    {
      protected void init(int mode)
      {
        super.init(mode);
        // The emitter puts the interface's package into the target namespace; the value types
        // go to the type namespace after that.
        if (typeNamespace != null)
        {
          getNamespaceMap().putAll(typeNamespaces(getCls(), typeNamespace));
        }
      }
    };
    emitter.setCls(sei);
    if (impl != null && impl != sei)
    {
      // Set only when the implementation differs from the SEI, so the emitter is never handed the
      // same class twice.
      emitter.setImplCls(impl);
    }
    emitter.setServiceElementName(serviceName);
    emitter.setServicePortName(portName);
    emitter.setBindingName(first.getBindingName() != null ? first.getBindingName()
                           : portName + "Binding");
    if (portType.getName() != null)
    {
      emitter.setPortTypeName(portType.getName());
    }
    // A placeholder; setPorts overwrites the address only for SOAP ports that have a uri.
    emitter.setLocationUrl(NO_ADDRESS);
    emitter.setIntfNamespace(tns);
    emitter.setImplNamespace(tns);
    // Only "rpc" gives RPC; document and any other style become WRAPPED, which createMapping
    // checks to add wrapped-element to each method mapping.
    emitter.setStyle("rpc".equals(style) ? "RPC" : "WRAPPED");
    emitter.setUse(use);
    // A null setting counts as false, so operations get a SOAP action unless an empty one is asked
    // for.
    emitter.setSoapAction(Boolean.TRUE.equals(wsdlConfig.getEmptySoapAction()) ? "NONE"
                          : "OPERATION");
    String[] valueTypes = wsdlConfig.getDependentValueTypes();
    if (valueTypes != null)
    {
      Class[] extra = new Class[valueTypes.length];
      for (int i = 0; i < valueTypes.length; i++)
      {
        // Value types named in the configuration are loaded eagerly, so one that is missing fails
        // here before any output is written.
        extra[i] = loadClass(loader, valueTypes[i], "OWS-30127");
      }
      emitter.setExtraClasses(extra);
    }
    if (schemas != null && schemas.length > 0)
    {
      StringBuffer inputSchema = new StringBuffer();
      for (int i = 0; i < schemas.length; i++)
      {
        // The schema URLs are joined with commas, for example two URLs a and b give "a,b".
        inputSchema.append(i == 0 ? "" : ",").append(schemas[i]);
      }
      emitter.setInputSchema(inputSchema.toString());
    }
    Document wsdl;
    try
    {
      // MODE_ALL makes one document that holds both the interface part (types, messages, port
      // type, binding) and the service.
      wsdl = emitter.emit(Emitter.MODE_ALL);
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new ValidationException(e);
    }
    // Must run before addWsifPorts: both copy the first binding and port, and the native ports
    // should be copies of the first SOAP port under its final name.
    List names = setPorts(wsdl, soapPorts);
    // The qname-to-class map is filled during emit, so it is read only after that call.
    List wsifNames = addWsifPorts(wsdl, wsifPorts, emitter.getQName2ClassMap());
    if (portType instanceof JmsEndpointPortType)
    {
      JmsServicePlugin.addDocumentation(wsdl, (JmsEndpointPortType)portType);
    }

    // The result of mkdirs is not checked; a directory that cannot be made shows up as an
    // IOException from write.
    outputDir.mkdirs();
    File wsdlFile = new File(outputDir, serviceName + ".wsdl");
    write(wsdl, wsdlFile);
    // A mapping file the user names that exists already is the user's own, used as it is.
    if (mappingFile == null || !mappingFile.exists())
    {
      if (mappingFile == null)
      {
        // For example "HelloService-java-wsdl-mapping.xml"; a named file that does not exist yet
        // is written at the name given, and is returned either way.
        mappingFile = new File(outputDir, serviceName + "-java-wsdl-mapping.xml");
      }
      write(createMapping(emitter, sei, tns, serviceName, names), mappingFile);
    }

    RmiModelInfo modelInfo = new RmiModelInfo();
    modelInfo.setName(serviceName);
    modelInfo.setCustomTypeMapping(typeMappings);
    // Named like the context root the descriptor tool derives from a service name.
    modelInfo.setDefaultContextRoot(
      Names.removeWhiteSpace(Names.wordBreakString(serviceName, true)));
    // The model follows the rewritten WSDL by taking the same port and binding names.
    model = createModel(emitter, sei, impl, tns, serviceName, names, soapPorts, wsifNames,
                        wsifPorts);
    model.setModelInfo(modelInfo);
    // The WSDL file first, then the mapping file.
    return new File[] { wsdlFile, mappingFile };
  }

  private static Class loadClass(ClassLoader loader, String name, String messageKey)
    throws ValidationException
  {
    try
    {
      // Passing false means the class is not initialized, so its static initializers do not run
      // while the tool inspects it.
      return Class.forName(name, false, loader);
    }
    catch (ClassNotFoundException e)
    {
      throw new ValidationException(WSACore.getMsgString(messageKey, new Object[] { name }));
    }
    catch (LinkageError e)
    {
      throw new ValidationException(WSACore.getMsgString("OWS-30127", new Object[] { name }));
    }
  }

  /**
   * The SOAP ports of the port type; a port type without any gets one of the default settings.
   */
  static List getSoapPorts(PortType portType)
  {
    List soapPorts = new ArrayList();
    Port[] ports = portType.getPorts();
    for (int i = 0; i < ports.length; i++)
    {
      if (ports[i] instanceof SoapPort)
      {
        soapPorts.add(ports[i]);
      }
    }
    if (soapPorts.isEmpty())
    {
      // The list is therefore never empty, which createWSDL and setPorts rely on when they read
      // its first element.
      soapPorts.add(new SoapPort());
    }
    return soapPorts;
  }

  /**
   * Each SEI method must have a public counterpart of the same name and parameters in the
   * implementation class; a missing one fails with a SeiValidationException, or is only warned
   * of when printWarning is set.
   */
  private static void validateImpl(Class sei, Class impl, boolean printWarning)
    throws SeiValidationException
  {
    Method[] methods = sei.getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      // Static interface methods are not implemented by a class, so they are not looked for.
      if (Modifier.isStatic(methods[i].getModifiers()))
      {
        continue;
      }
      try
      {
        // getMethod finds public methods, inherited ones included, and matches on exact parameter
        // types only; return types and exceptions are not compared.
        impl.getMethod(methods[i].getName(), methods[i].getParameterTypes());
      }
      catch (NoSuchMethodException e)
      {
        String message = WSACore.getMsgString("OWS-30146", new Object[] {
          impl.getName() + ": " + sei.getName() + "." + methods[i].getName() });
        if (!printWarning)
        {
          throw new SeiValidationException(message);
        }
        // In warning mode the loop goes on, so every missing method is logged rather than only the
        // first.
        AssemblerMessages.getLogger().warning(message);
      }
    }
  }

  /**
   * Writes and compiles into the temporary generation directory an interface with the public
   * methods of the class, named after the class with "Interface" appended.
   */
  private Class generateInterface(Class impl, String classPath) throws ValidationException
  {
    // For example com.acme.HelloImpl gives com.acme.HelloImplInterface, in the same package.
    String name = impl.getName() + "Interface";
    StringBuffer source = new StringBuffer();
    if (impl.getPackage() != null)
    {
      source.append("package ").append(impl.getPackage().getName()).append(";\n\n");
    }
    source.append("public interface ").append(impl.getSimpleName())
      .append("Interface extends java.rmi.Remote\n{\n");
    Method[] methods = impl.getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      // getMethods includes public methods inherited from superclasses; those declared by Object
      // and static ones are left out.
      if (methods[i].getDeclaringClass() == Object.class ||
          Modifier.isStatic(methods[i].getModifiers()))
      {
        continue;
      }
      // Canonical names give source spellings, for example java.lang.String[] for an array;
      // parameters are named p0, p1 and so on.
      source.append("  ").append(methods[i].getReturnType().getCanonicalName()).append(' ')
        .append(methods[i].getName()).append('(');
      Class[] params = methods[i].getParameterTypes();
      for (int j = 0; j < params.length; j++)
      {
        source.append(j == 0 ? "" : ", ").append(params[j].getCanonicalName()).append(" p")
          .append(j);
      }
      // Every method declares RemoteException before its own, for example "void
      // greet(java.lang.String p0) throws java.rmi.RemoteException, java.io.IOException;".
      source.append(") throws java.rmi.RemoteException");
      Class[] exceptions = methods[i].getExceptionTypes();
      for (int j = 0; j < exceptions.length; j++)
      {
        source.append(", ").append(exceptions[j].getCanonicalName());
      }
      source.append(";\n");
    }
    source.append("}\n");
    // The package becomes a directory path, for example tmp/com/acme/HelloImplInterface.java.
    File file = new File(tempGenerationDirectory, name.replace('.', File.separatorChar) + ".java");
    file.getParentFile().mkdirs();
    try
    {
      FileUtils.writeToFile(file, source.toString());
      Compiler.compile(file.getPath(), classPath, tempGenerationDirectory.getPath());
      // The implementation's loader is the parent, so the types named in the signatures resolve as
      // they do for the class.
      ClassLoader loader = new URLClassLoader(
        new URL[] { tempGenerationDirectory.toURI().toURL() }, impl.getClassLoader());
      return Class.forName(name, false, loader);
    }
    catch (Exception e)
    {
      // Failures of writing, compiling or loading all end up as a ValidationException.
      throw new ValidationException(e);
    }
  }

  /**
   * Maps the packages of the value types the methods use to the type namespace.
   */
  private static Map typeNamespaces(Class sei, String typeNamespace)
  {
    Map namespaces = new HashMap();
    Method[] methods = sei.getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      List types = new ArrayList();
      types.add(methods[i].getReturnType());
      types.addAll(java.util.Arrays.asList(methods[i].getParameterTypes()));
      for (Iterator t = types.iterator(); t.hasNext();)
      {
        Class type = (Class)t.next();
        // Arrays are reduced to their element type, for example Foo[][] to Foo.
        while (type.isArray())
        {
          type = type.getComponentType();
        }
        // Skips primitives (void included), classes in the default package and names starting with
        // "java."; each remaining package maps to the one type namespace.
        if (!type.isPrimitive() && type.getPackage() != null &&
            !type.getName().startsWith("java."))
        {
          namespaces.put(type.getPackage().getName(), typeNamespace);
        }
      }
    }
    return namespaces;
  }

  /**
   * Gives the WSDL's one binding and service port the names, address and SOAP version of the
   * first SOAP port, and a copy of them to each further port. A port without a name gets the
   * generated port name with its SOAP version appended, a binding without a name the port name
   * with "Binding" appended. Returns the port and binding names, two per port.
   */
  static List setPorts(Document wsdl, List soapPorts)
  {
    // The emitter writes one binding and one port; these are the originals that the later ports
    // are copied from.
    Element binding = (Element)wsdl.getElementsByTagNameNS(WSDL_NS, "binding").item(0);
    Element port = (Element)wsdl.getElementsByTagNameNS(WSDL_NS, "port").item(0);
    String prefix = port.getAttribute("binding");
    // The prefix of the binding reference, for example "impl:" from "impl:HelloPortBinding", or ""
    // when there is none.
    prefix = prefix.indexOf(':') < 0 ? "" : prefix.substring(0, prefix.indexOf(':') + 1);
    List names = new ArrayList();
    for (int i = 0; i < soapPorts.size(); i++)
    {
      SoapPort soapPort = (SoapPort)soapPorts.get(i);
      Element b = binding;
      Element p = port;
      // Later ports copy the first binding and port as already renamed, so unless overridden they
      // inherit its SOAP version and address; each binding copy goes right after the first
      // binding, so later bindings appear in reverse order, while the port copies are appended in
      // order.
      if (i > 0)
      {
        b = (Element)binding.getParentNode().insertBefore(binding.cloneNode(true),
                                                            binding.getNextSibling());
        p = (Element)port.getParentNode().appendChild(port.cloneNode(true));
      }
      String portName = soapPort.getPortName();
      if (portName == null)
      {
        // Builds on the first port's final name: with a first port "A", a later unnamed SOAP 1.2
        // port becomes "ASoap12".
        portName = port.getAttribute("name") + (i == 0 ? ""
          : "Soap" + String.valueOf(soapPort.getSoapVersion()).replace(".", ""));
      }
      String bindingName = soapPort.getBindingName();
      if (bindingName == null)
      {
        // Only a first port without a name keeps the emitter's binding name; any other gets its
        // port name plus "Binding", for example "ASoap12Binding".
        bindingName = i == 0 && soapPort.getPortName() == null ? binding.getAttribute("name")
          : portName + "Binding";
      }
      b.setAttribute("name", bindingName);
      p.setAttribute("name", portName);
      p.setAttribute("binding", prefix + bindingName);
      // A null version leaves the SOAP namespace as it was copied.
      if (soapPort.getSoapVersion() != null)
      {
        boolean soap12 = "1.2".equals(soapPort.getSoapVersion());
        setSoapNamespace(b, soap12);
        setSoapNamespace(p, soap12);
      }
      if (soapPort.getUri() != null)
      {
        NodeList children = p.getChildNodes();
        for (int j = 0; j < children.getLength(); j++)
        {
          // Any child element named address is matched, whatever its namespace, so both
          // soap:address and soap12:address are updated.
          if (children.item(j) instanceof Element &&
              "address".equals(children.item(j).getLocalName()))
          {
            ((Element)children.item(j)).setAttribute("location", soapPort.getUri());
          }
        }
      }
      // The list holds pairs, [port0, binding0, port1, binding1, ...], which the callers step
      // through by two.
      names.add(portName);
      names.add(bindingName);
    }
    return names;
  }

  static List getWsifPorts(PortType portType)
  {
    // Unlike getSoapPorts, this may return an empty list, and then no native ports are added.
    List wsifPorts = new ArrayList();
    Port[] ports = portType.getPorts();
    for (int i = 0; i < ports.length; i++)
    {
      if (ports[i] instanceof WsifPort)
      {
        wsifPorts.add(ports[i]);
      }
    }
    return wsifPorts;
  }

  /**
   * Adds a binding and a service port for each of the native (WSIF) ports: copies of
   * the first binding and port with the elements of the WSIF Java or EJB binding in place of the
   * SOAP ones, the binding mapping the schema types to their Java classes. Returns the port
   * names.
   */
  private static List addWsifPorts(Document wsdl, List wsifPorts, Map types)
  {
    List names = new ArrayList();
    // After setPorts these are the first SOAP binding and port under their final names.
    Element binding = (Element)wsdl.getElementsByTagNameNS(WSDL_NS, "binding").item(0);
    Element port = (Element)wsdl.getElementsByTagNameNS(WSDL_NS, "port").item(0);
    String prefix = port.getAttribute("binding");
    prefix = prefix.indexOf(':') < 0 ? "" : prefix.substring(0, prefix.indexOf(':') + 1);
    Element root = wsdl.getDocumentElement();
    for (Iterator i = wsifPorts.iterator(); i.hasNext();)
    {
      WsifPort wsif = (WsifPort)i.next();
      boolean ejb = WsifPort.EJB.equals(wsif.getBinding());
      String ns = ejb ? EJB_NS : JAVA_NS;
      String nsPrefix = ejb ? "ejb" : "java";
      // Setting these declarations again for each port only rewrites the same values.
      root.setAttributeNS(XMLNS_NS, "xmlns:" + nsPrefix, ns);
      root.setAttributeNS(XMLNS_NS, "xmlns:format", FORMAT_NS);
      // For example "HelloPortJava" or "HelloPortEjb", built from the first SOAP port's name.
      String portName = port.getAttribute("name") + (ejb ? "Ejb" : "Java");
      Element b = (Element)binding.getParentNode().insertBefore(binding.cloneNode(true),
                                                                binding.getNextSibling());
      Element p = (Element)port.getParentNode().appendChild(port.cloneNode(true));
      // Removes soap and soap12 elements from the copies, including the address and the
      // per-operation elements.
      removeSoapElements(b);
      removeSoapElements(p);
      b.setAttribute("name", portName + "Binding");
      p.setAttribute("name", portName);
      p.setAttribute("binding", prefix + portName + "Binding");
      Element typeMapping = wsdl.createElementNS(FORMAT_NS, "format:typeMapping");
      typeMapping.setAttribute("encoding", "Java");
      typeMapping.setAttribute("style", "Java");
      for (Iterator t = types.entrySet().iterator(); t.hasNext();)
      {
        Map.Entry entry = (Map.Entry)t.next();
        QName type = (QName)entry.getKey();
        Element typeMap = wsdl.createElementNS(FORMAT_NS, "format:typeMap");
        // Each typeMap declares its own "t" prefix, so types from several namespaces do not
        // collide.
        typeMap.setAttributeNS(XMLNS_NS, "xmlns:t", type.getNamespaceURI());
        typeMap.setAttribute("typeName", "t:" + type.getLocalPart());
        typeMap.setAttribute("formatType", ((Class)entry.getValue()).getName());
        typeMapping.appendChild(typeMap);
      }
      b.insertBefore(typeMapping, b.getFirstChild());
      // Inserted before the type mapping, so the binding's children start with the native binding
      // element, then the type mapping, then the operations.
      b.insertBefore(wsdl.createElementNS(ns, nsPrefix + ":binding"), typeMapping);
      NodeList operations = b.getElementsByTagNameNS(WSDL_NS, "operation");
      for (int j = 0; j < operations.getLength(); j++)
      {
        Element operation = (Element)operations.item(j);
        Element call = wsdl.createElementNS(ns, nsPrefix + ":operation");
        // The method is named after the WSDL operation; an EJB binding also names the remote
        // interface.
        call.setAttribute("methodName", operation.getAttribute("name"));
        if (ejb)
        {
          call.setAttribute("interface", "remote");
        }
        operation.insertBefore(call, operation.getFirstChild());
      }
      Element address = wsdl.createElementNS(ns, nsPrefix + ":address");
      address.setAttribute("className", wsif.getClassName());
      if (ejb)
      {
        // Unset EJB settings are left out rather than written as empty attributes.
        setAttribute(address, "jndiName", wsif.getJndiName());
        setAttribute(address, "initialContextFactory", wsif.getInitialContextFactory());
        setAttribute(address, "jndiProviderURL", wsif.getJndiProviderUrl());
      }
      p.appendChild(address);
      names.add(portName);
    }
    return names;
  }

  private static void setAttribute(Element element, String name, String value)
  {
    if (value != null)
    {
      element.setAttribute(name, value);
    }
  }

  private static void removeSoapElements(Element element)
  {
    NodeList all = element.getElementsByTagName("*");
    // Walks backwards because the NodeList is live and shrinks as nodes are removed; a removed
    // element's descendants come later in the list and have already been visited.
    for (int i = all.getLength() - 1; i >= 0; i--)
    {
      Node e = all.item(i);
      if (SOAP_NS.equals(e.getNamespaceURI()) || SOAP12_NS.equals(e.getNamespaceURI()))
      {
        e.getParentNode().removeChild(e);
      }
    }
  }

  /**
   * Puts the SOAP elements under the element into the SOAP 1.2 binding namespace, or back into
   * the SOAP 1.1 one.
   */
  private static void setSoapNamespace(Element element, boolean soap12)
  {
    NodeList all = element.getElementsByTagName("*");
    // Snapshots the live list first, since renaming nodes while walking it could change it.
    List elements = new ArrayList();
    for (int i = 0; i < all.getLength(); i++)
    {
      elements.add(all.item(i));
    }
    for (Iterator i = elements.iterator(); i.hasNext();)
    {
      Element e = (Element)i.next();
      // Only elements in the other SOAP namespace are renamed, for example soap:binding becomes
      // soap12:binding when soap12 is set.
      if ((soap12 ? SOAP_NS : SOAP12_NS).equals(e.getNamespaceURI()))
      {
        element.getOwnerDocument().renameNode(e, soap12 ? SOAP12_NS : SOAP_NS,
                                              (soap12 ? "soap12:" : "soap:") + e.getLocalName());
        // The prefix is declared on the document element, so it is in scope wherever the renamed
        // elements are.
        element.getOwnerDocument().getDocumentElement().setAttributeNS(
          XMLNS_NS, soap12 ? "xmlns:soap12" : "xmlns:soap",
          soap12 ? SOAP12_NS : SOAP_NS);
      }
    }
  }

  /** Writes the document indented, after dropping the white space between its elements. */
  static void write(Document document, File file) throws IOException
  {
    // Whitespace-only text is dropped first, so the indenting output does not stack new line
    // breaks on the old ones.
    dropWhiteSpace(document.getDocumentElement());
    try
    {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // Sets a two-space indentation width through the key that the JDK's built-in transformer
      // reads.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      transformer.transform(new DOMSource(document), new StreamResult(file));
    }
    catch (Exception e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  private static void dropWhiteSpace(Element element)
  {
    NodeList children = element.getChildNodes();
    // Walks backwards because removing children shrinks the live list; text that has content, and
    // other node types, are kept.
    for (int i = children.getLength() - 1; i >= 0; i--)
    {
      if (children.item(i) instanceof Element)
      {
        dropWhiteSpace((Element)children.item(i));
      }
      else if (children.item(i).getNodeType() == Node.TEXT_NODE &&
               children.item(i).getNodeValue().trim().length() == 0)
      {
        element.removeChild(children.item(i));
      }
    }
  }

  /**
   * The JAX-RPC mapping file of the WSDL the emitter wrote: the packages, value types, service
   * and endpoint interface with its operations.
   */
  private static Document createMapping(Emitter emitter, Class sei, String tns,
                                        String serviceName, List names)
    throws IOException
  {
    Document doc;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Namespace awareness is needed for the createElementNS and setAttributeNS calls that build
      // the document.
      factory.setNamespaceAware(true);
      doc = factory.newDocumentBuilder().newDocument();
    }
    catch (Exception e)
    {
      throw new IOException(e.getMessage(), e);
    }
    Element root = doc.createElementNS(MAPPING_NS, "java-wsdl-mapping");
    root.setAttribute("version", "1.1");
    doc.appendChild(root);
    Map packages = new HashMap();
    // The SEI's package, or "" for the default package, maps to the target namespace unless a
    // value type from the same package replaces it below.
    packages.put(sei.getPackage() == null ? "" : sei.getPackage().getName(), tns);
    List typeMappings = new ArrayList();
    for (Iterator i = emitter.getQName2ClassMap().entrySet().iterator(); i.hasNext();)
    {
      Map.Entry entry = (Map.Entry)i.next();
      QName type = (QName)entry.getKey();
      Class cls = (Class)entry.getValue();
      // Skips unmapped, primitive, array and library types; the test is "java" without a dot, so
      // javax types are skipped too.
      if (cls == null || cls.isPrimitive() || cls.isArray() || cls.getName().startsWith("java"))
      {
        continue;
      }
      // A later type from the same package overwrites the earlier entry, so the last namespace
      // seen wins.
      packages.put(cls.getPackage() == null ? "" : cls.getPackage().getName(),
                   type.getNamespaceURI());
      Element mapping = doc.createElementNS(MAPPING_NS, "java-xml-type-mapping");
      add(mapping, "java-type", cls.getName());
      add(mapping, "root-type-qname", qname(mapping, type));
      add(mapping, "qname-scope", "complexType");
      try
      {
        // Stopping at Object leaves out the getClass property; each property's XML element takes
        // its Java name.
        PropertyDescriptor[] properties =
          Introspector.getBeanInfo(cls, Object.class).getPropertyDescriptors();
        for (int j = 0; j < properties.length; j++)
        {
          Element variable = add(mapping, "variable-mapping", null);
          add(variable, "java-variable-name", properties[j].getName());
          add(variable, "xml-element-name", properties[j].getName());
        }
      }
      catch (IntrospectionException e)
      {
        // a type without bean properties maps no variables
      }
      // Kept aside and appended after the package mappings, since the mapping schema puts
      // package-mapping elements first.
      typeMappings.add(mapping);
    }
    for (Iterator i = packages.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry entry = (Map.Entry)i.next();
      Element mapping = add(root, "package-mapping", null);
      add(mapping, "package-type", (String)entry.getKey());
      add(mapping, "namespaceURI", (String)entry.getValue());
    }
    for (Iterator i = typeMappings.iterator(); i.hasNext();)
    {
      root.appendChild((Element)i.next());
    }
    Element service = add(root, "service-interface-mapping", null);
    // The package of the SEI prefixed to a class name made from the service name.
    add(service, "service-interface", (sei.getPackage() == null ? ""
      : sei.getPackage().getName() + ".") + Names.validJavaClassName(serviceName));
    add(service, "wsdl-service-name", qname(service, new QName(tns, serviceName)));
    // One port mapping per SOAP port; native ports are not in the names list and get none.
    for (int i = 0; i < names.size(); i += 2)
    {
      Element port = add(service, "port-mapping", null);
      add(port, "port-name", (String)names.get(i));
      add(port, "java-port-name", (String)names.get(i));
    }
    boolean wrapped = emitter.getStyle() == org.apache.axis.constants.Style.WRAPPED;
    // One SEI mapping per SOAP port, differing only in the binding, which is the second name of
    // each pair.
    for (int i = 0; i < names.size(); i += 2)
    {
      Element endpoint = add(root, "service-endpoint-interface-mapping", null);
      add(endpoint, "service-endpoint-interface", sei.getName());
      add(endpoint, "wsdl-port-type",
          qname(endpoint, new QName(tns, emitter.getPortTypeName() != null
                                    ? emitter.getPortTypeName() : sei.getSimpleName())));
      add(endpoint, "wsdl-binding", qname(endpoint, new QName(tns, (String)names.get(i + 1))));
      for (Iterator o = emitter.getServiceDesc().getOperations().iterator(); o.hasNext();)
      {
        OperationDesc operation = (OperationDesc)o.next();
        Element method = add(endpoint, "service-endpoint-method-mapping", null);
        add(method, "java-method-name", operation.getMethod().getName());
        add(method, "wsdl-operation", operation.getName());
        if (wrapped)
        {
          add(method, "wrapped-element", null);
        }
        List params = operation.getParameters();
        for (int j = 0; j < params.size(); j++)
        {
          ParameterDesc param = (ParameterDesc)params.get(j);
          Element paramMapping = add(method, "method-param-parts-mapping", null);
          // Positions count from 0; the message names assume the emitter's "Request" and
          // "Response" suffixes on the operation name.
          add(paramMapping, "param-position", String.valueOf(j));
          add(paramMapping, "param-type", param.getJavaType().getCanonicalName());
          Element message = add(paramMapping, "wsdl-message-mapping", null);
          add(message, "wsdl-message",
              qname(message, new QName(tns, operation.getName() + "Request")));
          add(message, "wsdl-message-part-name", param.getName());
          // Uppercased to match the mapping schema's IN, OUT and INOUT values.
          add(message, "parameter-mode",
              ParameterDesc.getModeAsString(param.getMode()).toUpperCase());
        }
        // Void methods, and operations without a return class, get no return mapping.
        if (operation.getReturnClass() != null && operation.getReturnClass() != void.class)
        {
          Element ret = add(method, "wsdl-return-value-mapping", null);
          add(ret, "method-return-value", operation.getReturnClass().getCanonicalName());
          add(ret, "wsdl-message",
              qname(ret, new QName(tns, operation.getName() + "Response")));
          // The emitter names a return part it was given no name for after the operation.
          add(ret, "wsdl-message-part-name", operation.getReturnQName() != null
              ? operation.getReturnQName().getLocalPart() : operation.getName() + "Return");
        }
      }
    }
    return doc;
  }

  private static Element add(Element parent, String name, String text)
  {
    // Elements get the mapping namespace without a prefix; a null text leaves the element empty.
    Element child = parent.getOwnerDocument().createElementNS(MAPPING_NS, name);
    if (text != null)
    {
      child.setTextContent(text);
    }
    parent.appendChild(child);
    return child;
  }

  /** Declares the name's namespace on the element and returns the prefixed name. */
  private static String qname(Element element, QName name)
  {
    // A second call on the same element replaces the declaration; the callers put at most one
    // namespace on any element, since both of the endpoint's qnames use tns.
    element.setAttributeNS(XMLNS_NS, "xmlns:ns",
                           name.getNamespaceURI());
    return "ns:" + name.getLocalPart();
  }

  /**
   * The model of the WSDL: its service with one port per SOAP port, each with the endpoint
   * interface and an operation for each method the emitter exposed.
   */
  private static Model createModel(Emitter emitter, Class sei, Class impl, String tns,
                                   String serviceName, List names, List soapPorts,
                                   List wsifNames, List wsifPorts)
    throws ValidationException
  {
    Model model = new Model();
    Service service = new Service(new QName(tns, serviceName));
    String portTypeName = emitter.getPortTypeName() != null ? emitter.getPortTypeName()
      : sei.getSimpleName();
    // Steps through the name pairs; i / 2 finds the SOAP port each pair came from.
    for (int i = 0; i < names.size(); i += 2)
    {
      SoapPort soapPort = (SoapPort)soapPorts.get(i / 2);
      oracle.j2ee.ws.common.processor.model.Port port =
        new oracle.j2ee.ws.common.processor.model.Port(new QName(tns, (String)names.get(i)));
      port.setPortType(
        new oracle.j2ee.ws.common.processor.model.PortType(new QName(tns, portTypeName)));
      // The JMS address, EJB reference and REST support are taken from the port's configuration,
      // not from the WSDL.
      port.setJmsAddress(soapPort.getJmsAddress());
      if (soapPort instanceof EjbPort)
      {
        port.setEjbRef(((EjbPort)soapPort).getEjbRef());
      }
      port.setRestSupport(soapPort.isRestSupport());
      // Each SOAP port gets its own interface and method objects; a null implementation stays
      // null.
      JavaInterface javaInterface =
        new JavaInterface(sei.getName(), impl == null ? null : impl.getName());
      for (Iterator o = emitter.getServiceDesc().getOperations().iterator(); o.hasNext();)
      {
        Method method = ((OperationDesc)o.next()).getMethod();
        JavaMethod javaMethod = new JavaMethod(method.getName());
        if (method.getReturnType() != void.class)
        {
          // A void method's return type is left unset.
          javaMethod.setReturnType(new JavaType(method.getReturnType().getCanonicalName()));
        }
        Class[] params = method.getParameterTypes();
        for (int j = 0; j < params.length; j++)
        {
          javaMethod.addParameter(new JavaParameter(new JavaType(params[j].getCanonicalName()),
                                                    false));
        }
        Class[] exceptions = method.getExceptionTypes();
        for (int j = 0; j < exceptions.length; j++)
        {
          // Exceptions use binary names (with $ for nested classes), while types use canonical
          // names.
          javaMethod.addException(exceptions[j].getName());
        }
        javaInterface.addMethod(javaMethod);
        Operation operation = new Operation();
        operation.setJavaMethod(javaMethod);
        port.addOperation(operation);
      }
      port.setJavaInterface(javaInterface);
      service.addPort(port);
    }
    // A native (WSIF) port has the interface and operations of the first SOAP port.
    oracle.j2ee.ws.common.processor.model.Port first =
      (oracle.j2ee.ws.common.processor.model.Port)service.getPorts().next();
    for (int i = 0; i < wsifNames.size(); i++)
    {
      oracle.j2ee.ws.common.processor.model.Port port =
        new oracle.j2ee.ws.common.processor.model.Port(new QName(tns, (String)wsifNames.get(i)));
      port.setPortType(first.getPortType());
      // Native ports share the first port's interface and operation objects rather than copies.
      port.setJavaInterface(first.getJavaInterface());
      for (Iterator o = first.getOperations(); o.hasNext();)
      {
        port.addOperation((Operation)o.next());
      }
      // addWsifPorts adds one name per native port in list order, so index i matches in both
      // lists.
      boolean ejb = WsifPort.EJB.equals(((WsifPort)wsifPorts.get(i)).getBinding());
      port.setWsifEjbBinding(ejb);
      port.setWsifJavaBinding(!ejb);
      service.addPort(port);
    }
    try
    {
      model.addService(service);
    }
    catch (ModelException e)
    {
      throw new ValidationException(e);
    }
    return model;
  }
}
