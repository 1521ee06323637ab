/* Stand-in for the maker's web services common library class Operation: an operation of a port of
   the processor model and the Java method it maps to, written from its callers. */
package oracle.j2ee.ws.common.processor.model;

import oracle.j2ee.ws.common.processor.model.java.JavaMethod;

public class Operation
{
  private JavaMethod javaMethod;

  public JavaMethod getJavaMethod()
  {
    return javaMethod;
  }

  public void setJavaMethod(JavaMethod javaMethod)
  {
    this.javaMethod = javaMethod;
  }
}
