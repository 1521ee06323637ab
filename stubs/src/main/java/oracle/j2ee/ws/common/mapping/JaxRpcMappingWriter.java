/* Stand-in for the maker's mapping file writer: writes the JAX-RPC mapping file (JSR 109
   java-wsdl-mapping, version 1.1) of the Java classes that the Apache Axis 1.4 WSDL2Java emitter
   generated for a WSDL's services, from the emitter's symbol table. */
package oracle.j2ee.ws.common.mapping;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Fault;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.j2ee.ws.common.processor.modeler.ModelerException;

import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.ContainedAttribute;
import org.apache.axis.wsdl.symbolTable.ElementDecl;
import org.apache.axis.wsdl.symbolTable.Parameter;
import org.apache.axis.wsdl.symbolTable.Parameters;
import org.apache.axis.wsdl.symbolTable.SchemaUtils;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.toJava.Emitter;
import org.apache.axis.wsdl.toJava.JavaBindingWriter;
import org.apache.axis.wsdl.toJava.Utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JaxRpcMappingWriter
{
  private static final String NS = "http://java.sun.com/xml/ns/j2ee";

  private final Emitter emitter;
  private final SymbolTable symbolTable;
  private final boolean serviceInterface;
  private Document document;

  /** serviceInterface: whether the service interface was generated and is mapped too. */
  public JaxRpcMappingWriter(Emitter emitter, boolean serviceInterface)
  {
    this.emitter = emitter;
    this.symbolTable = emitter.getSymbolTable();
    this.serviceInterface = serviceInterface;
  }

  /** Writes the mapping of the services' endpoint interfaces and the generated types to file. */
  public void write(List<javax.wsdl.Service> services, File file)
  {
    try
    {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = document.createElementNS(NS, "java-wsdl-mapping");
      root.setAttribute("version", "1.1");
      document.appendChild(root);
      List<Binding> bindings = new ArrayList<Binding>();
      for (javax.wsdl.Service service : services)
      {
        for (Iterator p = service.getPorts().values().iterator(); p.hasNext();)
        {
          Binding binding = ((javax.wsdl.Port) p.next()).getBinding();
          BindingEntry entry = symbolTable.getBindingEntry(binding.getQName());
          if (entry != null && entry.getBindingType() == BindingEntry.TYPE_SOAP
              && !bindings.contains(binding))
          {
            bindings.add(binding);
          }
        }
      }
      List<TypeEntry> types = generatedTypes();
      Set<String> packages = new LinkedHashSet<String>();
      for (TypeEntry type : types)
      {
        packages.add(type.getQName().getNamespaceURI() + " "
                     + Utils.getJavaPackageName(type.getName()));
      }
      for (Binding binding : bindings)
      {
        packages.add(binding.getPortType().getQName().getNamespaceURI() + " "
                     + Utils.getJavaPackageName(interfaceName(binding)));
      }
      for (String pair : packages)
      {
        Element mapping = add(root, "package-mapping", null);
        add(mapping, "package-type", pair.substring(pair.indexOf(' ') + 1));
        add(mapping, "namespaceURI", pair.substring(0, pair.indexOf(' ')));
      }
      for (TypeEntry type : types)
      {
        addTypeMapping(root, type);
      }
      addExceptionMappings(root, bindings);
      for (javax.wsdl.Service service : services)
      {
        if (serviceInterface)
        {
          addServiceMapping(root, service);
        }
      }
      for (Binding binding : bindings)
      {
        addInterfaceMapping(root, binding);
      }
      file.getAbsoluteFile().getParentFile().mkdirs();
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      transformer.transform(new DOMSource(document), new StreamResult(file));
    }
    catch (Exception e)
    {
      throw new ModelerException("Cannot write the mapping file " + file + ": " + e.getMessage(), e);
    }
  }

  /** The schema types and elements the emitter wrote a class for. */
  private List<TypeEntry> generatedTypes()
  {
    List<TypeEntry> all = new ArrayList<TypeEntry>();
    all.addAll(symbolTable.getTypeIndex().values());
    all.addAll(symbolTable.getElementIndex().values());
    List<TypeEntry> types = new ArrayList<TypeEntry>();
    for (TypeEntry type : all)
    {
      if (!type.isBaseType() && type.getNode() != null && type.getRefType() == null
          && emitter.getGeneratedClassNames().contains(type.getName()))
      {
        types.add(type);
      }
    }
    return types;
  }

  private void addTypeMapping(Element root, TypeEntry type)
  {
    Element mapping = add(root, "java-xml-type-mapping", null);
    add(mapping, "java-type", type.getName());
    QName name = type.getQName();
    if (name.getLocalPart().startsWith(">"))
    {
      add(mapping, "anonymous-type-qname", name.getNamespaceURI() + ":" + name.getLocalPart());
    }
    else
    {
      addQName(mapping, "root-type-qname", "typeNS", name);
    }
    add(mapping, "qname-scope", type.isSimpleType() ? "simpleType" : "complexType");
    List elements = type.getContainedElements() != null ? type.getContainedElements()
      : SchemaUtils.getContainedElementDeclarations(type.getNode(), symbolTable);
    for (Object o : elements == null ? new ArrayList() : elements)
    {
      ElementDecl element = (ElementDecl) o;
      Element variable = add(mapping, "variable-mapping", null);
      add(variable, "java-variable-name",
          emitter.getJavaVariableName(name, element.getQName(), true));
      add(variable, "xml-element-name", localName(element.getQName()));
    }
    List attributes = type.getContainedAttributes() != null ? type.getContainedAttributes()
      : SchemaUtils.getContainedAttributeTypes(type.getNode(), symbolTable);
    for (Object o : attributes == null ? new ArrayList() : attributes)
    {
      ContainedAttribute attribute = (ContainedAttribute) o;
      Element variable = add(mapping, "variable-mapping", null);
      add(variable, "java-variable-name",
          emitter.getJavaVariableName(name, attribute.getQName(), false));
      add(variable, "xml-attribute-name", localName(attribute.getQName()));
    }
  }

  private void addExceptionMappings(Element root, List<Binding> bindings)
  {
    Set<QName> done = new LinkedHashSet<QName>();
    for (Binding binding : bindings)
    {
      BindingEntry entry = symbolTable.getBindingEntry(binding.getQName());
      for (Iterator o = binding.getBindingOperations().iterator(); o.hasNext();)
      {
        Parameters parameters = entry.getParameters(((BindingOperation) o.next()).getOperation());
        if (parameters.faults == null)
        {
          continue;
        }
        for (Iterator f = parameters.faults.values().iterator(); f.hasNext();)
        {
          Message message = ((Fault) f.next()).getMessage();
          if (done.add(message.getQName()))
          {
            Element mapping = add(root, "exception-mapping", null);
            add(mapping, "exception-type", Utils.getFullExceptionName(message, symbolTable));
            addQName(mapping, "wsdl-message", "exMsgNS", message.getQName());
          }
        }
      }
    }
  }

  private void addServiceMapping(Element root, javax.wsdl.Service service)
  {
    Element mapping = add(root, "service-interface-mapping", null);
    add(mapping, "service-interface",
        symbolTable.getServiceEntry(service.getQName()).getName());
    addQName(mapping, "wsdl-service-name", "serviceNS", service.getQName());
    for (Iterator p = service.getPorts().values().iterator(); p.hasNext();)
    {
      javax.wsdl.Port port = (javax.wsdl.Port) p.next();
      Element portMapping = add(mapping, "port-mapping", null);
      add(portMapping, "port-name", port.getName());
      add(portMapping, "java-port-name", Utils.xmlNameToJavaClass(port.getName()));
    }
  }

  private void addInterfaceMapping(Element root, Binding binding)
  {
    BindingEntry entry = symbolTable.getBindingEntry(binding.getQName());
    Element mapping = add(root, "service-endpoint-interface-mapping", null);
    add(mapping, "service-endpoint-interface", interfaceName(binding));
    addQName(mapping, "wsdl-port-type", "portTypeNS", binding.getPortType().getQName());
    addQName(mapping, "wsdl-binding", "bindingNS", binding.getQName());
    for (Iterator o = binding.getBindingOperations().iterator(); o.hasNext();)
    {
      javax.wsdl.Operation operation = ((BindingOperation) o.next()).getOperation();
      Parameters parameters = entry.getParameters(operation);
      Element method = add(mapping, "service-endpoint-method-mapping", null);
      add(method, "java-method-name", Utils.xmlNameToJava(operation.getName()));
      add(method, "wsdl-operation", operation.getName());
      if (isWrapped(operation, parameters))
      {
        add(method, "wrapped-element", null);
      }
      for (int i = 0; i < parameters.list.size(); i++)
      {
        Parameter parameter = (Parameter) parameters.list.get(i);
        Element part = add(method, "method-param-parts-mapping", null);
        add(part, "param-position", String.valueOf(i));
        add(part, "param-type", Utils.getParameterTypeName(parameter));
        Element message = add(part, "wsdl-message-mapping", null);
        javax.wsdl.Message wsdlMessage = parameter.getMode() == Parameter.OUT
          ? operation.getOutput().getMessage() : operation.getInput().getMessage();
        addQName(message, "wsdl-message", "wsdlMsgNS", wsdlMessage.getQName());
        add(message, "wsdl-message-part-name", parameter.getName());
        add(message, "parameter-mode", parameter.getMode() == Parameter.IN ? "IN"
            : parameter.getMode() == Parameter.OUT ? "OUT" : "INOUT");
        if (parameter.isInHeader() || parameter.isOutHeader())
        {
          add(message, "soap-header", null);
        }
      }
      if (parameters.returnParam != null)
      {
        Element value = add(method, "wsdl-return-value-mapping", null);
        add(value, "method-return-value", Utils.getParameterTypeName(parameters.returnParam));
        addQName(value, "wsdl-message", "wsdlMsgNS", operation.getOutput().getMessage().getQName());
        add(value, "wsdl-message-part-name", parameters.returnParam.getName());
      }
    }
  }

  /**
   * Document/literal wrapped: the input is one element part whose children became the
   * parameters (none of them is the element itself).
   */
  private boolean isWrapped(javax.wsdl.Operation operation, Parameters parameters)
  {
    if (emitter.isNowrap() || operation.getInput() == null
        || operation.getInput().getMessage().getParts().size() != 1)
    {
      return false;
    }
    QName element = ((Part) operation.getInput().getMessage().getParts().values().iterator().next())
      .getElementName();
    if (element == null)
    {
      return false;
    }
    for (Object o : parameters.list)
    {
      if (element.equals(((Parameter) o).getQName()))
      {
        return false;
      }
    }
    return true;
  }

  private String interfaceName(Binding binding)
  {
    return (String) symbolTable.getBindingEntry(binding.getQName())
      .getDynamicVar(JavaBindingWriter.INTERFACE_NAME);
  }

  /** The name of an element or attribute without the type it is in (Axis's "Item>name"). */
  private static String localName(QName name)
  {
    return name.getLocalPart().substring(name.getLocalPart().lastIndexOf('>') + 1);
  }

  private Element add(Element parent, String name, String text)
  {
    Element element = document.createElementNS(NS, name);
    if (text != null)
    {
      element.setTextContent(text);
    }
    parent.appendChild(element);
    return element;
  }

  private void addQName(Element parent, String name, String prefix, QName value)
  {
    Element element = add(parent, name, prefix + ":" + value.getLocalPart());
    element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix,
                           value.getNamespaceURI());
  }
}
