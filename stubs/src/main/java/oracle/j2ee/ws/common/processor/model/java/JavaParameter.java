/* Stand-in for the maker's web services common library class JavaParameter: a parameter of a Java
   method of the processor model, written from its callers. */
package oracle.j2ee.ws.common.processor.model.java;

public class JavaParameter
{
  private JavaType type;
  private boolean holder;

  public JavaParameter(JavaType type, boolean holder)
  {
    this.type = type;
    this.holder = holder;
  }

  public JavaType getType()
  {
    return type;
  }

  /** True for an in/out or out parameter, which is passed in a holder. */
  public boolean isHolder()
  {
    return holder;
  }
}
