/* Stand-in for the maker's web services common library class JavaType: a Java type of the processor
   model, by its name, written from its callers. */
package oracle.j2ee.ws.common.processor.model.java;

public class JavaType
{
  private String name;

  public JavaType(String name)
  {
    this.name = name;
  }

  /** The type's Java name, e.g. "int" or "com.example.Item". */
  public String getName()
  {
    return name;
  }
}
