/* Stand-in for the maker's mapping class CustomTypeMappingUtil: reads custom type mappings from a deployment descriptor, written from its callers. */
package oracle.j2ee.ws.common.mapping;

import java.io.File;

import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

public class CustomTypeMappingUtil
{
  public static CustomTypeMapping[] loadCustomTypeMappings(File deploymentDescriptor)
  {
    throw new UnsupportedOperationException();
  }
}
