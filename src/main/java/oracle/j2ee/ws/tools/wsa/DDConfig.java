package oracle.j2ee.ws.tools.wsa;

import java.io.File;

import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.StatefulConfig;

/**
 * The settings for generating and packaging the deployment descriptors, collected from the
 * command line options. The state configuration, strict JAX-RPC validation, custom type mappings
 * and database settings are accepted but not kept: no command reads them from here.
 */
public class DDConfig
{
  /**
   * All flags start false, and the context and files start null, until the options set them.
   */
  private boolean m_appendToExistingDDs;
  private String m_context;
  private boolean m_j2ee13;
  private File m_oracleWebServices;
  private boolean m_useJaxRpcPackaging;
  private boolean m_jaxWsDescriptor;
  private boolean m_searchSchema;
  private boolean m_validateSeiImpl;
  /**
   * JavaToWsdlTool reads this only when the SEI check is switched on; otherwise it has no effect.
   */
  private boolean m_printSeiValidationWarning;
  /**
   * Stays null unless set.
   */
  private File m_tieSrcDir;

  public boolean isAppendToExistingDDs()
  {
    return m_appendToExistingDDs;
  }

  public void setAppendToExistingDDs(boolean appendToExistingDDs)
  {
    m_appendToExistingDDs = appendToExistingDDs;
  }

  /**
   * The context root of the web module; null until set by the user or from the application name.
   */
  public String getContext()
  {
    return m_context;
  }

  public void setContext(String context)
  {
    m_context = context;
  }

  public boolean isJ2ee13()
  {
    return m_j2ee13;
  }

  public void setJ2ee13(boolean j2ee13)
  {
    m_j2ee13 = j2ee13;
  }

  /**
   * The user's proprietary deployment descriptor (the ddFileName option), or null.
   */
  public File getOracleWebServices()
  {
    return m_oracleWebServices;
  }

  public void setOracleWebServices(File oracleWebServices)
  {
    m_oracleWebServices = oracleWebServices;
  }

  public boolean isUseJaxRpcPackaging()
  {
    return m_useJaxRpcPackaging;
  }

  public void setUseJaxRpcPackaging(boolean useJaxRpcPackaging)
  {
    m_useJaxRpcPackaging = useJaxRpcPackaging;
  }

  /**
   * Whether JAX-WS packaging is used, which writes no webservices.xml.
   */
  public boolean isJaxWsDescriptor()
  {
    return m_jaxWsDescriptor;
  }

  public void setJaxWsDescriptor(boolean jaxWsDescriptor)
  {
    m_jaxWsDescriptor = jaxWsDescriptor;
  }

  /**
   * The value is dropped. No field holds it, and no getter returns it.
   */
  public void setStateConfig(StatefulConfig stateConfig)
  {
  }

  public boolean isSearchSchema()
  {
    return m_searchSchema;
  }

  public void setSearchSchema(boolean searchSchema)
  {
    m_searchSchema = searchSchema;
  }

  /**
   * The value is dropped, like the other settings in the class comment; setting it changes nothing
   * here.
   */
  public void setStrictJaxrpcValidation(boolean strictJaxrpcValidation)
  {
  }

  public void setCustomTypeMappings(CustomTypeMapping[] customTypeMappings)
  {
  }

  /**
   * The data source, user and connection setters below store nothing.
   */
  public void setDataSource(String dataSource)
  {
  }

  public void setDBUser(String dbUser)
  {
  }

  public void setDBConnection(String dbConnection)
  {
  }

  /**
   * Whether the implementation class is checked against the service endpoint interface.
   */
  public boolean isValidateSeiImpl()
  {
    return m_validateSeiImpl;
  }

  public void setValidateSeiImpl(boolean validateSeiImpl)
  {
    m_validateSeiImpl = validateSeiImpl;
  }

  /**
   * Whether a failed check of the implementation class is only warned of instead of failing.
   */
  public boolean isPrintSeiValidationWarning()
  {
    return m_printSeiValidationWarning;
  }

  public void setPrintSeiValidationWarning(boolean printSeiValidationWarning)
  {
    m_printSeiValidationWarning = printSeiValidationWarning;
  }

  /**
   * Where the sources of the generated ties go.
   */
  public File getTieSrcDir()
  {
    return m_tieSrcDir;
  }

  public void setTieSrcDir(File tieSrcDir)
  {
    m_tieSrcDir = tieSrcDir;
  }
}
