package oracle.j2ee.ws.tools.wsa;

import java.util.HashSet;
import java.util.Set;

import com.sun.tools.xjc.api.ClassNameAllocator;

/**
 * Holds the class names taken by the service endpoint interfaces, so that value type generation
 * can avoid them: the schema compiler gives a value type whose name is taken the suffix "_Type".
 */
public class ClassNameAllocatorImpl implements ClassNameAllocator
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

  public String assignClassName(String pkg, String name)
  {
    // The check uses the qualified name, which has no dot in the default package. For example, pkg
    // "a.b" and name "Foo", with "a.b.Foo" taken, gives "Foo_Type".
    return seiClassNames.contains(pkg.length() == 0 ? name : pkg + "." + name) ? name + "_Type" : name;
  }
}
