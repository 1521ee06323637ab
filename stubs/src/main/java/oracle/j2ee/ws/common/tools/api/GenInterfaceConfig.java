/* Stand-in for the maker's tools API class GenInterfaceConfig: the settings for generating an endpoint interface from a WSDL, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class GenInterfaceConfig
{
  private Boolean overwriteBeans;
  private Boolean unwrapParameters;
  private Boolean dataBinding;
  private Boolean mapHeadersToParameters;
  private Boolean searchSchema;

  public Boolean getOverwriteBeans()
  {
    return overwriteBeans;
  }

  public void setOverwriteBeans(Boolean overwriteBeans)
  {
    this.overwriteBeans = overwriteBeans;
  }

  public Boolean getUnwrapParameters()
  {
    return unwrapParameters;
  }

  public void setUnwrapParameters(Boolean unwrapParameters)
  {
    this.unwrapParameters = unwrapParameters;
  }

  public Boolean getDataBinding()
  {
    return dataBinding;
  }

  public void setDataBinding(Boolean dataBinding)
  {
    this.dataBinding = dataBinding;
  }

  public Boolean getMapHeadersToParameters()
  {
    return mapHeadersToParameters;
  }

  public void setMapHeadersToParameters(Boolean mapHeadersToParameters)
  {
    this.mapHeadersToParameters = mapHeadersToParameters;
  }

  public void setSearchSchema(Boolean searchSchema)
  {
    this.searchSchema = searchSchema;
  }
}
