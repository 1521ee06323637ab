/*
 * Works out the Java type in which an asynchronous operation's response is delivered, and writes a
 * JAXB bean class for it when one is needed. generate() gathers properties from the operation's
 * async return value and, for operations not in wrapper style, its Holder parameters. It keeps
 * each property's name, type and XML tag name in three parallel lists. No property yields
 * java.lang.Void, and one property yields that property's type with primitives boxed. Two or more
 * yield a new class, written through the inherited source factory inside a source transaction. The
 * bean names are stored in fields that generateClassDeclaration reads, so that method runs only
 * from within generate().
 */
package oracle.j2ee.ws.tools.jaxws.generator;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ParameterMapping;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

public class AsyncResponseBeanGenerator extends JavaFileGenerator {
    /**
     * Directory under which the generated bean's file path is resolved; it is used only when a
     * class is written.
     */
    private String baseDir;

    private String           packageName;

    private OperationMapping operationMapping;

    /**
     * Set by generate() to the name returned to the caller; it is package-qualified only for a
     * generated class.
     */
    private String           responseBeanName;
    private String           responseBeanSimpleName;

    private static final String HOLDER_CLASS_PREFIX = "javax.xml.ws.Holder<";
    /**
     * Number of characters stripped from the front of a Holder parameter type to reach its type
     * argument.
     */
    private static final int HOLDER_CLASS_PREFIX_LEN = HOLDER_CLASS_PREFIX.length();
    /**
     * Boxes a primitive type name, including void, so that a single-property or empty response can
     * be named by a class; a reference type is absent here and passes through unchanged.
     */
    private static final Map<String, String> PRIMITIVE_TYPES = new HashMap<String, String>();
    static {
        PRIMITIVE_TYPES.put("boolean", "java.lang.Boolean");
        PRIMITIVE_TYPES.put("char", "java.lang.Character");
        PRIMITIVE_TYPES.put("byte", "java.lang.Byte");
        PRIMITIVE_TYPES.put("short", "java.lang.Short");
        PRIMITIVE_TYPES.put("int", "java.lang.Integer");
        PRIMITIVE_TYPES.put("long", "java.lang.Long");
        PRIMITIVE_TYPES.put("float", "java.lang.Float");
        PRIMITIVE_TYPES.put("double", "java.lang.Double");
        PRIMITIVE_TYPES.put("void", "java.lang.Void");
    }
    
    /** Common JAXB classes that need to be imported by the generated classes. */
    static final String[] JAXB_IMPORTS = new String[] {
        "javax.xml.bind.annotation.XmlAccessType",
        "javax.xml.bind.annotation.XmlAccessorType",
        "javax.xml.bind.annotation.XmlElement",
        "javax.xml.bind.annotation.XmlType"
    };
    

    
    /**
     * 
     * @param operationMapping OperationMapping object
     * @param fileSystem File system the generated source is written to
     * @param baseDir Base directory for the generated source
     * @param packageName Package where the generated response bean should be placed.
     */
    public AsyncResponseBeanGenerator(OperationMapping operationMapping, WSFileSystem fileSystem,
                                      String baseDir, String packageName) {
        this.operationMapping = operationMapping;
        this.fileSystem = fileSystem;
        this.baseDir = baseDir;
        this.packageName = packageName;
    }

    /**
     * @param baseDir the base directory to set
     */
    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * @return the base directory
     */
    public String getBaseDir() {
        return baseDir;
    }
    
    @Override
    public void setFileSystem(WSFileSystem f) {
        fileSystem = f;
    }
    
    @Override
    public WSFileSystem getFileSystem() {
        return fileSystem;
    }

    /**
     * @param packageName the package name to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return the package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param operationMapping the OperationMapping object to set
     *
     */
    public void setOperationMapping(OperationMapping operationMapping) {
        this.operationMapping = operationMapping;
    }

    /**
     * @return the OperationMapping object
     */
    public OperationMapping getOperationMapping() {
        return operationMapping;
    }

    /**
     * Generates the async response bean if needed and returns its class name.
     */
    public String generate() throws GeneratorException {
        // These checks run only with assertions enabled; without them, a null operationMapping
        // fails with a NullPointerException on the next line.
        assert (fileSystem != null) : "WSFileSystem must be set before generation.";
        assert (operationMapping != null) : "OperationMapping must be set before generation.";

        // Callers get null rather than a type name for an operation with no response.
        if(operationMapping.isOneWayOperation()){
            /* No need to generate for one way operations - just return null */
            return null;
        }
        
        // The return value, when present and not void, becomes the first property, so it also
        // comes first in the generated propOrder.
        ParameterMapping retType = operationMapping.getAsyncReturnValue();
        List<String> propNames = new ArrayList<String>();
        List<String> propTypes = new ArrayList<String>();
        List<QName> propQNames = new ArrayList<QName>();
        if (retType != null) { 
            String type = retType.getParameterType();
            if (!type.equals(java.lang.Void.TYPE.getName()) && !type.equals("void")) {
                propNames.add(retType.getParameterName());
                propTypes.add(type);
                propQNames.add(retType.getXmlTagName());
            }
        }
        List<ParameterMapping> params = operationMapping.getParameterMappings();
        // Parameters keep their declared order, and each of the three lists gets exactly one entry
        // per property, which the lockstep iterators below rely on.
        for (ParameterMapping param : params) {
            String paramClass = param.getParameterType();
            // Only holder-typed parameters become properties, and none of a wrapped operation,
            // whose response bean carries them. For example, "javax.xml.ws.Holder<int>" gives the
            // type "int".
            if (!operationMapping.isEnableWrapperStyle() && paramClass.startsWith(HOLDER_CLASS_PREFIX) && paramClass.endsWith(">")) {
                propNames.add(param.getParameterName());
                String paramType = paramClass.substring(HOLDER_CLASS_PREFIX_LEN, paramClass.length() - 1);
                propTypes.add(paramType);
                propQNames.add(param.getXmlTagName());
            }
        }
        // With nothing to carry, the response type is java.lang.Void with simple name void, and no
        // file is written.
        if (propNames.size() == 0) { 
            responseBeanSimpleName = "void";
            responseBeanName = PRIMITIVE_TYPES.get(responseBeanSimpleName);
        } else if (propNames.size() == 1) { 
            // One property is used directly, and no file is written. For example, int gives
            // java.lang.Integer with simple name Integer, and a.b.Result gives a.b.Result with
            // simple name Result.
            String type = propTypes.get(0);
            String classForPrimitive = PRIMITIVE_TYPES.get(type);
            responseBeanName = (classForPrimitive == null) ? type : classForPrimitive;
            int indexOfLastDot = responseBeanName.lastIndexOf(".");
            if (indexOfLastDot > 0) { 
                responseBeanSimpleName = responseBeanName.substring(indexOfLastDot+1);
            } else { 
                responseBeanSimpleName = responseBeanName;
            }
        } else { 
            // Two or more properties need a generated class: operation getQuote gives
            // GetQuoteAsyncResponse, qualified as p.GetQuoteAsyncResponse when packageName is p; a
            // null or empty package leaves the name unqualified.
            responseBeanSimpleName = 
                GeneratorUtils.capitalize(operationMapping.getAssociatedBindingOperation().getOperation().getName()+"AsyncResponse");
    
            responseBeanName = responseBeanSimpleName;
            
            if ((packageName != null) && (!packageName.equals(""))) {
                responseBeanName = packageName + "." + responseBeanName;
            }
            // Sets up the inherited sourceFile for the bean's file under baseDir; the transaction
            // below edits it.
            createSourceFile(getFullFilePath(baseDir, generateFileName(responseBeanName)));
            SourceTransaction st = sourceFile.beginTransaction();
            // Set only after every edit succeeds, so an exception anywhere in the try makes the
            // finally block abort the transaction instead of committing and flushing it.
            boolean completed = false;
            try {
                // Start by removing existing contents from the file.
                sourceFile.getChildren(458752).clear();        
    
                for (String jaxbImportStr : JAXB_IMPORTS) {
                    // Add the imports.
                    SourceImport jaxbImport = factory.createImportDeclaration(jaxbImportStr);
                    jaxbImport.addSelf(sourceFile);
                }
                SourceClass sourceClass;
                // Adds the package declaration and the class to the file after the imports.
                sourceClass = generateClassDeclaration();
                addDefaultConstructor(sourceClass, Modifier.PUBLIC);
                
                // Built as quoted names joined by commas. For example, result and count give
                // "result", "count", so the annotation reads @XmlType(name =
                // "GetQuoteAsyncResponse", propOrder = {"result", "count"}).
                String propOrder = "";
                Iterator<String> types = propTypes.iterator();
                Iterator<QName> propQNamesIter = propQNames.iterator();
                for (String propName : propNames) {
                    String propType = types.next();
                    QName propQName = propQNamesIter.next();
    
                    this.addPropertyWithAnnot(sourceClass, propName, propType, propQName);
    
                    if (propOrder.length() > 0) {
                        propOrder += ", ";
                    }
                    propOrder += "\"" + propName + "\"";
                }
                String xmlTypeAnnot = "@XmlType(name = \"" + responseBeanSimpleName + "\", propOrder = {" + propOrder + "})";
    
                SourceAnnotation annotToAdd = factory.createAnnotationFromText(xmlTypeAnnot);
                sourceClass.getSourceAnnotations().add(annotToAdd);
                completed = true;
            } finally {
                if (completed) {
                    st.commit();
                    flush();
                } else {
                    st.abort();
                }
            }
        }
        return responseBeanName;
    }
    
    /**
     * Creates the public bean class named by responseBeanSimpleName with field-level JAXB access,
     * then attaches a package declaration and the class to sourceFile. It reads state set earlier
     * in generate(), so sourceFile must already be created.
     */
    private SourceClass generateClassDeclaration() {
        SourceClass sourceClass;
        sourceClass = factory.createClass(0, responseBeanSimpleName);
        
        // Class will always be public
        sourceClass.setModifiers(Modifier.PUBLIC);
        
        // add @XmlAccessorType annotation
        SourceAnnotation annotToAdd = factory.createAnnotationFromText("@XmlAccessorType(XmlAccessType.FIELD)");
        sourceClass.getSourceAnnotations().add(annotToAdd);
        
        SourcePackage sp = factory.createPackageDeclaration(packageName);
        sp.addSelf(sourceFile);
        sourceClass.addSelf(sourceFile);
        return (sourceClass);
    }
}
