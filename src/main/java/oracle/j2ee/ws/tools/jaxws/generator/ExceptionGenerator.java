package oracle.j2ee.ws.tools.jaxws.generator;

import java.util.List;

import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;

/**
 * Generates the exception classes for the faults of a list of operations.
 */
public class ExceptionGenerator extends JavaFileGenerator {
    private boolean enableAnnotations;
    private List<String> annotationGroups;

    /**
     * A null or empty group list means every annotation group is generated.
     */
    public ExceptionGenerator(boolean enableAnnotations, List<String> annotationGroups) {
        this.enableAnnotations = enableAnnotations;
        this.annotationGroups = annotationGroups;
    }

    public List<GeneratedObject> generateExceptions(List<OperationMapping> operationMappings,
                                                    WSFileSystem fileSystem, String baseDir) {
        throw new UnsupportedOperationException();
    }
}
