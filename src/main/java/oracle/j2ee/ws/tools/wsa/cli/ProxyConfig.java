package oracle.j2ee.ws.tools.wsa.cli;

import java.io.File;

import oracle.j2ee.ws.common.tools.api.GenInterfaceConfig;
import oracle.j2ee.ws.common.tools.api.Handler;
import oracle.j2ee.ws.common.tools.api.Port;

/**
 * The settings for the client proxy that assembly commands generate alongside the service; the
 * interface settings (unwrapParameters, dataBinding, mapHeadersToParameters) are inherited.
 * Unset values are null, so assembly can fill them from its own settings.
 */
public class ProxyConfig
  extends GenInterfaceConfig
{
  private boolean m_userSuppliedGenProxyTag;
  private File m_output;
  private String m_classpath;
  private String m_packageName;
  private String m_valueTypePackagePrefix;
  private File m_ddFileName;
  private File m_mappingFileName;
  private Port[] m_ports;
  private Handler[] m_handlers;
  private String m_replyToQueueLocation;
  private String m_replyToConnectionFactoryLocation;
  private Boolean m_useDimeEncoding;
  private Boolean m_genJUnitTest;

  /**
   * True when the proxy was asked for explicitly, so its output and classpath win.
   */
  public boolean isUserSuppliedGenProxyTag()
  {
    return m_userSuppliedGenProxyTag;
  }

  public File getOutput()
  {
    return m_output;
  }

  public String getClasspath()
  {
    return m_classpath;
  }

  public String getPackageName()
  {
    return m_packageName;
  }

  public String getValueTypePackagePrefix()
  {
    return m_valueTypePackagePrefix;
  }

  public void setValueTypePackagePrefix(String valueTypePackagePrefix)
  {
    m_valueTypePackagePrefix = valueTypePackagePrefix;
  }

  public File getDdFileName()
  {
    return m_ddFileName;
  }

  public File getMappingFileName()
  {
    return m_mappingFileName;
  }

  public Port[] getPortArray()
  {
    return m_ports;
  }

  public Handler[] getHandlerArray()
  {
    return m_handlers;
  }

  public String getReplyToQueueLocation()
  {
    return m_replyToQueueLocation;
  }

  public String getReplyToConnectionFactoryLocation()
  {
    return m_replyToConnectionFactoryLocation;
  }

  public Boolean getUseDimeEncoding()
  {
    return m_useDimeEncoding;
  }

  public void setUseDimeEncoding(Boolean useDimeEncoding)
  {
    m_useDimeEncoding = useDimeEncoding;
  }

  public Boolean getGenJUnitTest()
  {
    return m_genJUnitTest;
  }
}
