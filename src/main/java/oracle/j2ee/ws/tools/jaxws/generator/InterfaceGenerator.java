/*
 * Generates Java source for service endpoint interfaces from a WSDL-to-Java model, along with
 * their fault exception classes, async response beans and handler-chain XML files. generateAll and
 * generateFor store the file system and base directory in fields, then pass each non-duplicate
 * interface mapping to generateClass. generateClass opens a source file and builds the class and
 * one method per operation inside a source transaction. It then writes the text, generates the
 * exceptions and writes the handler file. The inherited sourceFile and factory fields exist only
 * between createSourceFile and clearSourceFile, so every source-building helper must run inside
 * that window. Annotation output is gated by an on/off flag and an optional list of allowed group
 * names.
 */
package oracle.j2ee.ws.tools.jaxws.generator;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.PortType;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.FaultMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.InterfaceMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.OperationMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ParameterMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.WSDLToJavaModel;
import oracle.j2ee.ws.wsdl.extensions.jaxws.J2EEHandlerChains;
import oracle.j2ee.ws.wsdl.extensions.jaxws.JAXWSBindingConstants;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceLexicalComment;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceThrowsClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

import org.xml.sax.SAXException;

public class InterfaceGenerator extends JavaFileGenerator {

    /**
     * When false, no annotations are emitted on the interface, its methods or its parameters; the
     * same flag is handed to the exception generator.
     */
    protected boolean enableAnnotations;
    /**
     * An empty list disables group filtering; a non-empty list keeps only annotations whose group
     * name it contains. It is never null after construction.
     */
    protected List<String> annotationGroups;
    //base directory under which all the generated beans needs to be placed
    protected String baseDir;

    public InterfaceGenerator() {
        this(true);
    }

    public InterfaceGenerator(boolean withAnnotations) {
        this(withAnnotations, null);
    }

    /**
     * A null group list is replaced by an empty one, so isInGenerationGroup can call isEmpty
     * without a null check and treat the result as "accept every group".
     */
    public InterfaceGenerator(boolean withAnnotations, List<String> withAnnotationGroups) {
        this.enableAnnotations = withAnnotations;
        if (withAnnotationGroups != null)
            this.annotationGroups = withAnnotationGroups;
        else
            this.annotationGroups = new ArrayList<String>();
    }

    /**
     * Returns generated objects keyed by port type QName, skipping mappings flagged as duplicates.
     * The file system and base directory must be stored first because generateClass and the
     * helpers read them from fields.
     */
    public Map<QName, List<GeneratedObject>> generateAll(WSDLToJavaModel model, WSFileSystem fileSystem, String pBaseDir) throws GeneratorException {
        this.fileSystem = fileSystem;
        this.baseDir = pBaseDir;
        
        Map<QName, List<GeneratedObject>> generatedObjectMap = new HashMap<QName, List<GeneratedObject>>();
        for (InterfaceMapping sei : model.getSeiMappings()) {
            if (duplicateMapping(sei)) {
                continue;
            }
            PortType pt = sei.getAssociatedPortType();
            List<GeneratedObject> go = generateClass(sei, model);
            // Several interface mappings can share one port type; their outputs are merged into a
            // single list. For example, two mappings for port type P give one entry whose list
            // holds both interfaces' objects.
            if (generatedObjectMap.containsKey(pt.getQName())) {
                List<GeneratedObject> existing = generatedObjectMap.get(pt.getQName());
                existing.addAll(go);
            } else {
                generatedObjectMap.put(pt.getQName(), go);
            }
        }
        return generatedObjectMap;
    }

    /**
     * Generates only for mappings whose port type QName equals the given one. Returns an empty
     * list when none match or all matches are duplicates.
     */
    public List<GeneratedObject> generateFor(WSDLToJavaModel model, QName portType, WSFileSystem fileSystem, String pBaseDir) throws GeneratorException {
        this.fileSystem = fileSystem;
        this.baseDir = pBaseDir;
        
        List<GeneratedObject> generatedObjects = new ArrayList<GeneratedObject>();
        for (InterfaceMapping sei : model.getSeiMappings()) {
            if (sei.getAssociatedPortType().getQName().equals(portType)) {
                if(duplicateMapping(sei))
                    continue;
                else{
                    List<GeneratedObject> intfs = generateClass(sei, model);
                    generatedObjects.addAll(intfs);
                }
            }
        }
        return generatedObjects;
    }

    /**
     * Order matters here: createSourceFile sets sourceFile and factory, which createClassSource
     * needs. The GeneratedObject must capture sourceFile before clearSourceFile nulls it. The
     * result lists the interface first, followed by its fault classes.
     */
    protected List<GeneratedObject> generateClass(InterfaceMapping sei,
            WSDLToJavaModel model) throws GeneratorException {
        List<GeneratedObject> generatedObjects = new ArrayList<GeneratedObject>();
        // The qualified interface name becomes a relative path: "a.b.Hello" becomes
        // "a/b/Hello.java". With base directory "out", getFullFilePath inserts File.separator and
        // gives "out" + separator + "a/b/Hello.java".
        String seiClassFileName = generateClassFileName(sei);
        seiClassFileName = getFullFilePath(baseDir, seiClassFileName);
        createSourceFile(seiClassFileName);
        createClassSource(model, sei);
        GeneratedObject generatedObject =
            new GeneratedObject(sourceFile, GeneratedObject.ObjectType.SEI);
        generatedObjects.add(generatedObject);
        List<GeneratedObject> faultObjects = generateExceptions(sei, baseDir);
        generatedObjects.addAll(faultObjects);
        clearSourceFile();
        // Runs after clearSourceFile because it needs only the file system and the full source
        // path, from which it derives the handler file name.
        generateHandlerMappingFile(model, seiClassFileName);
        return generatedObjects;
    }

    /**
     * Every edit happens inside one source transaction. Only when every step finishes is it
     * committed and its text appended to the file opened by createSourceFile. On any exception the
     * transaction is aborted, nothing is flushed, and the exception still propagates from the
     * finally block.
     */
    private void createClassSource(WSDLToJavaModel model,
            InterfaceMapping sei) throws GeneratorException {
        SourceTransaction transaction = sourceFile.beginTransaction();
        boolean completed = false;
        try {
            /*Remove the existing source model items such as
             * SourcePackage, SourceClass and SourceMethod
             */
            sourceFile.getChildren(458752).clear();
            
            // generateClassDeclaration attaches the header comment and the package declaration to
            // the file, so they are in place before the class itself is added to the file.
            SourceClass sourceClass = generateClassDeclaration(model, sei);
            generateMethodDeclarations(sourceClass, model, sei);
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
    }

    /**
     * The three async imports are added at most once per interface: the first time an operation
     * has effective async mapping enabled, after which the flag stops further additions.
     */
    protected void generateMethodDeclarations(SourceClass sourceClass,
            WSDLToJavaModel model,
            InterfaceMapping sei) throws GeneratorException {
        boolean addedImportsForAsyncRefs = false;
        for (OperationMapping opMapping:sei.getOperationMappings()) {
            if(!addedImportsForAsyncRefs && 
               opMapping.isEffectiveAsyncMappingEnabled()) {
                this.addImport("java.util.concurrent.Future");
                this.addImport("javax.xml.ws.AsyncHandler");
                this.addImport("javax.xml.ws.Response");
                addedImportsForAsyncRefs = true;
            }
            generateMethodDeclaration(sourceClass, model, sei, opMapping);
        }
    }

    /**
     * Builds the synchronous method. The return type is null (void) for one-way operations or when
     * there is no return mapping. The parameter list and throws clause are null when empty.
     * Annotations are applied after the method is attached, and the async variants are added last.
     */
    protected void generateMethodDeclaration(SourceClass sourceClass,
            WSDLToJavaModel model,
            InterfaceMapping sei,
            OperationMapping opMapping) throws GeneratorException {
        String methodName = opMapping.getJavaMethodName();
        SourceTypeReference returnType = getReturnType(opMapping);
        SourceFormalParameterList formalParameters = getSourceParameters(opMapping.getParameterMappings());
        SourceThrowsClause throwsClause = getSourceThrowsClause(opMapping.getFaultMappings());
        // The last argument gives the method no body, producing an abstract interface declaration.
        SourceMethod method = factory.createMethod(returnType, methodName, formalParameters, throwsClause, null);
        method.setModifiers(Modifier.PUBLIC);
        method.addSelf(sourceClass);
        generateAnnotations(method, opMapping);
        effectiveAsyncMappingSupport(sourceClass, model, opMapping, methodName);
    }
    
    /**
     * When async mapping is on and a response bean is produced, adds two overloads named after the
     * method plus "Async". For "getQuote" with bean "GetQuoteResponse", these are
     * "Response<GetQuoteResponse> getQuoteAsync(params)" and "Future<?> getQuoteAsync(params,
     * AsyncHandler<GetQuoteResponse> asyncHandler)". A null bean name means neither is added.
     * Neither overload has a throws clause.
     */
    protected void effectiveAsyncMappingSupport(SourceClass sourceClass,
                                                WSDLToJavaModel model,
                                                OperationMapping opMapping,
                                                String methodName) {
        if(opMapping.isEffectiveAsyncMappingEnabled()) {
            String beanClassName = createAsyncResponseBean(opMapping, model);
            if (beanClassName != null ) {
                methodName = methodName + "Async";
                SourceTypeReference responseType=
                    createSourceTypeReference("Response<" + beanClassName + ">");
                SourceFormalParameterList formalParameters =
                    getAsyncSourceParameters(opMapping, beanClassName, false);
                SourceMethod method =
                    factory.createMethod(responseType, methodName, formalParameters, 
                                         null, null);
                method.setModifiers(Modifier.PUBLIC);
                generateAnnotations(method, opMapping);
                method.addSelf(sourceClass);

                // The callback form returns a Future and differs from the polling form only by the
                // trailing handler parameter, which the true flag adds.
                responseType = createSourceTypeReference("Future<?>");
                formalParameters =
                    getAsyncSourceParameters(opMapping, beanClassName, true);
                method = 
                    factory.createMethod(responseType, methodName, formalParameters, 
                                         null, null);
                method.setModifiers(Modifier.PUBLIC);
                generateAnnotations(method, opMapping);
                method.addSelf(sourceClass);
            }
        }
    }

    /**
     * Creates one type reference per fault, in mapping order. An empty fault list returns null
     * rather than an empty clause, so the method is declared with no throws clause.
     */
    protected SourceThrowsClause getSourceThrowsClause(List<FaultMapping> faultMappings) {
        List<SourceTypeReference> refList = new ArrayList<SourceTypeReference>();
        SourceThrowsClause throwsClause = null;
        for (FaultMapping fm:faultMappings) {
            String name = fm.getExceptionName();
            SourceTypeReference ref = createSourceTypeReference(name);
            refList.add(ref);
        }
        if (!refList.isEmpty()) {
            throwsClause = factory.createThrowsClause(refList.toArray(new SourceTypeReference[0]));
        }
        return throwsClause;
    }

    /**
     * Returns null, not an empty list, when there are no parameter mappings, because the list is
     * created lazily on the first parameter. Callers must handle null. Parameter annotations are
     * applied only when annotations are enabled and the mapping has some.
     */
    protected SourceFormalParameterList getSourceParameters(List<ParameterMapping> parameterMappings) {
        SourceFormalParameterList paramList = null;
        for (ParameterMapping pm:parameterMappings) {
            if (paramList == null) {
                paramList = factory.createFormalParameterList();
            }
            String name = pm.getParameterName();
            SourceFormalParameter formalParam =
                createSourceFormalParameter(name, pm.getParameterType());
            Set<AnnotationModel> amappings = pm.getAnnotationMappings();
            if (!amappings.isEmpty() && this.enableAnnotations) {
                annotateSourceElement(amappings, formalParam);
            }
            paramList.getSourceParameters().add(formalParam);
        }
        return paramList;
    }

    /**
     * Uses the operation's async parameter mappings rather than its normal ones. When the handler
     * parameter is wanted, a null list from a no-argument operation is replaced by a new list, so
     * the handler always ends up as the last parameter.
     */
    protected SourceFormalParameterList getAsyncSourceParameters(OperationMapping opMapping,
                                                                 String beanClassName,
                                                                 boolean addAsyncHandlerParam) {
        //Generate parameters
        SourceFormalParameterList paramList =
            getSourceParameters(opMapping.getAsyncParameterMappings());
        //Add async handler parameter
        if (addAsyncHandlerParam) {
            if (paramList == null) {
                paramList = factory.createFormalParameterList();
            }
            String asyncRespHandlerType = 
                                "AsyncHandler<" + 
                                beanClassName + ">";
            SourceFormalParameter asyncHandlerParam =
                                createSourceFormalParameter("asyncHandler", 
                                                            asyncRespHandlerType);
            paramList.getSourceParameters().add(asyncHandlerParam);
        }
        return paramList;
    }

    /**
     * A null result produces a void method, either for a one-way operation or when the operation
     * has no return-value mapping.
     */
    protected SourceTypeReference getReturnType(OperationMapping opMapping) {
        if (opMapping.isOneWayOperation()) {
            return null;
        }
        ParameterMapping pmap = opMapping.getReturnValue();
        if (pmap != null) {
            String returnType = pmap.getParameterType();
            return createSourceTypeReference(returnType);
        }
        return null;
    }

    /**
     * Delegates to a separate generator that writes the bean into the same file system and base
     * directory, under the model's Java package. The returned class name, or null, decides whether
     * the async overloads are added.
     */
    protected String createAsyncResponseBean(OperationMapping opMapping,
                                             WSDLToJavaModel model) throws GeneratorException {
        AsyncResponseBeanGenerator respBeanGenerator =
            new AsyncResponseBeanGenerator(opMapping, fileSystem, this.baseDir, 
                                           model.getJavaPackageName());
        return respBeanGenerator.generate();
    }
    
    /**
     * The header comment is the generated-code warning, followed by a blank line and the formatted
     * package javadoc when there is one. A package declaration is added only when the interface
     * name is qualified. Class-level annotations pass through the same enable flag and group
     * filter as the rest.
     */
    protected SourceClass generateClassDeclaration(WSDLToJavaModel model,
            InterfaceMapping sei) {
        String classComments = getGeneratedCodeWarning();
        String pkgComments =
            GeneratorUtils.formatComments(model.getPackageLevelJavaDoc());
        SourceClass sourceClass = factory.createClass(1,
                GeneratorUtils.getSimplifiedName(sei.getServiceEndpointInterface()));
        sourceClass.setModifiers(Modifier.PUBLIC);
        if(pkgComments != null) {
            classComments = classComments + "\n\n" + pkgComments;
        }
        if (classComments != null) {
            SourceLexicalComment comment =
                factory.createComment(classComments);
            comment.addSelf(sourceFile);
        }

        String packageName =
            getPackageFromClassName(sei.getServiceEndpointInterface());
        if (!packageName.equals("")) {
            SourcePackage packageDecl =
                factory.createPackageDeclaration(packageName);
            packageDecl.addSelf(sourceFile);
        }
        Set<AnnotationModel> classAnnotations = sei.getAnnotationMappings();
        if (!classAnnotations.isEmpty() && this.enableAnnotations) {
            annotateSourceElement(classAnnotations, sourceClass);
        }
        return sourceClass;
    }

    /**
     * Splits at the last dot: "a.b.Hello" gives "a.b", and an unqualified "Hello" gives "", which
     * the caller treats as the default package.
     */
    protected String getPackageFromClassName(String serviceEndpointInterface) {
        int index = serviceEndpointInterface.lastIndexOf(".");
        if (index == -1)
            return "";
        return serviceEndpointInterface.substring(0, index);
    }

    /**
     * A new exception generator is created per interface with the same annotation settings and
     * receives all of the interface's operations, so every fault they declare is generated.
     */
    protected List<GeneratedObject> generateExceptions(InterfaceMapping sei, String pBaseDir) {
        ExceptionGenerator exGen =
            new ExceptionGenerator(enableAnnotations, annotationGroups);
        return exGen.generateExceptions(sei.getOperationMappings(), fileSystem, pBaseDir);
    }

    /**
     * Both the operation's annotations and its return value's annotations are placed on the method
     * element itself. A null or empty return-value set is skipped, and nothing is added when
     * annotations are disabled.
     */
    protected void generateAnnotations(SourceMethod method,
            OperationMapping opMapping) {
        Set<AnnotationModel> annotations = opMapping.getAnnotationMappings();
        if (this.enableAnnotations) {
            if (!annotations.isEmpty()) {
                annotateSourceElement(annotations, method);
            }
            if (opMapping.getReturnValue() != null) {
                Set<AnnotationModel> returnValueAnnotations =
                    opMapping.getReturnValue().getAnnotationMappings();
                if ((returnValueAnnotations != null) &&
                !returnValueAnnotations.isEmpty())
                    annotateSourceElement(returnValueAnnotations, method);
            }
        }
    }

    /**
     * Applies to any source element despite the parameter name. Each annotation is filtered by its
     * group before being written into the current sourceFile.
     */
    protected void annotateSourceElement(Set<AnnotationModel> classAnnotations,
            SourceElement element) {
        for (AnnotationModel mapping:classAnnotations) {
            // An annotation outside the selected groups is skipped.
            if(!isInGenerationGroup(mapping.getGroupName()))
                continue;
            GeneratorUtils.annotateSourceElement(sourceFile, element, mapping);
        }
    }

    /**
     * With groups {"A"}, an annotation in group "B" returns false and is skipped. With an empty
     * list, every group, including a null group name, returns true.
     */
    private boolean isInGenerationGroup(String groupName) {
        if(!annotationGroups.isEmpty())
            return annotationGroups.contains(groupName);
        return true;
    }

    /** Generate the handler mapping file next to the generated SEI source
     * for every handler chain extensibility element found on the WSDL
     * definition.
     */
    protected void generateHandlerMappingFile(WSDLToJavaModel model,
            String seiClassName) {
        Definition definition = model.getWsdlDefinition();
        // A definition without extensibility elements produces no handler file.
        if (definition.getExtensibilityElements() == null)
            return;
        Iterator exElementIterator =
            definition.getExtensibilityElements().iterator();
        while (exElementIterator.hasNext()) {
            ExtensibilityElement exElement =
                (ExtensibilityElement)exElementIterator.next();
            // Only elements of the handler-chains type are written; every other extensibility
            // element is ignored.
            if (exElement.getElementType().equals(JAXWSBindingConstants.J2EE_HANDLER_CHAINS)) {
                J2EEHandlerChains handlerChainsElement =
                    (J2EEHandlerChains)exElement;
                String fileName = seiClassName;
                // The ".java" suffix is removed case-insensitively before the suffix is added, so
                // "out/a/Hello.java" becomes "out/a/Hello_handler.xml", next to the interface
                // source.
                if(fileName.toLowerCase().endsWith(".java")){
                    fileName = fileName.substring(0, fileName.length() - 5);
                }
                fileName += "_handler.xml";
                // The four checked failures from parsing, writing or transforming the handler
                // document are each rethrown as a GeneratorException tagged with the SEI object
                // type, keeping the cause.
                try {
                    GeneratorUtils.writeHandlerChainFile(fileName,
                            this.fileSystem,
                            handlerChainsElement.getElement());
                } catch (SAXException e) {
                    throw new GeneratorException(GeneratedObject.ObjectType.SEI,
                            "Failed to parse document while creating " + fileName,
                            e);
                } catch (IOException e) {
                    throw new GeneratorException(GeneratedObject.ObjectType.SEI,
                            "Failed to create " + fileName, e);
                } catch (ParserConfigurationException e) {
                    throw new GeneratorException(GeneratedObject.ObjectType.SEI,
                            "Failed to parse document while creating " + fileName,
                            e);
                } catch (TransformerException e) {
                    throw new GeneratorException(GeneratedObject.ObjectType.SEI,
                            "Failed to parse document while creating " + fileName,
                            e);
                }
            }
        }
    }

    /**
     * The path is relative to the base directory, which generateClass prepends afterwards.
     */
    protected String generateClassFileName(InterfaceMapping sei) {
        return generateFileName(sei.getServiceEndpointInterface());
    }

    /**
     * The mapping's own duplicate flag decides; a mapping that returns true here generates no
     * interface, faults, beans or handler file.
     */
    protected boolean duplicateMapping(InterfaceMapping sei) {
        return sei.isDuplicateMapping();
    }
}
