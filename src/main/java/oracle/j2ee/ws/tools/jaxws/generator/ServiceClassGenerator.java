/*
 * Generates, for each service in the WSDL-to-Java model, a client class extending
 * javax.xml.ws.Service, plus a handler XML file beside it when the WSDL definition has
 * handler-chain extensibility elements. The public generate walks the service mappings, and the
 * private generate builds each class inside one source transaction in a fixed sequence: the class
 * declaration and its annotations, the static wsdlLocationURL field, a static initializer that
 * sets it, two constructors, and one getter per port. The static initializer and the no-argument
 * constructor refer to the field by the name that generateFields declares, so all three must
 * change together. Every builder method writes into the inherited sourceFile through the inherited
 * factory.
 */
package oracle.j2ee.ws.tools.jaxws.generator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.ws.Service;

import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.tools.jaxws.wsdl.JAXWSPortMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.ServiceMapping;
import oracle.j2ee.ws.tools.jaxws.wsdl.WSDLToJavaModel;
import oracle.j2ee.ws.wsdl.extensions.jaxws.J2EEHandlerChains;
import oracle.j2ee.ws.wsdl.extensions.jaxws.JAXWSBindingConstants;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceLexicalComment;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

import org.xml.sax.SAXException;

public class ServiceClassGenerator extends JavaFileGenerator{

	//base directory for the java source generation
	private String baseDir;
	/**
	 * Supplies the service mappings and also the WSDL definition that is scanned for handler
	 * chains.
	 */
	private WSDLToJavaModel model;
	
	public ServiceClassGenerator(WSDLToJavaModel m, WSFileSystem fs, String dir) {
		this.model = m;
		this.fileSystem = fs;
		this.baseDir = dir;
	}
	
	/**
	 * Results are keyed by the service QName, so a later mapping whose service has the same QName
	 * replaces the earlier entry. A model with no service mappings yields an empty map.
	 */
	public Map<QName,GeneratedObject> generate() throws GeneratorException {
		Map<QName, GeneratedObject> services = new HashMap<QName,GeneratedObject>();		
		for (ServiceMapping serviceMapping : model.getServiceMappings()) {
			GeneratedObject serviceCls  = generate(serviceMapping);
			services.put(serviceMapping.getAssociatedService().getQName(), serviceCls);
		}
		return services;
	}

	private GeneratedObject generate(ServiceMapping serviceMapping) throws GeneratorException{
		String serviceClassName = serviceMapping.getServiceClassName();
		String fileName = generateFileName(serviceClassName);
		String filePath = getFullFilePath(baseDir, fileName);
		createSourceFile(filePath);
		GeneratedObject genObject = null;
		// The edits are grouped in one transaction. On success it is committed and flush writes
		// the file. If any step throws, completed stays false, the transaction is aborted, and the
		// exception propagates before the handler step is reached.
		SourceTransaction st = sourceFile.beginTransaction();
		boolean completed = false;
		try {
			genObject = new GeneratedObject(sourceFile, GeneratedObject.ObjectType.SERVICE);
			//reset any existing data in this file
			sourceFile.getChildren(458752).clear();
			//generate skeletal service client
			SourceClass sourceClass = generateClassDeclaration(serviceClassName);
			//add annotations to class
			annotateSourceElement(sourceFile, sourceClass, serviceMapping.getAnnotations());
			//static field - URL wsdlLocationURL
			generateFields(sourceClass);
			//generate static init
			generateStaticInit(sourceClass, serviceMapping);
			//generate constructor 1 = SERVICE()
			generateConstructor(sourceClass, serviceMapping);
			//generate constructor 2 = SERVICE(URL wsdlLocation, QName serviceName)
			generateConstructor(sourceClass);
			//generate getXXXPort() methods
			for(JAXWSPortMapping port : serviceMapping.getPortMappings()) {
				// Each port mapping adds one getter to the class body, in the order the mappings
				// are returned.
				generateGetPortMethod(sourceClass, serviceMapping, port);
			}
			completed = true;
		} finally {
			if (completed) {
				st.commit();
				flush();
			} else {
				st.abort();
			}
		}
		//handle the handler-chains element from the WSDL definition
		try {
			// This runs only after the class file has been committed. A failure here is rethrown
			// as a GeneratorException of type OTHER, while the service class stays written.
			String handlerFileName = this.baseDir+File.separator+fileName;
			generateHandlerMappingFile(handlerFileName);
		} catch (Exception e) {
			throw new GeneratorException(GeneratedObject.ObjectType.OTHER, "Failed to create service level handler-chains file.", e);
		}
		return genObject;
	}
	
	/**
	 * Generate a handler config file next to the generated service file.
	 * @param serviceClassFIleName Generated service file name.
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws TransformerException
	 */
	private void generateHandlerMappingFile(String serviceClassFIleName) 
		throws SAXException, IOException, ParserConfigurationException, TransformerException {
		// The .java suffix is removed case-insensitively before _handler.xml is appended, so
		// out/p/MyService.java gives out/p/MyService_handler.xml. A name without that suffix keeps
		// its whole text and gets _handler.xml appended.
		String rootServiceFileName = serviceClassFIleName;
		if (serviceClassFIleName.toLowerCase().endsWith(".java")) {
			rootServiceFileName = serviceClassFIleName.substring(0, serviceClassFIleName.length()-5);
		}
		Definition definition = model.getWsdlDefinition();
		Iterator exElementIterator = definition.getExtensibilityElements().iterator();
		while (exElementIterator.hasNext()) {
			ExtensibilityElement exElement = (ExtensibilityElement) exElementIterator.next();
			// Only elements whose type equals the J2EE handler-chains QName are written. Each one
			// is cast to J2EEHandlerChains, and its DOM element is passed to writeHandlerChainFile
			// under the same file name.
			if (exElement.getElementType().equals(JAXWSBindingConstants.J2EE_HANDLER_CHAINS)) {
				J2EEHandlerChains handlerChainsElement = (J2EEHandlerChains) exElement;
				String fileName = rootServiceFileName+"_handler.xml";
				GeneratorUtils.writeHandlerChainFile(fileName, fileSystem, handlerChainsElement.getElement());				
			}
		}
	}

	private SourceMethod generateGetPortMethod(SourceClass sourceClass,
			ServiceMapping serviceMapping, JAXWSPortMapping port) {
		String javaPortType = port.getSeiMapping().getServiceEndpointInterface();
		String javaPortName = Names.validJavaName(port.getAssociatedPort().getName());
		String getterMethodName = port.getPortMethod();
		// The mapping's own port method name is used when set. When it is null, a getter name is
		// built from the Java-safe form of the WSDL port name.
		if(getterMethodName == null) {
			getterMethodName = GeneratorUtils.createGetterOrSetterName(javaPortName, GeneratorUtils.BEANMETHOD.GETTER);
		}
		// The port QName pairs the service's namespace with the WSDL port name, so the generated
		// lookup uses the service namespace rather than any namespace of its own.
		String ns = serviceMapping.getAssociatedService().getQName().getNamespaceURI();
		QName portQName = new QName(ns, port.getAssociatedPort().getName());
				
		// For port HelloPort, SEI p.Hello and namespace urn:x, the text is return
		// (p.Hello)super.getPort(new
		// javax.xml.namespace.QName("urn:x","HelloPort"),p.Hello.class); and the cast matches the
		// method's declared return type.
		String returnStatementText = new StringBuilder()
            .append("return (")
            .append(javaPortType)
            .append(")")
            .append("super.getPort(")
            .append(qnameText(portQName))
            .append(",")
            .append(port.getSeiMapping().getServiceEndpointInterface())
            .append(".class);")
            .toString();

        // The parsed statement becomes the only statement of a fresh block, which then serves as
        // the body of a public getter with no parameters that returns the SEI type.
        SourceStatement ss = factory.createStatementFromText(returnStatementText);
		SourceBlock getterSourceBlock = factory.createBlock();
        ss.addSelf(getterSourceBlock);
		SourceTypeReference type = factory.createType(javaPortType);
        SourceMethod getterMethod = factory.createMethod(type,
        		getterMethodName, null, null, getterSourceBlock);
        getterMethod.addModifiers(Modifier.PUBLIC);
        getterMethod.addSelf(sourceClass.getSourceBody());
        //add annotations, if any
        annotateSourceElement(sourceFile, getterMethod, port.getAnnotations());
        return getterMethod;
	}

	private void generateFields(SourceClass sourceClass) {
		// Declares private static java.net.URL wsdlLocationURL with no initializer; its value is
		// assigned only by the initializer that generateStaticInit emits.
		SourceFieldDeclaration field = factory.createFieldDeclaration(
        		GeneratorUtils.createLocalVariable("java.net.URL","wsdlLocationURL", factory));
		field.addModifiers(Modifier.PRIVATE);
        field.addModifiers(Modifier.STATIC);
        field.addSelf(sourceClass);
	}

	private void generateStaticInit(SourceClass sourceClass, ServiceMapping serviceMapping) {
		// The WSDL location is pasted verbatim into a string literal. In the generated class, a
		// MalformedURLException is caught and printed, which leaves wsdlLocationURL at its default
		// null; the no-argument constructor then passes that null to Service.
		String initText = new StringBuilder()
        .append("try {wsdlLocationURL = new java.net.URL(\"")
        .append(serviceMapping.getWsdlLocation())
        .append("\");")
        .append("} catch(java.net.MalformedURLException e) {")
        .append("e.printStackTrace();")
        .append("}")
        .toString();
		
		SourceBlock block = factory.createBlock();
        SourceStatement initStatement = factory.createStatementFromText(initText);
        initStatement.addSelf(block);
        
        SourceClassInitializer init =factory.createStaticInitializer(block);
		init.addSelf(sourceClass);
		
	}
	
	private SourceMethod generateConstructor(SourceClass sourceClass,
			ServiceMapping serviceMapping) {
		// Produces super(wsdlLocationURL, new javax.xml.namespace.QName("ns","local")); which ties
		// every no-argument instance to the static URL and to the mapped service QName.
		String statement = "super(wsdlLocationURL, " + qnameText(serviceMapping.getAssociatedService().getQName()) + ");\n";
        SourceStatement superStatement = factory.createStatementFromText(statement);
        SourceBlock block = factory.createBlock();
        superStatement.addSelf(block);

        // A null parameter list makes this the no-argument constructor.
        SourceMethod constructor = factory.createConstructor(null, null, block);
        constructor.addModifiers(Modifier.PUBLIC);
        constructor.addSelf(sourceClass);
        return constructor;
	}

	private SourceMethod generateConstructor(SourceClass sourceClass) {
		// This constructor lets callers supply their own WSDL URL and service QName, which go
		// straight to Service's two-argument constructor.
		SourceFormalParameterList paramList = factory.createFormalParameterList();
		List parameters = paramList.getSourceParameters();
		parameters.add(createSourceFormalParameter("wsdlLocation", "java.net.URL"));
		parameters.add(createSourceFormalParameter("serviceName", "javax.xml.namespace.QName"));
		
		String statement = "super(wsdlLocation, serviceName);\n";
        SourceStatement superStatement = factory.createStatementFromText(statement);
        SourceBlock block = factory.createBlock();
        superStatement.addSelf(block);

        SourceMethod constructor = factory.createConstructor(paramList, null, block);
        constructor.addModifiers(Modifier.PUBLIC);
        constructor.addSelf(sourceClass);
        return constructor;
	}

	private String qnameText(QName name) {
	    // Returns source text, not a QName. Both parts are placed verbatim inside string literals,
	    // so {urn:x}Hello becomes new javax.xml.namespace.QName("urn:x","Hello").
	    return "new javax.xml.namespace.QName(\"" + name.getNamespaceURI() + "\",\"" + name.getLocalPart() + "\")";
	}  

	private SourceClass generateClassDeclaration(String className) {
		String classComments = getGeneratedCodeWarning();
		String simpleName = GeneratorUtils.getSimplifiedName(className);
        String packageName = GeneratorUtils.getPackageName(className);
        
        //set supertype 
        SourceTypeReference superClassType = factory.createType(Service.class.getName());
        // Extending javax.xml.ws.Service provides the getPort method and the (URL, QName)
        // constructor that the generated getters and constructors call.
        SourceSuperclassClause superclassClause = factory.createSuperclassClause(superClassType);
        
        SourceClass sourceClass = factory.createClass(0, simpleName, null, superclassClause, null, null);
        sourceClass.setModifiers(Modifier.PUBLIC);        
        
        // A class name with no package, or an empty one, gets no package declaration.
        if (packageName != null && !packageName.equals(""))  {        
   	        SourcePackage sp = factory.createPackageDeclaration(packageName);
	        sp.addSelf(sourceFile);
        }
        
 		// The generated-code warning comment is attached to the source file before the class is
 		// added.
 		if (classComments != null) {
	        //add this file as owner
	        SourceLexicalComment slc = factory.createComment(classComments);
	        slc.addSelf(sourceFile);
		}	
        sourceClass.addSelf(sourceFile);      
        return sourceClass;
	}
}
