/*
 * Generates a public implementation class for a service endpoint interface by overriding hooks of
 * InterfaceGenerator. The class is named after the interface's simple name plus a suffix, and that
 * name also names its .java file. The class carries the generated-code warning, the package
 * Javadoc and, when annotations are enabled, the binding annotations. Each operation becomes a
 * public method whose body returns a placeholder value chosen from the return type. That type is
 * looked up by reflection, and a type not on the class path is handled by the data binding in use
 * or by reading its previously generated source.
 */
package oracle.j2ee.ws.tools.jaxws.generator;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.InterfaceMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ModelUtils;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.WSDLToJavaModel;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceLexicalComment;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceThrowsClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceReturnStatement;

public class ImplementationGenerator extends InterfaceGenerator {
    /** With the SDO data binding a value type is an SDO interface. */
    private final boolean sdo;

    /**
     * enableAnnotations is unboxed, so a null argument throws a NullPointerException.
     */
    public ImplementationGenerator(Boolean enableAnnotations, boolean sdo) {
        super(enableAnnotations.booleanValue());
        this.sdo = sdo;
    }
    
    @Override
    protected SourceClass generateClassDeclaration(WSDLToJavaModel model, InterfaceMapping sei)
    {
        String classComments = this.getGeneratedCodeWarning();
        String pkgComments = GeneratorUtils.formatComments(model.getPackageLevelJavaDoc());
        
        SourceClass sourceClass = null;
        sourceClass = factory.createClass(0, GeneratorUtils.getSimplifiedName(sei.getServiceEndpointInterface())+implementationSuffix(sei));
        sourceClass.setModifiers(Modifier.PUBLIC);
        String packageName = this.getPackageFromClassName(sei.getServiceEndpointInterface());
        // The package declaration is added only when the interface's package name is non-empty.
        if (!packageName.equals("")) {
            SourcePackage sp = factory.createPackageDeclaration(packageName);
            sp.addSelf(sourceFile);
        }
        // The warning and the package Javadoc go into one comment, separated by a blank line.
        if (pkgComments != null)
        {
            classComments += "\n\n" + pkgComments;
        }
        if (classComments != null)
        {
            SourceLexicalComment sdc = factory.createComment(classComments);
            sdc.addSelf(sourceFile);
        }

        Set<AnnotationModel> classAnnotations = sei.getBindingAnnotationMappings();
        // Binding annotations are added only when annotations are enabled and the interface has
        // some.
        if (!classAnnotations.isEmpty() && enableAnnotations)
        {
            annotateSourceElement(classAnnotations, sourceClass);
        }

        return(sourceClass);
    }
    
    @Override
    protected void generateMethodDeclaration(
            SourceClass sourceClass, 
            WSDLToJavaModel model, 
            InterfaceMapping sei, 
            OperationMapping opMapping) 
            throws GeneratorException 
    {
        String methodName = opMapping.getJavaMethodName();
        
        SourceTypeReference returnStr = getReturnType(opMapping);
        
        SourceFormalParameterList formalParameters = getSourceParameters(opMapping.getParameterMappings());
        SourceThrowsClause throwsClause = getSourceThrowsClause(opMapping.getFaultMappings());
        /* Generate source level block */
        SourceBlock sourceBlock = factory.createBlock();
        
        SourceMethod method = factory.createMethod(returnStr, methodName, formalParameters, throwsClause, sourceBlock);
        // Every stub returns a primitive's default value, an empty array, "new ReturnType()" for a
        // class with a public no-argument constructor or a generated value type other than an
        // enum, and else null; a void method gets an empty body. An SDO interface comes from the
        // SDO data factory.
        if (returnStr != null)
            generateMethodBody(returnStr, sourceBlock);

        method.setModifiers( Modifier.PUBLIC);            
        method.addSelf(sourceClass);
        
        // Annotations are generated after the method is attached to the class.
        generateAnnotations(method, opMapping);
    }
    
    protected void generateMethodBody(SourceTypeReference returnStr, SourceBlock sourceBlock)
    {
        // returnStr is already the method's return type, so the local variable gets its own copy
        // in the same file.
        SourceTypeReference returnType = (SourceTypeReference) returnStr.cloneSelf(sourceBlock.getOwningSourceFile());
        String type = returnStr.getName();
        // For example, int[] gives new int[0], and String[][] gives new String[0][] since only the
        // first brackets change. boolean gives false, and a type t for which
        // ModelUtils.getPrimitiveWrapper returns a value gives (t) 0; anything else is left to
        // newValue. The body then declares response with that value, adds the comment line and
        // returns response.
        String init = type.endsWith("[]") ? "new " + type.replaceFirst("\\[\\]", "[0]")
            : type.equals("boolean") ? "false"
            : ModelUtils.getPrimitiveWrapper(type) != null ? "(" + type + ") 0"
            : newValue(type);
        SourceExpression newExpression = factory.createExpressionFromText(init);
        SourceLocalVariable localVar = factory.createLocalVariable(returnType, "response", newExpression);
        SourceLocalVariableDeclaration localVarDelc = factory.createLocalVariableDeclaration(localVar);
        localVarDelc.addSelf(sourceBlock);
        
        SourceLexicalComment comment = factory.createComment("// Add your implementation here.");
        comment.addSelf(sourceBlock);
        
        SourceReturnStatement returnStatement = factory.createReturnStatement(factory.createExpressionFromText("response"));
        returnStatement.addSelf(sourceBlock);
    }
    
    /**
     * "new type()" where that compiles, else null; a class the tool can't load is a value type
     * generated with it, which with the SDO data binding is an interface made by the SDO data factory,
     * and which is null where it was generated as an enum.
     */
    private String newValue(String type)
    {
        try
        {
            // Generic arguments are dropped before loading, so java.util.ArrayList<String> loads
            // java.util.ArrayList; false loads the class without running its static initializers.
            Class<?> c = Class.forName(type.replaceFirst("<.*", ""), false, ImplementationGenerator.class.getClassLoader());
            // An abstract class or interface gives null. Otherwise getConstructor() throws
            // NoSuchMethodException when there is no public no-argument constructor, which lands
            // in the catch below; java.util.ArrayList<String> gives new
            // java.util.ArrayList<String>().
            return !Modifier.isAbstract(c.getModifiers()) && c.getConstructor() != null ? "new " + type + "()" : "null";
        }
        catch (ClassNotFoundException e)
        {
            // With SDO, a type that can't be loaded becomes a cast of the factory's create call.
            // Otherwise the generated source decides between null for an enum and a constructor
            // call.
            return sdo ? "(" + type + ") commonj.sdo.helper.DataFactory.INSTANCE.create(" + type + ".class)"
                : isGeneratedEnum(type) ? "null" : "new " + type + "()";
        }
        catch (NoSuchMethodException e)
        {
            return "null";
        }
    }
    
    private boolean isGeneratedEnum(String type)
    {
        try
        {
            // Reads the type's generated file under baseDir; a missing or unreadable file counts
            // as not an enum.
            String source = new String(Files.readAllBytes(Paths.get(getFullFilePath(baseDir, generateFileName(type)))));
            // Matches the word enum, then whitespace, then the simple name, anywhere in the file;
            // for example, a.b.Color matches public enum Color {.
            return source.matches("(?s).*\\benum\\s+" + GeneratorUtils.getSimplifiedName(type) + "\\b.*");
        }
        catch (IOException e)
        {
            return false;
        }
    }
    
    private String implementationSuffix(InterfaceMapping sei){
        // An interface mapped more than once gets a suffix built from its binding's local name,
        // made a valid Java class name, plus Impl, so each binding gets its own class; otherwise
        // the suffix is plain Impl.
        if(sei.isDuplicateMapping()){
            String bindingName = sei.getAssociatedBinding().getQName().getLocalPart();
            return Names.validJavaClassName(bindingName)+"Impl";
        }
        return "Impl";
    }
    
    @Override
    protected String generateClassFileName(InterfaceMapping sei)
    {
        String className = sei.getServiceEndpointInterface();
        
        // For example, a.b.Quote with suffix Impl gives a/b/QuoteImpl.java, matching the class
        // name built in generateClassDeclaration.
        className = className.replace('.', '/');
        
        className += implementationSuffix(sei) + ".java";
        
        return className;
    }
    @Override
    protected boolean duplicateMapping(InterfaceMapping sei)
    {
        // Always answers false here; class names still tell duplicate mappings apart through
        // implementationSuffix, which reads the mapping's own flag.
        return false;
    }
}
