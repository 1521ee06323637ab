/* Stand-in for the maker's Java source model class SourceTypeReference: a type as used in source, held as a
   javaparser Type; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.type.Type;

public class SourceTypeReference extends SourceElement
{
  public SourceTypeReference(SourceFile file, String text)
  {
    this(file, StaticJavaParser.parseType(text));
  }

  private SourceTypeReference(SourceFile file, Type type)
  {
    super(file, type);
  }

  Type type()
  {
    return ((Type)node).clone();
  }

  /** The type as written, e.g. "a.b.Foo" or "List<String>". */
  public String getName()
  {
    return ((Type)node).asString();
  }

  public SourceElement cloneSelf(SourceFile file)
  {
    return new SourceTypeReference(file, ((Type)node).clone());
  }
}
