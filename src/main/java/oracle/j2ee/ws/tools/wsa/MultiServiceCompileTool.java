package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import oracle.j2ee.ws.common.mapping.CustomTypeMappingUtil;
import oracle.j2ee.ws.common.processor.Processor;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.processor.generator.OracleWebServicesGenerator;
import oracle.j2ee.ws.common.processor.generator.WebServicesXMLGenerator;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.ModelException;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.modeler.Modeler;
import oracle.j2ee.ws.common.processor.modeler.OracleWebServicesModeler;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.GenDeploymentDescriptorConfig;
import oracle.j2ee.ws.common.tools.api.ValidationException;

/**
 *  <p/> The "multi-service" tool used to validate a list of services,
 *  generate the deployment descriptors for them and, if requested, the
 *  service ties.
 */
public class MultiServiceCompileTool extends AssemblerTool {
  List m_services = null;

  private boolean m_jsr109Mode;
  private boolean m_isEJB;
  private String m_context;
  boolean m_generateTies;

  private File m_wsmConfigFile;

  private boolean m_appendToExistingDDs;

  private File[] m_generatedFiles;

  private WSDLModelInfo m_modelInfo;

  private List m_resourceRefs;
  private boolean m_searchSchema = GenDeploymentDescriptorConfig.SEARCH_SCHEMA_DEFAULT;
  private GenDeploymentDescriptorConfig.OWS_Version owsVersion = GenDeploymentDescriptorConfig.OWS_Version.AS11;
  private boolean jaxWsDescriptor = false;

  /**
   * Constructor for the tool.
   *
   * @param out              Output stream for error messages
   * @param program          Name of calling program
   * @param services         A list of service objects
   * @param modelInfo        A place to retrieve external metadata such as
   *                         custom type mappings
   * @param webInfDir        Root directory to place any non-class output files
   * @param context          Context root; derived from the first service name
   *                         when null
   * @param generateTies     Should skeletons be generated?
   * @param jsr109Mode       Are we running in JSR 109 compatibility mode?
   * @param isEJB            Is the service an EJB? (no web.xml is generated)
   * @param wsmConfigFile    The mapping file needed to unmarshall
   *                         custom type mappings
   * @param appendToExistingDDs  Should the existing DDs be appended to?
   * @param classpath        The classpath for this invocation
   * @param tieSrcDir        Source directory to place any generated tie sources
   * @param searchSchema     Should search schema in WSDL file for custom exceptions?
   * @param isJaxWsDescriptor  If true, no webservices.xml is generated
   * @param owsVersion	     Oracle Webservices specification version.
   */
  public MultiServiceCompileTool(
    OutputStream out,
    String program,
    List services,
    WSDLModelInfo modelInfo,
    File webInfDir,
    String context,
    boolean generateTies,
    boolean jsr109Mode,
    boolean isEJB,
    File wsmConfigFile,
    boolean appendToExistingDDs,
    String classpath,
    File tieSrcDir,
    boolean searchSchema,
    boolean isJaxWsDescriptor,
    GenDeploymentDescriptorConfig.OWS_Version owsVersion) {
    super(out, program);
    this.userClasspath = classpath;

    m_appendToExistingDDs = appendToExistingDDs;
    m_services = services;
    m_modelInfo = modelInfo;
    m_jsr109Mode = jsr109Mode;
    this.nonclassDestDir = webInfDir;
    m_context = context;
    m_generateTies = generateTies;
    m_isEJB = isEJB;
    m_wsmConfigFile = wsmConfigFile;

    m_searchSchema = searchSchema;
    this.jaxWsDescriptor = isJaxWsDescriptor;
    this.owsVersion = owsVersion;
    
    // Stack traces are printed whenever the tool logger accepts WARNING-level messages.
    if (WSACore.getLogger().isLoggable(Level.WARNING))
      this.printStackTrace = true;

// set up destDir if we are generating ties
    if (generateTies) {
      this.keepGenerated = true;
      this.destDir = tieSrcDir;
      tieSrcDir.mkdirs();
    }

    // Without a context root, one is derived from the first service's local name. The name is
    // broken into words and then has its whitespace removed.
    if (m_context == null &&
        m_services != null &&
        m_services.size() > 0) {
      Service service = (Service) m_services.get(0);
      String serviceName = service.getName().getLocalPart();
      serviceName = Names.wordBreakString(serviceName, true);
      serviceName = Names.removeWhiteSpace(serviceName);
      m_context = serviceName;
    }
  }

  /**
   * @return WSDLModelInfo for the tool
   */
  protected ModelInfo getModelInfo() {
    // An EmptyModelInfo is always returned, so the modeler never parses a WSDL. The passed info
    // supplies only its location, service name and type mappings.
    ModelInfo modelInfo;

    if (m_modelInfo != null) {
      modelInfo = new EmptyModelInfo(m_modelInfo);
    } else {
      modelInfo = new EmptyModelInfo();
    }

    modelInfo.setWsmConfigFile(m_wsmConfigFile);

// read in and add the customtypemappings from the mapping file
    if (m_wsmConfigFile != null) {
      // Mappings from the config file replace any copied from the given model info, but only when
      // loading returns a non-null result.
      CustomTypeMapping[] typeMappings = CustomTypeMappingUtil.loadCustomTypeMappings(
        m_wsmConfigFile);
      if (typeMappings != null) {
        modelInfo.setCustomTypeMapping(typeMappings);
      }
    }
    return modelInfo;
  }

  /*
   * Register any of the tool actions with the processor.
   */
  protected void registerProcessorActions(Processor processor) {
    OracleWebServicesModeler oWebSvcMod = new OracleWebServicesModeler();
    processor.add(oWebSvcMod);

    // EJB services get no web.xml, and JAX-WS descriptors skip webservices.xml. The Oracle
    // descriptor is always generated.
    if (!m_isEJB) {
      WebXMLGenerator webxml = new WebXMLGenerator(
        m_jsr109Mode,
        m_appendToExistingDDs);
      webxml.setResourceRefs(m_resourceRefs);
      processor.add(webxml);
    }

    if (!jaxWsDescriptor) {
      WebServicesXMLGenerator websvcGen = new WebServicesXMLGenerator(
          m_appendToExistingDDs,
          m_generateTies);
      websvcGen.setCheckConflicts(true);
      processor.add(websvcGen);
    }

    OracleWebServicesGenerator oWebsvcGen = new OracleWebServicesGenerator(
        m_context,
        m_generateTies,
        m_appendToExistingDDs,
        false,   
          owsVersion);
  
    oWebsvcGen.setCheckConflicts(true);
    oWebsvcGen.setSearchSchema(m_searchSchema);
    processor.add(oWebsvcGen);
   
    if (m_generateTies) { 
      // When ties are generated, the base tool's generators are also registered, using a fixed set
      // of enabled flags.
      super.registerProcessorActions(processor, false,
        false,
        false,
        true,
        false,
        true,
        false,
        true,
        false);
      }
    }

  /**
   *  Return any files generated during the execution of the tool.
   *
   * @return Files generated during the execution of the tool
   */
  public File[] getGeneratedFiles() {
    return m_generatedFiles;
  }

  /**
   * Generated files are collected before the base hook runs, so getGeneratedFiles stays null until
   * the tool has finished.
   */
  protected void afterHook() {
    m_generatedFiles = this.collectGeneratedFiles();
    super.afterHook();
  }

  protected void withModelHook()
    throws ValidationException {
    // The model is built with only the service information that we have,
    // Model utilities can be used during generation of artifacts
    if (m_services != null) {
      // A service the model rejects with a ModelException ends the run with its message.
      for (int i = 0; i< m_services.size(); i++) {
        Service service = null;
        try {
          service = (Service)m_services.get(i);
          processor.getModel().addService(service);
        } catch (ModelException cle) {
          throw new ValidationException(cle.getMessage());
        }
      }
    }
// the services are added to the model before the validation is performed

      if (this.getFileSystem() != null &&
          this.getFileSystem().performsSourceBasedGeneration())
        this.validateSeiImplementationUsingJot();
      else
          this.validateSeiImplementation();
  }

  /**
   * Left empty on purpose, so tie sources are written but never compiled here.
   */
  protected void compileGeneratedClasses() {
    // Generated ties are not compiled by this tool.
  }

  public void setResourceRefs(List resourceRefs) {
    m_resourceRefs = resourceRefs;
  }

  /**
   * Model info whose modeler ignores all inputs and yields an empty model.
   */
  public class EmptyModelInfo
    extends WSDLModelInfo {

    EmptyModelInfo() {
    }

    EmptyModelInfo(WSDLModelInfo info) {
      super(info.getWsdlLocation(), info.getServiceName());
      setCustomTypeMapping(info.getCustomTypeMapping());
    }


    protected Modeler getModeler(Properties options) {
      return new EmptyModeler();
    }

  }

  public class EmptyModeler
    implements Modeler {

    public Model buildModel() {
      return new Model();
    }
  }
}
