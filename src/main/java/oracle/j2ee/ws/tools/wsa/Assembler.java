/*
 * Builds deployable web service archives: a WAR, usually inside an EAR, or an EJB jar. The inputs
 * can be Java classes, EJBs, JMS, database or CORBA endpoints, or an existing WSDL. Each public
 * entry point first resolves its staging directories and archive files through getEarArchive and
 * getWarArchive. It then writes or copies the WSDL, has Util write deployment descriptors,
 * compiles where needed, optionally generates a client proxy through genProxy, and jars the
 * staging trees. simpleAssemble picks the JAX-WS path when the first port type's SEI or
 * implementation carries @WebService and JAX-RPC packaging was not forced; otherwise it takes the
 * JAX-RPC path. DDConfig and WsdlConfig are filled in along the way (context, service name, ties
 * directory, JAX-WS flag), so defaults must be set before descriptors are written. The finally
 * blocks remove staging directories that hold nothing but empty subdirectories.
 */
package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.jws.WebService;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.mapping.CustomTypeMappingUtil;
import oracle.j2ee.ws.common.processor.config.RmiModelInfo;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.modeler.wsdl.WSDLValidator;
import oracle.j2ee.ws.common.tools.api.CorbaEndpointPortType;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.DBPortType;
import oracle.j2ee.ws.common.tools.api.EjbPort;
import oracle.j2ee.ws.common.tools.api.GenInterfaceConfig;
import oracle.j2ee.ws.common.tools.api.JmsEndpointPortType;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WsdlConfig;
import oracle.j2ee.ws.common.util.JavaModelHelper;
import oracle.j2ee.ws.common.wsdl.WSDLImportLocalizer;
import oracle.j2ee.ws.tools.wsa.cli.CommandLineException;
import oracle.j2ee.ws.tools.wsa.cli.Processor;
import oracle.j2ee.ws.tools.wsa.cli.ProxyConfig;
import oracle.j2ee.ws.tools.wsa.corba.CorbaPlugin;
import oracle.j2ee.ws.tools.wsa.db.WSADBPlugin;
import oracle.j2ee.ws.tools.wsa.ejb.EJBPlugin;
import oracle.j2ee.ws.tools.wsa.jms.JmsServicePlugin;
import oracle.j2ee.ws.wsdl.extensions.oracle.dime.DimeExtension;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension;
import oracle.j2ee.ws.wsdl.xml.WSDLReaderImpl;
import oracle.j2ee.ws.wsdl.xml.WSDLWriterImpl;
import oracle.webservices.transport.JmsAddress;

/**
 * Assembles and packages up a web service
 *
 */
public class Assembler {
    /**
     * The EAR archive is resolved before the WAR because the default WAR file goes inside the EAR
     * staging directory when there is one. Example: ear and war null, appName "Echo", outputDir
     * "out" gives EAR staging out/ear, EAR file out/Echo.ear, WAR staging out/war and WAR file
     * out/ear/Echo-web.war. SEI validation is then switched on and the work is handed to
     * simpleAssemble.
     */
    public static void assemble(String appName,
                                File war,
                                File ear,
                                WsdlConfig wsdlConfig,
                                DDConfig ddConfig,
                                ProxyConfig proxyConfig,
                                String classPath,
                                PortType[] portTypes,
                                File mappingFile,
                                CustomTypeMapping[] typeMappings,
                                URL[] schemas,
                                File[] input,
                                File outputDir,
                                String wsdlToIncludeInAssembly,
                                boolean fetchWsdlImports) throws IOException, ValidationException,
        CommandLineException, WSDLException{

        //setup output ear or war file/dir names
        Archive earArchive = getEarArchive(ear, appName, outputDir);
        Archive warArchive = getWarArchive(earArchive, war, appName, outputDir);

        //so that we don't get warning that seivalidation disabled
        ddConfig.setValidateSeiImpl(true);
        simpleAssemble(appName,
                       ddConfig,
                       wsdlConfig,
                       proxyConfig,
                       earArchive,
                       warArchive,
                       input,
                       classPath,
                       portTypes,
                       mappingFile,
                       typeMappings,
                       schemas,
                       outputDir,
                       wsdlToIncludeInAssembly,
                       fetchWsdlImports);
    }

    /**
     * Shared by assemble, dbAssemble and corbaAssemble. It builds WEB-INF inside the WAR staging
     * directory and extends the class path with the inputs and, when needed, a temporary
     * generation directory. Only the first port type decides between the JAX-WS and JAX-RPC paths.
     * The finally block runs cleanup whether or not packaging succeeded, but it removes a
     * directory only if it holds nothing but empty subdirectories, so a failed run leaves its
     * partial output.
     */
    private static void simpleAssemble(String appName,
                                       DDConfig ddConfig,
                                       WsdlConfig wsdlConfig,
                                       ProxyConfig proxyConfig,
                                       Archive earArchive,
                                       Archive warArchive,
                                       File[] input,
                                       String classPath,
                                       PortType[] portTypes,
                                       File mappingFile,
                                       CustomTypeMapping[] typeMappings,
                                       URL[] schemas,
                                       File outputDir,
                                       String wsdlToIncludeInAssembly,
                                       boolean fetchWsdlImports) throws IOException, ValidationException,
        CommandLineException, WSDLException{
        try {
            // Captured before setupDefaultsFromAppName fills the context with appName. Afterwards
            // a non-null context can no longer tell a user value from the default, and the JAX-RPC
            // path needs that difference to decide whether the model's default context root may
            // replace it.
            boolean contextSetByUser = ddConfig.getContext() != null;
            setupDefaultsFromAppName(ddConfig, appName, wsdlConfig);

            // Java string concatenation turns null into the text "null", so the appends below need
            // a non-null start. With an empty start the class path begins with a separator, for
            // example ":/work/in.jar".
            if (classPath == null) {
                classPath = "";
            }
            JavaToWsdlTool tool = new JavaToWsdlTool(WSACore.getOutputStream(), "genwsdl");
            File webInf = new File(warArchive.getDir(), "WEB-INF");
            File classesDir = new File(webInf, "classes");
            webInf.mkdirs();
            // This snapshot is taken before any input or temporary directory is appended, so proxy
            // generation sees only the class path the caller passed.
            String proxyClassPath = classPath; //changes due to stuff being copied to temp dir
            if (input != null) {
                for(int i=0; i < input.length; i++){
                   // Each input must exist. Its absolute path is then appended so that
                   // isJaxWsAssembly and WSDL generation can load the classes it holds.
                   if(!input[i].isDirectory() && !input[i].exists()){
                       throw new FileNotFoundException(input[i].getAbsolutePath());
                   }
                   classPath += File.pathSeparator + input[i].getAbsolutePath();
                }
                classesDir.mkdirs();
                //if input is null do not copy, as could be causing file overwrite exception in cases where
                //input file has just been created
                Packager.copyInputFiles(input, classesDir);
            }
            File tmpGenerated = null;
            // With no SEI on the first port type, tmp-generated under outputDir goes on the class
            // path and is handed to the tool so the interfaces it writes can be loaded.
            // deleteOnExit removes the directory at JVM exit only if it can be deleted then, which
            // for a directory means it must be empty.
            if((portTypes[0].getSei() == null)){
                //no SEI given: interfaces get generated into a temporary directory
                classesDir.mkdirs();
                tmpGenerated = new File(outputDir, "tmp-generated");
                tmpGenerated.deleteOnExit();
                tmpGenerated.mkdirs();
                classPath += File.pathSeparator + tmpGenerated.getAbsolutePath();
                tool.setTempGenerationDirectory(tmpGenerated);
            }

            Util util = new Util();
            // isJaxWsAssembly loads the SEI, or the implementation if the SEI is absent, from the
            // class path built above. It throws CommandLineException when neither loads. The
            // JAX-RPC path is also taken when the user forced JAX-RPC packaging, even for an
            // annotated class. The choice is recorded on ddConfig before either path runs.
            if(isJaxWsAssembly(portTypes[0].getSei(), portTypes[0].getImpl(), classPath, null, null) && !ddConfig.isUseJaxRpcPackaging()) {
                ddConfig.setJaxWsDescriptor(true);
                assembleJaxWs(ddConfig,
                              wsdlConfig,
                              proxyConfig,
                              classPath,
                              portTypes,
                              mappingFile,
                              typeMappings,
                              schemas,
                              outputDir,
                              contextSetByUser,
                              tool,
                              webInf,
                              classesDir,
                              proxyClassPath,
                              tmpGenerated,
                              util,
                              wsdlToIncludeInAssembly,
                              fetchWsdlImports);
            }
            else {
                ddConfig.setJaxWsDescriptor(false);
               assembleJaxRpc(ddConfig,
                              wsdlConfig,
                              proxyConfig,
                              classPath,
                              portTypes,
                              mappingFile,
                              typeMappings,
                              schemas,
                              outputDir,
                              contextSetByUser,
                              tool,
                              webInf,
                              classesDir,
                              proxyClassPath,
                              tmpGenerated,
                              util);
            }
            // Reached only when the chosen path returned normally. It jars the WAR staging
            // directory and, since an EAR archive is always resolved here, builds the EAR as well.
            createArchive(warArchive, earArchive, appName, ddConfig);
        } finally {
            cleanupArchiveDirs(earArchive, warArchive);
        }
    }

    private static void assembleJaxWs(DDConfig ddConfig,
                                      WsdlConfig wsdlConfig,
                                      ProxyConfig proxyConfig,
                                      String classPath,
                                      PortType[] portTypes,
                                      File mappingFile,
                                      CustomTypeMapping[] typeMappings,
                                      URL[] schemas,
                                      File outputDir,
                                      boolean contextSetByUser,
                                      JavaToWsdlTool tool,
                                      File webInf,
                                      File classesDir,
                                      String proxyClassPath, File tmpGenerated, Util util,
                                      String wsdlToIncludeInAssembly,
                                      boolean fetchWsdlImports) throws ValidationException, IOException {
        AssemblerMessages.infoNotifyJaxWsPackaging();

    //for JAXWS code directory (directory used for compilation) = classes directory, as server side code
    //also passed in here
        if(tmpGenerated != null){
            // The copy happens before WSDL generation, so the generated interfaces both ship in
            // the WAR and are part of the tree compiled at the end.
            Packager.copyInputFiles(new File[]{tmpGenerated}, classesDir);
        }
        URL wsdlPath = null;
        String serviceName = wsdlConfig.getServiceName();
        File[] generatedWsdlFiles = null;
        try {
            if(wsdlToIncludeInAssembly != null)  {
                packageJaxWsWsdls(classPath, portTypes, wsdlToIncludeInAssembly, fetchWsdlImports, webInf);
                // The descriptors are built from the URL the user gave, not from the copy placed
                // in the web application.
                wsdlPath = new URL(wsdlToIncludeInAssembly);
            } else {
                File srcDir = new File(outputDir, "src");
                File tieSrcDir = new File(srcDir, "ties");
                ddConfig.setTieSrcDir(tieSrcDir);
                // Only the first generated file is taken as the main WSDL. The service name is its
                // file name without the last five characters, ".wsdl": "EchoService.wsdl" becomes
                // "EchoService", replacing any name wsdlConfig held.
                generatedWsdlFiles = util.genWSDL(classPath, portTypes, schemas, classesDir);
                wsdlPath = generatedWsdlFiles[0].toURL();
                String wsdlFileName = new File( wsdlPath.getFile() ).getName();
                serviceName = wsdlFileName.substring(0, wsdlFileName.length() - 5) ;
            }
        } catch (WSDLException e) {
            throw new IOException(e.getMessage());
        }

        // The same rule applied to the last path segment of the URL: ".../wsdl/Echo.wsdl" gives
        // "Echo".
        if(serviceName == null){
            //derive the service name from the wsdl file name
            String wsdlFileName = new File( wsdlPath.getFile() ).getName();
            serviceName = wsdlFileName.substring(0, wsdlFileName.length() - 5) ;
        }

        //generate deployment descriptors
        util.createDeploymentDescriptors(wsdlPath,
                                         serviceName,
                                         classPath,
                                         webInf,
                                         ddConfig,
                                         ddConfig.getOracleWebServices(),
                                         mappingFile,
                                         portTypes,
                                         ddConfig.isAppendToExistingDDs());
        // The generated WSDL and its schemas are deleted only after the descriptors were built
        // from them, since wsdlPath still points to the WSDL.
        if(generatedWsdlFiles != null){
            //once finished with the files they can be deleted
            for (File file : generatedWsdlFiles) {
                file.delete();
            }
        }
        // The class path given to the compiler is the user class path followed by the running
        // JVM's own java.class.path, so the tool's libraries resolve during compilation.
        Compiler.compile(classesDir, classesDir.getAbsolutePath(), classPath + File.pathSeparator + System.getProperty("java.class.path"));
        //dont need to output oracle-webservices.xml
         File owsXml = new File(webInf.getAbsolutePath(), "oracle-webservices.xml");
         // If the file was never written, delete just returns false and nothing is raised.
         owsXml.delete();
    }

    
    private static File packageJaxWsWsdls(String classPath, PortType[] portTypes, String wsdlUrlToIncludeInAssembly,boolean fetchWsdlImports, File webInf) throws WSDLException, FileNotFoundException, IOException{
        if (wsdlUrlToIncludeInAssembly == null) {
            return null;
        }

        File firstWsdlLocation = null;
        for(PortType type:portTypes) {
            //nothing to identify which portType to look for
            // can only really be one wsdl, so any class will do
            Class webServiceClass = getWebServiceAnnotatedClass(type, classPath, null, null);

            WebService webServiceAnnotation = (WebService) webServiceClass.getAnnotation(WebService.class);
            String wsdlLocation = webServiceAnnotation.wsdlLocation();

            // wsdlLocation defaults to an empty string, which names no location to copy the WSDL to.
            if (wsdlLocation != null && wsdlLocation.length() != 0){
                File wsdlLocationFile = new File(wsdlLocation);
                if (firstWsdlLocation == null)
                    firstWsdlLocation = wsdlLocationFile;

                String wsdlLocationFileName = wsdlLocationFile.getName();
                String wsdlLocationFileDirectory =
                    wsdlLocationFile.getParent() != null ? wsdlLocationFile.getParent() : "";
                //must create dir and then copy - else get File not found exception.
                File webAppRootFile = webInf.getParentFile();
                // The relative wsdlLocation, for example "WEB-INF/wsdl/Echo.wsdl", is resolved
                // against the web application root, the parent of WEB-INF; a bare file name lies in
                // that root itself.
                File wsdlTargetDirectory = new File (webAppRootFile, wsdlLocationFileDirectory);
                wsdlTargetDirectory.mkdirs();
                File assemblyWsdlFinalLocation = new File(wsdlTargetDirectory, wsdlLocationFileName);

                if (fetchWsdlImports) {
                    Util util = new Util();
                    // Util.fetchWSDL writes into the target directory. The file it returns is then
                    // copied under the name taken from wsdlLocation, so the main document ends up
                    // where the annotation expects it.
                    File wsdlFile = util.fetchWSDL(new URL(wsdlUrlToIncludeInAssembly), wsdlTargetDirectory);
                    FileUtils.copyFile(wsdlFile, assemblyWsdlFinalLocation);
                } else{
                    // copy input file (whatever it is) to final derived location
                    URL wsdlSourceUrl = new URL(wsdlUrlToIncludeInAssembly);
                    // Both streams close even if piping fails. The output file is opened before
                    // the URL, so if the source cannot be opened an empty file is left at the
                    // target.
                    try (FileOutputStream finalWsdlOs = new FileOutputStream(assemblyWsdlFinalLocation);
                         InputStream wsdlSourceStream = wsdlSourceUrl.openStream()) {
                        FileUtils.pipe(wsdlSourceStream, finalWsdlOs);
                    }
                }
            }
        }

        return firstWsdlLocation;
    }

    private static Class<?> getWebServiceAnnotatedClass(PortType type, String userClassPath, File classesDir, File libDir){
        URLClassLoader cl = null;
        String seiClassName = type.getSei();
        String implClassName = type.getImpl();

        try {
           // getClassLoader always builds a URLClassLoader, so this cast holds.
           cl = (URLClassLoader)getClassLoader(userClassPath, classesDir, libDir);
       } catch (IOException e) {
           return null;
       }
       Class seiOrImplClass = null;
       if(seiClassName != null){
           try{
            seiOrImplClass = cl.loadClass(seiClassName);
           }catch (ClassNotFoundException e1){
               //one more try
           }
       }
       if(seiOrImplClass == null && implClassName != null){
           try{
            seiOrImplClass = cl.loadClass(implClassName);
           }catch(ClassNotFoundException e2){
               return null;
          }
       }
       return seiOrImplClass;
    }


    public static boolean isJaxWsAssembly(String seiClassName, String implClassName,
                                          String userClassPath, File classesDir, File libDir)
        throws CommandLineException {
       URLClassLoader cl = null;

       try {
           cl = (URLClassLoader)getClassLoader(userClassPath, classesDir, libDir);
       } catch (IOException e) {
           return false;
       }
       Class seiOrImplClass = null;
       if(seiClassName != null){
           try{
            seiOrImplClass = cl.loadClass(seiClassName);
           }catch (ClassNotFoundException e1){
               //one more try, unless there is no implementation class to try
               if (implClassName == null)
                   throw new CommandLineException(e1.getMessage(), CommandLineException.INVALID_OPTION_VALUE);
           }
       }
       if(seiOrImplClass == null && implClassName != null){
           try{
            seiOrImplClass = cl.loadClass(implClassName);
           }catch(ClassNotFoundException e2){
               throw new CommandLineException(e2.getMessage(),
                                              CommandLineException.INVALID_OPTION_VALUE);
          }
       }

        WebService webServiceAnnotation = (WebService) seiOrImplClass.getAnnotation(WebService.class);
        if(webServiceAnnotation == null){
            return false;
        }
        return true;
    }

    /**
     * The WSDL tool writes the WSDL and mapping file into WEB-INF and builds a model whose info
     * supplies the context root and WSDL name. The WSDL then moves to WEB-INF/wsdl, the
     * descriptors are written, ties are compiled only for J2EE 1.3 descriptors, and a proxy is
     * generated when configured. Interfaces the tool generated are copied into the classes
     * directory only after createWSDL, because that call is what writes them.
     */
    private static void assembleJaxRpc(DDConfig ddConfig,
                                       WsdlConfig wsdlConfig,
                                       ProxyConfig proxyConfig,
                                       String classPath,
                                       PortType[] portTypes,
                                       File mappingFile,
                                       CustomTypeMapping[] typeMappings,
                                       URL[] schemas,
                                       File outputDir,
                                       boolean contextSetByUser, JavaToWsdlTool tool, File webInf,
                                       File classesDir,
                                       String proxyClassPath, File tmpGenerated, Util util) throws ValidationException, IOException,
        MalformedURLException, CompilerException, CommandLineException, WSDLException {
        File[] files = tool.createWSDL(wsdlConfig,
                                       ddConfig,
                                       classPath,
                                       portTypes,
                                       mappingFile,
                                       typeMappings,
                                       schemas,
                                       webInf);
        Model model = tool.getModel();

        RmiModelInfo modelInfo = (RmiModelInfo)model.getModelInfo();
        String context = modelInfo.getDefaultContextRoot();
        // The model's default context root replaces the appName default only when the user gave no
        // context.
        if (!contextSetByUser) {
            ddConfig.setContext(context);
        }
        //add in tmpGeneratedFiles
        //at m.builde.createWSDl step interfaces were generated if they were
        // missing
        if (tmpGenerated != null) {
            Packager.copyInputFiles(new File[]{tmpGenerated}, classesDir);
        }
        File wsdlDir = new File(webInf, "wsdl");
        wsdlDir.mkdirs();
        // With model name "Echo": if files[0] is already "Echo.wsdl" it is moved, along with any
        // imports, which means copied and then deleted. Otherwise it is copied to
        // WEB-INF/wsdl/Echo.wsdl, the imports are copied under their own names, and the originals
        // stay where they were.
        File wsdlFile = copyToWsdlDir(wsdlDir, files, model.getModelInfo().getName());
        File srcDir = new File(outputDir, "src");
        File tieSrcDir = new File(srcDir, "ties");
        ddConfig.setTieSrcDir(tieSrcDir);
        // files[0] is the WSDL and files[1] the mapping file, as produced by createWSDL. The
        // descriptors are made from the WSDL's copy, since copyToWsdlDir deletes files[0] when the
        // names match.
        // A mapping file the user named lies outside the module, which gets a copy.
        FileUtils.copyFile(files[1], new File(webInf, files[1].getName()));
        File[] ties = Util.createDeploymentDescriptors(model,
                                                       wsdlFile.toURL(),
                                                       classPath,
                                                       webInf,
                                                       ddConfig,
                                                       ddConfig.getOracleWebServices(),
                                                       files[1],
                                                       portTypes,
                                                       ddConfig.isAppendToExistingDDs());

        // getFileList keeps only the .java entries among the files the descriptor step returned.
        // These compile into WEB-INF/classes on the user class path.
        if (ddConfig.isJ2ee13()) {
            //jaxws do not compile in this manner.
            Compiler.compile(getFileList(ties), classPath, classesDir.getAbsolutePath());
        }
        if (proxyConfig != null) {
            File proxySource = new File(srcDir, "proxy");
            // The proxy is built from the WSDL copy in WEB-INF/wsdl, on the class path as it was
            // before input directories were added.
            genProxy(proxyConfig, proxySource, proxyClassPath, util, wsdlFile.toURL());
        }
    }

    //   ===========================  ARCHIVE SETUP ==================

    private static void cleanupArchiveDirs(final Archive earArchive, final Archive warArchive) {
        // Each archive is checked on its own. A staging directory holding any file, such as a
        // built WAR or EAR, is kept.
        cleanupArchiveDir(earArchive);
        cleanupArchiveDir(warArchive);
    }

    private static void cleanupArchiveDir(final Archive archive) {
        // The null check lets jar-only flows pass an archive that was never set up.
        if (null != archive && FileUtils.dirOnlyContainsEmptySubDirs(archive.getDir()))
            FileUtils.rmDir(archive.getDir());
    }

    /**
     * files[0] is renamed to "name.wsdl" only when its name differs. In that branch the sources
     * are copied, not moved, and imports from index 2 on land flat in wsdlDir under their bare
     * file names. The mapping file at index 1 is never touched.
     */
    private static File copyToWsdlDir(final File wsdlDir, final File[] files,
                                      String name) throws IOException {
        //files[0] is wsdl
        //files[1] is mapping
        //files[2] & up, any required imports.
        if (files[0].getName().equals( name + ".wsdl")){
            return copyToWsdlDir(wsdlDir, files);
        }else {
            File wsdlFile = new File(wsdlDir, name + ".wsdl");
            FileUtils.copyFile(files[0], wsdlFile);
            if (files.length > 2) {
                for (int i = 2; i < files.length; i++) {
                    //get new file name, based on old relative directory declaration
                    File importedFile = new File(wsdlDir, files[i].getName());
                    FileUtils.copyFile(files[i], importedFile);
                }
            }

            return wsdlFile;
        }
    }

    /**
     * Does nothing for a null config. A user-supplied gen-proxy tag may redirect the output
     * directory and replace the class path. Proxies are generated only when such a tag was given
     * or a package name is set. An IllegalArgumentException raised while building the proxy is
     * reported as a warning; any other exception propagates.
     */
    public static void genProxy(ProxyConfig proxyConfig, File proxySource, String proxyClassPath, Util util,
                                URL wsdl) throws ValidationException,
        CommandLineException, IOException, WSDLException {
        if (proxyConfig == null) {
            return;
        }

        if (proxyConfig.isUserSuppliedGenProxyTag()) {
            if(proxyConfig.getOutput() != null) {
                proxySource = proxyConfig.getOutput();
            }
            String tempClasspath = proxyConfig.getClasspath();
            // A class path of only spaces, for example "  ", trims to length zero and leaves the
            // caller's class path in place.
            if(tempClasspath != null && tempClasspath.trim().length() != 0) {
                proxyClassPath = tempClasspath;
            }
        }

        if (proxyConfig.isUserSuppliedGenProxyTag() ||
            proxyConfig.getPackageName() != null) {

            proxySource.mkdirs();
            try {

                CustomTypeMapping[] mappings = null;
                // Custom type mappings come from the descriptor file named in the proxy config,
                // when there is one.
                if (proxyConfig.getDdFileName() != null) {
                    mappings = CustomTypeMappingUtil.loadCustomTypeMappings(proxyConfig.getDdFileName());
                }
                Port[] proxyPorts = proxyConfig.getPortArray();
                
                //for the jaxrpc case, there should only be one port.
                JmsAddress replyTo = Processor.getJmsAddress( proxyConfig.getReplyToQueueLocation(),
                                                              proxyConfig.getReplyToConnectionFactoryLocation(),
                                                              "OWS-30080");

                // No endpoint address is passed to the proxy ports.
                String endpointAddress = null;
                // The configured ports are rebuilt with the configured handlers and the reply-to
                // JMS address built above.
                proxyPorts = Processor.getProxyPort(proxyConfig.getHandlerArray(), replyTo, endpointAddress, proxyPorts);

                String pkgName = proxyConfig.getPackageName();

                // Outside the tag case the package name is non-null by the check above, but it may
                // still be blank. A blank name falls back to the default Util derives from the
                // WSDL.
                if(pkgName==null || pkgName.trim().length() == 0){
                    pkgName = util.getDefaultPackageName(wsdl);
                }

                util.createProxy(wsdl, null, proxyPorts, proxySource,
                                 pkgName,
                                 proxyConfig.getValueTypePackagePrefix(), proxyClassPath,
                                 mappings, proxyConfig.getMappingFileName(),
                                 proxyConfig.getDdFileName(),
                                 proxyConfig,
                                 null,
                                 null,
                                 null,
                                 proxyConfig.getUseDimeEncoding(),
                                 proxyConfig.getGenJUnitTest());
            }catch (IllegalArgumentException e){
                AssemblerMessages.warningErrorGeneratingProxy(e);
            }
        }
    }

    /**
     * Moves the WSDL and any imports from index 2 on into wsdlDir, keeping their names: each is
     * copied, then the source is deleted. The mapping file at index 1 stays where it is, so
     * callers copy it themselves. If a copy throws, that source and the files after it are left in
     * place.
     */
    private static File copyToWsdlDir(final File wsdlDir, final File[] files) throws IOException,
        FileNotFoundException {
        File wsdlFile = new File(wsdlDir, files[0].getName());
        FileUtils.copyFile(files[0], wsdlFile);
        files[0].delete();
        if (files.length > 2) {
            for (int i = 2; i < files.length; i++) {
                File importedFile = new File(wsdlDir, files[i].getName());
                FileUtils.copyFile(files[i], importedFile);
                files[i].delete();
            }
        }
        return wsdlFile;
    }

    /**
     * The WAR staging directory is jarred into the WAR file and its files are kept. An EAR is
     * built only when there is an EAR archive, from its directory plus the new WAR file, using the
     * configured context. getEarFile decides which EAR file to pass.
     */
    private static void createArchive(final Archive warArchive, final Archive earArchive,
                                      String appName,
                                      DDConfig ddConfig) throws IOException {
        //create war archive
        File warDir = warArchive.getDir();
        boolean deleteFilesInWarDir = false;
        JarUtils.createNewJar(warDir, "", warArchive.getFile(), deleteFilesInWarDir);
        //create ear file if an ear directory is specified by the user
        if (earArchive != null) {
            File earDir = earArchive.getDir();
            File earFile = getEarFile(earArchive);
            Packager.createEarFile(earDir, warArchive.getFile(), appName,  appName, null, ddConfig.getContext(), earFile, ddConfig, ddConfig.isJ2ee13());
        }
    }

    /**
     * When the user named an existing directory for the EAR, null is passed instead of a file.
     * Example: "-ear out/app" as an existing directory gives null, while "app.ear" gives that
     * file.
     */
    private static File getEarFile(final Archive earArchive) {
        File earFile = earArchive.getFile();
        if (earArchive.getUserSpecified() != null && earArchive.getUserSpecified().isDirectory()) {
            earFile = null;
        }
        return earFile;
    }

    /**
     * The new URLClassLoader uses the system class loader as its parent, so classes from the
     * tool's own class path are found first. Each call builds a fresh loader.
     */
    private static ClassLoader getClassLoader(String userClassPath, File classesDir,
                                              File libDir) throws IOException {
        URL[] urls = getURLs(classesDir, libDir, userClassPath);
        return new URLClassLoader(urls);
    }

    /**
     * The order is the classes directory, then every entry of libDir whatever its suffix, then the
     * user class path. The string is then split on the path separator. String.split keeps leading
     * empty strings. With no classes or lib directory the string starts with a separator, and the
     * user class path built in simpleAssemble adds another: ":" + ":/in" splits into "", "",
     * "/in". File turns each empty entry into a URL for the working directory path.
     */
    static URL[] getURLs(File classesDir, File libDir, String userClassPath) throws IOException {
        StringBuffer b = new StringBuffer();
        if(classesDir != null){
            b.append(classesDir.getCanonicalPath());
        }
        if(libDir != null) {
            File[] libs = libDir.listFiles();
            if (libs != null) {
                for (int i = 0; i < libs.length; i++) {
                    b.append(File.pathSeparator).append(libs[i].getCanonicalPath());
                }
            }
        }
        if (userClassPath != null) {
            b.append(File.pathSeparator).append(userClassPath);
        }
        String classPath = b.toString();
        String[] result = classPath.split(File.pathSeparator);
        URL[] urls = new URL[result.length];
        for (int x = 0; x < result.length; x++) {
            urls[x] = new File(result[x]).toURL();
        }
        return urls;
    }

    /**
     * A null or empty implementation name counts as valid without loading anything. A class that
     * cannot be found logs a warning and gives false. A loader that cannot be built gives false
     * with no warning.
     */
    static boolean validateImplClass(String implementationClass, File classesDir, File libDir,
                                     String userClassPath) {
        boolean valid = false;
        URLClassLoader cl = null;
        try {
            cl = (URLClassLoader)getClassLoader(userClassPath, classesDir, libDir);
        } catch (IOException e) {
            return false;
        }

        try {
            if ((implementationClass != null) && (implementationClass.length() > 0))
                cl.loadClass(implementationClass);
            valid = true;
        } catch (ClassNotFoundException cnfe) {
            AssemblerMessages.warningImplClassNotLoaded(implementationClass);
        }
        return valid;
    }

    /**
     * The context defaults to appName and the service name defaults to appName, the latter only
     * when a WsdlConfig is given and has no name yet. Example: context null and appName "Echo"
     * give context "Echo". Both null throws IllegalArgumentException.
     */
    private static void setupDefaultsFromAppName(DDConfig ddConfig, String appName,
                                                 WsdlConfig wsdlConfig) {
        if (ddConfig.getContext() == null) {
            ddConfig.setContext(appName);
        }
        if (ddConfig.getContext() == null) {
            throw new IllegalArgumentException("Must supply context or appName");
        }
        if((wsdlConfig != null) && (wsdlConfig.getServiceName() == null)) {
            wsdlConfig.setServiceName(appName);
        }
    }

    /**
     * There are three cases. With no war, a default file and the staging directory outputDir/war
     * are used. A war that IOConfig says is not archived becomes the staging directory itself,
     * with a default file. An archived war becomes the target file, with the default staging
     * directory. The user's value is kept as the archive's first field.
     */
    private static Archive getWarArchive(final Archive earArchive,
                                         final File war,
                                         final String appName,
                                         final File outputDir) {
        File earDir = null;
        if (earArchive != null) {
            earDir = earArchive.getDir();
        }
        File warFile = null;
        File warDir = null;
        if (war == null) {
            warFile = getDefaultWarFile(appName, earDir, outputDir);
            warDir = getDefaultWarDir(outputDir);
        } else {
            IOConfig warConfig = new IOConfig(war);
            if (!warConfig.isArchived()) {
                warFile = getDefaultWarFile(appName, earDir, outputDir);
                warDir = war;
            } else {
                warDir = getDefaultWarDir(outputDir);
                warFile = war;
            }
        }

        return new Archive(war, warDir, warFile);
    }

    private static File getDefaultWarFile(String appName, File earDir, File outputDir) {
        String warName = getDefaultWarName(appName);
        return getWarFile(earDir, outputDir, warName);
    }

    private static File getDefaultWarDir(File outputDir) {
        return new File(outputDir, "war");
    }

    private static String getDefaultWarName(String appName) {
        return appName + "-web.war";
    }

    private static File getWarFile(final File earDir,
                                   final File outputDir,
                                   final String warName) {
        // Preferring the EAR staging directory puts the WAR inside the EAR tree. Example: earDir
        // out/ear and name "Echo-web.war" give out/ear/Echo-web.war.
        return new File(earDir != null ? earDir : outputDir, warName);
    }

    /**
     * The service name and appName default to ejbName, so wsdlConfig must not be null. The input
     * jar or directory is appended to the class path, and EJBPlugin fills in the port types, using
     * output/wrapper for wrapper classes. Only the EAR archive is cleaned up here; the nested
     * calls handle their own WAR staging.
     */
    public static void ejbAssemble(PortType[] portTypes, File input, File output, File ear,
                                   String ejbName, String appName, String classpath, File mapping,
                                   CustomTypeMapping[] typeMappings, URL[] schemas,
                                   WsdlConfig wsdlConfig, ProxyConfig proxyConfig,
                                   DDConfig ddConfig, boolean archive) throws ValidationException,
        IOException, CommandLineException, WSDLException {
        if (ejbName == null) {
            throw new IllegalArgumentException("ejbName must not be null");
        }
        if(wsdlConfig.getServiceName() == null) {
            wsdlConfig.setServiceName(ejbName);
        }
        if (appName == null) {
            appName = ejbName;
        }
        Archive earArchive = getEarArchive(ear, appName, output);
        try {
            File srcDir = new File(output, "src");
            File proxySrcDir = new File(srcDir, "proxy");
            File wrapperClassesDir = new File(output, "wrapper");

            if(!input.exists()){
                throw new FileNotFoundException(input.getAbsolutePath());
            }

            Util util = new Util();
            if(classpath == null){
                classpath = "";
            }
            classpath += File.pathSeparator + input.getAbsolutePath();
            EJBPlugin.populatePortTypes(portTypes, wrapperClassesDir, classpath);

            EjbPort port = (EjbPort)portTypes[0].getPorts()[0];

            // Only the exact string "2.0" takes the wrapper path through a WAR. Any other version
            // goes to ejb21Assemble, which puts the WSDL inside the EJB jar.
            if (port.getEjbRef().getVersion().equals("2.0")) {
                //only support 2.0 for the old wrapping methods
                ejb20Assemble(earArchive,
                              appName,
                              wsdlConfig,
                              ddConfig,
                              proxyConfig,
                              classpath,
                              portTypes,
                              mapping,
                              wrapperClassesDir,
                              output,
                              typeMappings,
                              schemas,
                              input);
            } else {
                ejb21Assemble(output,
                              input,
                              util,
                              proxySrcDir,
                              wsdlConfig,
                              proxyConfig,
                              ddConfig,
                              typeMappings,
                              schemas,
                              classpath,
                              portTypes,
                              mapping,
                              appName,
                              earArchive,
                              archive);
            }
        } finally {
            cleanupArchiveDir(earArchive);

        }
    }

    /**
     * Runs the full Java-class assembly with the wrapper classes as its only input. The EAR
     * staging directory is passed as the EAR argument; getEarArchive created it earlier, so it is
     * treated as an existing directory there. The EJB module is then added to the same directory
     * and the EAR is built over both.
     */
    private static void ejb20Assemble(Archive earArchive, String appName,
                                      WsdlConfig wsdlConfig, DDConfig ddConfig,
                                      ProxyConfig proxyConfig, String classpath,
                                      PortType[] portTypes, File mapping, File wrapperClassesDir,
                                      File output, CustomTypeMapping[] typeMappings, URL[] schemas,
                                      File input) throws IOException, ValidationException,
        CommandLineException, WSDLException {
        File warFile = new File(earArchive.getDir(), appName + "-web.war");
        assemble(appName,
                 warFile,
                 earArchive.getDir(),
                 wsdlConfig,
                 ddConfig,
                 proxyConfig,
                 classpath,
                 portTypes,
                 mapping,
                 typeMappings,
                 schemas,
                 new File[]{wrapperClassesDir},
                 output,
                 null, //ejb's dont have a wsdl to include in assembly file, as no wsdl prior to build
                 false);
        //EJB goes into archives too
        if (input.isDirectory()) {
            // A directory input is jarred as appName_ejb.jar, while a jar input is copied under
            // its own name.
            File jarName = new File(earArchive.getDir(), appName + "_ejb.jar");
            JarUtils.createNewJar(input, "", jarName, false);
        } else {
            FileUtils.copyFile(input, new File(earArchive.getDir(), input.getName()));
        }
        File earDir = earArchive.getDir();
        if (earDir != null) {
            String context = ddConfig.getContext();
            if (context == null) {
                context = appName;
            }
            Packager.createEarFile(earDir, appName, appName, null, context, getEarFile(earArchive), ddConfig.isJ2ee13());
            // listFiles returns null when the path is not a directory, so both a missing directory
            // and an empty one lead to the delete.
            if (earDir.listFiles() == null || earDir.listFiles().length == 0) {
                earDir.delete();
            }
        }
    }

    /**
     * The EJB input is copied into output/jar, which acts as the root of the EJB jar. The WSDL and
     * mapping are written to META-INF, the WSDL moves to META-INF/wsdl, and descriptors are
     * written to META-INF. A proxy may be generated. The jar and EAR are built only when archive
     * is true; otherwise the exploded tree is left under output/jar.
     */
    private static void ejb21Assemble(File output, File input, Util util, File proxySrcDir,
                                      WsdlConfig wsdlConfig, ProxyConfig proxyConfig,
                                      DDConfig ddConfig, CustomTypeMapping[] typeMappings,
                                      URL[] schemas, String classpath,
                                      PortType[] portTypes, File mapping, String appName,
                                      Archive earArchive,
                                      boolean archive) throws ValidationException, IOException,
        CommandLineException, WSDLException {
        File jarDir = new File(output, "jar");
        File metaInfDir = new File(jarDir, "META-INF");
        File wsdlDir = new File(metaInfDir, "wsdl");
        wsdlDir.mkdirs();
        Packager.copyInputFiles(new File[]{input}, jarDir);

        JavaToWsdlTool tdt = new JavaToWsdlTool(WSACore.getOutputStream(), "assembler");
        //generate the wsdl in the meta-inf dir of the ejb jar.  At this point
        //out/jar is the root of the ejb jar.
        File[] files = tdt.createWSDL(wsdlConfig,
                                      ddConfig,
                                      classpath,
                                      portTypes,
                                      mapping,
                                      typeMappings,
                                      schemas, //extra schema files
                                      metaInfDir);
        Model model = tdt.getModel();
        URL wsdl = null;
        try {
            //move wsdl into and sub dir of jarDir/META-INF/wsdl
            //this will copy wsdls if more than 1
            File wsdlFile = copyToWsdlDir(wsdlDir, files);
            wsdl = wsdlFile.toURL();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            //not going to happen
        }
        // Defaults are applied after WSDL generation. The service name was already set from
        // ejbName, so here this mainly gives the descriptors their context.
        setupDefaultsFromAppName(ddConfig, appName, wsdlConfig);
        FileUtils.copyFile(files[1], new File(metaInfDir, files[1].getName()));
        Util.createDeploymentDescriptors(model,
                                         wsdl,
                                         classpath,
                                         metaInfDir,
                                         ddConfig,
                                         ddConfig.getOracleWebServices(),
                                         files[1],
                                         portTypes,
                                         ddConfig.isAppendToExistingDDs());

        // With a null class path, the proxy gets a class path only if the gen-proxy tag supplies
        // one.
        genProxy(proxyConfig, proxySrcDir, null, util, wsdl);

        // The naming follows the same rule as the 2.0 path: a directory input is named
        // appName_ejb.jar and a jar input keeps its own name.
        String jarName = input.isDirectory() ? appName + "_ejb.jar" : input.getName();
        if(earArchive.getDir() == null){
            earArchive.setDir(output);
        }
        File outJar = new File(earArchive.getDir(), jarName);
        if(archive){
            // The true flag is the same one createArchive passes as false under the name
            // deleteFilesInWarDir. It is set here, and an empty jar directory is removed
            // afterwards.
            JarUtils.createNewJar(jarDir, "", outJar, true);
            if (jarDir.listFiles() == null || jarDir.listFiles().length == 0) {
                // jar is empty so remove
                jarDir.delete();
            }

            File earDir = earArchive.getDir();

            File earFile = getEarFile(earArchive);

            // No WAR is passed, and appName serves as the context.
            Packager.createEarFile(earDir, null, appName, appName, null, appName, earFile, null, ddConfig.isJ2ee13());
        }
    }

    // =============================  EAR SETUP ==========================

    static Archive getEarArchive(File ear,
                                 final String appName,
                                 final File outputDir) throws CommandLineException {
        // A directory whose name ends in ".ear" is rejected, and so is an existing file whose name
        // does not. A path that does not exist but ends in ".ear" becomes the EAR file to create,
        // built in outputDir/ear. Any other path becomes the staging directory, with
        // outputDir/appName.ear as the file. Example: "build/app.ear" not yet existing gives
        // staging out/ear and file build/app.ear.
        File earFile;
        File earDir;
        if(ear == null){
            earFile = getDefaultEarFile(appName, outputDir);
            earDir = getDefaultEarDir(outputDir);
        }else if (ear.isDirectory()) {
            if(ear.getName().endsWith(".ear")){
                throw new CommandLineException("OWS-30150", new Object[] {ear.getName()},
                                               CommandLineException.INVALID_OPTION_VALUE);
            }
            earFile = getDefaultEarFile(appName, outputDir);
            earDir = ear;
        } else if (ear.isFile()) {
            if(!ear.getName().endsWith(".ear")){
                throw new CommandLineException("OWS-30151", new Object[] {ear.getName()} ,
                                               CommandLineException.INVALID_OPTION_VALUE);
            }
            earDir = getDefaultEarDir(outputDir);
            earFile = ear;
        } else if (ear.getName().endsWith(".ear")) {
            //does not exist, but please create one for me
            earDir = getDefaultEarDir(outputDir);
            earFile = ear;
        } else {
            //is directory, create one instead
            //typically will not get here, as specific check
            //applied to determine dir earlier
            earFile = getDefaultEarFile(appName, outputDir);
            earDir = ear;
        }
        if (earDir != null) {
            // Creating the staging directory here means a later getEarArchive call on the same
            // directory takes the directory branch, as ejb20Assemble relies on.
            earDir.mkdirs();
        }
        return new Archive(ear, earDir, earFile);
    }

    private static File getDefaultEarDir(File outputDir) {
        return new File(outputDir, "ear");
    }

    private static File getDefaultEarFile(String appName, File outputDir) {
        String earName = appName + ".ear";
        return new File(outputDir, earName);
    }

    /**
     * Converts File entries to canonical path strings, keeping their order. A canonicalization
     * failure raises IOException.
     */
    private static Vector getStringsFromFiles(Vector v) throws IOException {
        Vector ret = new Vector();
        for (int i = 0, len = v.size(); i < len; i++) {
            File f = (File)v.get(i);
            ret.add(f.getCanonicalPath());
        }
        return ret;
    }

    private static List getFileList(File[] files) {
        Vector v = new Vector();
        for (int i = 0; i < files.length; i++) {
            // The suffix check ignores case, so "Tie.JAVA" is kept too.
            if (files[i].getPath().toLowerCase().endsWith(".java")) {
                v.add(files[i].getPath());
            }
        }
        return v;
    }

    /**
     * Starts from an existing WSDL. It checks the WSDL has a service and defaults the names from
     * it, then brings a local copy into WEB-INF/wsdl and trims it to one service. It generates
     * interfaces into src/skeleton, renames the WSDL after the generated service, validates it,
     * and copies the mapping file. It may then compile the skeleton and implementation sources,
     * writes descriptors, may generate a proxy, and packages everything.
     */
    public static void topDownAssemble(String appName, boolean compile, File[] input, File output,
                                       File war, File ear, String classPath, File mapping,
                                       ProxyConfig proxyConfig, DDConfig ddConfig, URL wsdl,
                                       String serviceName, String packageName,
                                       String valueTypePackagePrefix,
                                       GenInterfaceConfig genInterfaceConfig,
                                       PortType[] portTypes, Boolean useDimeEncoding,
                                       boolean localizeWsdl) throws ValidationException,
        WSDLException, IOException, CommandLineException {

        File srcDir = new File(output, "src");
        File proxySrcDir = new File(srcDir, "proxy");
        File skeletonSrcDir = new File(srcDir, "skeleton");
        CustomTypeMapping[] customTypeMapping = null;
        if (ddConfig.getOracleWebServices() != null) {
            customTypeMapping =
                    CustomTypeMappingUtil.loadCustomTypeMappings(ddConfig.getOracleWebServices());
        }
        // The original WSDL is read once here. It must hold at least one service, and the first
        // one found becomes the default service name and, through that, the default appName.
        // Example: a WSDL with service "EchoService" and no names given produces
        // out/EchoService.ear.
        String firstServiceName = checkForServiceElementProblems(wsdl);
        if (serviceName == null) {
            serviceName = firstServiceName;
        }
        if (appName == null) {
            appName = serviceName;
        }

        Archive earArchive = getEarArchive(ear, appName, output);
        Archive warArchive = getWarArchive(earArchive, war, appName, output);
        try {
            File webInfDir = new File(warArchive.getDir(), "WEB-INF");
            File warClassesDir = new File(webInfDir, "classes");
            File wsdlDir = new File(webInfDir, "wsdl");
            String warClasses = warClassesDir.getCanonicalPath();
            // WEB-INF/classes is put on the class path before anything is compiled into it, so
            // classes copied or compiled there can be resolved.
            classPath += File.pathSeparator + warClasses;
            JavaModelHelper.createJavaModel(null, classPath);

            //create output dir
            if (!wsdlDir.exists() && !wsdlDir.mkdirs()) {
                throw new IOException("could not create directory " +
                                      wsdlDir.getAbsolutePath());
            }
            Util util = new Util();

            //download local copy of wsdl
            if(localizeWsdl) {
                WSDLImportLocalizer wil = new WSDLImportLocalizer(true, true);
                // The localizer writes the main document as serviceName.wsdl in wsdlDir. copyWsdl
                // keeps the source file name instead. Either way wsdl now names a local file.
                wsdl = wil.localize( wsdl, wsdlDir, serviceName + ".wsdl" ).toURL();
            }else{
                wsdl = copyWsdl( wsdl, wsdlDir );
            }
            String path = wsdl.getPath();
            // Both separators are checked so that Windows-style paths split too. Example:
            // ".../wsdl/Echo.wsdl" gives "Echo.wsdl". A path ending in a separator gives an empty
            // name, which becomes "temp_wsdl", the same fallback copyWsdl uses.
            int slash = Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
            String originalName = path.substring(slash + 1);
            if (originalName == null || "".equals(originalName)) {
                originalName = "temp_wsdl";
            }
            File originalWsdl = new File(wsdlDir, originalName);
            //create single instance of the wsdl if more than 1 service element
            makeWsdlSingleService(wsdl, serviceName, originalWsdl);
            if (input != null) {
                Packager.copyInputFiles(input, warClassesDir);
            }
            //create interfaces
            Model model = null;
            WsdlToJavaTool tdt = new WsdlToJavaTool(WSACore.getOutputStream());
            tdt.setPrintSeiValidationWarning(false);
            tdt.createInterfaces(wsdl, serviceName, portTypes, mapping, skeletonSrcDir,
                                 customTypeMapping, classPath, null, packageName,
                                 valueTypePackagePrefix, genInterfaceConfig);
            model = tdt.getModel();
            if (model == null) {
                throw new ValidationException("Internal error: null model");
            }
            //now, rename the wsdl, if necessary
            //if the wsdl contains a service element with a name
            //that differs from that specified on the command line
            //the old wsdl will be removed and a new one with
            //the correct name will be saved in the "wsdl" dir
            String generatedServiceName =
                ((Service)(model.getServices().next())).getName().getLocalPart();
            String wsdlName = generatedServiceName + ".wsdl";
            File copiedWsdl = new File(wsdlDir, wsdlName);
            // Example: the copy is "Echo.wsdl" and the generated service is "EchoService", so
            // EchoService.wsdl is written now and the original is deleted at the end. File.equals
            // ignores case on Windows, so the rename branch only fixes letter case, such as
            // "echo.wsdl" to "Echo.wsdl".
            boolean copyWsdl = !originalWsdl.equals(copiedWsdl);
            if (copyWsdl) {
                FileUtils.copyFile(originalWsdl, copiedWsdl);
            }
            else {
                if (!originalWsdl.getName().equals(copiedWsdl.getName())) {
                    if (!originalWsdl.renameTo(copiedWsdl)) {
                        throw new IOException("Failed to rename WSDL from " + originalWsdl + " to " +
                                              copiedWsdl);
                    }
                }
            }

            // The renamed copy is read with the schema and DIME extensions registered, then
            // validated.
            Definition definition = readWsdl(copiedWsdl,false);
            WSDLValidator validator = new WSDLValidator(definition);
            validator.validate(true);

            // Interface generation writes the mapping file the user named, else
            // "<service>-java-wsdl-mapping.xml", for example "Echo-java-wsdl-mapping.xml".
            String mappingName = generatedServiceName + "-" + "java-wsdl-mapping.xml";
            File from = mapping != null ? mapping : new File(skeletonSrcDir, mappingName);
            File copiedMappingFile = new File(webInfDir, from.getName());
            FileUtils.copyFile(from, copiedMappingFile);

            // Compiles the generated skeleton sources, plus each port type's implementation source
            // file when one is named, into WEB-INF/classes.
            if (compile) {
                warClassesDir.mkdirs();
                //compile generated interfaces
                Vector skeletonSourceFiles =
                    FileUtils.getFileList( skeletonSrcDir, ".java" );
                skeletonSourceFiles = getStringsFromFiles( skeletonSourceFiles );
                //at this point stuff auto generated into temp dir should have
                // been copied into destination, but just check.
                //usually will be sei and impl bean class, but could be any class that exists in user jar
                for(int i=0; i < portTypes.length; i++){
                    String classFileName = portTypes[i].getImplFileName();
                    if(classFileName != null){		   
                       skeletonSourceFiles.add(classFileName);
		    }
                }
                Compiler.compile( skeletonSourceFiles, classPath, warClasses );
            }
            // With a null WsdlConfig only the context is defaulted.
            setupDefaultsFromAppName(ddConfig, appName, null);
            File tieSrcDir = new File(srcDir, "ties");
            ddConfig.setValidateSeiImpl(true);
            ddConfig.setTieSrcDir(tieSrcDir);
            // wsdl still names the file from before the rename; the descriptors also use the
            // mapping copy in WEB-INF.
            File[] ties =
                util.createDeploymentDescriptors(wsdl, serviceName, classPath, webInfDir, ddConfig,
                                                 ddConfig.getOracleWebServices(), copiedMappingFile,
                                                 portTypes, ddConfig.isAppendToExistingDDs());
            if (ddConfig.isJ2ee13()) {
                //jaxws code not compiled in the same way, at this stage
                Compiler.compile(getFileList(ties), classPath, warClassesDir.getAbsolutePath());
            }
            if (proxyConfig != null) {
                // Each proxy setting is filled only if the proxy config left it unset. The values
                // come from the interface generation settings or from this call's arguments, so
                // the proxy matches the generated interfaces.
                if(proxyConfig.getValueTypePackagePrefix() == null) {
                    proxyConfig.setValueTypePackagePrefix(valueTypePackagePrefix);
                }
                if(proxyConfig.getUnwrapParameters() == null) {
                    //proxyConfig output of unwrap should match genintf
                    proxyConfig.setUnwrapParameters(genInterfaceConfig.getUnwrapParameters());
                }
                //use what was used for generating the interface, could be either jaxws
                if(proxyConfig.getDataBinding() == null) {
                    proxyConfig.setDataBinding(genInterfaceConfig.getDataBinding());
                }
                //if not set by proxy tag, take the dime encoding setting passed in
                if(proxyConfig.getUseDimeEncoding() == null) {
                    proxyConfig.setUseDimeEncoding(useDimeEncoding);
                }
                //if not set by proxy tag, then take from offline tag
                if(proxyConfig.getMapHeadersToParameters() == null) {
                    proxyConfig.setMapHeadersToParameters(genInterfaceConfig.getMapHeadersToParameters());
                }
                genProxy(proxyConfig, proxySrcDir, null, util, wsdl);
            }
            // The original is deleted only after the descriptors and the proxy, which read it
            // through wsdl, are done.
            if (copyWsdl) {
                //delete original
                originalWsdl.delete();
            }

            createArchive(warArchive, earArchive, appName, ddConfig);
        } finally {
            cleanupArchiveDirs(earArchive, warArchive);
        }
    }

    /**
     * get the first service name in the wsdl.
     * @param def
     */
    public static String getFirstServiceName(Definition def) {
        // Which service counts as first depends on the iteration order of the map the Definition
        // returns. The result is null for a missing or empty map or for a service without a QName.
        Map services = def.getServices();
        String firstServiceName = null;
        if (services != null) {
            int numServices = services.size();
            if (numServices > 0) {
                javax.wsdl.Service service =
                    (javax.wsdl.Service)(services.get(services.keySet().iterator().next()));
                QName serviceQName = service.getQName();
                if (serviceQName != null) {
                    firstServiceName = serviceQName.getLocalPart();
                }
            }
        }
        return firstServiceName;
    }

    private static String checkForServiceElementProblems(URL wsdl) throws ValidationException,
        WSDLException {
        // The WSDL is read with the plain reader, so no extension registry is set up for this
        // check.
        Definition def = readWsdl(wsdl);
        return checkForServiceNameProblems(def, wsdl);
    }

    static String checkForServiceNameProblems(Definition def,
                                              URL wsdl) throws ValidationException {
        // Zero services, including a missing map, throws ValidationException. More than one only
        // logs a warning naming the service that will be used.
        Map services = def.getServices();
        int numServices = 0;
        String firstServiceName = null;
        if (services != null) {
            numServices = services.size();
            firstServiceName = getFirstServiceName(def);
        }
        if (numServices == 0) {
            throw new ValidationException("The wsdl " + wsdl +
                                          " contains no service elements.  Please add a service element to the wsdl and try again");
        }
        if (numServices > 1) {
            AssemblerMessages.warningMultipleServiceElements(wsdl, firstServiceName);
        }
        return firstServiceName;
    }

    public static boolean makeWsdlSingleService(URL wsdl, String serviceName,
                                                File outputWsdl) throws ValidationException,
        WSDLException, IOException {
        // The WSDL is written to outputWsdl only when it has more than one service. The return
        // value says whether a file was written. The stream is closed in finally even if writing
        // fails.
        Definition def = readWsdl(wsdl);
        if (getNumServices(def) <= 1) {
            //no change required
            return false;
        }

        def = makeWsdlSingleService(def, wsdl, serviceName);
        WSDLWriter writer = new WSDLWriterImpl();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputWsdl);
            writer.writeWSDL(def, fos);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return true;
    }

    /**
     * get the number of services in the wsdl.
     * @param def
     */
    static int getNumServices(Definition def) {
        // A missing services map counts as zero.
        Map services = def.getServices();
        int numServices = 0;
        if (services != null) {
            numServices = services.size();
        }
        return numServices;
    }

    /**
     * Modifies and returns the given Definition. Names to remove are collected first and removed
     * afterwards, so the map is never changed while its key set is being iterated. Only local
     * parts are compared: with services A, B and C and the name "B", A and C are removed. If
     * nothing matches, every service is removed and ValidationException is thrown.
     */
    static Definition makeWsdlSingleService(Definition def, URL wsdl,
                                            String userSpecifiedServiceName) throws ValidationException {

        String serviceName = null;

        Map services = def.getServices();
        int numServices = 0;
        if (services != null) {
            numServices = services.size();
        }
        if (userSpecifiedServiceName == null) {
            serviceName = getFirstServiceName(def);
        } else {
            serviceName = userSpecifiedServiceName;
        }

        if (numServices > 1) {
            List serviceQNamesToRemove = new Vector();
            //loop through all services and remove any services that do not
            //match the specified service name
            Iterator i = services.keySet().iterator();
            while (i.hasNext()) {
                javax.wsdl.Service service = (javax.wsdl.Service)(services.get(i.next()));
                QName serviceQName = service.getQName();
                if (serviceQName != null) {
                    if (!serviceQName.getLocalPart().equals(serviceName)) {
                        serviceQNamesToRemove.add(serviceQName);
                    }
                }
            }
            for (int j = 0; j < serviceQNamesToRemove.size(); j++) {
                QName name = (QName)serviceQNamesToRemove.get(j);
                def.removeService(name);
                AssemblerMessages.infoRemovedServiceFromWsdl(name);
            }
            if (getNumServices(def) == 0) {
                throw new ValidationException("The service name " + serviceName +
                                              " could not be found in the wsdl " + wsdl.toString());
            }

        }
        return def;
    }

    static Definition readWsdl(URL wsdl) throws WSDLException {
        // A plain reader with verbose output off and no extra extension registry. The URL is
        // passed in its external string form.
        WSDLReader reader = new WSDLReaderImpl();
        reader.setFeature("javax.wsdl.verbose", false);
        return reader.readWSDL(wsdl.toExternalForm());
    }

    /**
     * Copies the content at the URL into destinationDir, keeping the last path segment as the file
     * name, or "temp_wsdl" when there is none. An existing file of that name is overwritten. Both
     * streams close after the pipe, and the URL of the local copy is returned.
     */
    private static URL copyWsdl(URL url, File destinationDir) throws IOException {
        URLConnection connection = url.openConnection();
        Object content = connection.getContent();
        InputStream is = (InputStream)content;
        File destinationWSDL = null;
        //preserve the file name
        String path = url.getPath();
        int slash = Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
        String wsdlName = path.substring(slash + 1);
        if (wsdlName == null || "".equals(wsdlName)) {
            wsdlName = "temp_wsdl";
        }
        destinationDir.mkdirs();

        destinationWSDL = new File(destinationDir, wsdlName);

        // Naming the existing stream in the try header makes it a resource, so it is closed along
        // with the output stream.
        try (is; FileOutputStream os = new FileOutputStream(destinationWSDL)) {
            FileUtils.pipe(is, os);
        }
        return destinationWSDL.toURL();
    }


    /**
     * JmsServicePlugin first configures the JMS port type, and defaults are applied before any
     * archive is resolved. An EJB input is placed in the EAR staging directory: a directory is
     * jarred as appName_ejb.jar, with a detailed message if that fails, and a jar is copied. The
     * WSDL is generated without a mapping file, type mappings or schemas, moved into WEB-INF/wsdl,
     * and used for the descriptors together with files[1]. No compilation or proxy step happens
     * here.
     */
    public static void jmsEndpoint(JmsEndpointPortType jmsPortType, String appName, final File ear,
                                   final File war, WsdlConfig wsdlConfig, DDConfig ddConfig,
                                   final File ejbJar, String classPath, final File outputDir) throws IOException,
        ValidationException, CommandLineException {
        //1. configure jms port type
        JmsServicePlugin jmsTool = new JmsServicePlugin();
        jmsTool.processJmsEndpoint(jmsPortType, wsdlConfig);

        PortType[] portTypes = new PortType[]{jmsPortType};

        setupDefaultsFromAppName(ddConfig, appName, wsdlConfig);
        Archive earArchive = getEarArchive(ear, appName, outputDir);
        Archive warArchive = getWarArchive(earArchive, war, appName, outputDir);
        try {
            File webInf = new File(warArchive.getDir(), "WEB-INF");
            webInf.mkdirs();
            if (ejbJar != null) {
                if(!ejbJar.exists()){
                    throw new FileNotFoundException(ejbJar.getAbsolutePath());
                }
                if (ejbJar.isDirectory()) {
                    File jarName = new File(earArchive.getDir(), appName + "_ejb.jar");
                    try {
                        JarUtils.createNewJar(ejbJar, "", jarName, false);
                    } catch (IOException ex) {
                        throw new IOException("Cannot create JAR file " +
                                              "'" + jarName.getAbsolutePath() + "' of directory" +
                                              " '" + ejbJar.getAbsolutePath() + "':" +
                                              ex.getMessage() +
                                              ". Please check input argument value.");
                    }
                } else {
                    FileUtils.copyFile(ejbJar, new File(earArchive.getDir(), ejbJar.getName()));
                }
            }
            JavaToWsdlTool tool = new JavaToWsdlTool(WSACore.getOutputStream(), "genwsdl");
            //2. - create WSDL
            File[] files = tool.createWSDL(wsdlConfig, ddConfig, classPath, portTypes, null, null, //no mapping file i.e. not ejb wrapper
                                           null, webInf);
            Model model = tool.getModel();
            File wsdlDir = new File(webInf, "wsdl");
            wsdlDir.mkdirs();
            // The WSDL is moved into WEB-INF/wsdl, where the descriptor step reads it.
            File wsdlFile = copyToWsdlDir(wsdlDir, files);
            //3. - create deployment descriptor
            Util.createDeploymentDescriptors(model, wsdlFile.toURL(), classPath, webInf, ddConfig,
                                             ddConfig.getOracleWebServices(), files[1],
                                             portTypes, ddConfig.isAppendToExistingDDs());
            //4. - create archives
            createArchive(warArchive, earArchive, appName, ddConfig);
        } finally {
            cleanupArchiveDirs(earArchive, warArchive);
        }
    }

    /**
     * WSADBPlugin writes the endpoint sources under src/server and the compiled classes under
     * WEB-INF/classes. The port type is then assembled like plain Java classes, with no input
     * files and no WSDL to include.
     */
    public static void dbAssemble(DBPortType dbPortType, String classPath, String appName,
                                  final File ear, final File war, WsdlConfig wsdlConfig,
                                  DDConfig ddConfig, ProxyConfig proxyConfig, File mappingFile,
                                  CustomTypeMapping[] typeMappings, URL[] schemas,
                                  final File outputDir, Logger logger) throws IOException,
        ValidationException, CommandLineException, WSDLException {

        File srcDir = new File(outputDir, "src");
        File serverSrcDir = new File(srcDir, "server");
        serverSrcDir.mkdirs();

        Archive earArchive = getEarArchive(ear, appName, outputDir);
        Archive warArchive = getWarArchive(earArchive, war, appName, outputDir);
        File webInf = new File(warArchive.getDir(), "WEB-INF");
        File classesDir = new File(webInf, "classes");
        classesDir.mkdirs();
        //1. - generate web endpoint implementation
        WSADBPlugin.processDBEndpoint(dbPortType, classPath, serverSrcDir, classesDir, logger);
        //2. - assemble created endpoint
        PortType[] portTypes = new PortType[]{dbPortType};

        if (classPath == null) {
            classPath = "";
        }
        // The SEI name becomes a source path. Example: "a.b.EchoIF" gives
        // src/server/a/b/EchoIF.java.
        String interfaceFile =
            new File(serverSrcDir, WSADBPlugin.getSei(dbPortType).replace('.', File.separatorChar) +
                     ".java").getAbsolutePath();
        dbPortType.setInterfaceFile(interfaceFile);
        // The classes directory goes after the user class path, so classes already on the user
        // class path are found first.
        classPath += File.pathSeparator + classesDir.getAbsolutePath();

        //no input
        simpleAssemble(appName, ddConfig, wsdlConfig, proxyConfig, earArchive, warArchive, null, classPath, portTypes,
                       mappingFile, typeMappings, schemas, outputDir, null,false);
    }

    /**
     * CorbaPlugin writes endpoint sources under src/server and classes under WEB-INF/classes. The
     * port type then goes through simpleAssemble with no input files and no WSDL to include.
     */
    public static void corbaAssemble(CorbaEndpointPortType portType, String appName, final File ear,
                                     final File war, WsdlConfig wsdlConfig, DDConfig ddConfig,
                                     File mappingFile, CustomTypeMapping[] typeMappings,
                                     URL[] schemas, final File outputDir,
                                     ProxyConfig proxyConfig, String classpath) throws IOException,
        ValidationException, CommandLineException, WSDLException {
        File srcDir = new File(outputDir, "src");
        File serverSrcDir = new File(srcDir, "server");
        serverSrcDir.mkdirs();

        Archive earArchive = getEarArchive(ear, appName, outputDir);
        Archive warArchive = getWarArchive(earArchive, war, appName, outputDir);

        File webInf = new File(warArchive.getDir(), "WEB-INF");
        File classesDir = new File(webInf, "classes");
        classesDir.mkdirs();

        CorbaPlugin cp = new CorbaPlugin();
        cp.processCorbaEndpoint(portType, outputDir, serverSrcDir, classesDir, classpath);

        PortType[] portTypes = new PortType[]{portType};
        // The generated classes directory is placed before the user class path, so its classes are
        // loaded first.
        classpath = classesDir.getAbsolutePath() + File.pathSeparator + classpath;

        simpleAssemble(appName, ddConfig, wsdlConfig, proxyConfig, earArchive, warArchive, null, classpath, portTypes,
                            mappingFile, typeMappings, schemas, outputDir, null, false);
    }

    /**
     * The factory is chosen by class name. Its default extension registry is extended with the
     * schema and DIME serializers so documents that use those elements can be read. The file is
     * read by its absolute path.
     */
    private static Definition readWsdl(File wsdl, boolean verbose) throws WSDLException {
        WSDLFactory wsdlFactory =
            WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
        ExtensionRegistry extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();
        SchemaExtension.registerSerializersAndTypes(extensionRegistry);
        DimeExtension.registerSerializersAndTypes(extensionRegistry);
        WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
        wsdlReader.setFeature("javax.wsdl.verbose", verbose);
        wsdlReader.setExtensionRegistry(extensionRegistry);
        return wsdlReader.readWSDL(wsdl.getAbsolutePath());
    }
}
