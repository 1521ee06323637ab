package oracle.j2ee.ws.tools.jaxws.generator;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Modifier;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.generator.GeneratorBase;
import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.common.util.VersionUtil;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;

/**
 * Base for source generators. A subclass calls createSourceFile first, then builds the model with
 * factory, then flush, then clearSourceFile. Calling them in another order leaves sourceFile or
 * factory null.
 */
public abstract class JavaFileGenerator {
    public static final String VERSION = "Oracle AS 11.0.0.0";

    protected WSFileSystem fileSystem;

    private Writer javaFileWriter;
    protected String javaFileName;
    protected SourceFile sourceFile;
    protected SourceFactory factory;

    /** Returns the generated code warning for the current version
     */
    protected String getGeneratedCodeWarning() {
        String version = VersionUtil.getVersionString();
        return GeneratorBase.getWarningString(version);
    }

    /**
     * This creates the Java source code file and initializes a SourceFile
     * that is used to keep track of all the changes to this file.  Use this
     * method to initialize the sourceFile before you perform any other
     * operations on the sourceFile
     */
    public SourceFile createSourceFile(String fileName)
                                throws GeneratorException {
        this.javaFileName = fileName;
        try {
            // The writer is opened before the model is made. A failure here is reported as
            // GeneratorException, so no half-set state is left in sourceFile.
            this.javaFileWriter = this.fileSystem.openNewFile(fileName);
        } catch (IOException e) {
            throw new GeneratorException(null,
                                         "Could not open file named '" + fileName +
                                         "'.", e);
        }
        this.sourceFile = (SourceFile)this.fileSystem.getNewJavaFile(fileName);
        // The factory is tied to this source file, so it is replaced each time a new file is
        // created.
        this.factory = this.sourceFile.getFactory();
        return this.sourceFile;
    }
    
    /**
     * This appends the text of the sourceFile to the actual Java source
     * code file.
     */
    public void flush() throws GeneratorException {
        try {
            // Appends the whole current text, so calling this twice on one file writes the content
            // twice.
            this.javaFileWriter.append(this.sourceFile.getText());
        } catch (IOException e) {
            throw new GeneratorException(null,
                                         "Could not write to the file named '" +
                                         this.javaFileName + "'.", e);
        }
    }
    
    /** Drops the current sourceFile and factory.
     * If any operation is performed after calling clearSourceFile(), 
     * a NullPointerException will occur.
     */
    public void clearSourceFile() {
        this.sourceFile = null;
        this.factory = null;
    }
    
    public void addImport(String classname) {
        this.sourceFile.getSourceImportNames().add(classname);
    }

    public void addImport(String[] classnames) {
        Set importSet = this.sourceFile.getSourceImportNames();
        // Goes through the raw Set; a null array throws NullPointerException.
        for (String className:classnames)
            importSet.add(className);
    }

    public SourceFormalParameter createSourceFormalParameter(String name,
                                                             String paramType) {
        SourceTypeReference type = createSourceTypeReference(paramType);
        SourceLocalVariable localVar =
            factory.createLocalVariable(type, name);
        return factory.createFormalParameter(localVar);
    }

    public SourceTypeReference createSourceTypeReference(String type) {
        return factory.createTypeFromText(type);
    }

    /**
     * Example: "a.b.Foo" becomes "a/b/Foo.java", always with '/' whatever the platform separator.
     */
    public String generateFileName(String className) {
        className = className.replace('.', '/');
        className = className + ".java";
        return className;
    }
    

    /**
     * This method adds a property to a given source class. This method
     * creates a private field and calls the respective helper functions to
     * add the required setters/getters for this property
     *
     * @param sourceClass - Source class to which the property is to be added
     * @param propertyName - Name of this property
     * @param propertyType - The type of this property
     * @return SourceFieldDeclaration Instance corresponding to this property
     */
    public SourceFieldDeclaration addProperty(SourceClass sourceClass,
                                              String propertyName,
                                              String propertyType) {
        // Create a field and add it to this source class
        SourceTypeReference type = factory.createType(propertyType);
        SourceFieldVariable fieldVariable =
            factory.createFieldVariable(Modifier.PRIVATE, type, propertyName);
        SourceFieldDeclaration fieldDecl =
            factory.createFieldDeclaration(fieldVariable);
        fieldDecl.addSelf(sourceClass);

        // Call the helper methods to add this field's getters and setters
        addGetter( sourceClass, propertyName, propertyType );
        addSetter( sourceClass, propertyName, propertyType );
        return fieldDecl;
    }
    

    /**
     * This method calls {@link #addProperty(SourceClass,String,String)} to
     * create a private field and then annotates it with XMLElement annotation.
     *
     * @param sourceClass - Source class to which the property is to be added
     * @param propertyName - Name of this property
     * @param propertyType - The type of this property
     * @param propertyQName - QName of the XML Element to which this property
     *                        should map to in the WSDL
     */
    public void addPropertyWithAnnot(SourceClass sourceClass,
                                        String propertyName,
                                        String propertyType,
                                        QName propertyQName) {
        SourceFieldDeclaration fieldDecl =
            this.addProperty(sourceClass, propertyName, propertyType);
        // Create the annot and add it to this field
        String xmlElemAnnot =
            "@XmlElement(name = \"" + propertyName + "\", namespace = \"" +
            propertyQName.getNamespaceURI() + "\")";
        // The element name is the Java property name, not the QName's local part; only the
        // namespace comes from the QName.
        SourceAnnotation annotToAdd = factory.createAnnotationFromText(xmlElemAnnot);
        fieldDecl.getSourceAnnotations().add(annotToAdd);
    }
    
    /**
     * Adds a public setter method for the given property in the source
     * class. The propertyName becomes the parameter name in the generated
     * method and the propertyType is used to determine the parameter type.
     *
     * @param sourceClass - Source class to which the setter is to be added
     * @param propertyName - Name of this property
     * @param propertyType - The type of this property
     * @return SourceMethod Instance corresponding to the setter method
     * that got added to this class.
     */
    public SourceMethod addSetter(SourceClass sourceClass,
                                  String propertyName,
                                  String propertyType) {

        //Create the setter name based on the property name, based on
        // GeneratorUtils
        String setterMethodName = GeneratorUtils.createGetterOrSetterName(
                                        propertyName,
                                        GeneratorUtils.BEANMETHOD.SETTER);

        // Create a formal parameter and add it to a parameter list to add
        // to the setter
        SourceTypeReference type = factory.createType( propertyType );
        SourceLocalVariable localVar =
            factory.createLocalVariable( type, propertyName );
        SourceFormalParameter param = factory.createFormalParameter( localVar );
        SourceFormalParameterList paramList =
            factory.createFormalParameterList();
        paramList.getSourceParameters().add( param );

        // Add the source statement "this.<propertyName> = propertyName;",
        // create an empty method which does not return anything but takes a parameter
        // and add this statement to the method
        String statementText = "this." + propertyName + " = " + propertyName + ";";
        SourceStatement statement = factory.createStatementFromText(statementText);
        SourceBlock setterSourceBlock = factory.createBlock();
        statement.addSelf( setterSourceBlock );
        SourceMethod setterMethod = factory.createMethod( null,
                setterMethodName,  paramList, null, setterSourceBlock );
        setterMethod.addModifiers(Modifier.PUBLIC);
        setterMethod.addSelf(sourceClass.getSourceBody());
        return setterMethod;
    }
    
    /**
     * Adds a public getter method for the given property in the source
     * class. The propertyName needs to match the field name in the
     * source class and the propertyType is used to return the correct
     * return type for the method.
     *
     * @param sourceClass - Source class to which the getter is to be added
     * @param propertyName - Name of this property
     * @param propertyType - The type of this property
     * @return SourceMethod Instance corresponding to the getter method
     * that got added to this class.
     */
    public SourceMethod addGetter(SourceClass sourceClass,
                                  String propertyName,
                                  String propertyType) {
        // Create the getter method name based on the field name prepended
        // by get
        String getterMethodName = GeneratorUtils.createGetterOrSetterName(
                                        propertyName,
                                        GeneratorUtils.BEANMETHOD.GETTER);

        // Add "return <propertyName>;" statement to return the value stored
        // in the field.
        String returnStatementText = "return " + propertyName + ";";
        SourceStatement statement =
            factory.createStatementFromText(returnStatementText);
        SourceBlock getterSourceBlock = factory.createBlock();
        statement.addSelf(getterSourceBlock);
        SourceTypeReference type = factory.createType( propertyType );
        // Create an empty method to hold this return statement
        SourceMethod getterMethod = factory.createMethod( type,
                getterMethodName, null, null, getterSourceBlock );
        getterMethod.addModifiers(Modifier.PUBLIC);
        getterMethod.addSelf(sourceClass.getSourceBody());
        return getterMethod;
    }
    
    public SourceMethod addDefaultConstructor(SourceClass sourceClass,
                                              int modifier) {
        SourceBlock emptyBlock = factory.createBlock();
        SourceMethod constructor =
            factory.createConstructor(null, null, emptyBlock);
        constructor.addModifiers(modifier);
        constructor.addSelf(sourceClass);
        return constructor;
    }

    /** 
     * Returns full file path for the given baseDir and
     * filename. This method is to be used by classes which
     * extends JavaFileGenerator for generating full file path
     * for a given file
     *
     * @param baseDir - base directory
     * @param fileName - java file name
     * @return String Full file path for a given file name
     *
     */
    public String getFullFilePath(String baseDir, String fileName) {
        // A separator is inserted only if baseDir lacks a trailing one, accepting '/' or the
        // platform separator. Example: "out" with "a/Foo.java" gives "out/a/Foo.java" on Unix. A
        // null baseDir returns fileName unchanged.
        if (baseDir != null) {
            if (!(baseDir.endsWith(File.separator) || baseDir.endsWith("/")))
                fileName = File.separator + fileName;
            fileName = baseDir + fileName;
        }
        return fileName;
    }

    /**
     * Unlike the group-filtered version in subclasses, this applies every annotation in the set.
     */
    protected void annotateSourceElement(SourceFile file, SourceElement element, Set<AnnotationModel> annotations) {
        for (AnnotationModel mapping : annotations) {
            GeneratorUtils.annotateSourceElement(file, element, mapping);
        }
    }

    public SourceFile getSourceFile() {
        return this.sourceFile;
    }
    
    public WSFileSystem getFileSystem() {
        return fileSystem;
    }

    public void setFileSystem(WSFileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }
}
