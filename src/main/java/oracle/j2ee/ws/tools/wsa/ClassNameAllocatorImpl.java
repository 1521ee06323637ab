package oracle.j2ee.ws.tools.wsa;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the class names taken by the service endpoint interfaces, so that value type generation
 * can avoid them.
 */
public class ClassNameAllocatorImpl
{
  private final Set<String> seiClassNames = new HashSet<String>();

  public ClassNameAllocatorImpl()
  {
  }

  /**
   * Returns the live set, which the SEI name collector fills.
   */
  public Set<String> getSeiClassNames()
  {
    return seiClassNames;
  }
}
