/* Stand-in for the maker's mapping class ServiceEndpointInterfaceMapping: a service endpoint interface and the mappings of its methods, written from its callers. */
package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * No field is ever set in this stub: the getters give null and an empty list, unlike the library's
 * class.
 */
public class ServiceEndpointInterfaceMapping
{
  private String serviceEndpointInterface;
  private final List<MethodOperationMapping> methodOperationMapping = new ArrayList<MethodOperationMapping>();

  public String getServiceEndpointInterface()
  {
    return serviceEndpointInterface;
  }

  public List<MethodOperationMapping> getMethodOperationMapping()
  {
    return methodOperationMapping;
  }
}
