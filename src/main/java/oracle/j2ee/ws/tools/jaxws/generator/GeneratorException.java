package oracle.j2ee.ws.tools.jaxws.generator;

/**
 * Raised when a generated source file cannot be built or written. The object type says which kind
 * of artifact failed and may be null. Unchecked, because generation steps that declare no
 * exceptions pass it on.
 */
public class GeneratorException extends RuntimeException {
    private GeneratedObject.ObjectType objectType;

    public GeneratorException(GeneratedObject.ObjectType objectType, String message, Throwable cause) {
        super(message, cause);
        this.objectType = objectType;
    }
}
