/* Stand-in for the maker's web services common library class JavaMethod: a method of a Java
   interface of the processor model, written from its callers. */
package oracle.j2ee.ws.common.processor.model.java;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JavaMethod
{
  private String name;
  private JavaType returnType;
  private final List<JavaParameter> parameters = new ArrayList<JavaParameter>();
  private final List<String> exceptions = new ArrayList<String>();

  public JavaMethod(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  /** The return type, or null for a void method. */
  public JavaType getReturnType()
  {
    return returnType;
  }

  public void setReturnType(JavaType returnType)
  {
    this.returnType = returnType;
  }

  public void addParameter(JavaParameter parameter)
  {
    parameters.add(parameter);
  }

  /** The parameters, as JavaParameter objects, in order. */
  public Iterator getParameters()
  {
    return parameters.iterator();
  }

  public void addException(String exceptionClassName)
  {
    exceptions.add(exceptionClassName);
  }

  /** The class names (Strings) of the exceptions the method throws. */
  public Iterator getExceptions()
  {
    return exceptions.iterator();
  }
}
