/* Stand-in for the maker's web services common library class ModelInfo: what a processor model is
   built from, its name, type mappings and modeler, written from its callers. */
package oracle.j2ee.ws.common.processor.config;

import java.io.File;
import java.util.Properties;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.modeler.Modeler;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

public abstract class ModelInfo
{
  private String name;
  private File wsmConfigFile;
  private CustomTypeMapping[] customTypeMapping;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public File getWsmConfigFile()
  {
    return wsmConfigFile;
  }

  public void setWsmConfigFile(File wsmConfigFile)
  {
    this.wsmConfigFile = wsmConfigFile;
  }

  public CustomTypeMapping[] getCustomTypeMapping()
  {
    return customTypeMapping;
  }

  public void setCustomTypeMapping(CustomTypeMapping[] customTypeMapping)
  {
    this.customTypeMapping = customTypeMapping;
  }

  /** Builds the model with this info's modeler and records this info in it. */
  public Model buildModel(Properties options)
  {
    Model model = getModeler(options).buildModel();
    model.setModelInfo(this);
    return model;
  }

  protected abstract Modeler getModeler(Properties options);
}
