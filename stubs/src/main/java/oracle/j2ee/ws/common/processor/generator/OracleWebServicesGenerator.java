/* Stand-in for the maker's web services common library class OracleWebServicesGenerator: the
   generator of the proprietary web services deployment descriptor, written from its callers. */
package oracle.j2ee.ws.common.processor.generator;

import java.util.Properties;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.tools.api.GenDeploymentDescriptorConfig;

public class OracleWebServicesGenerator extends GeneratorBase
{
  private String context;
  private boolean generateTies;
  private boolean appendToExistingDDs;
  private boolean flag;
  private GenDeploymentDescriptorConfig.OWS_Version owsVersion;
  private boolean checkConflicts;
  private boolean searchSchema;

  /**
   * @param flag the only caller passes false; its meaning does not show from the callers
   */
  public OracleWebServicesGenerator(String context, boolean generateTies,
                                    boolean appendToExistingDDs, boolean flag,
                                    GenDeploymentDescriptorConfig.OWS_Version owsVersion)
  {
    this.context = context;
    this.generateTies = generateTies;
    this.appendToExistingDDs = appendToExistingDDs;
    this.flag = flag;
    this.owsVersion = owsVersion;
  }

  /** Whether entries already in an existing descriptor are checked against the new ones. */
  public void setCheckConflicts(boolean checkConflicts)
  {
    this.checkConflicts = checkConflicts;
  }

  /** Whether the WSDL's schemas are searched for custom exceptions. */
  public void setSearchSchema(boolean searchSchema)
  {
    this.searchSchema = searchSchema;
  }

  public GeneratorBase getGenerator(Model model, Configuration config, Properties properties)
  {
    throw new UnsupportedOperationException();
  }
}
