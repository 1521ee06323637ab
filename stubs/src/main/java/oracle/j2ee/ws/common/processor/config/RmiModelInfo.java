/* Stand-in for the maker's web services common library class RmiModelInfo: model info for a model
   built from Java (RMI) interfaces, with the default context root, written from its callers. */
package oracle.j2ee.ws.common.processor.config;

import java.util.Properties;

import oracle.j2ee.ws.common.processor.modeler.Modeler;

public class RmiModelInfo extends ModelInfo
{
  private String defaultContextRoot;

  public String getDefaultContextRoot()
  {
    return defaultContextRoot;
  }

  public void setDefaultContextRoot(String defaultContextRoot)
  {
    this.defaultContextRoot = defaultContextRoot;
  }

  /**
   * This stub has no modeler and always throws, so buildModel fails for RMI model info, unlike the
   * library's class, which returns one.
   */
  protected Modeler getModeler(Properties options)
  {
    throw new UnsupportedOperationException();
  }
}
