/* Stand-in for the maker's web services common library class OracleWebServicesGenerator: the
   generator of the proprietary web services deployment descriptor oracle-webservices.xml (context
   root, and each port's endpoint address under its service, with its implementation and tie
   classes when ties are generated), written from its callers. */
package oracle.j2ee.ws.common.processor.generator;

import java.io.File;
import java.util.Properties;
import java.util.TreeSet;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.model.java.JavaInterface;
import oracle.j2ee.ws.common.tools.api.GenDeploymentDescriptorConfig;
import oracle.j2ee.ws.common.tools.api.ValidationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OracleWebServicesGenerator extends GeneratorBase
{
  private String context;
  private boolean generateTies;
  private boolean appendToExistingDDs;
  private boolean checkConflicts;
  private File userDescriptor;
  private Document document;
  private boolean appending;
  private Element description;

  /**
   * The descriptor written does not depend on flag or owsVersion.
   *
   * @param flag the only caller passes false; its meaning does not show from the callers
   */
  public OracleWebServicesGenerator(String context, boolean generateTies,
                                    boolean appendToExistingDDs, boolean flag,
                                    GenDeploymentDescriptorConfig.OWS_Version owsVersion)
  {
    this.context = context;
    this.generateTies = generateTies;
    this.appendToExistingDDs = appendToExistingDDs;
  }

  private OracleWebServicesGenerator(Model model, Configuration config, Properties properties,
                                     OracleWebServicesGenerator settings)
  {
    super(model, config, properties);
    this.context = settings.context;
    this.generateTies = settings.generateTies;
    this.appendToExistingDDs = settings.appendToExistingDDs;
    this.checkConflicts = settings.checkConflicts;
    this.userDescriptor = config.getModelInfo().getWsmConfigFile();
  }

  /** Whether entries already in an existing descriptor are checked against the new ones. */
  public void setCheckConflicts(boolean checkConflicts)
  {
    this.checkConflicts = checkConflicts;
  }

  /**
   * Whether the WSDL's schemas are searched for custom exceptions; the descriptor written holds
   * none, so the setting is not used.
   */
  public void setSearchSchema(boolean searchSchema)
  {
  }

  public GeneratorBase getGenerator(Model model, Configuration config, Properties properties)
  {
    return new OracleWebServicesGenerator(model, config, properties, this);
  }

  private File getFile()
  {
    return new File(nonclassDestDir, "oracle-webservices.xml");
  }

  /**
   * Starts from the existing descriptor when adding to it, else from the user's descriptor (its
   * settings are kept), else from an empty one.
   */
  protected void preVisitModel(Model model) throws Exception
  {
    appending = appendToExistingDDs && getFile().isFile();
    document = readDocument(appending ? getFile() : userDescriptor, null, "oracle-webservices");
    Element root = document.getDocumentElement();
    if (context != null && findChild(root, "context-root", null, null) == null)
    {
      String contextRoot = context.startsWith("/") ? context : "/" + context;
      root.insertBefore(addChild(root, "context-root", contextRoot), root.getFirstChild());
    }
  }

  protected void preVisitService(Service service) throws Exception
  {
    String name = service.getName().getLocalPart();
    Element root = document.getDocumentElement();
    description = findChild(root, "webservice-description", "name", name);
    if (description == null)
    {
      description = addChild(root, "webservice-description", null);
      description.setAttribute("name", name);
    }
  }

  /** The port's endpoint address, the servlet URL pattern of web.xml. */
  public void visit(Port port) throws Exception
  {
    if (port.getWsifJavaBinding() || port.getWsifEjbBinding())
    {
      return;
    }
    String name = port.getName().getLocalPart();
    Element component = findChild(description, "port-component", "name", name);
    if (component != null && appending && checkConflicts)
    {
      throw new ValidationException("A port component named " + name
                                    + " already exists in oracle-webservices.xml.");
    }
    if (component == null)
    {
      component = addChild(description, "port-component", null);
      component.setAttribute("name", name);
    }
    if (findChild(component, "endpoint-address-uri", null, null) == null)
    {
      String uri = port.getServletUrlPattern();
      addChild(component, "endpoint-address-uri", uri != null ? uri : "/" + name);
    }
    // With ties (J2EE 1.3), the class that serves the port and the one it hands the calls to.
    JavaInterface intf = port.getJavaInterface();
    if (generateTies && intf != null && intf.getImpl() != null &&
        findChild(component, "tie-class", null, null) == null)
    {
      addChild(component, "implementation-class", intf.getImpl());
      addChild(component, "tie-class", TieGenerator.getTieClassName(intf));
    }
    // The port's own settings, such as the destinations of a JMS endpoint, unless already there.
    Properties settings = port.getProprietaryProperties();
    for (String key : settings == null ? new TreeSet<String>()
                                       : new TreeSet<String>(settings.stringPropertyNames()))
    {
      if (findChild(component, key, null, null) == null)
      {
        addChild(component, key, settings.getProperty(key));
      }
    }
  }

  protected void postVisitModel(Model model) throws Exception
  {
    writeDocument(document, getFile(), "oracle-webservices.xml");
  }
}
