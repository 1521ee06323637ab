/* Stand-in for the maker's tools API class GenDeploymentDescriptorConfig: constants for deployment descriptor generation, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

public class GenDeploymentDescriptorConfig
{
  /** Schemas are searched for types unless the user turns it off. */
  public static final boolean SEARCH_SCHEMA_DEFAULT = true;

  /** Version of the proprietary web services descriptor to write. */
  public enum OWS_Version
  {
    AS11
  }
}
