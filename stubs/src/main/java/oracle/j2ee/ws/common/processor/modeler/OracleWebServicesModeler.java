/* Stand-in for the maker's web services common library class OracleWebServicesModeler: the processor
   action that adds the proprietary deployment settings to the model, written from its callers. */
package oracle.j2ee.ws.common.processor.modeler;

import java.util.Properties;

import oracle.j2ee.ws.common.processor.ProcessorAction;
import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;

public class OracleWebServicesModeler implements ProcessorAction
{
  public OracleWebServicesModeler()
  {
  }

  public void perform(Model model, Configuration config, Properties options)
  {
    throw new UnsupportedOperationException();
  }
}
