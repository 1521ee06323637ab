/*
 * Turns the fault mappings of a list of operations into Java exception source files, one per
 * distinct exception name. generateExceptions walks each operation's faults, records every fault
 * class as used by that operation, and hands the first mapping of each name to generateException.
 * generateException writes one class into the current source file under a transaction and returns
 * it as a GeneratedObject. The inherited source file slot holds one file at a time, so each class
 * is created, committed and flushed, then cleared before the next one starts.
 */
package oracle.j2ee.ws.tools.jaxws.generator;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.FaultMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

/**
 * Generates the exception classes for the faults of a list of operations.
 */
public class ExceptionGenerator extends JavaFileGenerator {
    /**
     * When false, no annotation of any fault mapping is written, whatever the group list holds.
     */
    private boolean enableAnnotations;
    private List<String> annotationGroups;

    /**
     * A null or empty group list means every annotation group is generated.
     */
    public ExceptionGenerator(boolean enableAnnotations, List<String> annotationGroups) {
        this.enableAnnotations = enableAnnotations;
        this.annotationGroups = annotationGroups;
    }

    /**
     * One exception class per fault mapping; a mapping shared by several operations is written once.
     */
    public List<GeneratedObject> generateExceptions(List<OperationMapping> operationMappings,
                                                    WSFileSystem fileSystem, String baseDir) {
        // Stored on the inherited field before any file is created, so the file creation and
        // flushing below use this file system.
        this.fileSystem = fileSystem;
        List<GeneratedObject> objects = new ArrayList<GeneratedObject>();
        // Names already written in this call. Set.add returns false for a repeat, so when two
        // mappings share an exception name only the first one's bean and annotations are used.
        Set<String> generated = new HashSet<String>();
        for (OperationMapping om : operationMappings) {
            for (FaultMapping fm : om.getFaultMappings()) {
                // Added for every fault, repeats included, so each operation lists all of its
                // fault classes even when the class was written for an earlier operation.
                om.getUsedFaultClasses().add(fm.getExceptionName());
                if (generated.add(fm.getExceptionName())) {
                    objects.add(generateException(fm, baseDir));
                }
            }
        }
        return objects;
    }

    /**
     * The exception extends Exception and carries the fault bean: a field faultInfo, the
     * constructors (message, faultInfo) and (message, faultInfo, cause), and getFaultInfo().
     */
    private GeneratedObject generateException(FaultMapping fm, String baseDir) {
        String className = fm.getExceptionName();
        String bean = fm.getFaultBeanClassName();
        createSourceFile(getFullFilePath(baseDir, generateFileName(className)));
        SourceTransaction transaction = sourceFile.beginTransaction();
        // Set only after the whole class is built. If any step throws, the finally block aborts
        // the transaction instead of committing a half-built class, and the exception still
        // reaches the caller.
        boolean completed = false;
        try {
            sourceFile.getChildren(458752).clear();
            String packageName = GeneratorUtils.getPackageName(className);
            // A class name without a package gets no package declaration, so the class is written
            // to the default package.
            if (!packageName.equals("")) {
                factory.createPackageDeclaration(packageName).addSelf(sourceFile);
            }
            factory.createComment(getGeneratedCodeWarning()).addSelf(sourceFile);
            SourceClass sourceClass = factory.createClass(0, GeneratorUtils.getSimplifiedName(className), null,
                factory.createSuperclassClause(factory.createType("java.lang.Exception")), null, null);
            sourceClass.setModifiers(Modifier.PUBLIC);
            if (enableAnnotations) {
                for (AnnotationModel am : fm.getAnnotationMappings()) {
                    // An annotation is written only when its group is in the requested list; an
                    // empty or null list lets every group through.
                    if (annotationGroups == null || annotationGroups.isEmpty()
                        || annotationGroups.contains(am.getGroupName()))
                        GeneratorUtils.annotateSourceElement(sourceFile, sourceClass, am);
                }
            }
            SourceFieldDeclaration field =
                factory.createFieldDeclaration(GeneratorUtils.createLocalVariable(bean, "faultInfo", factory));
            field.addModifiers(Modifier.PRIVATE);
            field.addSelf(sourceClass);
            // The two constructors differ only in the trailing Throwable parameter; both store the
            // bean after calling super.
            addConstructor(sourceClass, bean, false);
            addConstructor(sourceClass, bean, true);
            addGetter(sourceClass, "faultInfo", bean);
            // The class is attached to the file last, after its members and annotations, inside
            // the same transaction.
            sourceClass.addSelf(sourceFile);
            completed = true;
        } finally {
            if (completed) {
                transaction.commit();
                flush();
            } else {
                transaction.abort();
            }
        }
        // Built before clearSourceFile so that it refers to the file just written.
        GeneratedObject object = new GeneratedObject(sourceFile, GeneratedObject.ObjectType.EXCEPTION);
        clearSourceFile();
        return object;
    }

    /**
     * Writes a public constructor (String message, bean faultInfo) that calls super(message), or
     * with withCause a third parameter Throwable cause and super(message, cause); both then assign
     * this.faultInfo.
     */
    private void addConstructor(SourceClass sourceClass, String bean, boolean withCause) {
        SourceFormalParameterList params = factory.createFormalParameterList();
        params.getSourceParameters().add(createSourceFormalParameter("message", "String"));
        params.getSourceParameters().add(createSourceFormalParameter("faultInfo", bean));
        if (withCause) {
            params.getSourceParameters().add(createSourceFormalParameter("cause", "Throwable"));
        }
        SourceBlock block = factory.createBlock();
        factory.createStatementFromText(withCause ? "super(message, cause);" : "super(message);").addSelf(block);
        factory.createStatementFromText("this.faultInfo = faultInfo;").addSelf(block);
        SourceMethod constructor = factory.createConstructor(params, null, block);
        constructor.addModifiers(Modifier.PUBLIC);
        constructor.addSelf(sourceClass);
    }
}
