/* Stand-in for the maker's Java source model class SourceAnnotation: an annotation held as a javaparser
   AnnotationExpr, with a list of arguments that can be added to; written from its callers. */
package oracle.javatools.parser.java.v2.model;

import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.AssignExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MarkerAnnotationExpr;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.expr.SingleMemberAnnotationExpr;

import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;

public class SourceAnnotation extends SourceElement
{
  public SourceAnnotation(SourceFile file, AnnotationExpr annotation)
  {
    super(file, annotation);
  }

  /** The arguments: an expression added to this list becomes an argument of the annotation. */
  public SourceListExpression getArgumentList()
  {
    return new SourceListExpression(getOwningSourceFile(), this);
  }

  /**
   * Adds an argument: "name = value" becomes that member, any other expression the value member. The
   * javaparser node changes kind as needed and is replaced where it is attached.
   */
  public void addArgument(Expression argument)
  {
    AnnotationExpr annotation = (AnnotationExpr)node;
    if (annotation instanceof MarkerAnnotationExpr && !(argument instanceof AssignExpr))
    {
      replace(new SingleMemberAnnotationExpr(annotation.getName(), argument));
      return;
    }
    NormalAnnotationExpr normal;
    if (annotation instanceof NormalAnnotationExpr)
      normal = (NormalAnnotationExpr)annotation;
    else
    {
      normal = new NormalAnnotationExpr();
      normal.setName(annotation.getName());
      if (annotation instanceof SingleMemberAnnotationExpr)
        normal.addPair("value", ((SingleMemberAnnotationExpr)annotation).getMemberValue());
      replace(normal);
    }
    if (argument instanceof AssignExpr)
      normal.addPair(((AssignExpr)argument).getTarget().toString(), ((AssignExpr)argument).getValue());
    else
      normal.addPair("value", argument);
  }

  private void replace(AnnotationExpr annotation)
  {
    if (node.getParentNode().isPresent())
      node.replace(annotation);
    node = annotation;
  }
}
