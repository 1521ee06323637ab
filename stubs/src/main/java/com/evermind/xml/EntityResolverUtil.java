/* Stand-in for the maker's XML class EntityResolverUtil: the entity resolver configured for the process,
   written from its callers. No local copies of DTDs are kept here, so the configured resolver resolves
   nothing and leaves the choice to its caller. */
package com.evermind.xml;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class EntityResolverUtil
{
  private static EntityResolver s_resolver;

  public static synchronized void initDefault()
  {
    if (s_resolver == null)
    {
      s_resolver = new EntityResolver()
        {
          public InputSource resolveEntity(String publicId, String systemId)
          {
            return null;
          }
        };
    }
  }

  /**
   * The resolver set by initDefault, or null before it.
   */
  public static synchronized EntityResolver getConfiguredEntityResolver()
  {
    return s_resolver;
  }
}
