/* Stand-in for the maker's web services common library class JavaInterface: the Java interface of a
   port of the processor model, its implementation class and methods, written from its callers. */
package oracle.j2ee.ws.common.processor.model.java;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JavaInterface
{
  private String realName;
  private String impl;
  private final List<JavaMethod> methods = new ArrayList<JavaMethod>();

  public JavaInterface(String realName, String impl)
  {
    this.realName = realName;
    this.impl = impl;
  }

  /** The interface's fully qualified class name. */
  public String getRealName()
  {
    return realName;
  }

  /** The fully qualified name of the class that implements the interface. */
  public String getImpl()
  {
    return impl;
  }

  public void addMethod(JavaMethod method)
  {
    methods.add(method);
  }

  /** The methods, as JavaMethod objects, in order. */
  public Iterator getMethods()
  {
    return methods.iterator();
  }
}
