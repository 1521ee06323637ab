/* Stand-in for the maker's web services common library class WebServicesXMLGenerator: the generator
   of the webservices.xml deployment descriptor (J2EE 1.4 form), written from its callers. */
package oracle.j2ee.ws.common.processor.generator;

import java.io.File;
import java.util.Properties;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.tools.api.ValidationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServicesXMLGenerator extends GeneratorBase
{
  private static final String NS = "http://java.sun.com/xml/ns/j2ee";

  private boolean appendToExistingDDs;
  private boolean checkConflicts;
  private Properties properties;
  private Document document;
  private Element description;

  /** The descriptor written does not depend on generateTies. */
  public WebServicesXMLGenerator(boolean appendToExistingDDs, boolean generateTies)
  {
    this.appendToExistingDDs = appendToExistingDDs;
  }

  private WebServicesXMLGenerator(Model model, Configuration config, Properties properties,
                                  WebServicesXMLGenerator settings)
  {
    super(model, config, properties);
    this.properties = properties;
    appendToExistingDDs = settings.appendToExistingDDs;
    checkConflicts = settings.checkConflicts;
  }

  /** Whether entries already in an existing descriptor are checked against the new ones. */
  public void setCheckConflicts(boolean checkConflicts)
  {
    this.checkConflicts = checkConflicts;
  }

  public GeneratorBase getGenerator(Model model, Configuration config, Properties properties)
  {
    return new WebServicesXMLGenerator(model, config, properties, this);
  }

  private File getFile()
  {
    return new File(nonclassDestDir, "webservices.xml");
  }

  /** Starts from the existing webservices.xml when adding to it, else from an empty one. */
  protected void preVisitModel(Model model) throws Exception
  {
    document = readDocument(appendToExistingDDs ? getFile() : null, NS, "webservices");
    Element root = document.getDocumentElement();
    root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", NS);
    root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi",
                        "http://www.w3.org/2001/XMLSchema-instance");
    root.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation",
                        NS + " http://www.ibm.com/webservices/xsd/j2ee_web_services_1_1.xsd");
    root.setAttribute("version", "1.1");
  }

  /** A webservice-description per service, naming the WSDL and the mapping file. */
  protected void preVisitService(Service service) throws Exception
  {
    String name = service.getName().getLocalPart();
    Element root = document.getDocumentElement();
    description = null;
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if ("webservice-description".equals(n.getLocalName()) &&
          findChild(n, "webservice-description-name", null, name) != null)
      {
        description = (Element)n;
      }
    }
    if (description == null)
    {
      description = addChild(root, "webservice-description", null);
      addChild(description, "webservice-description-name", name);
      addChild(description, "wsdl-file", properties.getProperty(WSDL_FILE_PROPERTY));
      if (properties.getProperty(MAPPING_FILE_PROPERTY) != null)
      {
        addChild(description, "jaxrpc-mapping-file", properties.getProperty(MAPPING_FILE_PROPERTY));
      }
    }
  }

  /** A port-component for each SOAP port, linked to the servlet of the port's name or the EJB. */
  public void visit(Port port) throws Exception
  {
    if (port.getWsifJavaBinding() || port.getWsifEjbBinding())
    {
      return;
    }
    String name = port.getName().getLocalPart();
    if (checkConflicts)
    {
      for (Node n = description.getFirstChild(); n != null; n = n.getNextSibling())
      {
        if ("port-component".equals(n.getLocalName()) &&
            findChild(n, "port-component-name", null, name) != null)
        {
          throw new ValidationException("A port component named " + name
                                        + " already exists in webservices.xml.");
        }
      }
    }
    Element component = addChild(description, "port-component", null);
    addChild(component, "port-component-name", name);
    Element wsdlPort = addChild(component, "wsdl-port", "tns:" + name);
    wsdlPort.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:tns",
                            port.getName().getNamespaceURI());
    if (port.getJavaInterface() != null)
    {
      addChild(component, "service-endpoint-interface", port.getJavaInterface().getRealName());
    }
    // In an EJB module, whose WSDL lies under META-INF, the bean itself serves the port.
    Element bean = addChild(component, "service-impl-bean", null);
    if (port.getEjbRef() != null &&
        properties.getProperty(WSDL_FILE_PROPERTY).startsWith("META-INF/"))
    {
      addChild(bean, "ejb-link", port.getEjbRef().getLink());
    }
    else
    {
      addChild(bean, "servlet-link", name);
    }
  }

  protected void postVisitModel(Model model) throws Exception
  {
    writeDocument(document, getFile(), "webservices.xml");
  }
}
