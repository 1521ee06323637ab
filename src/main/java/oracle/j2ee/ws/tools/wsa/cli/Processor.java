/*
 * Turns a parsed command line, a raw map from option name to Option, into calls on the assembly,
 * WSDL, proxy and schema tools. execute first swaps the context class loader and copies proxy and
 * timeout options into JVM system properties. It then checks option combinations and sets the log
 * level before dispatching on the mode name to one worker per mode. Workers read options through
 * getters, some of which log a severe message when an option is absent, and turn them into files,
 * URLs, config objects and port types. The JMS, database and CORBA modes copy the ports of the
 * first port type from getPortTypes into their own endpoint types.
 */
package oracle.j2ee.ws.tools.wsa.cli;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.wsdl.WSDLException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.j2ee.ws.common.databinding.tools.spi.SchemaInfo;
import oracle.j2ee.ws.common.mapping.CustomTypeMappingUtil;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.processor.util.DiskBasedFileSystem;
import oracle.j2ee.ws.common.schema.SchemaHelper;
import oracle.j2ee.ws.common.tools.api.CorbaEndpointPortType;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.DBPortType;
import oracle.j2ee.ws.common.tools.api.EjbPort;
import oracle.j2ee.ws.common.tools.api.GenAsyncMethodOption;
import oracle.j2ee.ws.common.tools.api.GenDeploymentDescriptorConfig;
import oracle.j2ee.ws.common.tools.api.GenInterfaceConfig;
import oracle.j2ee.ws.common.tools.api.Handler;
import oracle.j2ee.ws.common.tools.api.JmsEndpointPortType;
import oracle.j2ee.ws.common.tools.api.MessageFormat;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.SoapPort;
import oracle.j2ee.ws.common.tools.api.StatefulConfig;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WSDLToJavaConfig;
import oracle.j2ee.ws.common.tools.api.WsdlConfig;
import oracle.j2ee.ws.common.tools.api.WsdlValidationException;
import oracle.j2ee.ws.common.util.VersionUtil;
import oracle.j2ee.ws.common.wsdl.framework.ParseException;
import oracle.j2ee.ws.tools.jaxws.generator.GeneratorException;
import oracle.j2ee.ws.tools.wsa.Assembler;
import oracle.j2ee.ws.tools.wsa.AssemblerMessages;
import oracle.j2ee.ws.tools.wsa.DDConfig;
import oracle.j2ee.ws.tools.wsa.Packager;
import oracle.j2ee.ws.tools.wsa.PortTypeFactory;
import oracle.j2ee.ws.tools.wsa.SchemaTool;
import oracle.j2ee.ws.tools.wsa.Util;
import oracle.j2ee.ws.tools.wsa.WSACore;
import oracle.j2ee.ws.tools.wsa.WsdlCompleter;
import oracle.j2ee.ws.tools.wsa.WsdlToJavaTool;
import oracle.j2ee.ws.tools.wsa.db.DBStatefulConfig;
import oracle.j2ee.ws.tools.wsa.db.WSADBPlugin;
import oracle.j2ee.ws.tools.wsa.jaxws.JaxwsWsdlToJavaTool;
import oracle.webservices.transport.JmsAddress;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Process the commands given jwsa processor.
 */
public class Processor {
    
    /**
     * Holds the caller's context class loader between push and pop, one slot for each thread, so
     * nested execute calls on a thread share it and the last push wins.
     */
    private static final ThreadLocal<ClassLoader> previousClassLoader = new ThreadLocal<ClassLoader>();

    public static final String DEFAULT_PACKAGE_NAME = "oracle.generated";

    /**
     * Built once when the class loads: the product name followed by the version and build number
     * in parentheses. Only the version mode prints it.
     */
    private static final String PLATFORM_VERSION = VersionUtil.getJAXRPCProductName() + " ("
            + VersionUtil.getJAXRPCVersion() + ", " + VersionUtil.getJAXRPCBuildNumber() + ")";

    public Processor() {
    }

    /**
     * Returns the named option's getValue(), or null without logging when the map has no entry.
     * Entries are cast to Option, so any other value type in the map raises ClassCastException.
     */
    public static String getArgumentNoLog(Map options, String optionName) {
        Option o = (Option) options.get(optionName);
        if (o == null)
            return null;
        return o.getValue();
    }

    /**
     * Returns all values of a possibly repeated option, or null without logging when it is absent.
     * It behaves the same as getArrayNoLog.
     */
    public static String[] getArgumentsNoLog(Map options, String optionName) {
        Option o = (Option) options.get(optionName);
        if (o == null)
            return null;
        return o.getValues();
    }

    /**
     * Unlike getArgumentNoLog, an absent option is reported through
     * AssemblerMessages.severeArgnameNotFound. Null is still returned rather than thrown, so every
     * caller must handle null itself.
     */
    public static String getArgument(Map options, String optionName) {
        Option o = (Option) options.get(optionName);
        if (o == null) {
            AssemblerMessages.severeArgnameNotFound(optionName);
            return null;
        }
        return o.getValue();
    }

    /*
     * Doesn't log a message if name isn't found
     */
    public static String[] getArrayNoLog(Map options, String optionName) {
        // Used for optional multi-valued options such as bindingInfo, jpubProp and sqlStatement,
        // where absence is normal.
        Option o = (Option) options.get(optionName);
        if (o == null)
            return null;
        return o.getValues();
    }

    /**
     * Multi-valued counterpart of getArgument: absence is logged as severe and null is returned.
     * getFileArray and getSchemaLocation read through it.
     */
    public static String[] getArray(Map options, String optionName) {
        Option o = (Option) options.get(optionName);
        if (o == null) {
            AssemblerMessages.severeArgnameNotFound(optionName);
            return null;
        }
        return o.getValues();
    }

    /**
     * Command-line entry point. Only baseDir is read here; when given, it is published as the
     * oracle.wsa.basedir system property and turned into the File that the full execute uses to
     * resolve relative WSDL and schema paths. Handlers, proxy config, ports and port types are all
     * passed as null, so every mode builds its ports from options.
     */
    public static void execute(Mode mode, Map options) throws ValidationException,
            IOException, WSDLException, CommandLineException, WsdlValidationException {
    	String baseDir = getArgumentNoLog(options, "baseDir");
    	File baseDirFile = null;
    	
    	// set the system property oracle.wsa.basedir for the tools
    	if(baseDir != null){
    		System.setProperty("oracle.wsa.basedir", baseDir);
    		
    		// set the baseDirFile as well 
        	baseDirFile = new File (baseDir);
    	}
        execute(mode, options, baseDirFile, null, null, null, null);
      	// Reached only on normal return; the inner execute also resets the property in its finally
      	// block. The property is set to an empty string rather than removed, so later readers see
      	// "" instead of null.
      	System.setProperty("oracle.wsa.basedir","");
    }

    /**
     * Full entry point for callers that supply handlers, ports or port types in code. Setup runs
     * in a fixed order before dispatch. The class loader swap comes first, so the finally block
     * restores it whatever fails later. System properties are set before any mode can fetch a WSDL
     * over HTTP. Each mode name maps to one branch.
     */
    public static void execute(Mode mode, Map options, File baseDir, Handler[] handlers,
            ProxyConfig proxyConfig, Port[] ports, PortType[] portTypes) throws ValidationException,
            IOException, WSDLException, CommandLineException, StatefulConfig.InvalidStatefulConfigException, WsdlValidationException {
        try {
            // Switches the thread's context class loader to the one that loaded Processor. The
            // caller's loader is saved in the thread-local so popContextClassLoader can put it
            // back.
            pushContextClassLoader();   
        	copyGlobalOptionsToSystemProperties(options);
            // Rejects conflicting options before any output is written; see
            // checkForOptionConflicts for the two combinations checked.
            checkForOptionConflicts(options);
            // Fails when handlers were passed to a mode whose Mode reports that it cannot use
            // them.
            validateHandlerSupport(mode, handlers);
            // Sets the shared WSACore log level before any worker logs: WARNING by default, or ALL
            // when debug is true.
            setGlobalLogLevel(options);

            // Mode names are compared exactly and case-sensitively. The genQosWsdl branch adds
            // capability assertions to the WSDL named by -wsdl, writing into the output directory
            // with the ddFileName file.
            String modeName = mode.getName();
            if (modeName.equals("version")) {
                System.out.println(PLATFORM_VERSION);
            } else if (modeName.equals("genWsdl")) {
                genWsdl(options, handlers, ports, portTypes, baseDir);
            } else if (modeName.equals("analyze")) {
                analyzeWsdl(options, baseDir);
            } else if (modeName.equals("genValueTypes")) {
                genValueTypes(options, baseDir);
            } else if (modeName.equals("fetchWsdl")) {
                fetchWsdl(options, baseDir);
            } else if (modeName.equals("genInterface")) {
                genInterface(options, baseDir);
            } else if (modeName.equals("genImpl")) {
                genImpl(options, baseDir);
            } else if (modeName.equals("genQosWsdl")) {
                (new Util()).addCapabilityAssersions(getWSDLLocation(baseDir, options),
                        getDir(options, "output"),
                        getFile(options, "ddFileName", true));
            } else if (modeName.equals("topDownAssemble")) {
                topDownAssemble(options, baseDir, handlers, proxyConfig, ports, portTypes);
            } else if (modeName.equals("assemble")) {
                assemble(options, baseDir, handlers, proxyConfig, ports, portTypes);
            } else if (modeName.equals("genProxy")) {
                // genProxy has two paths. A dataBinding value other than "true" or "false" selects
                // the JAX-WS generator, after the SDO checks, and its GeneratorException is
                // rethrown wrapped in a ValidationException. Otherwise the older proxy generator
                // runs with the handlers and ports.
                if (isJaxWsDatabinding(options)) {
                    sdoDataBindingValidation(options);
                    try {
                        generateJaxWsProxy(baseDir, options);
                    } catch (GeneratorException e) {
                        throw new ValidationException(e);
                    }
                } else {
                    genProxy(options, handlers, baseDir, ports);
                }
            } else if (modeName.equals("genDDs")) {
                genDDs(options, handlers, ports, portTypes, baseDir);
            } else if (modeName.equals("genApplicationDescriptor")) {
                // The context name may also contain '/', which checkName accepts only for this
                // option. j2ee13 stays false unless the option is present and parses as true. At
                // most one input is allowed before the application descriptor is written from
                // input to output.
                String context = getArgumentWithNameCheck(options, "context");
                boolean j2ee13 = false;
                if (getBooleanArgument(options, "j2ee13") != null)
                    j2ee13 = getBooleanArgument(options, "j2ee13").booleanValue();
                checkForSingleInput(options);
                Packager.createApplicationXml(getDir(options, "input"), getDir(options,
                        "output"), context, j2ee13);
            } else if (modeName.equals("genConcreteWsdl")) {
                // Completes the WSDL into a concrete one written to the output file. The two
                // Boolean flags come from getBooleanArgument and are false when the options are
                // absent.
                WsdlCompleter completetor = new WsdlCompleter();
                completetor.complete(getWSDLLocation(baseDir, options), getFile(options,
                        "output", false), getBooleanArgument(options,
                        "singleService"), getBooleanArgument(options,
                        "importAbstractWsdl"));
            } else if (modeName.equals("ejbAssemble")) {
                // The single input file is passed as the EJB jar to getEjbPortTypes. That method
                // takes no port types parameter, so any port types passed into execute are
                // replaced by the ones it builds.
                checkForSingleInput(options);
                portTypes = getEjbPortTypes(options, handlers, ports, getFile(options,
                        "input", false));
                Assembler.ejbAssemble(portTypes, getFile(options, "input", false),
                        getDir(options, "output"), getFile(options, "ear", false),
                        getArgument(options, "ejbName"), getArgumentNoLogWithNameCheck(options, "appName"),
                        getArgument(options, "classpath"), getFile(options,
                                "mappingFileName", true), getCustomTypeMappings(options),
                        getSchemaLocation(baseDir, options), getWsdlConfig(options), proxyConfig,
                        getDDConfig(options), true);
            } else if (modeName.equals("jmsAssemble")) {
                // At most one input file is allowed. The JMS endpoint port type is built with the
                // uri from getUri, which falls back to appName.
                checkForSingleInput(options);
                Assembler.jmsEndpoint(getJmsEndpointPortType(options, getUri(options), handlers,
                        ports), getArgumentNoLogWithNameCheck(options, "appName"),
                        getFile(options, "ear", false), getFile(options,
                                "war", false), getWsdlConfig(options),
                        getDDConfig(options), getFile(options, "input", false),
                        getArgument(options, "classpath"),
                        getDir(options, "output"));
            } else if (modeName.equals("plsqlAssemble")
                    || modeName.equals("sqlAssemble")
                    || modeName.equals("aqAssemble")
                    || modeName.equals("dbJavaAssemble")) {
                // The four database modes share one assembler call, and the mode name itself is
                // stored in the DBPortType through setModeName. classpath is read without logging
                // here, unlike the other assemble modes.
                Assembler.dbAssemble(getDbPortType(options, getUri(options), handlers, ports,
                        modeName), getArgumentNoLog(options, "classpath"),
                        getArgumentNoLogWithNameCheck(options, "appName"),
                        getFile(options, "ear", false), getFile(options,
                                "war", false), getWsdlConfig(options),
                        getDDConfig(options), proxyConfig, getFile(options,
                                "mappingFileName", true), getCustomTypeMappings(options),
                        getSchemaLocation(baseDir, options), getDir(options, "output"),
                        WSACore.getLogger());
            } else if (modeName.equals("corbaAssemble")) {
                // CORBA assembly needs an output directory plus at least one of appName, war or
                // ear. Otherwise it fails with OWS-30159 as a missing required option.
                if (((getArgumentNoLogWithNameCheck(options, "appName") != null) || (getFile(options, "war", false) != null)
                        || (getFile(options, "ear", false) != null))
                        && (getDir(options, "output") != null))
                    Assembler.corbaAssemble(getCorbaEndpointPortType(options, getUri(options),
                            handlers, ports),
                            getArgumentNoLogWithNameCheck(options, "appName"),
                            getFile(options, "ear", false),
                            getFile(options, "war", false),
                            getWsdlConfig(options), getDDConfig(options), getFile(options,
                                    "mappingFileName", true),
                            getCustomTypeMappings(options), getSchemaLocation(baseDir, options),
                            getDir(options, "output"), proxyConfig,
                            getArgument(options, "classpath"));
                else
                    throw new CommandLineException("OWS-30159", null,
                            CommandLineException.MISSING_REQUIRED_OPTION);
            } else {
                // Unknown mode names end here with OWS-30022, which carries the name.
                throw new CommandLineException("OWS-30022", new Object[] { modeName },
                        CommandLineException.INVALID_MODE);
            }
        } finally {
            // Restores the caller's context class loader and clears the base directory property on
            // every exit, including exceptions. Proxy and timeout system properties set earlier
            // are not reset.
            popContextClassLoader();
          	System.setProperty("oracle.wsa.basedir","");
        }
    }

    /**
     * Only JAX-WS databinding is handled, meaning a dataBinding value other than "true" or
     * "false". Anything else fails with OWS-30167, whose message arguments are genImpl,
     * -dataBinding and JAXB20.
     */
    private static void genImpl(Map options, File baseDir) throws ValidationException, IOException,
            CommandLineException {

        if (isJaxWsDatabinding(options)) {
            try {
                generateJaxWsImplementation(baseDir, options);
            } catch (GeneratorException e) {
                throw new ValidationException(e);
            }
        } else {
            // only supports JAX-WS databinding
            throw new CommandLineException("OWS-30167", new Object[] { "genImpl", "-dataBinding", "JAXB20" }, 0);
        }
    }

    /**
     * An IllegalArgumentException from the fetch is reported as a WSDLException.
     */
    private static void fetchWsdl(Map options, File baseDir) throws WSDLException,
            MalformedURLException, CommandLineException {
        // Fetches the WSDL named by -wsdl into the output directory, after a relative path has
        // been resolved against baseDir.
        try {
            (new Util()).fetchWSDL(getWSDLLocation(baseDir, options),
                    getDir(options, "output"));
        } catch (IllegalArgumentException e) {
            throw new WSDLException(WSDLException.OTHER_ERROR, e.getMessage(), e);
        }
    }

    /**
     * Bottom-up assembly. When no uri was given, every SoapPort whose uri equals the defaulted
     * value is flagged with setUriDefault(true). Example: with no -uri and appName "Orders", uri
     * becomes "Orders", so a SOAP port built with uri "Orders" is flagged as using the default.
     */
    private static void assemble(Map options, File baseDir, Handler[] handlers,
            ProxyConfig proxyConfig, Port[] ports, PortType[] portTypes) throws CommandLineException, IOException,
            ValidationException, WSDLException, MalformedURLException {
        String uri = getArgument(options, "uri");
        // Captured before getUri overwrites uri, because afterwards a value is present whether or
        // not the user gave one.
        boolean isUriSetByUser = uri != null;
        uri = getUri(options);
        PortType[] pt = getPortTypes(options, uri, handlers, ports, portTypes);
        if (!isUriSetByUser) {
            for (int i = 0; i < pt.length; i++) {
                Port[] p = pt[i].getPorts();
                for (int j = 0; j < p.length; j++) {
                    if (p[j] instanceof SoapPort) {
                        SoapPort sp = (SoapPort) p[j];
                        if (
                                (!isUriSetByUser)
                                        && (sp.getUri().equals(uri))) {
                            sp.setUriDefault(true);
                        }
                    }
                }
            }
        }
        // appName is name-checked and input may name several files. wsdl and fetchWsdlImports are
        // read without logging because both are optional here.
        Assembler.assemble(getArgumentNoLogWithNameCheck(options, "appName"), getFile(
                options, "war", false), getFile(options, "ear",
                false), getWsdlConfig(options), getDDConfig(options), proxyConfig,
                getArgument(options, "classpath"), pt, getFile(options,
                        "mappingFileName", true), getCustomTypeMappings(options),
                getSchemaLocation(baseDir, options), getFileArray(options, "input"),
                getDir(options, "output"), getArgumentNoLog(options, "wsdl"),
                getBooleanArgumentNoLog(options, "fetchWsdlImports"));
    }

    /**
     * Top-down assembly from an existing WSDL. The WSDL location is resolved first, so a missing
     * or non-file path fails with OWS-30040 or OWS-30062 before the other options are read. Port
     * types are built with the uri from getUri, which may be the appName.
     */
    private static void topDownAssemble(Map options, File baseDir, Handler[] handlers,
            ProxyConfig proxyConfig, Port[] ports, PortType[] portTypes) throws CommandLineException,
            MalformedURLException, ValidationException, WSDLException, IOException {
        String uri = getUri(options);
        URL wsdlLocation = getWSDLLocation(baseDir, options);
        Assembler.topDownAssemble(getArgumentNoLogWithNameCheck(options, "appName"), true,
                getFileArray(options, "input"), getDir(options, "output"),
                getFile(options, "war", false), getFile(options,
                        "ear", false), getArgument(options, "classpath"),
                getFile(options, "mappingFileName", true), proxyConfig,
                getDDConfig(options), wsdlLocation,
                getArgumentWithNameCheck(options, "serviceName"), getPackageName(options),
                getArgument(options, "valueTypePackagePrefix"),
                getGenInterfaceConfig(options), getPortTypes(options, uri, handlers, ports, portTypes),
                getBooleanArgument(options, "useDimeEncoding"),
                getBooleanArgument(options, "fetchWsdlImports"));
    }

    /**
     * Generates interfaces. JAX-WS databinding goes through the JAX-WS
     * generator after SDO checks; otherwise the older interface generator is used.
     */
    private static void genInterface(Map options, File baseDir) throws CommandLineException,
            ValidationException, IOException, MalformedURLException {
        // sdoDataBindingValidation runs only on the JAX-WS path, where dataBinding is known to be
        // present. The older path passes two null arguments and uses packageName and
        // valueTypePackagePrefix as given.
        if (isJaxWsDatabinding(options)) {
            sdoDataBindingValidation(options);
            try {
                generateJaxWsInterface(baseDir, options);
            } catch (GeneratorException e) {
                throw new ValidationException(e);
            }
        } else {
            (new Util()).createInterface(getWSDLLocation(baseDir, options),
                    getArgumentWithNameCheck(options, "serviceName"),
                    null, getFile(options,
                            "mappingFileName", true),
                    getDir(options, "output"),
                    getCustomTypeMappings(options),
                    getArgument(options, "classpath"), null,
                    getPackageName(options),
                    getArgument(options, "valueTypePackagePrefix"),
                    getGenInterfaceConfig(options));
        }
    }

    /**
     * Generates value types from exactly one schema. A dataBinding value other than "true" or
     * "false" goes to the JAX-WS schema tool. Otherwise SchemaTool writes into the absolute output
     * path using packageName.
     */
    private static void genValueTypes(Map options, File baseDir) throws IOException,
            CommandLineException, ValidationException, MalformedURLException {
        String databinding = getArgumentNoLog(options, "dataBinding");
        if (databinding != null && (!databinding.equals("true")) && (!databinding.equals("false"))) {
            invokeJaxWSSchemaTool(baseDir, options, databinding);
        } else {
            SchemaTool tool = new SchemaTool(WSACore.getOutputStream());
            URL[] schemas = getSchemaLocation(baseDir, options);
            // More than one -schema value fails with OWS-30030, since only schemas[0] is used.
            if (schemas.length != 1)
                throw new CommandLineException("OWS-30030", null,
                        CommandLineException.INVALID_MULTIPLE_OCCURANCE_OF_OPTION);
            // Catch order matters. ValidationException, IOException and CommandLineException are
            // rethrown unchanged, and a ParseException becomes OWS-30036 carrying its message. Any
            // other exception, runtime ones included, is wrapped in a ValidationException.
            try {
                tool.genValueTypes(schemas[0].toString(), getDir(options, "output").getAbsolutePath(),
                        getArgument(options, "packageName"));
            } catch (ValidationException e) {
                throw e;
            } catch (IOException e) {
                throw e;
            } catch (ParseException e) {
                throw new CommandLineException("OWS-30036", new Object[] { e.getMessage() },
                        CommandLineException.MISSING_OPTION_VALUE);
            } catch (CommandLineException e) {
                throw e;
            } catch (Exception e) {
                throw new ValidationException(e);
            }
        }
    }

    /**
     * Validates the WSDL and prints each returned warning on its own line to standard output,
     * using the item's toString. An empty list prints nothing.
     */
    private static void analyzeWsdl(Map options, File baseDir) throws WSDLException,
            ValidationException, MalformedURLException, CommandLineException {
        List warnings = (new Util()).validate(getWSDLLocation(baseDir, options));
        for (Iterator i = warnings.iterator(); i.hasNext();) {
            System.out.println(i.next());
        }
    }

    /**
     * A non-null handler array, even an empty one, combined with a mode that reports no handler
     * support fails with OWS-30158 naming the mode.
     */
    private static void validateHandlerSupport(Mode mode, Handler[] handlers)
            throws CommandLineException {
        String modeName = mode.getName();
        if (handlers != null && !mode.isSupportsHandlers()) {
            throw new CommandLineException("OWS-30158", new Object[] { modeName },
                    CommandLineException.MODE_DOES_NOT_SUPPORT_OPTION);
        }
    }

    private static void setGlobalLogLevel(Map options) {
        // the default log level is warning
        Level logLevel = Level.WARNING;
        // containsKey is tested first, so an absent debug option does not trigger the severe
        // not-found log inside getBooleanArgument.
        if ((options.containsKey("debug"))
                && (
                        getBooleanArgument(options, "debug"))) {
            logLevel = Level.ALL;
        }
        WSACore.setLogLevel(logLevel);
    }

    /**
     * Copies proxy and WSDL timeout options into JVM-wide system properties, including the
     * standard http.proxyHost, http.proxyPort and http.nonProxyHosts networking keys. Each proxy
     * value is written under both the http. prefixed key and the plain key. Blank or
     * whitespace-only values are skipped, leaving existing properties as they were.
     */
    private static void copyGlobalOptionsToSystemProperties(Map options) {
        // Handle proxy options first
        String httpProxyHost = getArgumentNoLog(options, "httpProxyHost");
        String httpProxyPort = getArgumentNoLog(options, "httpProxyPort");
        String httpNonProxyHosts = getArgumentNoLog(options, "httpNonProxyHosts");
        if (httpNonProxyHosts != null && httpNonProxyHosts.trim().length() > 0) {
            System.setProperty("http.nonProxyHosts", httpNonProxyHosts);
            System.setProperty("nonProxyHosts", httpNonProxyHosts);
        }
        if (httpProxyHost != null && httpProxyHost.trim().length() > 0) {
            System.setProperty("http.proxyHost", httpProxyHost);
            System.setProperty("proxyHost", httpProxyHost);
            System.setProperty("proxySet", "true");
        }
        if (httpProxyPort != null && httpProxyPort.trim().length() > 0) {
            System.setProperty("http.proxyPort", httpProxyPort);
            System.setProperty("proxyPort", httpProxyPort);
        }

        // do the timeout stuff. wsdlTimeout value is in seconds.
        String wsdlTimeout = getArgumentNoLog(options, "wsdlTimeout");
        if (wsdlTimeout != null && wsdlTimeout.trim().length() > 0) {
            // wsdlTimeout is in seconds and the reader property takes milliseconds, so "30"
            // becomes "30000". The product is computed as a long, so the largest int input,
            // 2147483647, gives 2147483647000 without overflow. A non-numeric value throws
            // NumberFormatException out of execute.
            long timeout = Integer.parseInt(wsdlTimeout.trim());
            String wsdlTimeoutStr = String.valueOf(timeout * 1000);
            System.setProperty("oracle.webservices.wsdl.reader.timeout", wsdlTimeoutStr);
        }
    }

    /**
     * Resolves the WSDL, builds the shared WSDLToJavaConfig and generates service interfaces
     * through WsdlToJavaTool, with the disk file system set on the tool first. generateJaxWsProxy
     * follows the same steps but ends with createProxy.
     */
    private static void generateJaxWsInterface(File baseDir, Map options)
            throws ValidationException, IOException, GeneratorException, CommandLineException {

        URL wsdlLocation = getWSDLLocation(baseDir, options);
        WsdlToJavaTool ws2j = new WsdlToJavaTool(WSACore.getOutputStream());
        WSDLToJavaConfig userConfig = createWSDLToJavaConfig(wsdlLocation, options);
        ws2j.setFileSystem(DiskBasedFileSystem.getFileSystem());
        ws2j.createInterfaces(userConfig);
    }

    /**
     * Implementation classes are generated through the static JaxwsWsdlToJavaTool entry point,
     * which takes the output stream directly. No file system is set here, and the third argument
     * is null.
     */
    private static void generateJaxWsImplementation(File baseDir, Map options)
            throws ValidationException, IOException, GeneratorException, CommandLineException {

        URL wsdlLocation = getWSDLLocation(baseDir, options);
        WSDLToJavaConfig userConfig = createWSDLToJavaConfig(wsdlLocation, options);
        JaxwsWsdlToJavaTool.createImplementations(userConfig, WSACore.getOutputStream(), null);
    }

    /**
     * GeneratorException is left for execute to wrap into a ValidationException.
     */
    private static void generateJaxWsProxy(File baseDir, Map options) throws ValidationException,
            IOException, GeneratorException, CommandLineException {

        URL wsdlLocation = getWSDLLocation(baseDir, options);
        WsdlToJavaTool ws2j = new WsdlToJavaTool(WSACore.getOutputStream());
        WSDLToJavaConfig userConfig = createWSDLToJavaConfig(wsdlLocation, options);
        ws2j.setFileSystem(DiskBasedFileSystem.getFileSystem()); 
        ws2j.createProxy(userConfig);
    }

    /**
     * Gathers the JAX-WS generation settings into one WSDLToJavaConfig shared by the interface,
     * implementation and proxy paths. unwrapParameters and enableAnnotations default to true when
     * absent, but any present value other than a case-insensitive "true" gives false. The output
     * option must be present, since its absolute path is taken directly.
     */
    private static WSDLToJavaConfig createWSDLToJavaConfig(URL wsdlUrl, Map options)
            throws CommandLineException {
        WSDLToJavaConfig userConfig = new WSDLToJavaConfig(getArgumentNoLog(options,
                "packageName"), getArgumentNoLog(options,
                "valueTypePackagePrefix"), getArgumentNoLog(options,
                "dataBinding"), getDir(options, "output").getAbsolutePath(), wsdlUrl,
                getBooleanArgumentNoLog(options, "unwrapParameters", true).booleanValue(),
                true,
                getBooleanArgumentNoLog(options, "enableAnnotations", true).booleanValue());

        // genAsyncMethods is passed to GenAsyncMethodOption.fromString as given, including null
        // when the option is absent.
        userConfig.setGenAsyncMethodOption(GenAsyncMethodOption.fromString(getArgumentNoLog(options,
                "genAsyncMethods")));
        // wsdlLocation and schemaLocation are copied as raw strings, not resolved against baseDir
        // like -wsdl.
        userConfig.setWsdlLocation(getArgumentNoLog(options, "wsdlLocation"));
        userConfig.setSchemaLocation(getArgumentNoLog(options, "schemaLocation"));

        // Add binding files if present
        URL[] bindingFiles = getBindingFiles(options);
        // bindingFiles stays null when no bindingInfo option was given.
        userConfig.setBindingFiles(bindingFiles);

        return userConfig;
    }

    /**
     * Each bindingInfo path becomes a file: URL through File.toURL, with relative paths resolving
     * against the working directory rather than baseDir. Returns null when the option is absent
     * and an empty array when it has no values. A MalformedURLException becomes an
     * INVALID_OPTION_VALUE error carrying its message.
     */
    private static URL[] getBindingFiles(Map options) throws CommandLineException {
        String[] bindingFiles = getArrayNoLog(options, "bindingInfo");
        if (bindingFiles == null) {
            return null;
        }
        List<URL> bindingFileURLs = new ArrayList<URL>();
        for (String bf : bindingFiles) {
            File f = new File(bf);
            try {
                bindingFileURLs.add(f.toURL());
            } catch (MalformedURLException e) {
                throw new CommandLineException(e.getMessage(),
                        CommandLineException.INVALID_OPTION_VALUE);
            }
        }
        return bindingFileURLs.toArray(new URL[0]);
    }

    /**
     * Any dataBinding value other than exactly "true" or "false" means JAX-WS databinding. The
     * comparison is case-sensitive: "JAXB20" or "sdo" give true, "false" gives false, and "TRUE"
     * also gives true. An absent option gives false.
     */
    private static boolean isJaxWsDatabinding(Map options) {
        String databinding = getArgumentNoLog(options, "dataBinding");
        if (databinding != null && (!databinding.equals("true")) && (!databinding.equals("false"))) {
            return true;
        }
        return false;
    }

    /**
     * Runs the JAX-WS schema compiler on one schema. It parses the schema into a DOM, wraps the
     * root element with its URL as a SchemaInfo, and generates value types into the output
     * directory for the given databinding and packageName. A databinding of "true" or "false" is
     * rejected with OWS-30161.
     */
    private static void invokeJaxWSSchemaTool(File baseDir, Map options, String databinding)
            throws IOException, CommandLineException, ValidationException {
        if ((!databinding.equals("true")) && (!databinding.equals("false"))) {
            URL[] schemas = getSchemaLocation(baseDir, options);
            // Same single-schema rule and OWS-30030 error as the legacy path in genValueTypes.
            if (schemas.length != 1)
                throw new CommandLineException("OWS-30030", null,
                        CommandLineException.INVALID_MULTIPLE_OCCURANCE_OF_OPTION);

            Document schemaDoc = null;
            // Parser setup and parse failures print their stack trace and become XML_PARSER_ERROR
            // command line errors. An IOException from opening the URL propagates unchanged.
            try {
                schemaDoc = collectSchemas(schemas[0]);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                throw new CommandLineException(e.getMessage(),
                        CommandLineException.XML_PARSER_ERROR);
            } catch (SAXException e) {
                e.printStackTrace();
                throw new CommandLineException(e.getMessage(),
                        CommandLineException.XML_PARSER_ERROR);
            }

            String outDir = getDir(options, "output").getAbsolutePath();
            SchemaTool st = new SchemaTool(WSACore.getOutputStream());
            SchemaInfo xmlInfo = SchemaHelper.createXmlInputInfo(schemas[0].toString(), schemaDoc
                    .getDocumentElement());
            // genValueTypes takes a list, which here always holds exactly one SchemaInfo.
            List<SchemaInfo> xmls = new ArrayList<SchemaInfo>();
            xmls.add(xmlInfo);
            st.genValueTypes(xmls, DiskBasedFileSystem.getFileSystem(), getArgument(options,
                    "packageName"), databinding, outDir);
        } else {
            throw new CommandLineException("OWS-30161", new Object[] { databinding },
                    CommandLineException.INVALID_OPTION_VALUE);
        }
    }

    /**
     * Parses the schema with a namespace-aware DOM builder, as the schema compiler needs; the opened
     * stream is closed after parsing.
     */
    private static Document collectSchemas(URL schema)
            throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        try (InputStream in = schema.openStream()) {
            return db.parse(in);
        }
    }

    /**
     * Passes when input is absent or names at most one file, an empty array included. Two or more
     * values fail with OWS-30068 naming the input option. getFileArray logs a severe message when
     * input is absent.
     */
    private static void checkForSingleInput(Map options) throws CommandLineException {
        File[] files = getFileArray(options, "input");
        if (files != null && files.length > 1)
            throw new CommandLineException("OWS-30068", new Object[] { "input" },
                    CommandLineException.INVALID_MULTIPLE_OCCURANCE_OF_OPTION);
    }

    /**
     * Builds port types with a null uri. JAX-WS databinding uses genWSDL with only classpath, port
     * types, schemas and output. Otherwise createWSDL also takes the WsdlConfig, mapping file,
     * custom type mappings and ddFileName.
     */
    private static void genWsdl(Map options, Handler[] handlers, Port[] ports,
            PortType[] portTypes, File baseDir) throws CommandLineException, ValidationException,
            IOException {
        portTypes = getPortTypes(options, null, handlers, ports, portTypes);
        if (isJaxWsDatabinding(options)) {
            (new Util()).genWSDL(getArgument(options, "classpath"), portTypes,
                    getSchemaLocation(baseDir, options), getDir(options, "output"));
        } else {
            (new Util()).createWSDL(getWsdlConfig(options), getArgument(options,
                    "classpath"), portTypes, null, getFile(options,
                    "mappingFileName", true), getCustomTypeMappings(options),
                    getSchemaLocation(baseDir, options), getDir(options, "output"),
                    getFile(options, "ddFileName", true));
        }
    }

    /**
     * Two combinations are rejected. First, a soapVersion with a comma after its first character,
     * such as "1.1,1.2" with the comma at index 3, cannot be combined with portName, uri or
     * bindingName (OWS-30005). Second, any of the three wsif binding flags set to true cannot be
     * combined with bindingName or portName (OWS-30004). A value starting with a comma has it at
     * index 0 and passes the first check.
     */
    private static void checkForOptionConflicts(Map options) throws CommandLineException {
        String soapVersion = getArgumentNoLog(options, "soapVersion");
        String portName = getArgumentNoLog(options, "portName");
        String bindingName = getArgumentNoLog(options, "bindingName");
        if (
                (soapVersion != null && soapVersion.indexOf(',') > 0)
                        && (portName != null || getArgumentNoLog(options, "uri") != null || bindingName != null)) {
            throw new CommandLineException("OWS-30005", new Object[] { "portName",
                    "bindingName", "uri" },
                    CommandLineException.INVALID_OPTION_COMBINATION);
        }

        if ((getBooleanArgumentNoLog(options, "wsifEjbBinding")
                || getBooleanArgumentNoLog(options, "wsifJavaBinding") || getBooleanArgumentNoLog(
                options, "wsifDbBinding"))
                && (bindingName != null || portName != null))
            throw new CommandLineException("OWS-30004", new Object[] { "portName",
                    "bindingName" }, CommandLineException.INVALID_OPTION_COMBINATION);

    }

    /**
     * Reads an optional name-like option and rejects characters that checkName disallows. A null
     * value passes through.
     */
    private static String getArgumentNoLogWithNameCheck(Map options, String optionName)
            throws CommandLineException {
        String orig = getArgumentNoLog(options, optionName);
        checkName(optionName, orig);
        return orig;
    }

    /**
     * Same as getArgumentNoLogWithNameCheck, except that an absent option is first logged as
     * severe.
     */
    private static String getArgumentWithNameCheck(Map options, String optionName)
            throws CommandLineException {
        String orig = getArgument(options, optionName);
        checkName(optionName, orig);
        return orig;
    }

    /**
     * Names.indexOfOffendingChar returns the index of the first rejected character, or -1 when
     * there is none. Its second argument is "-_./" for context and "-_." for every other option.
     * The OWS-30095 error carries the offending character, the option name and the whole value. A
     * null value is not checked.
     */
    private static void checkName(String opName, String value) throws CommandLineException {
        if (value != null) {
            int index = (-1);
            if (opName.equals("context")) {
                index = Names.indexOfOffendingChar(value, "-_./");
            } else {
                index = Names.indexOfOffendingChar(value, "-_.");
            }
            if (index != (-1)) {
                throw new CommandLineException("OWS-30095", new Object[] {
                        new Character(value.charAt(index)), opName,
                        value
                }, CommandLineException.INVALID_OPTION_VALUE);
            }
        }
    }

    /**
     * Generates deployment descriptors for a Java or an EJB service, chosen by whether ejbName is
     * present. For EJB, getEjbPortTypes runs with a null jar. SEI validation warnings are printed
     * only in the Java case.
     */
    private static void genDDs(Map options, Handler[] handlers, Port[] ports,
            PortType[] portTypes, File baseDir) throws CommandLineException, IOException,
            ValidationException {
        String ejbName = getArgument(options, "ejbName");
        if (ejbName == null) {
            portTypes = getPortTypes(options, getArgument(options, "uri"), handlers,
                    ports, portTypes);
        } else {
            portTypes = getEjbPortTypes(options, handlers, ports, null);
        }
        // getDDConfig reads appendToExistingDDs, and the descriptor call reads it again and
        // unboxes it; it is false when the option is absent.
        DDConfig ddConfig = getDDConfig(options);
        ddConfig.setPrintSeiValidationWarning(ejbName == null);
        (new Util()).createDeploymentDescriptors(getWSDLLocation(baseDir, options),
                getArgumentWithNameCheck(options, "serviceName"),
                getArgument(options, "classpath"), getDir(options, "output"), 
                ddConfig, getFile(options, "ddFileName", true), getFile(options,
                        "mappingFileName", true), portTypes, getBooleanArgument(options,
                        "appendToExistingDDs").booleanValue());
    }

    /**
     * The optional reply-to JMS address is built first, so a queue without its connection factory,
     * or the reverse, fails with OWS-30080 before anything is generated. Without ports, a single
     * SoapPort is made from the handlers, the reply-to address and endpointAddress. Given ports
     * only get handlers filled in.
     */
    private static void genProxy(Map options, Handler[] handlers, File baseDir, Port[] ports)
            throws CommandLineException, IOException, ValidationException, WsdlValidationException, WSDLException {
        JmsAddress replyToJmsAddress = getJmsAddress(
                getArgument(options, "replyToQueueLocation"),
                getArgument(options, "replyToConnectionFactoryLocation"), "OWS-30080");
        ports = getProxyPort(handlers, replyToJmsAddress,
                getArgument(options, "endpointAddress"), ports);
        
        URL wsdlLocation = getWSDLLocation(baseDir, options);

        (new Util()).createProxy(wsdlLocation, getArgumentWithNameCheck(options, "serviceName"),
                ports, getDir(options, "output"), getPackageName(options),
                getArgument(options, "valueTypePackagePrefix"),
                getArgument(options, "classpath"), getCustomTypeMappings(options),
                getFile(options, "mappingFileName", true), getFile(options,
                        "ddFileName", true), getGenInterfaceConfig(options),
                null, null, null,
                getBooleanArgument(options, "useDimeEncoding"),
                getBooleanArgument(options, "genJUnitTest"));
    }

    /**
     * Port types for an EJB endpoint. Without ports they come from PortTypeFactory, after the wsif
     * EJB flag is checked. With ports, a one-element array holds a PortType built around them, in
     * which each SoapPort is wrapped in an EjbPort for the named EJB and jar.
     */
    private static PortType[] getEjbPortTypes(Map options, Handler[] handlers, Port[] ports,
            File ejbJar) throws CommandLineException {
        PortType[] portTypes;
        if (ports == null) {

            String optionString = getArgumentNoLog(options, "wsifEjbBinding");
            // Native EJB binding is on only for a case-insensitive "true"; any other value, or no
            // value, means off.
            Boolean nativeEjbBinding = (optionString == null || !optionString
                    .equalsIgnoreCase("true")) ? Boolean.FALSE : Boolean.TRUE;

            String ejbJndiName = getArgumentNoLog(options, "jndiName");
            if (nativeEjbBinding.booleanValue()) {
                // Native binding needs both jndiName and className, or it fails with OWS-30059.
                // Without native binding, any JNDI options given only draw warnings.
                if (ejbJndiName == null
                        || getArgumentNoLog(options, "className") == null) {
                    throw new CommandLineException("OWS-30059", null,
                            CommandLineException.MISSING_REQUIRED_OPTION);
                }
            } else {
                processIgnoredWsifEjbArgs(options);
            }

            portTypes = PortTypeFactory.getSimpleEjbAndWsifPort(getArgumentNoLog(options,
                    "interfaceName"),
                    getArgumentNoLog(options, "interfaceFileName"), getArgument(
                            options, "ejbName"), ejbJar, getUri(options),
                    handlers, getArgumentNoLog(options,
                            "soapVersion"),getBooleanArgument(options, "useDimeEncoding"),
                            null, null,
                    nativeEjbBinding,
                    getArgumentNoLog(options, "jndiName"),
                    getArgumentNoLog(options, "initialContextFactory"),
                    getArgumentNoLog(options, "jndiProviderUrl"),
                    getArgumentNoLog(options, "className"),
                    getArgumentNoLog(options, "bindingName"),
                    getArgumentNoLog(options, "portName"),
                    getBooleanArgumentNoLog(options, "restSupport"));
            // Only the first port type gets the portTypeName and the simple JMS addresses;
            // putJmsInfoInPortType looks at index 0 alone.
            portTypes[0].setName(getArgumentNoLog(options, "portTypeName"));
            putJmsInfoInPortType(portTypes, options);
        } else {
            PortType portType = new PortType(getArgumentNoLog(options,
                    "interfaceName"), getArgumentNoLog(options,
                    "className"), ports, getArgumentNoLog(options,
                    "portTypeName"), getArgumentNoLog(options,
                    "interfaceFileName"));
            portType.removeAllPorts();
            boolean useDimeEncoding = false;
            if (getBooleanArgumentNoLog(options, "useDimeEncoding") != null) {
                useDimeEncoding = getBooleanArgumentNoLog(options, "useDimeEncoding").booleanValue();
            }
            // After removeAllPorts, this loop adds every given port back in order. SoapPorts are
            // wrapped as EjbPorts with the shared DIME setting; all other ports are added
            // unchanged.
            for (int i = 0; i < ports.length; i++) {
                if (ports[i] instanceof SoapPort) {
                    EjbPort ejbPort = new EjbPort((SoapPort) ports[i], getArgument(options,
                            "ejbName"), ejbJar);
                    ejbPort.setUseDimeEncoding(useDimeEncoding);
                    portType.addPort(ejbPort);
                } else {
                    portType.addPort(ports[i]);
                }
            }
            portTypes = new PortType[] {
                portType
            };
        }
        return portTypes;
    }

    /**
     * The endpoint uri defaults to appName: with no -uri and appName "Orders", the result is
     * "Orders". The uri lookup goes through getArgument, so its absence is logged as severe even
     * when appName supplies the value. Only appName is name-checked.
     */
    private static String getUri(Map options) throws CommandLineException {
        String uri = getArgument(options, "uri");
        if (uri == null)
            uri = getArgumentNoLogWithNameCheck(options, "appName");
        return uri;
    }

    /**
     * Sets both the send and the reply-to JMS address on a SOAP port. Each address is null when
     * neither of its two options is given. A half-specified pair fails with OWS-30067 for send or
     * OWS-30080 for reply-to.
     */
    private static void putJmsInfoInPort(Map options, SoapPort port)
            throws CommandLineException {
        JmsAddress jmsAddress = null;
        JmsAddress replyToJmsAddress = null;
        jmsAddress = getJmsAddress(getArgumentNoLog(options, "sendQueueLocation"),
                getArgumentNoLog(options, "sendConnectionFactoryLocation"),
                "OWS-30067");
        replyToJmsAddress = getJmsAddress(
                getArgumentNoLog(options, "replyToQueueLocation"),
                getArgumentNoLog(options, "replyToConnectionFactoryLocation"),
                "OWS-30080");
        port.setJmsAddress(jmsAddress);
        port.setJmsReplyToAddress(replyToJmsAddress);
    }

    
    /**
     * Public helper that builds an address from a JNDI destination and a connection factory
     * location, then validates it. resourceId names the error to raise.
     */
    public static JmsAddress getJmsAddress(String destination, String factory, String resourceId)
            throws CommandLineException {
        JmsAddress jmsAddress = new JmsAddress(destination, factory);

        return validateJmsAddress(jmsAddress, resourceId);
    }

    /**
     * Both names must be given together. When both are present, the address is returned unchanged;
     * when both are absent, null is returned to mean no JMS transport. Exactly one present throws
     * MISSING_REQUIRED_OPTION with the given resource id; for example, a factory of "jms/CF" with
     * no destination fails.
     */
    public static JmsAddress validateJmsAddress(JmsAddress jmsAddress, String resourceId) throws CommandLineException{
        if (jmsAddress.getJndiConnectionFactoryName() != null) {
            if (jmsAddress.getJndiDestinationName() == null) {
                throw new CommandLineException(resourceId, null,
                        CommandLineException.MISSING_REQUIRED_OPTION);
            }
        } else if (jmsAddress.getJndiDestinationName() != null) {
            throw new CommandLineException(resourceId, null,
                    CommandLineException.MISSING_REQUIRED_OPTION);
        } else {
            jmsAddress = null;// no jms transport info
        }
        return jmsAddress;
    }

    /**
     * Saves the current context class loader in the thread-local, then installs Processor's own
     * loader. Tool code that loads through the context loader then resolves classes from this
     * class's loader.
     */
    private static void pushContextClassLoader() {
        previousClassLoader.set(Thread.currentThread().getContextClassLoader());
        Thread.currentThread().setContextClassLoader(Processor.class.getClassLoader());

    }

    /**
     * Restores the loader that the last push on this thread saved; the thread-local value stays
     * set afterwards.
     */
    private static void popContextClassLoader() {
        Thread.currentThread().setContextClassLoader(previousClassLoader.get());
    }

    /**
     * Public form that keeps the simple JMS send and reply-to options on the ports.
     */
    public static PortType[] getPortTypes(Map options, String uri, Handler[] handlers,
            Port[] ports, PortType[] portTypes) throws CommandLineException {
        return getPortTypes(options, uri, handlers, ports, portTypes, false);
    }

    /**
     * Resolves port types from three sources, in order of precedence. Given port types are
     * returned with handlers filled into ports that have none. Given ports are wrapped in one new
     * PortType, with handlers filled in and the DIME and MTOM flags set on each SoapPort.
     * Otherwise port types are built from options, as a wsif binding or a plain SOAP port.
     * ignoreSimpleJmsTransportArguments skips the send and reply-to JMS options.
     */
    private static PortType[] getPortTypes(Map options, String uri, Handler[] handlers,
            Port[] ports, PortType[] portTypes, boolean ignoreSimpleJmsTransportArguments)
            throws CommandLineException {
        if (portTypes == null) {
            if (ports == null) {
                String optionString = getArgumentNoLog(options, "wsifJavaBinding");
                Boolean nativeJavaBinding = (optionString == null || !optionString
                        .equalsIgnoreCase("true")) ? Boolean.FALSE : Boolean.TRUE;
                optionString = getArgumentNoLog(options, "wsifEjbBinding");
                Boolean nativeEjbBinding = (optionString == null || !optionString
                        .equalsIgnoreCase("true")) ? Boolean.FALSE : Boolean.TRUE;
                optionString = getArgumentNoLog(options, "wsifDbBinding");
                Boolean nativeDbBinding = (optionString == null || !optionString
                        .equalsIgnoreCase("true")) ? Boolean.FALSE : Boolean.TRUE;
                // At most one of the three wsif binding flags may be on; Java plus EJB, for
                // example, counts two and fails with OWS-30028.
                int noOfWsifFlags = 0;
                if (nativeJavaBinding.booleanValue())
                    noOfWsifFlags++;
                if (nativeEjbBinding.booleanValue())
                    noOfWsifFlags++;
                if (nativeDbBinding.booleanValue())
                    noOfWsifFlags++;
                if (noOfWsifFlags > 1)
                    throw new CommandLineException("OWS-30028", null,
                            CommandLineException.INVALID_OPTION_COMBINATION);

                String ejbJndiName = getArgumentNoLog(options, "jndiName");
                // Native EJB binding needs jndiName here (OWS-30032); getEjbPortTypes additionally
                // requires className.
                if (nativeEjbBinding.booleanValue()) {
                    if (ejbJndiName == null) {
                        throw new CommandLineException("OWS-30032", null,
                                CommandLineException.MISSING_REQUIRED_OPTION);
                    }
                } else {
                    processIgnoredWsifEjbArgs(options);
                }
                // Native DB binding needs either a dataSource or both dbUser and dbConnection.
                // dbUser with dbConnection but no dataSource passes, while dbUser alone fails with
                // OWS-30010.
                if (nativeDbBinding.booleanValue()
                        && (getArgumentNoLog(options, "dataSource") == null && (getArgumentNoLog(
                                options, "dbUser") == null || getArgumentNoLog(options,
                                "dbConnection") == null)))
                    throw new CommandLineException("OWS-30010", null,
                            CommandLineException.MISSING_REQUIRED_OPTION);
                // Any wsif flag selects the wsif port builder. Otherwise a plain SOAP port is
                // built from the interface, class, uri and binding options.
                if (noOfWsifFlags > 0) {
                    portTypes = createWsifPortType(options, uri, handlers, nativeJavaBinding,
                            nativeEjbBinding, nativeDbBinding);
                } else {
                    portTypes = PortTypeFactory.getSimpleSoapPort(getArgumentNoLog(options,
                            "interfaceName"), getArgumentNoLog(options,
                            "className"), getArgumentNoLog(options,
                            "interfaceFileName"), uri, getBooleanArgumentNoLog(options, "useDimeEncoding"),
                            handlers, getArgumentNoLog(options, "soapVersion"), null,
                            null,
                            getArgumentNoLog(options, "bindingName"),
                            getArgumentNoLog(options, "portName"),
                            getBooleanArgumentNoLog(options, "restSupport"));
                }
                if (!ignoreSimpleJmsTransportArguments) {
                    putJmsInfoInPortType(portTypes, options);
                }
                // Only the first port type receives classFileName and portTypeName.
                portTypes[0].setImplFileName(getArgumentNoLog(options,
                        "classFileName"));
                portTypes[0].setName(getArgumentNoLog(options, "portTypeName"));
            } else {
                PortType portType = new PortType(getArgumentNoLog(options,
                        "interfaceName"), getArgumentNoLog(options,
                        "className"), ports, getArgumentNoLog(options,
                        "portTypeName"), getArgumentNoLog(options,
                        "interfaceFileName"));
                portType.setImplFileName(getArgumentNoLog(options, "classFileName"));
                portTypes = new PortType[] {
                    portType
                };
                // An absent useDimeEncoding or mtomSupport option leaves its flag false. A present
                // value other than a case-insensitive "true" also gives false.
                boolean useDimeEncoding = false;
                if (getBooleanArgumentNoLog(options, "useDimeEncoding") != null) {
                    useDimeEncoding = getBooleanArgumentNoLog(options, "useDimeEncoding").booleanValue();
                }
                boolean mtomSupport = false;
                if (getBooleanArgumentNoLog(options, "mtomSupport") != null) {
                    mtomSupport = getBooleanArgumentNoLog(options, "mtomSupport").booleanValue();
                }
                // Handlers already set on a port are kept; only ports with null handlers get the
                // shared array.
                for (int i = 0; i < ports.length; i++) {
                    if (ports[i].getHandlers() == null) {
                        ports[i].setHandlers(handlers);
                    }
                    if ((ports[i] instanceof SoapPort)) {
                        ((SoapPort) ports[i]).setUseDimeEncoding(useDimeEncoding);
                        ((SoapPort) ports[i]).setMtomSupport(mtomSupport);
                    }
                }
            }
        } else {
            // Given port types are used as they are, apart from handler defaults; uri and options
            // are not applied to them.
            PortTypeFactory.setHandlersOnPortsWithNoHandlers(portTypes, handlers);
        }
        return portTypes;
    }

    /**
     * Warns, without failing, for each of jndiName, initialContextFactory and jndiProviderUrl that
     * is present while wsifEjbBinding is not true.
     */
    private static void processIgnoredWsifEjbArgs(Map options) {
        String ejbJndiName = getArgumentNoLog(options, "jndiName");
        if (ejbJndiName != null) {
            AssemblerMessages.warningJndiArgIgnore("jndiName",
                    "wsifEjbBinding");
        }

        String initContextFactory = getArgumentNoLog(options, "initialContextFactory");
        if (initContextFactory != null) {
            AssemblerMessages.warningJndiArgIgnore("initialContextFactory",
                    "wsifEjbBinding");
        }

        String jndiProviderUrl = getArgumentNoLog(options, "jndiProviderUrl");
        if (jndiProviderUrl != null) {
            AssemblerMessages.warningJndiArgIgnore("jndiProviderUrl",
                    "wsifEjbBinding");
        }
    }

    /**
     * A database endpoint is one where sql, dbJavaClassName or sqlStatement was given by the user.
     * For such endpoints, the implementation class and interface name come from WSADBPlugin and
     * override the options, and the interface file name does so only when none was given.
     * className, or the plugin's value, must end up non-null, or the call fails with OWS-30045.
     */
    private static PortType[] createWsifPortType(Map options, String uri, Handler[] handlers,
            Boolean nativeJavaBinding, Boolean nativeEjbBinding, Boolean nativeDbBinding)
            throws CommandLineException {
        String optionsClassName = getArgumentNoLog(options, "className");
        String optionsIntfName = getArgumentNoLog(options, "interfaceName");
        String optionsIntfFileName = getArgumentNoLog(options, "interfaceFileName");
        if (isDBPort(options)) {
            optionsClassName = WSADBPlugin.getImpl(options);
        }
        if (isDBPort(options)) {
            optionsIntfName = WSADBPlugin.getSei(options);
        }
        if (optionsIntfFileName == null && isDBPort(options))
            optionsIntfFileName = WSADBPlugin.getSeiFile(options);
        if (optionsClassName == null)
            throw new CommandLineException("OWS-30045", null,
                    CommandLineException.MISSING_REQUIRED_OPTION);
        return PortTypeFactory.getSimpleSoapAndWsifPort(optionsIntfName, optionsClassName,
                optionsIntfFileName, uri, 
                getBooleanArgumentNoLog(options, "useDimeEncoding"),
                handlers, getArgumentNoLog(options, "soapVersion"), null, null,
                nativeJavaBinding, nativeEjbBinding, nativeDbBinding,
                getBooleanArgumentNoLog(options, "restSupport"),
                getArgumentNoLog(options, "jndiName"),
                getArgumentNoLog(options, "initialContextFactory"),
                getArgumentNoLog(options, "jndiProviderUrl"),
                getArgumentNoLog(options, "bindingName"),
                getArgumentNoLog(options, "portName"),
                getArgumentNoLog(options, "dataSource"),
                getArgumentNoLog(options, "dbUser"),
                getArgumentNoLog(options, "dbConnection"));
    }

    /**
     * Walks only the first port type's ports and skips non-SOAP ports.
     */
    private static void putJmsInfoInPortType(PortType[] portTypes, Map options)
            throws CommandLineException {
        for (int i = 0; i < portTypes[0].getPorts().length; i++) {
            if (portTypes[0].getPorts()[i] instanceof SoapPort) {
                putJmsInfoInPort(options, (SoapPort) portTypes[0].getPorts()[i]);
            }
        }
    }

    /**
     * Collects descriptor settings from options. dataBinding defaults to true when absent, but a
     * value such as "JAXB20" converts to false, so searchSchema is then forced off just as for
     * "false". With dataBinding on, searchSchema defaults to
     * GenDeploymentDescriptorConfig.SEARCH_SCHEMA_DEFAULT. getStatefulConfig may pass null to
     * setStateConfig.
     */
    private static DDConfig getDDConfig(Map options) throws CommandLineException {
        Boolean dataBinding = getBooleanArgumentNoLog(options, "dataBinding", true);
        DDConfig config = new DDConfig();
        config.setAppendToExistingDDs(getBooleanArgument(options, "appendToExistingDDs"));
        config.setContext(getArgumentWithNameCheck(options, "context"));
        config.setJ2ee13(getBooleanArgumentNoLog(options, "j2ee13"));
        config.setOracleWebServices(getFile(options, "ddFileName", true));
        config.setUseJaxRpcPackaging(getBooleanArgumentNoLog(options, "jaxRpcWithAnnotations"));
        config.setStateConfig(getStatefulConfig(options));
        if (dataBinding.booleanValue()) {
            config.setSearchSchema(getBooleanArgumentNoLog(options, "searchSchema", GenDeploymentDescriptorConfig.SEARCH_SCHEMA_DEFAULT));
        } else {
            config.setSearchSchema(Boolean.FALSE);
        }
        config.setStrictJaxrpcValidation(getBooleanArgumentNoLog(options, "strictJaxrpcValidation"));
        config.setCustomTypeMappings(getCustomTypeMappings(options));
        config.setDataSource(getArgumentNoLog(options, "dataSource"));
        config.setDBUser(getArgumentNoLog(options, "dbUser"));
        config.setDBConnection(getArgumentNoLog(options, "dbConnection"));
        return config;
    }

    /**
     * Unlike getDDConfig, dataBinding is read with getBooleanArgument, so an absent option logs a
     * severe message, gives false and turns searchSchema off. overwriteBeans, unwrapParameters and
     * mapHeadersToParameters likewise become false when absent.
     */
    private static GenInterfaceConfig getGenInterfaceConfig(Map options) {
        GenInterfaceConfig genInterfaceConfig = new GenInterfaceConfig();
        genInterfaceConfig.setOverwriteBeans(getBooleanArgument(options,
                "overwriteBeans"));
        genInterfaceConfig.setUnwrapParameters(getBooleanArgument(options,
                "unwrapParameters"));
        genInterfaceConfig
                .setDataBinding(getBooleanArgument(options, "dataBinding"));
        genInterfaceConfig.setMapHeadersToParameters(getBooleanArgument(options,
                "mapHeadersToParameters"));
        if (genInterfaceConfig.getDataBinding()) {
            genInterfaceConfig.setSearchSchema(getBooleanArgumentNoLog(options,
                    "searchSchema", GenDeploymentDescriptorConfig.SEARCH_SCHEMA_DEFAULT));
        } else {
            genInterfaceConfig.setSearchSchema(Boolean.FALSE);
        }

        return genInterfaceConfig;
    }

    /**
     * Builds the WSDL generation settings. serviceName is name-checked, and userSpecified
     * separately records whether the user gave it. Boolean options read with getBooleanArgument
     * become false when absent, after a severe log.
     */
    private static WsdlConfig getWsdlConfig(Map options) throws CommandLineException {
        WsdlConfig config = new WsdlConfig();
        config.setCreateOneWayOperations(getBooleanArgument(options,
                "createOneWayOperations"));
        config.setCreateWsdlCapabilityAssertions(getBooleanArgument(options, "genQos"));
        config.setMessageFormat(getMessageFormat(options));
        config.setServiceName(getArgumentWithNameCheck(options, "serviceName"));
        config.setUserSpecifiedServiceName(userSpecified(options, "serviceName"));
        config.setTargetNamespace(getArgument(options, "targetNamespace"));
        config.setTypeNamespace(getArgument(options, "typeNamespace"));
        config.setDependentValueTypes(getArgumentsNoLog(options, "valueTypeClassName"));
        config.setEmptySoapAction(
                getBooleanArgument(options, "emptySoapAction"));
        config.setQualifiedElement(
                getBooleanArgument(options, "qualifiedElementForm"));
        config.setStrictJaxrpcValidation(getBooleanArgumentNoLog(options, "strictJaxrpcValidation"));
        return config;
    }

    /**
     * Custom type mappings come only from the ddFileName file, reloaded on each call; without that
     * file the result is null. When style is rpc and use is encoded, a non-empty set of mappings
     * fails with OWS-30148 as an invalid combination; an empty or null set is allowed.
     */
    private static CustomTypeMapping[] getCustomTypeMappings(Map options)
            throws CommandLineException {
        CustomTypeMapping[] mappings = null;
        File pdd = getFile(options, "ddFileName", true);
        if (pdd != null) {
            mappings = CustomTypeMappingUtil.loadCustomTypeMappings(pdd);
            // Custom serialization is not allowed with rpc/encoded.
            Option style = (Option) options.get("style");
            Option use = (Option) options.get("use");
            if (style != null && use != null && "rpc".equals(style.getValue())
                    && "encoded".equals(use.getValue())) {
                if (mappings != null && mappings.length != 0) {
                    throw new CommandLineException(
                            "OWS-30148", new Object[] {"Custom mapping"}, 
                            CommandLineException.INVALID_OPTION_COMBINATION);
                }
            }
        }
        return mappings;
    }

    /**
     * Public helper for proxy ports. With no ports, it creates one SoapPort carrying the handlers,
     * the possibly null reply-to address and the endpoint address if one was given; an
     * endpointAddress that is not a valid URL fails with OWS-30012. Given ports are returned as
     * the same array, with handlers set only where a port has none.
     */
    public static Port[] getProxyPort(Handler[] handlers, JmsAddress replyToJmsAddress,
            String endpointAddress, Port[] ports) throws CommandLineException {
        if (ports == null) {
            SoapPort p = new SoapPort();
            p.setHandlers(handlers);
            p.setJmsReplyToAddress(replyToJmsAddress);
            try {
                if (endpointAddress != null) {
                    p.setEndpointAddress(new URL(endpointAddress));
                }
            } catch (MalformedURLException e) {
                throw new CommandLineException("OWS-30012", new Object[] {
                        "endpointAddress", endpointAddress
                }, CommandLineException.INVALID_OPTION_VALUE);
            }
            ports = new Port[1];
            ports[0] = p;
        } else {
            for (int i = 0; i < ports.length; i++) {
                if (ports[i].getHandlers() == null) {
                    ports[i].setHandlers(handlers);
                }
            }
        }
        return ports;
    }

    /**
     * The wsdl option may be a URL or a file path; fixWSDLLocation turns a path into a file: URL,
     * resolving it against baseDir when relative.
     */
    private static URL getWSDLLocation(File baseDir, Map options) throws MalformedURLException,
            CommandLineException {
        String wsdl = getArgument(options, "wsdl");
        wsdl = fixWSDLLocation(baseDir, wsdl);
        return new URL(wsdl);
    }

    /**
     * Resolves each -schema value the same way as a WSDL path and returns null when the option is
     * absent. When strictJaxrpcValidation is true, each schema is also validated against the
     * custom type mappings, which are reloaded for every schema.
     */
    private static URL[] getSchemaLocation(File baseDir, Map options)
            throws MalformedURLException, CommandLineException, ValidationException, IOException {
        String[] xsd = getArray(options, "schema");
        Util util = new Util();
        Boolean arg = getBooleanArgumentNoLog(options, "strictJaxrpcValidation");
        boolean validate = false;
        if(arg != null && arg.booleanValue()){
            validate = true;
        }
        if (xsd == null)
            return null;
        URL[] urls = new URL[xsd.length];
        for (int i = 0; i < xsd.length; i++) {
            String location = fixWSDLLocation(baseDir, xsd[i]);
            urls[i] = new URL(location);
            if(validate) {
                util.validate(urls[i].toString(), 
                        getCustomTypeMappings(options));
            }
        }
        return urls;
    }

    /**
     * mustBeFile rejects only a path that exists and is a directory (OWS-30053). A path that does
     * not exist yet is accepted, and so is any path when mustBeFile is false. An absent option
     * gives null after the severe log from getArgument.
     */
    private static File getFile(Map options, String optionName, boolean mustBeFile)
            throws CommandLineException {
        String fileName = getArgument(options, optionName);
        if (fileName == null)
            return null;
        if (mustBeFile) {
            File f = new File(fileName);
            if ((f.exists()) && (f.isDirectory())) {
                throw new CommandLineException("OWS-30053", new Object[] { fileName, optionName },
                        CommandLineException.INVALID_OPTION_VALUE);
            }
        }
        return new File(fileName);
    }

    /**
     * The reverse of the getFile check: a path that exists must be a directory, or the call fails
     * with OWS-30061. A path that does not exist is returned as is.
     */
    private static File getDir(Map options, String optionName) throws CommandLineException {
        String fileName = getArgument(options, optionName);
        if (fileName == null) {
            return null;
        }
        File file = new File(fileName);
        if (file.exists()) {
            if (!file.isDirectory()) {
                throw new CommandLineException("OWS-30061", new Object[] { optionName, fileName },
                        CommandLineException.INVALID_OPTION_VALUE);
            }
        }
        return file;
    }

    /**
     * Turns each value into a File relative to the working directory, not baseDir, with no
     * existence check.
     */
    private static File[] getFileArray(Map options, String optionName) {
        String[] values = getArray(options, optionName);
        if (values == null)
            return null;
        File[] files = new File[values.length];
        for (int i = 0; i < values.length; i++) {
            files[i] = new File(values[i]);
        }
        return files;
    }

    /**
     * style and use are both optional and passed as given; each is null when absent.
     */
    private static MessageFormat getMessageFormat(Map options) {
        return new MessageFormat(getArgumentNoLog(options, "style"),
                getArgumentNoLog(options, "use"));

    }

    /**
     * Builds a stateful service config only when recoverable, callScope, timeout or session was
     * given by the user; otherwise returns null. A non-zero timeout without callScope turns
     * session on: timeout "600" without callScope gives session true, while timeout "0" leaves
     * session as given. Database endpoints get a DBStatefulConfig, read without logging.
     */
    private static StatefulConfig getStatefulConfig(Map options) throws
            StatefulConfig.InvalidStatefulConfigException {
        
        StatefulConfig config = null;
        if (userSpecified(options, "recoverable") ||
              userSpecified(options, "callScope") ||
                userSpecified(options, "timeout") ||
                        userSpecified(options, "session")) {
            // Unboxed directly; toBoolean never returns null, so an absent session option gives
            // false.
            boolean session = getBooleanArgumentNoLog(options, "session");
            if (userSpecified(options, "timeout")) {
                if (!"0".equals(getArgumentNoLog(options, "timeout")))
                {
                    if (!userSpecified(options, "callScope")) {
                        session = true;
                    }
                }
            }
            try {
                if (isDBPort(options)) {           
                    config = new DBStatefulConfig(getBooleanArgumentNoLog(options, "recoverable")
                     .booleanValue(), getIntArgumentNoLog(options, "timeout"),
                     session,
                     getBooleanArgumentNoLog(options, "callScope").booleanValue(), true);
                } else {
                    config = new StatefulConfig(getBooleanArgument(options, "recoverable")
                                .booleanValue(), getIntArgument(options, "timeout"),
                                session,
                                getBooleanArgument(options, "callScope").booleanValue(), true);
                }
            } catch (StatefulConfig.InvalidStatefulConfigException e) {
                // Invalid settings are logged as severe. For reason 1, the config is rebuilt as a
                // plain StatefulConfig with false as the last argument, even for database
                // endpoints. Any other reason leaves the config null. An exception thrown by the
                // rebuild propagates to the caller.
                AssemblerMessages.severeInvalidStatefulConfig(e.getMessage());
                if (e.getReason() == 1) {
                    config = new StatefulConfig(getBooleanArgument(options, "recoverable")
                        .booleanValue(), getIntArgument(options, "timeout"),
                        session,
                        getBooleanArgument(options, "callScope").booleanValue(), false);
                }
            }
        }
        return config;
    }

    /**
     * True only when the option exists and its Option reports that the user set it; absent options
     * and defaults give false.
     */
    private static boolean userSpecified(Map options, String optionName) {
        Option option = (Option) options.get(optionName);
        if (option != null)
            return option.isUserSpecified();
        return false;
    }

    /**
     * Any user-given sql, dbJavaClassName or sqlStatement marks the endpoint as a database port.
     * getStatefulConfig and createWsifPortType branch on this.
     */
    private static boolean isDBPort(Map options) {
        return userSpecified(options, "sql")
                || userSpecified(options, "dbJavaClassName")
                || userSpecified(options, "sqlStatement");
    }

    /**
     * An absent option gives 0 after the severe not-found log. A non-numeric value throws
     * NumberFormatException.
     */
    private static int getIntArgument(Map options, String optionName)
            throws NumberFormatException {
        int ret = 0;
        String s = getArgument(options, optionName);
        if (s != null)
            ret = Integer.valueOf(s).intValue();
        return ret;
    }

    /**
     * Same as getIntArgument without the log; timeout "600" gives 600.
     */
    private static int getIntArgumentNoLog(Map options, String optionName)
            throws NumberFormatException {
        int ret = 0;
        String s = getArgumentNoLog(options, optionName);
        if (s != null)
            ret = Integer.valueOf(s).intValue();
        return ret;
    }

    /**
     * An absent option is logged as severe and gives false.
     */
    private static Boolean getBooleanArgument(Map options, String optionName) {
        return toBoolean(getArgument(options, optionName));
    }

    private static Boolean getBooleanArgumentNoLog(Map options, String optionName) {
        return toBoolean(getArgumentNoLog(options, optionName));
    }

    /**
     * defaultValue applies only when the option is absent. A present value still goes through
     * toBoolean, so "yes" gives false even with a true default.
     */
    private static Boolean getBooleanArgumentNoLog(Map options, String optionName, boolean defaultValue) {
        String s = getArgumentNoLog(options, optionName);
        if (s == null) return new Boolean(defaultValue);
        else
            return toBoolean(s);
    }
    
    /**
     * A case-insensitive "true" gives true; null, "false" and any other text give false, so the
     * result is never null.
     */
    private static Boolean toBoolean(String s) {
        boolean ret = false;
        if (s != null) {
            if (s.equalsIgnoreCase("true"))
                ret = true;
            else if (s.equalsIgnoreCase("false"))
                ret = false;
        }
        return new Boolean(ret);
    }

    /**
     * Resolves a location without a base directory, so relative paths are taken against the
     * working directory.
     */
    public static String fixWSDLLocation(String loc) throws CommandLineException {
        return fixWSDLLocation(null, loc);
    }

    /**
     * Returns null or empty input unchanged, and also any string that already parses as a URL.
     * Otherwise the input is a file path. With baseDir, a relative path is resolved against it;
     * without it, slashes and backslashes become the platform separator. The file must exist
     * (OWS-30040) and be a regular file (OWS-30062). Example: baseDir /work with "svc/a.wsdl"
     * gives the file: URL of /work/svc/a.wsdl.
     */
    public static String fixWSDLLocation(File baseDir, String loc) throws CommandLineException {
        String orig = loc;
        if ((loc == null) || (loc.length() == 0))
            return loc;
        try {
            new URL(loc);
            return loc;
        } catch (MalformedURLException e) {
            File f;
            if (baseDir != null) {
                f = new File(loc);
                if (!f.isAbsolute())
                    f = new File(baseDir, loc);
            } else {
                loc = loc.replace('/', File.separatorChar);
                loc = loc.replace('\\', File.separatorChar);
                f = new File(loc);
            }
            // With a baseDir, the error shows the path as given, not the resolved one.
            if (!f.exists()) {
                throw new CommandLineException("OWS-30040", new Object[] { loc },
                        CommandLineException.INVALID_OPTION_VALUE);
            }
            if (!f.isFile())
                throw new CommandLineException("OWS-30062", new Object[] { loc },
                        CommandLineException.INVALID_OPTION_VALUE);
            // If the file URL cannot be formed, the stack trace is printed and the original string
            // is returned.
            try {
                loc = f.toURI().toURL().toExternalForm();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                loc = orig;
            }
            return loc;
        }

    }

    /**
     * Builds the database endpoint description. Its ports come from the first port type that
     * getPortTypes builds; port types are passed as null, so the options or the given ports are
     * always used. The implementation class comes from WSADBPlugin. sqlTimeout must be present and
     * numeric, because Long.parseLong throws NumberFormatException for null or other text.
     */
    private static DBPortType getDbPortType(Map options, String uri, Handler[] handlers,
            Port[] ports, String modeName) throws CommandLineException {
        PortType pts[] = getPortTypes(options, uri, handlers, ports, null);
        DBPortType db = new DBPortType();
        db.setPorts(pts[0].getPorts());
        db.setDatasource(getArgumentNoLog(options, "dataSource"));
        db.setDbJava(getArgumentNoLog(options, "dbJavaClassName"));
        db.setImpl(WSADBPlugin.getImpl(options));
        String packageName = getArgument(options, "packageName");
        db.setJavaPackageName(packageName);
        db.setInterfaceName(getArgumentNoLog(options, "interfaceName"));
        db.setClassName(getArgumentNoLog(options, "className"));
        db.setJpubProps(getArrayNoLog(options, "jpubProp"));
        db.setPortName(getArgument(options, "portName"));
        db.setAqConnectionLocation(getArgumentNoLog(options, "aqConnectionLocation"));
        db.setAqConnectionFactoryLocation(getArgumentNoLog(options, "aqConnectionFactoryLocation"));
        db.setSchema(getArgument(options, "schema"));
        db.setSql(getArgumentNoLog(options, "sql"));
        db.setSqlStmts(getArrayNoLog(options, "sqlStatement"));
        db.setTimeout(Long.parseLong(getArgument(options, "sqlTimeout")));
        db.setUser(getArgumentNoLog(options, "dbUser"));
        db.setSysUser(getArgumentNoLog(options, "sysUser"));
        db.setDbConnection(getArgumentNoLog(options, "dbConnection"));
        db.setMessageFormat(getMessageFormat(options));
        db.setClasspath(getArgumentNoLog(options, "classpath"));
        db.setHttpProxyHost(getArgumentNoLog(options,
                "httpProxyHost"));
        db.setHttpProxyPort(getArgumentNoLog(options,
                "httpProxyPort"));
        // Both the user-specified flag and the value are recorded for callScope and session. This
        // keeps an explicit false distinct from an absent option.
        db.setCallScopeSpecified(userSpecified(options, "callScope"));
        db.setCallScope(getBooleanArgumentNoLog(options, "callScope"));
        db.setSessionSpecified(userSpecified(options, "session"));
        db.setSession(getBooleanArgumentNoLog(options, "session"));
        db.setSessionTimeout(getArgumentNoLog(options, "timeout"));
        db.setModeName(modeName);
        return db;
    }

    /**
     * Builds the JMS endpoint description. getPortTypes is told to skip the simple send and
     * reply-to JMS options, because this method reads those options into the endpoint itself. At
     * least one of the send or receive connection factories is required (OWS-30011). Validation
     * failures from jms.validate become OWS-30160 carrying their message.
     */
    private static JmsEndpointPortType getJmsEndpointPortType(Map options, String uri,
            Handler[] handlers, Port[] ports) throws CommandLineException {
        PortType pts[] = getPortTypes(options, uri, handlers, ports, null, true);
        JmsEndpointPortType jms = new JmsEndpointPortType();
        jms.setPorts(pts[0].getPorts());
        jms.setSendConnectionFactory(getArgument(options,
                "sendConnectionFactoryLocation"));
        jms.setSendQueue(getArgument(options, "sendQueueLocation"));
        jms.setSendTopic(getArgument(options, "sendTopicLocation"));
        jms.setReceiveConnectionFactory(getArgument(options,
                "receiveConnectionFactoryLocation"));
        jms.setReceiveQueue(getArgument(options, "receiveQueueLocation"));
        jms.setReceiveTopic(getArgument(options, "receiveTopicLocation"));
        if (jms.getSendConnectionFactory() == null && jms.getReceiveConnectionFactory() == null) {
            throw new CommandLineException("OWS-30011", new Object[] {
                    "sendConnectionFactoryLocation",
                    "receiveConnectionFactoryLocation"
            }, CommandLineException.MISSING_REQUIRED_OPTION);
        }
        jms.setReplyToConnectionFactory(getArgument(options,
                "replyToConnectionFactoryLocation"));
        jms.setReplyToQueue(getArgument(options, "replyToQueueLocation"));
        jms.setReplyToTopic(getArgument(options, "replyToTopicLocation"));
        try{
            // An IllegalArgumentException from the payload binding class setter becomes an
            // INVALID_OPTION_VALUE error whose message is prefixed with the option name.
            jms.setNoDatabindingClassName(getArgument(options, "payloadBindingClassName"));
        }catch(IllegalArgumentException e){
            throw new CommandLineException("payloadBindingClassName : " + e.getMessage(),
                CommandLineException.INVALID_OPTION_VALUE);
        }
        jms.setTopicDurableSubscriptionName(getArgument(options,
                "topicDurableSubscriptionName"));
        jms.setDeliveryModeString(getArgument(options, "deliveryMode"));
        jms.setJmsType(getArgument(options,
                "jmsTypeHeader"));
        jms.setTimeToLive(getArgument(options,
                "timeToLive"));
        String timeoutStr = getArgument(options, "receiveTimeout");
        // A value in seconds is scaled to milliseconds, so "45" becomes "45000" and "5" becomes
        // "5000"; a non-numeric value is passed on as given.
        if (timeoutStr != null && timeoutStr.trim().length() > 0) {
            try {
                int timeout = Integer.parseInt(timeoutStr);
                timeoutStr = String.valueOf(timeout * 1000);
            } catch (NumberFormatException ne) {
            }
        }
        jms.setReceiveTimeout(timeoutStr);
        jms.setPriority(getArgument(options, "priority"));
        // Only "false", trimmed and case-insensitive, turns the explicit JMS property header off;
        // any other value, or none, leaves the endpoint's default.
        String explicitHeader = getArgument(options, "genJmsPropertyHeader");
        if(explicitHeader != null){
            if(explicitHeader.trim().equalsIgnoreCase("false")){
                jms.setExplicitJmsPropertyHeader(false);
            }
        }
        
        // linkReceiveWithReplyTo is false when absent, after the severe log.
        jms.setLinkReceiveWithReplyTo(getBooleanArgument(options, "linkReceiveWithReplyTo"));
        try {
            jms.validate();
        } catch (ValidationException ve) {
            throw new CommandLineException("OWS-30160", new Object[] { ve.getMessage() },
                    CommandLineException.INVALID_OPTION_VALUE);
        }
        return jms;
    }

    /**
     * Builds the CORBA endpoint from the first port type's ports plus the naming, ORB and IDL
     * options, each copied as given. Absent options are null after a severe log, and no option is
     * validated here.
     */
    private static CorbaEndpointPortType getCorbaEndpointPortType(Map options, String uri,
            Handler[] handlers, Port[] ports) throws CommandLineException {
        CorbaEndpointPortType cept = new CorbaEndpointPortType();
        PortType pts[] = getPortTypes(options, uri, handlers, ports, null);
        cept.setPorts(pts[0].getPorts());
        cept.setCorbanameURL(getArgument(options, "corbanameURL"));
        cept.setCorbaObjectPath(getArgument(options, "corbaObjectPath"));
        cept.setORBInitialHost(getArgument(options, "ORBInitialHost"));
        cept.setORBInitialPort(getArgument(options, "ORBInitialPort"));
        cept.setORBInitRef(getArgument(options, "ORBInitRef"));
        cept.setIdljPath(getArgument(options, "idljPath"));
        cept.setIdlFileName(getArgument(options, "idlFile"));
        cept.setIdlInterfaceName(getArgument(options, "idlInterfaceName"));

        return cept;
    }
    
    /**
     * Retrieves the package name option, or <code>null</code> if it was not passed.
     */
    private static String getPackageName(Map options) {
        return getArgumentNoLog(options, "packageName");
    }
    
    /*
     * If databinding is sdo then valueTypePackagePrefix is ignored and schemaLocation 
     * is required
     * @param options
     * @throws CommandLineException
     */
    private static void sdoDataBindingValidation(Map options) throws CommandLineException{
        // Callers run this only on the JAX-WS path, where dataBinding is present, so it is
        // non-null here. The "sdo" match is case-sensitive, and an empty schemaLocation counts as
        // missing (OWS-30168). valueTypePackagePrefix only draws a warning, and other databindings
        // pass with no checks.
        String schemaLocation = getArgumentNoLog(options, "schemaLocation");
        String valueTypePackagePrefix = getArgumentNoLog(options, "valueTypePackagePrefix");
        String databinding = getArgumentNoLog(options, "dataBinding");
        if(databinding.equals("sdo")){
            if((schemaLocation == null) || schemaLocation.equals("")){
               throw new CommandLineException("OWS-30168", new Object[]{}
                        , CommandLineException.MISSING_REQUIRED_OPTION);
            } 
            if((valueTypePackagePrefix != null)){
               AssemblerMessages.warningSDODataBindingIgnoredOption("valueTypePackagePrefix");
            }
        }
    }
}
