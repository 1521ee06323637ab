/*
 * Pairs a parsed Java source file with a tag naming the kind of artifact it holds; the constructor
 * sets both fields, and setters can replace them later.
 */
package oracle.j2ee.ws.tools.jaxws.generator;

import oracle.javatools.parser.java.v2.model.SourceFile;

public class GeneratedObject {

    /**
     * Kinds of generated source; OTHER covers anything not listed.
     */
    public static enum ObjectType {
        SEI, SERVICE, EXCEPTION, EJB_IMPL, JAVA_IMPL, OTHER
    }
    
    private ObjectType generatedObjectType;
    private SourceFile objectSource;
    
    public GeneratedObject (SourceFile source , ObjectType type)
    {
        this.objectSource = source;
        this.generatedObjectType = type;
    }
    
    
    public ObjectType getGeneratingObjectType()
    {
        return generatedObjectType;
    }
    
    public void setGeneratingObjectType(ObjectType generatedType)
    {
        this.generatedObjectType = generatedType;
    }
    
    public SourceFile getObjectSource() {
        return objectSource;
    }
    
    public void setObjectSource(SourceFile objectSource) {
        this.objectSource = objectSource;
    }
}
