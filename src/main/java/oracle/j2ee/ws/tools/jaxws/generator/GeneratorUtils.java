package oracle.j2ee.ws.tools.jaxws.generator;

import java.io.IOException;
import java.io.Writer;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceAnnotationExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class GeneratorUtils {
    /** Enum for bean property generation*/   
    public static enum BEANMETHOD
    {GETTER, SETTER}

    public static String formatComments(String javaDocs)
    {
        // A null or blank input returns null rather than an empty comment, so callers must check
        // for null.
        if (javaDocs ==null || javaDocs.trim().equals(""))
            return null;
        String comments = javaDocs;
        if (!comments.startsWith("/*"))
            comments = "/*" + comments;
        if (!comments.endsWith("*/"))
            comments = comments + "*/";
        return comments;
    }
    
    public static String getSimplifiedName(String className) {
        int offset = className.lastIndexOf('.');
        // A name with no dot is returned unchanged as its own simple name.
        if (offset != -1) {
            return className.substring(offset + 1);
        }
        return className;
    }
    
    /**
     * Gets the package name from the fully qualified class name.  
     * If no package exists, returns empty string.
     * @param className Fully qualified class name
     * @returns String containing only the package name.
     */
    public static String getPackageName(String className) {
        int offset = className.lastIndexOf('.');
        if (offset != -1) {
            return className.substring(0, offset);
        }
        return "";
    }
    /** Creates a SourceAnnotation with the annotation name correctly imported and added
     * to the SourceFile.
     * @param file Target file
     * @param fullClassName Full qualified class name of the annotation.
     * @return Formatted SourceAnnotation
     */    
    public static SourceAnnotation createFormattedAnnotation(SourceFile file, String fullClassName) {
        // The annotation is imported and then created by its simple name, so the generated text
        // relies on that import.
        file.getSourceImportNames().add(fullClassName);
        String simplifiedAnnoType = fullClassName.substring(fullClassName.lastIndexOf('.')+1);
        return file.getFactory().createAnnotation(simplifiedAnnoType);
    }
    
    /**
    * Annotates a SourceElement with the annotation
    * @param file Target file
    * @param element SourceElement to be annotated
    * @param mapping AnnotationModel containing the annotation
    */
    public static void annotateSourceElement(SourceFile file, SourceElement element, AnnotationModel mapping)
    {
        SourceAnnotation sann = GeneratorUtils.createFormattedAnnotation(file,mapping.getAnnotationType());
        
        populateAnnotationProperties(file, mapping, sann);
        
        sann.addSelf(element);
    }
    
    /** Populate the property list inside an annotation
     * @param file Target SourceFile
     * @param mapping AnnotationModel contains all property values
     * @param sann SourceAnnotation which properties will be added to
     */
    public static void populateAnnotationProperties(SourceFile file, AnnotationModel mapping, SourceAnnotation sann)
    {
        Set<String> propertyNames = mapping.getMemberNames();
        if (!propertyNames.isEmpty()) {
            for (String propName : propertyNames)
            {
                Object value = mapping.getMemberValue(propName); 
                // A member value can be one nested annotation, an array of them, or a String, and
                // each is rendered differently. Any other type fails at the String cast.
                if (value instanceof AnnotationModel )
                {
                    SourceListExpression slist = sann.getArgumentList();
                    AnnotationModel amapping = (AnnotationModel)value; // nested annotation
                    SourceAnnotation childAnnotation = createFormattedAnnotation(file, amapping.getAnnotationType());
                    populateAnnotationProperties(file, amapping, childAnnotation);
                    SourceAnnotationExpression sexp = file.getFactory().createAnnotationExpression(childAnnotation);
                    // A single nested annotation is added without a "name =" prefix, so the source
                    // relies on it being the sole "value" member.
                    sexp.addSelf(slist);
                    
                }
                else if (value instanceof AnnotationModel[]) // list of nested annotations
                {
                    AnnotationModel[] valueArray = (AnnotationModel[])value;
                    SourceExpression[] sexpArray = new SourceExpression[valueArray.length];
                    for (int i = 0; i < valueArray.length; i++)
                    {
                        AnnotationModel aValueArray = valueArray[i];
                        SourceAnnotation childAnnotation =createFormattedAnnotation(file, aValueArray.getAnnotationType());
                        populateAnnotationProperties(file, aValueArray, childAnnotation);
                        sexpArray[i] = file.getFactory().createAnnotationExpression(childAnnotation);
                    }
                    SourceListExpression sexp = file.getFactory().createArrayConstant (sexpArray); 
                    SourceExpression nameExpression = file.getFactory().createExpression(propName);
                    // The array form is written as "propName = {...}" through an assignment
                    // expression.
                    file.getFactory().createAssignment(6, nameExpression, sexp).addSelf(sann.getArgumentList());
                }
                else
                {
                    String strValue = (String)value;
                    // A value that begins with the annotation's own qualified type is treated as
                    // an enum constant of that type. Its class is imported and the value is
                    // shortened to the text after the type name and a dot.
                    if (strValue.startsWith(mapping.getAnnotationType())) //The value is Enum
                    {
                        String fullClassName = strValue.substring(0,strValue.lastIndexOf('.'));
                        GeneratorUtils.createFormattedAnnotation(file, fullClassName);
                        int simplifiedNameIndex = strValue.indexOf(mapping.getAnnotationType()) + mapping.getAnnotationType().length() + 1;
                        strValue = strValue.substring(simplifiedNameIndex);
                    }
                    // Other strings are placed verbatim as source text, so any quoting must
                    // already be in the value.
                    String expr = propName + "=" + strValue;
                    SourceExpression se = file.getFactory().createExpressionFromText(expr);
                    SourceListExpression sl = sann.getArgumentList();
                    se.addSelf(sl);
                }
                
                
            }
        }
    }
    
    /** Returns package name for the given class.
     * @param exceptionName Fully qualified name of the exception.
     */
    public static  String parsePackageName(String exceptionName)
    {
        int index = exceptionName.lastIndexOf('.');
        // Unlike getPackageName, a name with no dot returns the name itself rather than an empty
        // string.
        if (index == -1)
            return exceptionName;
        return exceptionName.substring(0,index);
    }
    
    /** Create source level local variable
     * @param type Variable type
     * @param variableName Variable name
     * @param sfac Generator SourceFactory 
     * @return SourceLocalVariable
     */
    public static SourceLocalVariable createLocalVariable(String type, String variableName, SourceFactory sfac) {
        SourceTypeReference str = sfac.createType(type);
        return sfac.createLocalVariable(str, variableName);
    }
    
    /** Returns a String representing a getter or setter method name
     * of a property with the field name passed as a parameter.
     * uppercase first character of the field, prefix with get/set and return
     * e.g. given field name of foo the return value will be getFoo
     */
    public static String createGetterOrSetterName(String fieldName, BEANMETHOD beanMethod)
    {
        String methodName = null;
        switch (beanMethod) {
            case GETTER:
                methodName = "get";
                break;
            case SETTER:
                methodName = "set";
                break;
            // Not reached with the two enum constants; it falls back to a getter.
            default:
                methodName = "get";
                break;
        }
        String accessorPart = GeneratorUtils.capitalize(fieldName);
        methodName += accessorPart;
        return(methodName);
    }
    
    public static void writeHandlerChainFile(String fileName, WSFileSystem fileSystem, Element handlerChainsElement) throws SAXException, IOException, ParserConfigurationException, TransformerException {
        Writer writer = fileSystem.openNewFile(fileName);
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // adoptNode moves the element into the new document and detaches it from its old owner, so
            // the caller's tree loses it.
            Node ret = document.adoptNode(handlerChainsElement);
            document.appendChild(ret);
            DOMSource domSource = new DOMSource(document);
            StreamResult streamResult = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer serializer = tf.newTransformer();
                
            serializer.setOutputProperty(OutputKeys.INDENT,"yes");
            serializer.transform(domSource,streamResult);
            writer.flush();
        } finally {
            writer.close();
        }
    }

    /**
     * Capitalize the first letter in a string
     * @param fieldName The string to be capitalized
     * @return Returns the capitalized string
     */
    public static String capitalize(String fieldName) {
        // An empty string throws ArrayIndexOutOfBoundsException here. Only the first char changes.
        // For example, "foo" becomes "Foo".
        char chars[] = fieldName.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return (new String(chars));
    }
}
