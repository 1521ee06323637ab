package oracle.j2ee.ws.tools.wsa.cli;

import java.io.File;

import oracle.j2ee.ws.common.tools.api.GenInterfaceConfig;
import oracle.j2ee.ws.common.tools.api.Handler;
import oracle.j2ee.ws.common.tools.api.Port;

/**
 * The settings for the client proxy that assembly commands generate alongside the service; the
 * interface settings (unwrapParameters, dataBinding, mapHeadersToParameters) are inherited.
 * Unset values are null, so assembly can fill them from its own settings. The command line sets
 * none of the proxy's own output, classpath, package, files, ports, handlers, reply-to
 * destination or JUnit test, so those are always unset.
 */
public class ProxyConfig
  extends GenInterfaceConfig
{
  /**
   * Null until set, so assembly can tell an unset prefix from one that was given.
   */
  private String m_valueTypePackagePrefix;
  /**
   * A Boolean rather than a boolean, so null can mean unset.
   */
  private Boolean m_useDimeEncoding;

  /**
   * True when the proxy was asked for explicitly, so its output and classpath win.
   */
  public boolean isUserSuppliedGenProxyTag()
  {
    // Always false, because the command line never asks for the proxy by itself.
    return false;
  }

  public File getOutput()
  {
    return null;
  }

  public String getClasspath()
  {
    return null;
  }

  public String getPackageName()
  {
    return null;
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
    return null;
  }

  public File getMappingFileName()
  {
    return null;
  }

  /**
   * Null rather than an empty array, so callers must treat null as no ports.
   */
  public Port[] getPortArray()
  {
    return null;
  }

  public Handler[] getHandlerArray()
  {
    return null;
  }

  public String getReplyToQueueLocation()
  {
    return null;
  }

  public String getReplyToConnectionFactoryLocation()
  {
    return null;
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
    return null;
  }
}
