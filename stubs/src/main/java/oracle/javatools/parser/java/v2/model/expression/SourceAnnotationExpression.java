/* Stand-in for the maker's Java source model class SourceAnnotationExpression: an annotation used as an
   expression, e.g. as an argument of another annotation; written from its callers. */
package oracle.javatools.parser.java.v2.model.expression;

import com.github.javaparser.ast.Node;

import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceFile;

public class SourceAnnotationExpression extends SourceExpression
{
  private final SourceAnnotation annotation;

  public SourceAnnotationExpression(SourceFile file, SourceAnnotation annotation)
  {
    super(file, null);
    this.annotation = annotation;
  }

  /** The annotation's current node, which changes kind as arguments are added to it. */
  public Node getNode()
  {
    return annotation.getNode();
  }
}
