/* Stand-in for the maker's web services common library class WebServicesXMLGenerator: the generator
   of the webservices.xml deployment descriptor, written from its callers. */
package oracle.j2ee.ws.common.processor.generator;

import java.util.Properties;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;

public class WebServicesXMLGenerator extends GeneratorBase
{
  private boolean appendToExistingDDs;
  private boolean generateTies;
  private boolean checkConflicts;

  public WebServicesXMLGenerator(boolean appendToExistingDDs, boolean generateTies)
  {
    this.appendToExistingDDs = appendToExistingDDs;
    this.generateTies = generateTies;
  }

  /** Whether entries already in an existing descriptor are checked against the new ones. */
  public void setCheckConflicts(boolean checkConflicts)
  {
    this.checkConflicts = checkConflicts;
  }

  public GeneratorBase getGenerator(Model model, Configuration config, Properties properties)
  {
    throw new UnsupportedOperationException();
  }
}
