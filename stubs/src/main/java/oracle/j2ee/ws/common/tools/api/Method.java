/* Stand-in for the maker's tools API class Method: a method of an endpoint interface with its return type, parameters and exceptions, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

import java.util.ArrayList;
import java.util.List;

public class Method
{
  private String name;
  private Parameter returnType;
  private final List<Parameter> parameters = new ArrayList<Parameter>();
  private final List<ExceptionInfo> exceptions = new ArrayList<ExceptionInfo>();

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  /** Null for a void method. */
  public Parameter getReturnType()
  {
    return returnType;
  }

  public void setReturnType(Parameter returnType)
  {
    this.returnType = returnType;
  }

  public Parameter[] getParameters()
  {
    return parameters.toArray(new Parameter[0]);
  }

  public void addParameter(Parameter parameter)
  {
    parameters.add(parameter);
  }

  public ExceptionInfo[] getExceptions()
  {
    return exceptions.toArray(new ExceptionInfo[0]);
  }

  public void addException(ExceptionInfo exception)
  {
    exceptions.add(exception);
  }
}
