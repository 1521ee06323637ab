/*
 * Turns a WSDL named in a WSDLToJavaConfig into Java source: each public create method first
 * builds a WSDLToJavaModel through createJAXWSModel, then hands it to an interface, implementation
 * or service-class generator that writes into the chosen file system. Building the model parses
 * the WSDL into a DOM, reads it as a WSDL definition, applies binding-file and command-line
 * customizations, generates schema value types through SchemaTool, and lets a model builder,
 * fitted with annotation generators and binding processors, produce the result. getSeiInfo walks
 * an already built model to summarise each port's interface as method, parameter and exception
 * names. The class keeps no fields, so all state lives within a single call.
 */
package oracle.j2ee.ws.tools.wsa.jaxws;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.common.databinding.tools.spi.SchemaInfo;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.model.java.JavaInterface;
import oracle.j2ee.ws.common.processor.model.java.JavaMethod;
import oracle.j2ee.ws.common.processor.model.java.JavaParameter;
import oracle.j2ee.ws.common.processor.model.java.JavaType;
import oracle.j2ee.ws.common.processor.modeler.wsdl.SchemaAnalyzer;
import oracle.j2ee.ws.common.processor.util.DiskBasedFileSystem;
import oracle.j2ee.ws.common.schema.SchemaHelper;
import oracle.j2ee.ws.common.tools.api.ExceptionInfo;
import oracle.j2ee.ws.common.tools.api.Method;
import oracle.j2ee.ws.common.tools.api.Parameter;
import oracle.j2ee.ws.common.tools.api.SeiInfo;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WSDLToJavaConfig;
import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.common.wsdl.WSDLHelper;
import oracle.j2ee.ws.tools.jaxws.annotations.JAXWSAnnotationGenerator;
import oracle.j2ee.ws.tools.jaxws.annotations.JWSAnnotationGenerator;
import oracle.j2ee.ws.tools.jaxws.annotations.ProprietaryAnnotationGenerator;
import oracle.j2ee.ws.tools.jaxws.generator.GeneratedObject;
import oracle.j2ee.ws.tools.jaxws.generator.GeneratorException;
import oracle.j2ee.ws.tools.jaxws.generator.ImplementationGenerator;
import oracle.j2ee.ws.tools.jaxws.generator.InterfaceGenerator;
import oracle.j2ee.ws.tools.jaxws.generator.ServiceClassGenerator;
import oracle.j2ee.ws.tools.jaxws.wsdl.BindingFileHelper;
import oracle.j2ee.ws.tools.jaxws.wsdl.CommandLineCustomizationProcessor;
import oracle.j2ee.ws.tools.jaxws.wsdl.CustomizationProcessor;
import oracle.j2ee.ws.tools.jaxws.wsdl.WSDLToJavaClassCollector;
import oracle.j2ee.ws.tools.jaxws.wsdl.WSDLToJavaModel;
import oracle.j2ee.ws.tools.jaxws.wsdl.WSDLToJavaModelBuilder;
import oracle.j2ee.ws.tools.jaxws.wsdl.binding.AddressingBindingProcessor;
import oracle.j2ee.ws.tools.jaxws.wsdl.binding.MimeBindingProcessor;
import oracle.j2ee.ws.tools.jaxws.wsdl.binding.SOAPBindingProcessor;
import oracle.j2ee.ws.tools.wsa.ClassNameAllocatorImpl;
import oracle.j2ee.ws.tools.wsa.SchemaTool;
import oracle.j2ee.ws.wsdl.DefinitionImpl;
import oracle.j2ee.ws.wsdl.extensions.addressing.AddressingWsdlConstants;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This class is the entry point to the WSDL to Java tool.  Only the static
 * methods are to be public.
 *
 */

@SuppressWarnings(value={"all"})
public class JaxwsWsdlToJavaTool {

    /**
     * The following static methods are the API.  Basically you can call
     * create<what you want>() for interfaces, implementation classes
     * and proxy classes.
     *
     */

    public static Map<QName, List<GeneratedObject>> createInterfaces(WSDLToJavaConfig userConfig, OutputStream out, WSFileSystem fileSystemToUse) throws ValidationException, IOException, GeneratorException {

        // The resolved file system is passed both to model building, where value types are
        // written, and to the generator, so both kinds of output land in the same place.
        WSFileSystem fileSystem = chooseFileSystem(fileSystemToUse);
        WSDLToJavaModel model = createJAXWSModel(userConfig, out, fileSystem);
        // The annotations flag from the config decides whether the generated interfaces carry
        // annotations.
        InterfaceGenerator ig = new InterfaceGenerator(userConfig.getEnableAnnotations());

        return ig.generateAll(model, fileSystem, userConfig.getBaseDir());

    }

    // A null argument selects the disk-based file system, and any other value is used as given.
    // Calling this again on an already chosen file system returns it unchanged, which is what
    // happens when createJAXWSModel is reached from a create method.
    private static WSFileSystem chooseFileSystem(WSFileSystem fileSystemToUse) {
        WSFileSystem fileSystem;
        if (fileSystemToUse == null) {
            fileSystem = DiskBasedFileSystem.getFileSystem();
        } else {
            fileSystem = fileSystemToUse;
        }
        return fileSystem;
    }

    public static Map<QName, List<GeneratedObject>> createImplementations(WSDLToJavaConfig userConfig, OutputStream out, WSFileSystem fileSystemToUse) throws ValidationException, IOException, GeneratorException {

        WSFileSystem fileSystem = chooseFileSystem(fileSystemToUse);
        WSDLToJavaModel model = createJAXWSModel(userConfig, out, fileSystem);
        // The second flag is true only when the databinding factory name equals "sdo" in any
        // letter case, so "SDO" gives true, while "jaxb" or a null name gives false.
        ImplementationGenerator ig = new ImplementationGenerator(userConfig.getEnableAnnotations(),
                                                                 "sdo".equalsIgnoreCase(userConfig.getDatabindingFactory()));

        return ig.generateAll(model, fileSystem, userConfig.getBaseDir());

    }

    public static Map<QName, List<GeneratedObject>> createProxy(WSDLToJavaConfig userConfig, OutputStream out, WSFileSystem fileSystemToUse) throws ValidationException, IOException, GeneratorException {

        WSFileSystem fileSystem = chooseFileSystem(fileSystemToUse);
        WSDLToJavaModel model = createJAXWSModel(userConfig, out, fileSystem);
        InterfaceGenerator ig = new InterfaceGenerator(userConfig.getEnableAnnotations());

        // Interfaces are generated first and their map becomes the result; the service classes are
        // then merged into it.
        Map<QName, List<GeneratedObject>> interfaceObjs = ig.generateAll(model, fileSystem, userConfig.getBaseDir());
        ServiceClassGenerator scg = new ServiceClassGenerator(model, fileSystem, userConfig.getBaseDir());
        Map<QName, GeneratedObject> serviceObjs = scg.generate();


        // Each service class is appended to the list stored under the same service QName, or
        // placed in a new one-element list when no interfaces were generated for it. For example,
        // interfaces {S1:[A,B]} and services {S1:X, S2:Y} give {S1:[A,B,X], S2:[Y]}.
        for (QName serviceName : serviceObjs.keySet()) {
            List<GeneratedObject> list = interfaceObjs.get(serviceName);
            if (list != null) {
                list.add(serviceObjs.get(serviceName));
            } else {
                list = new ArrayList<GeneratedObject>();
                list.add(serviceObjs.get(serviceName));
                interfaceObjs.put(serviceName, list);
            }
        }


        return interfaceObjs;
    }


    /**
     *
     * Used to build a complete WSDLtoJava Model.
     *
     * @param userConfig - specifies the location of the WSDL that the model
     *                     is to be built from, the binding files and the
     *                     settings used for value type generation.
     * @param out - an output stream handed to the schema tool.
     * @param fileSystemToUse = a WSFileSystem object used when generating
     *                          the value types; the disk based file system
     *                          is used when null.
     * @return - a WSDLToJavaModel object built from the WSDL.
     * @throws ValidationException - if the model cannot be created from
     *                               the wsdl.
     * @throws IOException - if an I/O error occurs reading or creating needed
     *                       metadata.
     *
     */

    public static WSDLToJavaModel createJAXWSModel (WSDLToJavaConfig userConfig,
                                                    OutputStream out, WSFileSystem fileSystemToUse) throws ValidationException, IOException {


        Definition def;
        WSFileSystem fileSystem = chooseFileSystem(fileSystemToUse);

        URL wsdl = userConfig.getWsdl();

        // The DOM is parsed outside the try block, so a parse failure reaches the caller straight
        // from getWSDLDocument as a ValidationException, without the message printed below.
        Document wsdlDoc = getWSDLDocument(wsdl);
        String urlString = wsdl.toString();
        // Only spaces are escaped in the document URI; "file:/my dir/a.wsdl" becomes
        // "file:/my%20dir/a.wsdl", and every other character is left as it is.
        urlString = urlString.replace(" ", "%20");
        wsdlDoc.setDocumentURI(urlString);

        try {
            // The definition is read from both the URL and the DOM parsed above.
            def = WSDLHelper.readWsdl(wsdl, wsdlDoc);
             BindingFileHelper bfh = new BindingFileHelper();
            // Binding files are split into JAX-WS bindings, which feed the customization
            // processor, and JAXB bindings, which are handed to value-type generation further
            // down.
            bfh.processBindingFiles(userConfig.getBindingFiles());

            CustomizationProcessor cp = null;

            // With no JAX-WS bindings, customizations come from the command-line config alone.
            // Otherwise the bindings and the definition are also supplied, and the definition must
            // then be a DefinitionImpl; any other type fails the cast, and that failure is wrapped
            // like every other one below.
            if(bfh.getJaxwsBindings().isEmpty()){
                cp = new CommandLineCustomizationProcessor(userConfig);
            }else{
                cp = new CommandLineCustomizationProcessor(userConfig, bfh.getJaxwsBindings(), 
                    (DefinitionImpl) def);
            }
            
            SchemaCollection schemaCollection = SchemaAnalyzer.collectSchemas(def);
            // Schema infos are keyed by the WSDL URL string without the space escaping applied to
            // the document URI.
            List<SchemaInfo> schemaElements = SchemaHelper.getSchemaInfos(wsdl.toString(), schemaCollection);

            SchemaTool schemaTool = new SchemaTool(out);
            
            WSDLToJavaClassCollector wsdlToJavaClassCollector = new WSDLToJavaClassCollector(def, cp);
            ClassNameAllocatorImpl classNameAllocator = null;
            
            classNameAllocator = new ClassNameAllocatorImpl();
            
            // The SEI class names are collected into the allocator before it is given to the
            // schema tool and before value types are generated, so the allocator already holds
            // them when value-type classes are named.
            wsdlToJavaClassCollector.collect(classNameAllocator.getSeiClassNames());
            schemaTool.setClassNameAllocator(classNameAllocator);

            JavaDatabindingContext dbContext = schemaTool.genValueTypes(schemaCollection, schemaElements, fileSystem,
                                                                        userConfig.getDefaultTypePackageName(), 
                                                                        userConfig.getDatabindingFactory(), 
                                                                        userConfig.getBaseDir(), 
                                                                        bfh.getJaxbBindings());

            
           
              // The builder combines the definition, the databinding context returned by
              // value-type generation and the same customization processor used to collect class
              // names.
              WSDLToJavaModelBuilder builder = new WSDLToJavaModelBuilder(def, dbContext, cp);


            // Annotation handlers and binding processors have to be registered before build is
            // called, because the builder uses them while the model is being built.
            addAnnotationHandlers(builder);
            addBindingProcessors(builder);

            return builder.build();

        } catch (Throwable e) {
            // Any Throwable raised from reading the definition through building the model,
            // including IOExceptions and runtime errors, is printed with the WSDL URL and rethrown
            // as a ValidationException that wraps it.
            System.out.println("Error creating model from wsdl " +wsdl);
            e.printStackTrace();
            throw new ValidationException(e);
            
        }

    }

    // Registers every SOAP binding, an addressing processor under the using-addressing QName, and
    // every MIME binding on the builder.
    private static void addBindingProcessors(WSDLToJavaModelBuilder builder) {
        SOAPBindingProcessor.registerAllSOAPBindings(builder);
        builder.registerBindingProcessor(AddressingWsdlConstants.QNAME_USING_ADDRESSING, new AddressingBindingProcessor());
        MimeBindingProcessor.registerAllMIMEBindings(builder);
    }

    // Adds the JWS, JAX-WS and proprietary annotation generators to the builder in that order.
    private static void addAnnotationHandlers(WSDLToJavaModelBuilder builder) {
        builder.addAnnotationHandler(new JWSAnnotationGenerator());
        builder.addAnnotationHandler(new JAXWSAnnotationGenerator());
        builder.addAnnotationHandler(new ProprietaryAnnotationGenerator());
    }

    private static Document getWSDLDocument(URL wsdl) throws ValidationException {
        InputStream is = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed because the DOM is later read as a WSDL definition whose
        // elements are qualified by namespace.
        dbf.setNamespaceAware(true);
        try {
            // keep external entities and DTDs out of the parsed WSDL
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            is = wsdl.openStream();
            DocumentBuilder db = dbf.newDocumentBuilder();
            return db.parse(is);
        } catch (ParserConfigurationException e) {
            throw new ValidationException(e);
        } catch (SAXException e) {
            throw new ValidationException(e);
        } catch (IOException e) {
            throw new ValidationException(e);
        } finally {
            // The stream is closed whether parsing succeeds or fails, and a failure while closing
            // does not replace the parse result or the original exception.
            if (is != null) {
                try {
                    is.close();
                }catch (IOException iex) {

                }
            }
        }
    }

    /**
     * Extracts the SEIInfo on the Java Interfaces found in the model
     * @see #createJAXWSModel
     * @param model - a Model object from which the SEI information will be 
     *                extracted.
     * @return An array of SEIInfo objects that contains the SEI information on the
     *         SEI (Java) interfaces
     * 
     * @see oracle.j2ee.ws.common.tools.api.SeiInfo
     * 
     *      
     */
    
      public static SeiInfo[] getSeiInfo(Model model) {
        // Produces one SeiInfo for each port of each service, in the order the iterators return
        // them.
        ArrayList<SeiInfo> seiInfos = new ArrayList<SeiInfo>();
        Iterator services = model.getServices();
        // Every service in the model is read. A model with no services yields an empty array.
        while (services.hasNext()) {
            Service service = (Service)services.next();
            Iterator ports = service.getPorts();
            while (ports.hasNext()) {
                Port port = (Port)ports.next();
                SeiInfo seiInfo = new SeiInfo();
                JavaInterface javaInterface = port.getJavaInterface();
                // The interface's real name becomes the SEI name, and processMethod later uses it
                // when naming holder parameters.
                seiInfo.setName(javaInterface.getRealName());
                seiInfo.setPortName(port.getName());
                seiInfo.setPortTypeName(port.getPortType().getName());
                Iterator methods = javaInterface.getMethods();
                // Methods are taken from the Java interface when it has any; otherwise they are
                // taken from the Java method attached to each of the port's operations.
                if (methods.hasNext()) {
                    while (methods.hasNext()) {
                        JavaMethod method = (JavaMethod)methods.next();
                        processMethod(method, seiInfo);
                    }
                } else {
                    Iterator operations = port.getOperations();
                    while (operations.hasNext()) {
                        Operation operation = (Operation)operations.next();
                        processMethod(operation.getJavaMethod(), seiInfo);
                    }
                }
                seiInfos.add(seiInfo);
            }
        }
        return seiInfos.toArray(new SeiInfo[0]);
    }

    // Builds one Method from a JavaMethod and appends it to the SeiInfo. The return type is
    // converted with the holder flag off, each parameter with its own holder flag, and each
    // exception entry is cast to String and wrapped in an ExceptionInfo.
    private static void processMethod(JavaMethod method, SeiInfo seiInfo) {
        Method seiMethod = new Method();
        seiMethod.setName(method.getName());
        seiMethod.setReturnType(toParameter(method.getReturnType(), seiInfo.getName(), false));
        Iterator parameters = method.getParameters();
        while (parameters.hasNext()) {
            JavaParameter javaParameter = (JavaParameter)parameters.next();
            JavaType javaType = javaParameter.getType();
            
            seiMethod.addParameter(toParameter(javaType, seiInfo.getName(), javaParameter.isHolder()));
        }
        Iterator exceptions = method.getExceptions();
        while (exceptions.hasNext()) {
            ExceptionInfo ei = new ExceptionInfo();
            ei.setName((String)exceptions.next());
            seiMethod.addException(ei);
        }
        seiInfo.addMethod(seiMethod);
    }

    // A null type gives a null Parameter; this is how a method without a return type ends up with
    // a null return type.
    static Parameter toParameter(JavaType javaType, String sei, boolean holder) {
        if (javaType == null) {
            return null;
        }
        Parameter parameter = new Parameter();
        if (holder) {
            // Holder parameters are named through Names.holderClassName from the SEI name and the
            // type name; all other parameters are named after their Java type.
            parameter.setName(Names.holderClassName(sei, javaType.getName()));
        } else {
            parameter.setName(javaType.getName());
        }
        return parameter;
    }

    // The port name is passed through Names.wordBreakString with its flag set to true, and any
    // whitespace left in that result is then removed.
    public static String portNameToUri(String portName) {
        String uri = Names.wordBreakString(portName, true);
        uri = Names.removeWhiteSpace(uri);
        return uri;
    }

}
