/* Stand-in for the maker's Java source model class SourceFactory: makes the model objects of one source
   file, parsing with javaparser where callers pass source text; written from its callers. */
package oracle.javatools.parser.java.v2;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.expr.AssignExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MarkerAnnotationExpr;

import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceLexicalComment;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceThrowsClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceAnnotationExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceReturnStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;

public class SourceFactory
{
  private final SourceFile file;

  public SourceFactory(SourceFile file)
  {
    this.file = file;
  }

  /** @param kind 0 for a class, 1 for an interface */
  public SourceClass createClass(int kind, String name)
  {
    return new SourceClass(file, kind, name, null);
  }

  /**
   * @param kind 0 for a class, 1 for an interface
   * @param typeParameters, interfaces, body: the callers pass null; nothing else is supported
   */
  public SourceClass createClass(int kind, String name, Object typeParameters,
                                 SourceSuperclassClause superclass, Object interfaces, Object body)
  {
    if (typeParameters != null || interfaces != null || body != null)
      throw new UnsupportedOperationException();
    return new SourceClass(file, kind, name, superclass);
  }

  public SourceSuperclassClause createSuperclassClause(SourceTypeReference type)
  {
    return new SourceSuperclassClause(type);
  }

  public SourcePackage createPackageDeclaration(String name)
  {
    return new SourcePackage(file, name);
  }

  public SourceImport createImportDeclaration(String name)
  {
    return new SourceImport(file, name);
  }

  /** @param text the comment's source text, with its delimiters */
  public SourceLexicalComment createComment(String text)
  {
    return new SourceLexicalComment(file, text);
  }

  public SourceTypeReference createType(String name)
  {
    return new SourceTypeReference(file, name);
  }

  public SourceTypeReference createTypeFromText(String text)
  {
    return new SourceTypeReference(file, text);
  }

  public SourceLocalVariable createLocalVariable(SourceTypeReference type, String name)
  {
    return new SourceLocalVariable(file, type, name, null);
  }

  public SourceLocalVariable createLocalVariable(SourceTypeReference type, String name,
                                                 SourceExpression initializer)
  {
    return new SourceLocalVariable(file, type, name, initializer);
  }

  /** @param modifiers java.lang.reflect.Modifier bits */
  public SourceFieldVariable createFieldVariable(int modifiers, SourceTypeReference type, String name)
  {
    return new SourceFieldVariable(file, modifiers, type, name);
  }

  public SourceFieldDeclaration createFieldDeclaration(SourceLocalVariable variable)
  {
    return new SourceFieldDeclaration(file, variable);
  }

  public SourceLocalVariableDeclaration createLocalVariableDeclaration(SourceLocalVariable variable)
  {
    return new SourceLocalVariableDeclaration(file, variable);
  }

  public SourceFormalParameter createFormalParameter(SourceLocalVariable variable)
  {
    return new SourceFormalParameter(file, variable);
  }

  public SourceFormalParameterList createFormalParameterList()
  {
    return new SourceFormalParameterList();
  }

  public SourceThrowsClause createThrowsClause(SourceTypeReference[] types)
  {
    return new SourceThrowsClause(types);
  }

  /** A null return type is void; a null body leaves the method without one. */
  public SourceMethod createMethod(SourceTypeReference returnType, String name,
                                   SourceFormalParameterList parameters,
                                   SourceThrowsClause throwsClause, SourceBlock body)
  {
    return new SourceMethod(file, returnType, name, parameters, throwsClause, body);
  }

  public SourceMethod createConstructor(SourceFormalParameterList parameters,
                                        SourceThrowsClause throwsClause, SourceBlock body)
  {
    return new SourceMethod(file, parameters, throwsClause, body);
  }

  public SourceClassInitializer createStaticInitializer(SourceBlock block)
  {
    return new SourceClassInitializer(file, true, block);
  }

  public SourceBlock createBlock()
  {
    return new SourceBlock(file);
  }

  public SourceStatement createStatementFromText(String text)
  {
    return new SourceStatement(file, StaticJavaParser.parseStatement(text));
  }

  public SourceReturnStatement createReturnStatement(SourceExpression value)
  {
    return new SourceReturnStatement(file, value);
  }

  /** An annotation with no arguments yet, e.g. createAnnotation("WebService"). */
  public SourceAnnotation createAnnotation(String name)
  {
    return new SourceAnnotation(file, new MarkerAnnotationExpr(StaticJavaParser.parseName(name)));
  }

  /** @param text the annotation's source text, e.g. "@XmlType(name = \"A\")" */
  public SourceAnnotation createAnnotationFromText(String text)
  {
    return new SourceAnnotation(file, StaticJavaParser.parseAnnotation(text));
  }

  public SourceAnnotationExpression createAnnotationExpression(SourceAnnotation annotation)
  {
    return new SourceAnnotationExpression(file, annotation);
  }

  public SourceListExpression createArrayConstant(SourceExpression[] elements)
  {
    return new SourceListExpression(file, elements);
  }

  public SourceExpression createExpression(String name)
  {
    return createExpressionFromText(name);
  }

  public SourceExpression createExpressionFromText(String text)
  {
    return new SourceExpression(file, StaticJavaParser.parseExpression(text));
  }

  /** @param operator the operator code; the callers pass 6, plain assignment, the only one supported */
  public SourceExpression createAssignment(int operator, SourceExpression target, SourceExpression value)
  {
    if (operator != 6)
      throw new UnsupportedOperationException("assignment operator " + operator);
    return new SourceExpression(file, new AssignExpr((Expression)target.getNode(),
                                                     (Expression)value.getNode(),
                                                     AssignExpr.Operator.ASSIGN));
  }
}
