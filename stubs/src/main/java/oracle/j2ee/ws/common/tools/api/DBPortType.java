/* Stand-in for the maker's tools API class DBPortType: a port type served by database SQL statements, stored procedures, Java in the database or queues, with its connection and generation options, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class DBPortType extends PortType
{
  private String datasource;
  private String dbJava;
  private String javaPackageName;
  private String interfaceName;
  private String className;
  private String[] jpubProps;
  private String portName;
  private String aqConnectionLocation;
  private String aqConnectionFactoryLocation;
  private String schema;
  private String sql;
  private String[] sqlStmts;
  private long timeout;
  private String user;
  private String sysUser;
  private String dbConnection;
  private MessageFormat messageFormat;
  private String classpath;
  private String httpProxyHost;
  private String httpProxyPort;
  private boolean callScopeSpecified;
  private Boolean callScope;
  private boolean sessionSpecified;
  private Boolean session;
  private String sessionTimeout;
  private String modeName;
  private String interfaceFile;

  public String getDatasource()
  {
    return datasource;
  }

  public void setDatasource(String datasource)
  {
    this.datasource = datasource;
  }

  public String getDbJava()
  {
    return dbJava;
  }

  public void setDbJava(String dbJava)
  {
    this.dbJava = dbJava;
  }

  public String getJavaPackageName()
  {
    return javaPackageName;
  }

  public void setJavaPackageName(String javaPackageName)
  {
    this.javaPackageName = javaPackageName;
  }

  public String getInterfaceName()
  {
    return interfaceName;
  }

  public void setInterfaceName(String interfaceName)
  {
    this.interfaceName = interfaceName;
  }

  public void setClassName(String className)
  {
    this.className = className;
  }

  public void setJpubProps(String[] jpubProps)
  {
    this.jpubProps = jpubProps;
  }

  public void setPortName(String portName)
  {
    this.portName = portName;
  }

  public String getAqConnectionLocation()
  {
    return aqConnectionLocation;
  }

  public void setAqConnectionLocation(String aqConnectionLocation)
  {
    this.aqConnectionLocation = aqConnectionLocation;
  }

  public void setAqConnectionFactoryLocation(String aqConnectionFactoryLocation)
  {
    this.aqConnectionFactoryLocation = aqConnectionFactoryLocation;
  }

  public void setSchema(String schema)
  {
    this.schema = schema;
  }

  public String getSql()
  {
    return sql;
  }

  public void setSql(String sql)
  {
    this.sql = sql;
  }

  public String[] getSqlStmts()
  {
    return sqlStmts;
  }

  public void setSqlStmts(String[] sqlStmts)
  {
    this.sqlStmts = sqlStmts;
  }

  public long getTimeout()
  {
    return timeout;
  }

  public void setTimeout(long timeout)
  {
    this.timeout = timeout;
  }

  public String getUser()
  {
    return user;
  }

  public void setUser(String user)
  {
    this.user = user;
  }

  public void setSysUser(String sysUser)
  {
    this.sysUser = sysUser;
  }

  public String getDbConnection()
  {
    return dbConnection;
  }

  public void setDbConnection(String dbConnection)
  {
    this.dbConnection = dbConnection;
  }

  public void setMessageFormat(MessageFormat messageFormat)
  {
    this.messageFormat = messageFormat;
  }

  public void setClasspath(String classpath)
  {
    this.classpath = classpath;
  }

  public void setHttpProxyHost(String httpProxyHost)
  {
    this.httpProxyHost = httpProxyHost;
  }

  public void setHttpProxyPort(String httpProxyPort)
  {
    this.httpProxyPort = httpProxyPort;
  }

  public void setCallScopeSpecified(boolean callScopeSpecified)
  {
    this.callScopeSpecified = callScopeSpecified;
  }

  public void setCallScope(Boolean callScope)
  {
    this.callScope = callScope;
  }

  public void setSessionSpecified(boolean sessionSpecified)
  {
    this.sessionSpecified = sessionSpecified;
  }

  public void setSession(Boolean session)
  {
    this.session = session;
  }

  public void setSessionTimeout(String sessionTimeout)
  {
    this.sessionTimeout = sessionTimeout;
  }

  public String getModeName()
  {
    return modeName;
  }

  public void setModeName(String modeName)
  {
    this.modeName = modeName;
  }

  public void setInterfaceFile(String interfaceFile)
  {
    this.interfaceFile = interfaceFile;
  }
}
