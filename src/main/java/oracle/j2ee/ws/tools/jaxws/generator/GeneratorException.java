package oracle.j2ee.ws.tools.jaxws.generator;

/**
 * Raised when a generated source file cannot be built or written. Callers name the kind of
 * artifact that failed (or null); nothing reads it, so it is not kept. Unchecked, because
 * generation steps that declare no exceptions pass it on.
 */
public class GeneratorException extends RuntimeException {
    public GeneratorException(GeneratedObject.ObjectType objectType, String message, Throwable cause) {
        // Message and cause reach RuntimeException, so the wrapped failure stays in the stack
        // trace.
        super(message, cause);
    }
}
