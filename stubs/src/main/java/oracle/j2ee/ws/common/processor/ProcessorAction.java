/* Stand-in for the maker's web services common library interface ProcessorAction: a step (modeler
   or generator) that a processor runs on its model, written from its callers. */
package oracle.j2ee.ws.common.processor;

import java.util.Properties;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;

public interface ProcessorAction
{
  void perform(Model model, Configuration config, Properties options) throws Exception;
}
