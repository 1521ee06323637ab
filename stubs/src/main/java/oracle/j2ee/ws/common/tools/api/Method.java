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

  public void setName(String name)
  {
    this.name = name;
  }

  public void setReturnType(Parameter returnType)
  {
    this.returnType = returnType;
  }

  public void addParameter(Parameter parameter)
  {
    parameters.add(parameter);
  }

  public void addException(ExceptionInfo exception)
  {
    exceptions.add(exception);
  }
}
