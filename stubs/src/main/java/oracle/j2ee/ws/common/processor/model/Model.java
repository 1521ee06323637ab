/* Stand-in for the maker's web services common library class Model: the processor model, the
   services of a run and the model info they were built from, written from its callers. */
package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.j2ee.ws.common.processor.config.ModelInfo;

public class Model
{
  private final List<Service> services = new ArrayList<Service>();
  private ModelInfo modelInfo;

  public Model()
  {
  }

  /** Adds a service; a service with the name of one already in the model is refused. */
  public void addService(Service service) throws ModelException
  {
    for (Service s : services)
    {
      if (s.getName() != null && s.getName().equals(service.getName()))
      {
        throw new ModelException("The model already has a service named " + service.getName());
      }
    }
    services.add(service);
  }

  /** The services, as Service objects, in the order they were added. */
  public Iterator getServices()
  {
    return services.iterator();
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
