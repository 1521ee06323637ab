/* Stand-in for the maker's web services common library WSDL modeler: builds the processor model of a
   WSDL's services (ports, port types, Java interfaces and methods) and, when the options ask for it,
   writes their JAX-RPC sources (endpoint interfaces, value types, fault exceptions, client proxy) and
   mapping file. Without the proxy the value types and faults are plain JAX-RPC classes, which need no
   Axis. The WSDL reading, Java naming and source writing are handed to the Apache Axis 1.4
   WSDL2Java emitter and its symbol table. */
package oracle.j2ee.ws.common.processor.modeler.wsdl;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.j2ee.ws.common.mapping.JaxRpcMappingWriter;
import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.ModelException;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.PortType;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.model.java.JavaInterface;
import oracle.j2ee.ws.common.processor.model.java.JavaMethod;
import oracle.j2ee.ws.common.processor.model.java.JavaParameter;
import oracle.j2ee.ws.common.processor.model.java.JavaType;
import oracle.j2ee.ws.common.processor.modeler.Modeler;
import oracle.j2ee.ws.common.processor.modeler.ModelerException;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

import org.apache.axis.wsdl.gen.Generator;
import org.apache.axis.wsdl.gen.NoopGenerator;
import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.Parameter;
import org.apache.axis.wsdl.symbolTable.Parameters;
import org.apache.axis.wsdl.symbolTable.PortTypeEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.toJava.Emitter;
import org.apache.axis.wsdl.toJava.JavaBeanFaultWriter;
import org.apache.axis.wsdl.toJava.JavaBeanHelperWriter;
import org.apache.axis.wsdl.toJava.JavaBeanWriter;
import org.apache.axis.wsdl.toJava.JavaBindingWriter;
import org.apache.axis.wsdl.toJava.JavaEnumTypeWriter;
import org.apache.axis.wsdl.toJava.JavaGeneratorFactory;
import org.apache.axis.wsdl.toJava.JavaTypeWriter;
import org.apache.axis.wsdl.toJava.JavaWriter;
import org.apache.axis.wsdl.toJava.Utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WSDLModeler implements Modeler
{
  /** Directory the Java sources are written to; without it only the model is built. */
  public static final String OUTPUT_DIRECTORY = "outputDirectory";
  /** The JAX-RPC mapping file to write; without it none is written. */
  public static final String MAPPING_FILE = "mappingFile";
  /** A JAX-RPC mapping file whose package and endpoint interface names the model takes. */
  public static final String INPUT_MAPPING_FILE = "inputMappingFile";
  /** Package of all generated classes; by default each namespace gives its own. */
  public static final String PACKAGE_NAME = "packageName";
  /** When set, value types go to this prefix plus the package of their namespace. */
  public static final String VALUE_TYPE_PACKAGE_PREFIX = "valueTypePackagePrefix";
  /** "false" keeps document/literal wrapper elements as single parameters. */
  public static final String UNWRAP_PARAMETERS = "unwrapParameters";
  /** "false" maps the schema types to javax.xml.soap.SOAPElement instead of value types. */
  public static final String DATA_BINDING = "dataBinding";
  /** Class name of the endpoint interfaces, instead of the one from the port type. */
  public static final String INTERFACE_NAME = "interfaceName";
  /** Class that implements the endpoint interfaces, recorded in the model. */
  public static final String CLASS_NAME = "className";
  /** "true" also writes the client proxy: service interface, locator and stub. */
  public static final String GENERATE_PROXY = "generateProxy";
  /** "true" also writes a JUnit test of the proxy. */
  public static final String GENERATE_JUNIT_TEST = "genJUnitTest";
  /** The address the proxy calls, instead of the one in the WSDL. */
  public static final String ENDPOINT_ADDRESS = "endpointAddress";
  /** "true" writes value type sources that already exist anew; otherwise they stay. */
  public static final String OVERWRITE_BEANS = "overwriteBeans";
  /** "true" makes the parts bound as SOAP headers method parameters; otherwise they are none. */
  public static final String MAP_HEADERS_TO_PARAMETERS = "mapHeadersToParameters";

  private static final String SOAP_ELEMENT = "javax.xml.soap.SOAPElement";

  private final WSDLModelInfo modelInfo;
  private final Properties options;
  /** Endpoint interface names by port type, from the input mapping file. */
  private final Map<QName, String> interfaceNames = new HashMap<QName, String>();

  public WSDLModeler(WSDLModelInfo modelInfo, Properties options)
  {
    this.modelInfo = modelInfo;
    this.options = options == null ? new Properties() : options;
  }

  public Model buildModel()
  {
    String outputDir = options.getProperty(OUTPUT_DIRECTORY);
    boolean proxy = "true".equals(options.getProperty(GENERATE_PROXY));
    Emitter emitter = new Emitter();
    emitter.setFactory(new Factory(emitter, outputDir != null, proxy));
    emitter.setOutputDir(outputDir == null ? "." : outputDir);
    emitter.setQuiet(true);
    emitter.setNowrap("false".equals(options.getProperty(UNWRAP_PARAMETERS)));
    emitter.setTestCaseWanted(proxy && "true".equals(options.getProperty(GENERATE_JUNIT_TEST)));
    if (options.getProperty(PACKAGE_NAME) != null)
    {
      emitter.setPackageName(options.getProperty(PACKAGE_NAME));
    }
    try
    {
      if (options.getProperty(INPUT_MAPPING_FILE) != null)
      {
        readMapping(new File(options.getProperty(INPUT_MAPPING_FILE)), emitter);
      }
      emitter.run(modelInfo.getWsdlLocation());
    }
    catch (Exception e)
    {
      throw new ModelerException("Cannot read the WSDL " + modelInfo.getWsdlLocation() + ": "
                                 + e.getMessage(), e);
    }
    List<javax.wsdl.Service> services = selectServices(emitter.getSymbolTable().getDefinition());
    Model model = new Model();
    try
    {
      for (javax.wsdl.Service service : services)
      {
        model.addService(buildService(service, emitter.getSymbolTable()));
      }
    }
    catch (ModelException e)
    {
      throw new ModelerException(e.getMessage(), e);
    }
    if (options.getProperty(MAPPING_FILE) != null)
    {
      new JaxRpcMappingWriter(emitter, proxy).write(services, new File(options.getProperty(MAPPING_FILE)));
    }
    return model;
  }

  /**
   * Takes the package of each namespace (the first given) and the endpoint interface of each port
   * type from a JAX-RPC mapping file.
   */
  private void readMapping(File file, Emitter emitter) throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Document mapping = factory.newDocumentBuilder().parse(file);
    HashMap<String, String> packages = new HashMap<String, String>();
    NodeList list = mapping.getElementsByTagNameNS("*", "package-mapping");
    for (int i = 0; i < list.getLength(); i++)
    {
      packages.putIfAbsent(text((Element) list.item(i), "namespaceURI"),
                           text((Element) list.item(i), "package-type"));
    }
    emitter.setNamespaceMap(packages);
    list = mapping.getElementsByTagNameNS("*", "service-endpoint-interface-mapping");
    for (int i = 0; i < list.getLength(); i++)
    {
      Element portType = (Element) ((Element) list.item(i))
        .getElementsByTagNameNS("*", "wsdl-port-type").item(0);
      String name = portType.getTextContent().trim();
      int colon = name.indexOf(':');
      String namespace = portType.lookupNamespaceURI(colon < 0 ? null : name.substring(0, colon));
      interfaceNames.put(new QName(namespace == null ? "" : namespace, name.substring(colon + 1)),
                         text((Element) list.item(i), "service-endpoint-interface"));
    }
  }

  private static String text(Element parent, String name)
  {
    return parent.getElementsByTagNameNS("*", name).item(0).getTextContent().trim();
  }

  /** The service the model info names (by local name when it has no namespace), or all. */
  private List<javax.wsdl.Service> selectServices(Definition definition)
  {
    QName name = modelInfo.getServiceName();
    List<javax.wsdl.Service> services = new ArrayList<javax.wsdl.Service>();
    for (Iterator i = definition.getAllServices().values().iterator(); i.hasNext();)
    {
      javax.wsdl.Service service = (javax.wsdl.Service) i.next();
      if (name == null || name.equals(service.getQName())
          || ("".equals(name.getNamespaceURI())
              && name.getLocalPart().equals(service.getQName().getLocalPart())))
      {
        services.add(service);
      }
    }
    if (name != null && services.isEmpty())
    {
      throw new ModelerException("The WSDL " + modelInfo.getWsdlLocation()
                                 + " has no service named " + name.getLocalPart());
    }
    return services;
  }

  private Service buildService(javax.wsdl.Service wsdlService, SymbolTable symbolTable)
  {
    Service service = new Service(wsdlService.getQName());
    for (Iterator i = wsdlService.getPorts().values().iterator(); i.hasNext();)
    {
      javax.wsdl.Port wsdlPort = (javax.wsdl.Port) i.next();
      Binding binding = wsdlPort.getBinding();
      BindingEntry entry = symbolTable.getBindingEntry(binding.getQName());
      if (entry == null || entry.getBindingType() != BindingEntry.TYPE_SOAP)
      {
        continue;
      }
      Port port = new Port(new QName(wsdlService.getQName().getNamespaceURI(), wsdlPort.getName()));
      port.setPortType(new PortType(binding.getPortType().getQName()));
      JavaInterface javaInterface =
        new JavaInterface((String) entry.getDynamicVar(JavaBindingWriter.INTERFACE_NAME),
                          options.getProperty(CLASS_NAME));
      for (Iterator o = binding.getBindingOperations().iterator(); o.hasNext();)
      {
        javax.wsdl.Operation wsdlOperation = ((BindingOperation) o.next()).getOperation();
        Parameters parameters = entry.getParameters(wsdlOperation);
        JavaMethod method = new JavaMethod(Utils.xmlNameToJava(wsdlOperation.getName()));
        if (parameters.returnParam != null)
        {
          method.setReturnType(new JavaType(Utils.getParameterTypeName(parameters.returnParam)));
        }
        for (Iterator p = parameters.list.iterator(); p.hasNext();)
        {
          Parameter parameter = (Parameter) p.next();
          method.addParameter(new JavaParameter(new JavaType(Utils.getParameterTypeName(parameter)),
                                                parameter.getMode() != Parameter.IN));
        }
        // Axis's interface methods throw java.rmi.RemoteException before the faults.
        method.addException("java.rmi.RemoteException");
        if (parameters.faults != null)
        {
          for (Iterator f = parameters.faults.values().iterator(); f.hasNext();)
          {
            Message message = ((Fault) f.next()).getMessage();
            method.addException(Utils.getFullExceptionName(message, symbolTable));
          }
        }
        javaInterface.addMethod(method);
        Operation operation = new Operation();
        operation.setJavaMethod(method);
        port.addOperation(operation);
      }
      port.setJavaInterface(javaInterface);
      service.addPort(port);
    }
    return service;
  }

  /**
   * Axis's generator factory with this modeler's naming (interface name, value type package
   * prefix, custom type mappings, no data binding) and endpoint address; it writes nothing without
   * an output directory, and the stub, service interface and locator only for a proxy.
   */
  private class Factory extends JavaGeneratorFactory
  {
    private final boolean write;
    private final boolean proxy;

    Factory(Emitter emitter, boolean write, boolean proxy)
    {
      super(emitter);
      this.write = write;
      this.proxy = proxy;
    }

    public void generatorPass(Definition definition, SymbolTable symbolTable)
    {
      String address = options.getProperty(ENDPOINT_ADDRESS);
      for (Iterator s = definition.getAllServices().values().iterator(); address != null && s.hasNext();)
      {
        for (Iterator p = ((javax.wsdl.Service) s.next()).getPorts().values().iterator(); p.hasNext();)
        {
          for (Object element : ((javax.wsdl.Port) p.next()).getExtensibilityElements())
          {
            if (element instanceof SOAPAddress)
            {
              ((SOAPAddress) element).setLocationURI(address);
            }
          }
        }
      }
      boolean mapHeaders = "true".equals(options.getProperty(MAP_HEADERS_TO_PARAMETERS));
      for (Iterator b = definition.getAllBindings().keySet().iterator(); b.hasNext();)
      {
        BindingEntry entry = symbolTable.getBindingEntry((QName) b.next());
        for (Object parameters : entry == null ? Collections.EMPTY_SET : entry.getParameters().values())
        {
          if (!mapHeaders)
          {
            removeHeaders((Parameters) parameters);
          }
          writeTypes((Parameters) parameters);
        }
      }
      super.generatorPass(definition, symbolTable);
    }

    protected void javifyNames(SymbolTable symbolTable)
    {
      super.javifyNames(symbolTable);
      String prefix = options.getProperty(VALUE_TYPE_PACKAGE_PREFIX);
      boolean dataBinding = !"false".equals(options.getProperty(DATA_BINDING));
      List<QName> faultTypes = faultTypes(symbolTable);
      List<TypeEntry> types = new ArrayList<TypeEntry>();
      types.addAll(symbolTable.getTypeIndex().values());
      types.addAll(symbolTable.getElementIndex().values());
      for (TypeEntry type : types)
      {
        if (type.isBaseType() || type.getNode() == null || type.getRefType() != null
            || type.getName() == null || type.getName().indexOf('[') >= 0)
        {
          continue;
        }
        if (!dataBinding && !faultTypes.contains(type.getQName()))
        {
          type.setName(SOAP_ELEMENT);
          type.setIsReferenced(false);
        }
        else if (prefix != null)
        {
          type.setName(prefix + "." + Utils.makePackageName(type.getQName().getNamespaceURI())
                       + "." + Utils.getJavaLocalName(type.getName()));
        }
      }
      CustomTypeMapping[] mappings = modelInfo.getCustomTypeMapping();
      for (int i = 0; mappings != null && i < mappings.length; i++)
      {
        TypeEntry type = symbolTable.getTypeEntry(mappings[i].getXmlType(), false);
        if (type != null)
        {
          type.setName(mappings[i].getJavaType());
          type.setIsReferenced(false);
        }
      }
      // arrays and element references take the (new) name of the type they refer to
      for (int pass = 0; pass < 2; pass++)
      {
        for (TypeEntry type : types)
        {
          if (!type.isBaseType() && type.getRefType() != null && type.getRefType().getName() != null)
          {
            type.setName(type.getRefType().getName() + type.getDimensions());
          }
        }
      }
    }

    /** Removes the parameters of the parts bound as SOAP headers, before the signatures are made. */
    private void removeHeaders(Parameters parameters)
    {
      for (Iterator p = parameters.list.iterator(); p.hasNext();)
      {
        Parameter parameter = (Parameter) p.next();
        if (parameter.isInHeader() || parameter.isOutHeader())
        {
          p.remove();
          parameters.inputs -= parameter.getMode() == Parameter.IN ? 1 : 0;
          parameters.outputs -= parameter.getMode() == Parameter.OUT ? 1 : 0;
          parameters.inouts -= parameter.getMode() == Parameter.INOUT ? 1 : 0;
        }
      }
    }

    /**
     * Once one operation is document/literal wrapped, Axis writes no wrapper element types, also
     * not those of the operations that are not (such as one with a header part): the types that
     * the signatures name are written.
     */
    private void writeTypes(Parameters parameters)
    {
      List<Object> list = new ArrayList<Object>(parameters.list);
      list.add(parameters.returnParam);
      for (Object parameter : list)
      {
        for (TypeEntry type = parameter == null ? null : ((Parameter) parameter).getType(); type != null;
             type = type.getRefType())
        {
          type.setOnlyLiteralReference(false);
        }
      }
    }

    /** The types of the fault parts, which stay exception classes without data binding. */
    private List<QName> faultTypes(SymbolTable symbolTable)
    {
      List<QName> types = new ArrayList<QName>();
      for (Iterator p = symbolTable.getDefinition().getAllPortTypes().values().iterator(); p.hasNext();)
      {
        for (Object operation : ((javax.wsdl.PortType) p.next()).getOperations())
        {
          for (Object fault : ((javax.wsdl.Operation) operation).getFaults().values())
          {
            for (Object part : ((Fault) fault).getMessage().getParts().values())
            {
              QName element = ((Part) part).getElementName();
              types.add(element == null ? ((Part) part).getTypeName() : element);
              if (element != null)
              {
                types.add(new QName(element.getNamespaceURI(), ">" + element.getLocalPart()));
              }
            }
          }
        }
      }
      return types;
    }

    protected String getServiceEndpointInterfaceJavaNameHook(PortTypeEntry portType,
                                                             BindingEntry binding)
    {
      String name = options.getProperty(INTERFACE_NAME);
      if (name == null)
      {
        name = interfaceNames.get(portType.getQName());
      }
      if (name != null && name.indexOf('.') < 0)
      {
        name = Utils.addPackageName(emitter.getPackage(portType.getQName().getNamespaceURI()), name);
      }
      return name;
    }

    public Generator getGenerator(Binding binding, SymbolTable symbolTable)
    {
      if (!write)
      {
        return new NoopGenerator();
      }
      if (proxy)
      {
        return super.getGenerator(binding, symbolTable);
      }
      return new JavaBindingWriter(emitter, binding, symbolTable)
      {
        protected Generator getJavaStubWriter(Emitter emitter, BindingEntry entry, SymbolTable table)
        {
          return new NoopGenerator();
        }
      };
    }

    public Generator getGenerator(javax.wsdl.Service service, SymbolTable symbolTable)
    {
      return write && proxy ? super.getGenerator(service, symbolTable) : new NoopGenerator();
    }

    public Generator getGenerator(Message message, SymbolTable symbolTable)
    {
      return write ? super.getGenerator(message, symbolTable) : new NoopGenerator();
    }

    public Generator getGenerator(javax.wsdl.PortType portType, SymbolTable symbolTable)
    {
      return write ? super.getGenerator(portType, symbolTable) : new NoopGenerator();
    }

    public Generator getGenerator(TypeEntry type, SymbolTable symbolTable)
    {
      if (!write || (!"true".equals(options.getProperty(OVERWRITE_BEANS)) && type.getName() != null
                     && new File(emitter.getOutputDir(), type.getName().replace('.', '/') + ".java").exists()))
      {
        return new NoopGenerator();
      }
      return proxy ? super.getGenerator(type, symbolTable) : new PlainTypeWriter(emitter, type, symbolTable);
    }

    public Generator getGenerator(Definition definition, SymbolTable symbolTable)
    {
      return write ? super.getGenerator(definition, symbolTable) : new NoopGenerator();
    }
  }

  /**
   * Axis's type writer for plain JAX-RPC classes: beans without the type metadata and serializers
   * (which only Axis's stub needs, and which its helper writer would add), faults extending
   * java.lang.Exception instead of AxisFault, and enumerations without their Axis serializers.
   */
  private static class PlainTypeWriter extends JavaTypeWriter
  {
    PlainTypeWriter(Emitter emitter, TypeEntry type, SymbolTable symbolTable)
    {
      super(emitter, type, symbolTable);
    }

    protected JavaWriter getBeanWriter(Emitter emitter, TypeEntry type, TypeEntry base)
    {
      if (!Boolean.TRUE.equals(type.getDynamicVar(JavaGeneratorFactory.COMPLEX_TYPE_FAULT)))
      {
        return super.getBeanWriter(emitter, type, base);
      }
      Vector elements = type.getContainedElements();
      Vector attributes = type.getContainedAttributes();
      return new JavaBeanWriter(emitter, type, elements, base, attributes,
                                getBeanHelperWriter(emitter, type, elements, base, attributes, true))
      {
        {
          enableDefaultConstructor = enableFullConstructor = enableSetters = true;
        }

        protected String getExtendsText()
        {
          String text = super.getExtendsText();
          return text.length() == 0 ? " extends java.lang.Exception " : text;
        }
      };
    }

    protected JavaWriter getBeanHelperWriter(Emitter emitter, TypeEntry type, Vector elements,
                                             TypeEntry base, Vector attributes, boolean forException)
    {
      return new JavaBeanHelperWriter(emitter, type, elements, base, attributes, forException
                                      ? JavaBeanFaultWriter.RESERVED_PROPERTY_NAMES : Collections.EMPTY_SET)
      {
        public void generate()
        {
        }
      };
    }

    protected JavaWriter getEnumTypeWriter(Emitter emitter, TypeEntry type, Vector elements)
    {
      return new JavaEnumTypeWriter(emitter, type, elements)
      {
        protected void writeFileBody(PrintWriter pw) throws IOException
        {
          StringWriter body = new StringWriter();
          super.writeFileBody(new PrintWriter(body));
          String text = body.toString();
          pw.print(text.substring(0, text.indexOf("    public static org.apache.axis.encoding.Serializer")));
        }
      };
    }
  }
}
