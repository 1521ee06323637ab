/* Stand-in for the maker's web services common library class WSDLValidator: checks that what the
   parts of a WSDL name exists, written from its callers. It reads the marks that wsdl4j's reader
   leaves on what is named but not defined, and looks part types and elements up in the schemas. */
package oracle.j2ee.ws.common.processor.modeler.wsdl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessageBundle;
import oracle.j2ee.ws.common.tools.api.WsdlValidationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSDLValidator
{
  private static final String XSD = "http://www.w3.org/2001/XMLSchema";
  /** Namespaces whose types and elements are built in. */
  private static final Set BUILT_IN = new HashSet(java.util.Arrays.asList(new String[] {
    XSD, "http://www.w3.org/1999/XMLSchema", "http://www.w3.org/2000/10/XMLSchema",
    "http://schemas.xmlsoap.org/soap/encoding/" }));

  private Definition definition;
  private List warnings = new ArrayList();

  public WSDLValidator(Definition definition)
  {
    this.definition = definition;
  }

  /**
   * Checks the WSDL and what it imports. Strict validation throws what it finds; otherwise it is
   * kept as warnings.
   */
  public void validate(boolean strict) throws WsdlValidationException
  {
    warnings.clear();
    List definitions = new ArrayList();
    collectDefinitions(definition, definitions);
    Set elements = new HashSet();
    Set types = new HashSet();
    Set seen = new HashSet();
    for (Iterator d = definitions.iterator(); d.hasNext();)
    {
      Definition def = (Definition)d.next();
      if (def.getTypes() == null)
        continue;
      for (Iterator i = def.getTypes().getExtensibilityElements().iterator(); i.hasNext();)
      {
        Object ext = i.next();
        if (ext instanceof Schema)
          collectSchema((Schema)ext, null, elements, types, seen);
      }
    }
    for (Iterator d = definitions.iterator(); d.hasNext();)
    {
      for (Iterator i = ((Definition)d.next()).getMessages().values().iterator(); i.hasNext();)
      {
        Message message = (Message)i.next();
        if (message.isUndefined())
          continue;
        for (Iterator p = message.getOrderedParts(null).iterator(); p.hasNext();)
        {
          Part part = (Part)p.next();
          if (part.getElementName() != null && !exists(part.getElementName(), elements))
            warn("validatorUndefinedElement", part.getElementName(), part.getName(), message.getQName());
          if (part.getTypeName() != null && !exists(part.getTypeName(), types))
            warn("validatorUndefinedType", part.getTypeName(), part.getName(), message.getQName());
        }
      }
    }
    for (Iterator i = definition.getAllPortTypes().values().iterator(); i.hasNext();)
    {
      PortType portType = (PortType)i.next();
      if (portType.isUndefined())
        continue;
      for (Iterator o = portType.getOperations().iterator(); o.hasNext();)
      {
        Operation operation = (Operation)o.next();
        if (operation.isUndefined())
          continue;
        List messages = new ArrayList();
        if (operation.getInput() != null)
          messages.add(operation.getInput().getMessage());
        if (operation.getOutput() != null)
          messages.add(operation.getOutput().getMessage());
        for (Iterator f = operation.getFaults().values().iterator(); f.hasNext();)
          messages.add(((Fault)f.next()).getMessage());
        for (Iterator m = messages.iterator(); m.hasNext();)
        {
          Message message = (Message)m.next();
          if (message != null && message.isUndefined())
            warn("validatorUndefinedMessage", message.getQName(), operation.getName(), portType.getQName());
        }
      }
    }
    for (Iterator i = definition.getAllBindings().values().iterator(); i.hasNext();)
    {
      Binding binding = (Binding)i.next();
      if (binding.isUndefined())
        continue;
      PortType portType = binding.getPortType();
      if (portType == null || portType.isUndefined())
      {
        warn("validatorUndefinedPortType", portType == null ? null : portType.getQName(),
             binding.getQName(), null);
        continue;
      }
      for (Iterator o = binding.getBindingOperations().iterator(); o.hasNext();)
      {
        BindingOperation operation = (BindingOperation)o.next();
        if (operation.getOperation() == null || operation.getOperation().isUndefined())
          warn("validatorUndefinedOperation", operation.getName(), binding.getQName(), portType.getQName());
      }
    }
    for (Iterator i = definition.getAllServices().values().iterator(); i.hasNext();)
    {
      Service service = (Service)i.next();
      for (Iterator p = service.getPorts().values().iterator(); p.hasNext();)
      {
        Port port = (Port)p.next();
        Binding binding = port.getBinding();
        if (binding == null || binding.isUndefined())
          warn("validatorUndefinedBinding", binding == null ? null : binding.getQName(),
               port.getName(), service.getQName());
      }
    }
    if (strict && !warnings.isEmpty())
    {
      StringBuffer b = new StringBuffer();
      for (Iterator i = warnings.iterator(); i.hasNext();)
        b.append(b.length() == 0 ? "" : System.lineSeparator()).append(i.next());
      throw new WsdlValidationException(b.toString());
    }
  }

  /**
   * What the last non-strict validation found, one message per problem.
   */
  public List getWarnings()
  {
    return warnings;
  }

  private void warn(String key, Object arg0, Object arg1, Object arg2)
  {
    warnings.add(BaseMessageBundle.getString(CommonMessageBundle.class, key,
                                             new Object[] { arg0, arg1, arg2 }));
  }

  private static boolean exists(QName name, Set defined)
  {
    return BUILT_IN.contains(name.getNamespaceURI()) || defined.contains(name);
  }

  private static void collectDefinitions(Definition def, List definitions)
  {
    if (def == null || definitions.contains(def))
      return;
    definitions.add(def);
    for (Iterator i = def.getImports().values().iterator(); i.hasNext();)
      for (Iterator j = ((List)i.next()).iterator(); j.hasNext();)
        collectDefinitions(((Import)j.next()).getDefinition(), definitions);
  }

  /**
   * Gathers the global elements and types of a schema and of the schemas it imports, includes or
   * redefines. An included schema without a target namespace takes the one of its includer.
   */
  private static void collectSchema(Schema schema, String includerNamespace, Set elements,
                                    Set types, Set seen)
  {
    if (schema == null || !seen.add(schema))
      return;
    Element root = schema.getElement();
    String tns = root.hasAttribute("targetNamespace") ? root.getAttribute("targetNamespace")
                                                      : includerNamespace;
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() != Node.ELEMENT_NODE || !XSD.equals(n.getNamespaceURI()))
        continue;
      String name = ((Element)n).getAttribute("name");
      QName qname = new QName(tns == null ? "" : tns, name);
      if ("element".equals(n.getLocalName()))
        elements.add(qname);
      else if ("complexType".equals(n.getLocalName()) || "simpleType".equals(n.getLocalName()))
        types.add(qname);
    }
    for (Iterator i = schema.getImports().values().iterator(); i.hasNext();)
      for (Iterator j = ((List)i.next()).iterator(); j.hasNext();)
        collectSchema(((SchemaReference)j.next()).getReferencedSchema(), null, elements, types, seen);
    List references = new ArrayList(schema.getIncludes());
    references.addAll(schema.getRedefines());
    for (Iterator i = references.iterator(); i.hasNext();)
      collectSchema(((SchemaReference)i.next()).getReferencedSchema(), tns, elements, types, seen);
  }
}
