/*
 * Generates JAXB-annotated JavaBean classes for the operations of a service endpoint interface:
 * document-wrapped input and output wrappers, and fault beans. Each bean gets its own file,
 * written in a source transaction that is committed and flushed on success or aborted on failure.
 * A bean class is declared with its package, JAXB imports and class annotations. It then receives
 * one XmlElement-annotated protected field per sequence element, and a setter and getter for each
 * field taken from the returned name-to-type map. When no explicit class name is given, names
 * default to the SEI package plus ".jaxws.".
 */
package oracle.j2ee.ws.tools.jaxws.generator;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.jaxws.AnnotationHelper;
import oracle.j2ee.ws.common.mapping.ExceptionFaultMapping;
import oracle.j2ee.ws.common.mapping.MethodOperationMapping;
import oracle.j2ee.ws.common.mapping.ParameterElement;
import oracle.j2ee.ws.common.mapping.ParameterSequence;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.mapping.SoapBodyStyle;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.tools.jaxws.annotations.AnnotationConstants;
import oracle.j2ee.ws.tools.jaxws.wsdl.AnnotationModel;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

/**
 * Generate a JavaBean for wrapper element.
 */
public class WrapperBeanGenerator extends JavaFileGenerator{
	
	//base directory for the java source generation
	private String baseDir;

	public WrapperBeanGenerator(WSFileSystem fs, String outputDir) {
		this.fileSystem = fs;
		this.baseDir = outputDir;
	}

	/**
	 * Generates the input, output and fault wrapper beans of each operation
	 * that has no existing wrapper class.
	 *   
	 * @param seiMapping   Service endpoint interface mapping
	 * @return always null
	 * @throws GeneratorException 
	 */
	public Map<QName, GeneratedObject> generate(ServiceEndpointInterfaceMapping seiMapping) 
		throws GeneratorException {
		String seiClassName = seiMapping.getServiceEndpointInterface();
		// For SEI p.Hello the prefix is p.jaxws., which already ends with the dot that the default
		// class names rely on.
		String packageName = GeneratorUtils.getPackageName(seiClassName) + ".jaxws.";
		for (MethodOperationMapping operation : seiMapping.getMethodOperationMapping()) {
			//incase of custom wrapper beans skip generation
			//-input wrapper bean
			if (SoapBodyStyle.DocumentWrapper.equals(operation.getInputSoapBodyStyle())) {
				// A wrapper bean is generated only when no existing content class is mapped. The
				// annotated class name is used when present; otherwise the default name is built
				// from the prefix and the capitalized Java method name.
				if (operation.getDocumentInputWrapper().getExistingContentClass() == null) {
					String wrapperName = operation.getDocumentInputWrapper().getAnnotateContentClass();
					if (AnnotationHelper.empty(wrapperName)) {						
						wrapperName = packageName+GeneratorUtils.capitalize(operation.getJavaMethodName());
					}
					generate(wrapperName, operation.getDocumentInputWrapper());
				}
			}
			//-output wrapper bean
			if (SoapBodyStyle.DocumentWrapper.equals(operation.getOutputSoapBodyStyle())) {
				if (operation.getDocumentOutputWrapper().getExistingContentClass() == null) {
					String wrapperName = operation.getDocumentOutputWrapper().getAnnotateContentClass();
					if (AnnotationHelper.empty(wrapperName)) {
						// Output wrappers use the same default name as the input wrapper plus a
						// Response suffix, so the two never share a file.
						wrapperName =  packageName + GeneratorUtils.capitalize(operation.getJavaMethodName()) + "Response";
					}	
					generate(wrapperName, operation.getDocumentOutputWrapper());
				}
			}
			
	        //-exception fault
			for(ExceptionFaultMapping fault : operation.getFaults()) {
				// Only faults for which isFaultBeanWrapper returns false get a bean. By default
				// the bean is named from the exception's simple name plus Bean, so p.MyFault
				// becomes p.jaxws.MyFaultBean.
				if (!fault.isFaultBeanWrapper()) {
					String wrapperName = fault.getFaultBeanTypeName();
					if (AnnotationHelper.empty(wrapperName)) {
						wrapperName = packageName +
							GeneratorUtils.getSimplifiedName(fault.getExceptionType()) + "Bean";
					}
					generate(wrapperName, fault.getFaultBeanProperties());
				}
			}
		}
		return null;
	}
	
	private GeneratedObject generate(String wrapperQClassName, ParameterSequence sequence) 
		throws GeneratorException{
		String fileName = generateFileName(wrapperQClassName);
		String filePath = getFullFilePath(baseDir, fileName);
		createSourceFile(filePath);
		GeneratedObject genObject = null;
		// If a step throws, completed stays false, the transaction is aborted, and the exception
		// propagates to the caller.
		SourceTransaction st = sourceFile.beginTransaction();
		boolean completed = false;
		try {
			genObject = new GeneratedObject(sourceFile, GeneratedObject.ObjectType.OTHER);
			//reset any existing data in this file
			sourceFile.getChildren(458752).clear();
			//generate skeletal wrapper bean class
			SourceClass sourceClass = generateClassDeclaration(wrapperQClassName);
			//add import for jaxb annotations in the file
			addImport(AnnotationConstants.JAXB2_IMPORTS);
			//class level annotation
			Set<AnnotationModel> classAnnotations = generateClassAnnotations(sequence);
			annotateSourceElement(sourceFile, sourceClass, classAnnotations);
			// Fields are created first, and their returned name-to-type map then drives accessor
			// generation.
			Map<String,String> properties = generateFields(sourceClass, sequence);
			generateMethods(sourceClass, properties);
			completed = true;
		} finally {
			if (completed) {
				st.commit();
				flush();
			} else {
				st.abort();
			}
		}
		return genObject;
	}

	private void generateMethods(SourceClass sourceClass, Map<String,String> properties) {
		Set<String> keys = properties.keySet();
		// Accessor order follows HashMap iteration, not the order of the sequence; each property
		// gets its setter before its getter.
		for(String name : keys) {
			String type = properties.get(name);
			addSetter(sourceClass, name, type);
			addGetter(sourceClass, name, type);
		}
	}

	/**
	 * Adds a protected, XmlElement-annotated field for each element of the sequence.
	 * @return field names mapped to their types
	 */
	private Map<String,String> generateFields(SourceClass sourceClass, ParameterSequence sequence) {
		Map<String, String> properties = new HashMap<String,String>();
		for(ParameterElement element : sequence.getElements()) {
			// The Java field name is the validJavaName form of the local part. The XmlElement
			// annotation keeps the raw local part and namespace, so the XML name survives even if
			// the Java name differs.
			String fieldName = Names.validJavaName(element.getName().getLocalPart());
			String fieldType = element.getType().toString();			
	        SourceFieldDeclaration field = factory.createFieldDeclaration(
	        		GeneratorUtils.createLocalVariable(element.getType().toString(),
	        				fieldName, factory));
	        field.addModifiers(Modifier.PROTECTED);
	        Set<AnnotationModel> fieldAnnotations = new HashSet<AnnotationModel>();
			QName elementName = element.getName();

			AnnotationModel xmlElem = new AnnotationModel(AnnotationConstants.XMLELEMENT, AnnotationConstants.JAXB2_GROUP);
			xmlElem.addStringMember("name", elementName.getLocalPart());
			xmlElem.addStringMember("namespace", elementName.getNamespaceURI());
			fieldAnnotations.add(xmlElem);
			annotateSourceElement(sourceFile, field,fieldAnnotations);
	        field.addSelf(sourceClass);
			// Elements that map to the same Java name share one map entry, and the later element's
			// type is the one stored.
			properties.put(fieldName, fieldType);
		}      
        return properties;
	}

	/**
	 * Generate XmlRootElement xmlAccessorType XmlType class level annotation.
	 * @param sequence
	 * @return
	 */
	private Set<AnnotationModel> generateClassAnnotations(ParameterSequence sequence) {
		Set<AnnotationModel> annotations = new HashSet<AnnotationModel>();
		QName elementName = sequence.getElementName();
		
		AnnotationModel anntXmlRoot = new AnnotationModel(AnnotationConstants.XMLROOTELEMENT, AnnotationConstants.JAXB2_GROUP);
		anntXmlRoot.addStringMember("name", elementName.getLocalPart());
		anntXmlRoot.addStringMember("namespace", elementName.getNamespaceURI());
		annotations.add(anntXmlRoot);		

		AnnotationModel anntXmlAccess = new AnnotationModel(AnnotationConstants.XMLACCESSORTYPE, AnnotationConstants.JAXB2_GROUP);
		// The value is the enum constant XmlAccessType.FIELD rather than a string. Field access
		// makes JAXB bind the annotated fields directly instead of going through the accessors.
		anntXmlAccess.addMember("value", "XmlAccessType.FIELD");
		annotations.add(anntXmlAccess);
		
		// XmlType takes the same element QName as XmlRootElement, so both annotations carry
		// identical name and namespace members.
		QName xmlTypeName = sequence.getElementName();

		AnnotationModel anntXmlType = new AnnotationModel(AnnotationConstants.XMLTYPE, AnnotationConstants.JAXB2_GROUP);
		anntXmlType.addStringMember("name", xmlTypeName.getLocalPart());
		anntXmlType.addStringMember("namespace", xmlTypeName.getNamespaceURI());
		annotations.add(anntXmlType);
		
		return annotations;		
	}

	/**
	 * Generates the public wrapper bean class declaration and its package.
	 * @param className
	 * @return
	 */
	private SourceClass generateClassDeclaration(String className) {
		String simpleName = GeneratorUtils.getSimplifiedName(className);
        String packageName = GeneratorUtils.getPackageName(className);
        SourceClass sourceClass = factory.createClass(0, simpleName, null, null, null, null);
        sourceClass.setModifiers(Modifier.PUBLIC);        
        // A package declaration is always added, using whatever getPackageName returns for the
        // class name.
        SourcePackage sp = factory.createPackageDeclaration(packageName);
        sp.addSelf(sourceFile);
        sourceClass.addSelf(sourceFile);      
        return sourceClass;
	}
		
}
