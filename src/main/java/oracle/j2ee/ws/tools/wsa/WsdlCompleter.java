/*
 * Reads an abstract WSDL and writes it out with a SOAP 1.1 binding, a service and a port added for
 * each port type it defines. The output is either a copy of the WSDL with its relative imports and
 * schema locations rewritten for the output's directory, or a new definition that only imports the
 * abstract WSDL. createBinding chooses the style for each port type by scanning its message parts,
 * body and extension build the soap elements through the definition's extension registry, and
 * location gives the relative paths that both the import and relocate use. write is also called by
 * Util to save a definition after policies are added to it.
 */
package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.wsdl.xml.WSDLWriterImpl;
import oracle.webservices.wsdl.WSDLFactoryImpl;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Completes an abstract WSDL with a binding and a service.
 */
public class WsdlCompleter
{
  /**
   * Each extension element made by extension() is qualified by this namespace, and complete binds
   * the prefix soap to it when the definition has no prefix for it.
   */
  private static final String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
  private static final String SOAP_HTTP = "http://schemas.xmlsoap.org/soap/http";

  public WsdlCompleter()
  {
  }

  /**
   * Writes the completed WSDL to output; with importAbstractWsdl the output imports the
   * abstract WSDL instead of copying it, with singleService all ports go into one service.
   * Each port type gets a SOAP 1.1 binding (document style when all its parts are elements, rpc
   * otherwise, literal use) and a port.
   */
  public void complete(URL wsdl, File output, Boolean singleService, Boolean importAbstractWsdl)
    throws WSDLException, IOException
  {
    // Port types are always read from abstractDef, even when def is a new definition that only
    // imports it.
    Definition abstractDef = Assembler.readWsdl(wsdl);
    Definition def = abstractDef;
    if (importAbstractWsdl.booleanValue())
    {
      // The new definition keeps the QName, target namespace and prefixes of the abstract one, so
      // its bindings and ports can refer to the imported port types under the same names.
      def = new WSDLFactoryImpl().newDefinition();
      def.setQName(abstractDef.getQName());
      def.setTargetNamespace(abstractDef.getTargetNamespace());
      for (Iterator i = abstractDef.getNamespaces().entrySet().iterator(); i.hasNext();)
      {
        Map.Entry e = (Map.Entry)i.next();
        def.addNamespace((String)e.getKey(), (String)e.getValue());
      }
      Import wsdlImport = def.createImport();
      wsdlImport.setNamespaceURI(abstractDef.getTargetNamespace());
      // With both files on disk this is relative, so the pair can be moved together.
      wsdlImport.setLocationURI(location(wsdl, output));
      wsdlImport.setDefinition(abstractDef);
      def.addImport(wsdlImport);
    }
    else
    {
      // Without this, relative locations in the copy would resolve against the output's directory
      // instead of the source's.
      relocate(abstractDef, wsdl, output);
    }
    if (def.getPrefix(SOAP_NS) == null)
      def.addNamespace("soap", SOAP_NS);
    String tns = def.getTargetNamespace();
    Service service = null;
    for (Iterator i = abstractDef.getPortTypes().values().iterator(); i.hasNext();)
    {
      PortType portType = (PortType)i.next();
      // A port type that is only referenced and not defined gets no binding or port.
      if (portType.isUndefined())
        continue;
      String name = portType.getQName().getLocalPart();
      // Example: port type Quote in the target namespace gives QuoteBinding, QuotePort and,
      // without singleService, QuoteService.
      Binding binding = createBinding(def, portType, new QName(tns, name + "Binding"));
      def.addBinding(binding);
      // With singleService a service is made only for the first port type and later ports join it:
      // definitions named Stock with port types A and B give StockService holding APort and BPort.
      if (service == null || !singleService.booleanValue())
      {
        // The single service is named after the definitions, or else after its first port type.
        String serviceName = singleService.booleanValue() && def.getQName() != null ?
                             def.getQName().getLocalPart() : name;
        service = def.createService();
        service.setQName(new QName(tns, serviceName + "Service"));
        def.addService(service);
      }
      Port port = def.createPort();
      port.setName(name + "Port");
      port.setBinding(binding);
      SOAPAddress address = (SOAPAddress)extension(def, Port.class, "address");
      // the address of the new ports is for the deployer to replace
      address.setLocationURI(JavaToWsdlTool.NO_ADDRESS);
      port.addExtensibilityElement(address);
      service.addPort(port);
    }
    // The parent directory is created so that opening the output file cannot fail for want of it;
    // the absolute parent is null only for a filesystem root.
    if (output.getAbsoluteFile().getParentFile() != null)
      output.getAbsoluteFile().getParentFile().mkdirs();
    write(def, output);
  }

  /** Writes the definition to the file in UTF-8. */
  static void write(Definition def, File file) throws WSDLException, IOException
  {
    // Closing in finally releases the file even when writeWSDL throws, though a partly written
    // file may then remain.
    Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
    try
    {
      new WSDLWriterImpl().writeWSDL(def, out);
    }
    finally
    {
      out.close();
    }
  }

  private static Binding createBinding(Definition def, PortType portType, QName name)
    throws WSDLException
  {
    // One part without an element, for example a part with type xsd:string among element parts, in
    // any input, output or fault message turns the whole binding to rpc.
    String style = "document";
    List operations = portType.getOperations();
    for (Iterator o = operations.iterator(); o.hasNext();)
    {
      for (Iterator m = messages((Operation)o.next()).iterator(); m.hasNext();)
      {
        for (Iterator p = ((Message)m.next()).getParts().values().iterator(); p.hasNext();)
        {
          if (((Part)p.next()).getElementName() == null)
            style = "rpc";
        }
      }
    }
    Binding binding = def.createBinding();
    binding.setQName(name);
    binding.setPortType(portType);
    binding.setUndefined(false);
    SOAPBinding soapBinding = (SOAPBinding)extension(def, Binding.class, "binding");
    soapBinding.setStyle(style);
    soapBinding.setTransportURI(SOAP_HTTP);
    binding.addExtensibilityElement(soapBinding);
    // Each operation gets an empty soapAction, literal bodies for whichever of input and output it
    // has, and a literal soap:fault for each fault.
    for (Iterator o = operations.iterator(); o.hasNext();)
    {
      Operation operation = (Operation)o.next();
      BindingOperation bindingOperation = def.createBindingOperation();
      bindingOperation.setName(operation.getName());
      bindingOperation.setOperation(operation);
      SOAPOperation soapOperation =
        (SOAPOperation)extension(def, BindingOperation.class, "operation");
      soapOperation.setSoapActionURI("");
      bindingOperation.addExtensibilityElement(soapOperation);
      if (operation.getInput() != null)
      {
        BindingInput input = def.createBindingInput();
        // The binding input and output carry the names of the operation's input and output, which
        // WSDL uses to pair them.
        input.setName(operation.getInput().getName());
        input.addExtensibilityElement(body(def, BindingInput.class, style));
        bindingOperation.setBindingInput(input);
      }
      if (operation.getOutput() != null)
      {
        BindingOutput output = def.createBindingOutput();
        output.setName(operation.getOutput().getName());
        output.addExtensibilityElement(body(def, BindingOutput.class, style));
        bindingOperation.setBindingOutput(output);
      }
      for (Iterator f = operation.getFaults().values().iterator(); f.hasNext();)
      {
        Fault fault = (Fault)f.next();
        BindingFault bindingFault = def.createBindingFault();
        bindingFault.setName(fault.getName());
        SOAPFault soapFault = (SOAPFault)extension(def, BindingFault.class, "fault");
        soapFault.setName(fault.getName());
        soapFault.setUse("literal");
        bindingFault.addExtensibilityElement(soapFault);
        bindingOperation.addBindingFault(bindingFault);
      }
      binding.addBindingOperation(bindingOperation);
    }
    return binding;
  }

  /**
   * Only the messages that exist are collected; an operation with neither input, output nor faults
   * adds nothing to the style decision.
   */
  private static List messages(Operation operation)
  {
    List messages = new ArrayList();
    if (operation.getInput() != null && operation.getInput().getMessage() != null)
      messages.add(operation.getInput().getMessage());
    if (operation.getOutput() != null && operation.getOutput().getMessage() != null)
      messages.add(operation.getOutput().getMessage());
    for (Iterator f = operation.getFaults().values().iterator(); f.hasNext();)
    {
      Message message = ((Fault)f.next()).getMessage();
      if (message != null)
        messages.add(message);
    }
    return messages;
  }

  /** A literal soap:body; for rpc style in the target namespace. */
  private static SOAPBody body(Definition def, Class parent, String style) throws WSDLException
  {
    SOAPBody body = (SOAPBody)extension(def, parent, "body");
    body.setUse("literal");
    // In rpc style the body's namespace qualifies the wrapper element, whereas document style
    // parts are elements with their own namespace.
    if ("rpc".equals(style))
      body.setNamespaceURI(def.getTargetNamespace());
    return body;
  }

  private static Object extension(Definition def, Class parent, String soapElement)
    throws WSDLException
  {
    // The callers cast the result to the soap type that matches the element name and parent they
    // pass.
    return def.getExtensionRegistry().createExtension(parent, new QName(SOAP_NS, soapElement));
  }

  /**
   * Points the relative locations of the copied definition's imports and its schemas' imports and
   * includes at the same documents from the output's directory.
   */
  private static void relocate(Definition def, URL wsdl, File output) throws IOException
  {
    // The imports map holds a list of imports for each namespace.
    for (Iterator i = def.getImports().values().iterator(); i.hasNext();)
    {
      for (Iterator j = ((List)i.next()).iterator(); j.hasNext();)
      {
        Import wsdlImport = (Import)j.next();
        wsdlImport.setLocationURI(location(new URL(wsdl, wsdlImport.getLocationURI()), output));
      }
    }
    if (def.getTypes() == null)
      return;
    for (Iterator i = def.getTypes().getExtensibilityElements().iterator(); i.hasNext();)
    {
      Object schema = i.next();
      if (!(schema instanceof Schema))
        continue;
      // Only direct children of each schema element are checked, which covers its import, include
      // and redefine elements.
      NodeList children = ((Schema)schema).getElement().getChildNodes();
      for (int j = 0; j < children.getLength(); j++)
      {
        if (children.item(j) instanceof Element &&
            ((Element)children.item(j)).hasAttribute("schemaLocation"))
        {
          Element e = (Element)children.item(j);
          e.setAttribute("schemaLocation",
                         location(new URL(wsdl, e.getAttribute("schemaLocation")), output));
        }
      }
    }
  }

  /**
   * Where the completed WSDL finds the abstract one: a file relative to the output's directory,
   * or else the URL.
   */
  private static String location(URL wsdl, File output)
  {
    // A document that is not a local file has no path relative to the output, so its URL stays
    // absolute.
    if (!"file".equals(wsdl.getProtocol()))
      return wsdl.toExternalForm();
    try
    {
      // Separators become forward slashes so the location is a URI reference on every platform:
      // output C:\out\x.wsdl and abstract C:\out\abs\a.wsdl give abs/a.wsdl.
      return output.getAbsoluteFile().getParentFile().toPath()
        .relativize(Paths.get(wsdl.toURI())).toString().replace(File.separatorChar, '/');
    }
    catch (URISyntaxException e)
    {
      // A file URL that is not a valid URI falls back to the URL's text.
      return wsdl.toExternalForm();
    }
  }
}
