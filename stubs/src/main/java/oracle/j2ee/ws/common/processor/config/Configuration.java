/* Stand-in for the maker's web services common library class Configuration: the settings of a
   processor run, its environment and model info, written from its callers. */
package oracle.j2ee.ws.common.processor.config;

import oracle.j2ee.ws.common.processor.ProcessorEnvironment;

public class Configuration
{
  private ProcessorEnvironment environment;
  private ModelInfo modelInfo;

  public Configuration(ProcessorEnvironment environment)
  {
    this.environment = environment;
  }

  public ProcessorEnvironment getEnvironment()
  {
    return environment;
  }

  public ModelInfo getModelInfo()
  {
    return modelInfo;
  }

  public void setModelInfo(ModelInfo modelInfo)
  {
    this.modelInfo = modelInfo;
  }
}
