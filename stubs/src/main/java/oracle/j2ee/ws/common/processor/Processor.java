/* Stand-in for the maker's web services common library class Processor: builds the model from the
   configuration's model info and runs the registered actions on it, written from its callers. */
package oracle.j2ee.ws.common.processor;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;

public class Processor
{
  private final Configuration configuration;
  private final Properties options;
  private final List<ProcessorAction> actions = new ArrayList<ProcessorAction>();
  private Model model;

  public Processor(Configuration configuration, Properties options)
  {
    this.configuration = configuration;
    this.options = options;
  }

  /** Registers an action; actions run in the order they were added. */
  public void add(ProcessorAction action)
  {
    actions.add(action);
  }

  /** The model, null until runModeler has run. */
  public Model getModel()
  {
    return model;
  }

  public void runModeler()
  {
    model = configuration.getModelInfo().buildModel(options);
  }

  public void runActions() throws Exception
  {
    for (ProcessorAction action : actions)
    {
      action.perform(model, configuration, options);
    }
  }
}
