/*
 * Wraps one java.util.logging Logger with a static helper per message. Each helper logs a fixed
 * key from AssemblerMessageID at the level its name starts with (warning, severe or info) and
 * passes its arguments as parameters. The logger is fetched once in the static initializer, with
 * AssemblerMessageBundle's class name as its resource-bundle name, so keys become text through
 * that bundle when records are formatted. Most helpers hand over the key itself, but
 * severeCompileError and severeEjbPort look the text up first. The shared logger is the only
 * state, so no call order is needed beyond class initialization.
 */
package oracle.j2ee.ws.tools.wsa;

import com.sun.javadoc.SourcePosition;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.wsdl.Port;
import javax.xml.namespace.QName;

import oracle.j2ee.util.CommonLogger;

/**
 * This class is a helper to collect all the messages in Assembler.
 */
public class AssemblerMessages implements AssemblerMessageID
{
  /**
   * Shared by every helper and assigned only in the static initializer. That initializer finishes
   * before any static method can run, so helpers never see the initial null.
   */
  private static Logger m_logger = null;
  /**
   * Read once, by the static initializer. Assigning a new value later does not change m_logger,
   * because the logger is never fetched again.
   */
  static String LOGGER_NAME = "oracle.webservices.assembler";

  static
  {
    // The second argument names the resource bundle. Every key logged below, such as "OWS-30015",
    // must be an entry in it, and severeCompileError and severeEjbPort read that bundle back
    // through getResourceBundle.
    m_logger = CommonLogger.getLogger(LOGGER_NAME,
      AssemblerMessageBundle.class.getName());
    //Change the formatter to use a simple format.
    oracle.j2ee.util.LogFormatter.configFormatter(m_logger);
  }

  /**
   * Returns the same instance every helper logs to, so a level or handler change made through it
   * affects all assembler messages.
   */
  public static Logger getLogger()
  {
    return m_logger;
  }

  /**
   * Lets callers test a level before building costly arguments, for example to skip joining a
   * command line when INFO is disabled.
   */
  public static boolean isLoggable(Level level)
  {
    return m_logger.isLoggable(level);
  }

  public static void warningNsPrefix(String prefix)
  {
    // Helpers of this shape pass the key and one argument. When the record is formatted, the
    // bundle text for "OWS-30015" receives prefix as {0}.
    m_logger.log(Level.WARNING, "OWS-30015", prefix);
  }

  public static void warningNoInnercs(String elemName)
  {
    m_logger.log(Level.WARNING, "OWS-30017", elemName);
  }

  public static void warningParseError(String exceptionMsg)
  {
    m_logger.log(Level.WARNING, "OWS-30019", exceptionMsg);
  }

  public static void severeEjbCompile()
  {
    m_logger.log(Level.SEVERE, "OWS-30027");
  }

  public static void severeWsdlValidation(String message)
  {
    // A null message is replaced with "" so the parameter renders as empty text; passed through as
    // null, MessageFormat would print the word null.
    if (message == null) message = "";
    m_logger.log(Level.SEVERE, "OWS-30033",
      message);
  }

  public static void warningNoAnnomethod()
  {
    m_logger.log(Level.WARNING, "OWS-30037");
  }

  /**
   * The Throwable overload of log takes no parameter array, so the exception message is
   * substituted into the "OWS-30039" pattern here. The finished text is then logged with e
   * attached for its stack trace. A null e.getMessage() appears as the text null.
   */
  public static void severeCompileError(Exception e)
  {
    ResourceBundle rb = m_logger.getResourceBundle();
    String msg = MessageFormat.format(rb.getString("OWS-30039"),
      e.getMessage());
    m_logger.log(Level.SEVERE, msg, e);
  }

  public static void severeTryingCompileAgainWithShorterCommandLine()
  {
    m_logger.log(Level.SEVERE, "OWS-30038");
  }

  public static void infoUserClasspath(String userClasspath)
  {
    m_logger.log(Level.INFO, "OWS-30046", userClasspath);
  }

  public static void severeEjbPort(Exception e)
  {
     ResourceBundle rb      = m_logger.getResourceBundle();
	  // Logs the bundle text for "OWS-30047" rather than the key, with e attached. No arguments
	  // are supplied, so nothing is substituted into that text.
	  m_logger.log(Level.SEVERE, rb.getString("OWS-30047"), e);
  }

  /**
   * Joins the array with single spaces and logs the result as the one parameter, so {"javac",
   * "-d", "out"} becomes "javac -d out". cmds needs at least one element, because cmds[0] is read
   * unconditionally and an empty array throws ArrayIndexOutOfBoundsException.
   */
  public static void infoCompileCommand(String[] cmds)
  {
    String command = cmds[0];
    for(int i = 1; i < cmds.length; i++)
      command += " " + cmds[i];
    m_logger.log(Level.INFO, "OWS-30051", command);
  }

  public static void severeArgnameNotFound(String optionName)
  {
    m_logger.log(Level.SEVERE, "OWS-30052", optionName);
  }

  public static void warningJndiArgIgnore(String argName, String ejbBinding)
  {
    // Two or more arguments go in an Object array, and its order fixes the placeholders: argName
    // fills {0} and ejbBinding fills {1}.
    m_logger.log(Level.WARNING, "OWS-30054",
      new Object[] {argName, ejbBinding});
  }

  public static void warningWsdlMix()
  {
    m_logger.log(Level.WARNING, "OWS-30057");
  }

  public static void warningTimeoutScope()
  {
    m_logger.log(Level.WARNING, "OWS-30060");
  }
  public static void severeCompileExp()
  {
    m_logger.log(Level.SEVERE, "OWS-30071");
  }

  public static void warningIgnoreUnrecognizedTag(SourcePosition sourcePosition,
    String tagName, String tagNameSubString, String className)
  {
    // The four values fill {0} to {3} in this order. sourcePosition is a javadoc SourcePosition,
    // which MessageFormat renders through its toString.
    m_logger.log(Level.WARNING, "OWS-30073",
      new Object []{sourcePosition,
        tagName, tagNameSubString, className});
  }

  public static void warningStaticMethodNotExposed(String mthSig)
  {
    m_logger.log(Level.WARNING, "OWS-30074", mthSig);
  }

  public static void warningOverloadedMethodsNotSupported(String methodName)
  {
    m_logger.log(Level.WARNING, "OWS-30075", methodName);
  }

  public static void warningFailedToCopyResource(String exceptionMsg)
  {
    m_logger.log(Level.WARNING, "OWS-30076", exceptionMsg);
  }

  public static void warningIgnoreRecoverable()
  {
    m_logger.log(Level.WARNING, "OWS-30086");
  }

  //==========================================
  //         <group-id name="WARNING"> Annotation </group-id>
  //==========================================

  public static void warningErrorGeneratingProxy(Throwable t)
  {
    // This overload attaches t to the record as its thrown exception, not as a parameter, so the
    // text for "OWS-30087" receives no substituted values.
    m_logger.log(Level.WARNING, "OWS-30087", t);
  }

  public static void warningInvalidInitparam(String param, String delimiter)
  {
    m_logger.log(Level.WARNING, "OWS-30088", new Object[]{param, delimiter});
  }

  public static void warningSoapmessagehandlerNameRequired(String cls)
  {
    m_logger.log(Level.WARNING, "OWS-30089", cls);
  }

  public static void warningSoapmessagehandlerClassRequired(String name)
  {
    m_logger.log(Level.WARNING, "OWS-30090", name);
  }

  public static void warningUnrecognizedTagField(String tag, String field)
  {
    m_logger.log(Level.WARNING, "OWS-30091",
                 new Object[] {tag, field});
  }

  public static void warningImplClassNotLoaded(String implClass)
  {
    m_logger.log(Level.WARNING, "OWS-30092", implClass);
  }

  public static void warningMultipleServiceElements(URL wsdl, String firstServiceName)
  {
    // The URL is passed as an object, and MessageFormat renders it through toString to fill {0}.
    m_logger.log(Level.WARNING, "OWS-30093",
                 new Object[]{wsdl, firstServiceName});
  }

  public static void warningDefaultingPackageName(String packageName)
  {
    m_logger.log(Level.WARNING, "OWS-30094", packageName);
  }

  public static void warningErrorCopyDependency(String src, String dest, String errmsg)
  {
    m_logger.log(Level.WARNING, "OWS-30096",
                 new Object[] {src, dest, errmsg});
  }

  public static void warningIgnoreWarFile(String warfname)
  {
    m_logger.log(Level.WARNING, "OWS-30097", warfname);
  }

  public static void warningAutoGenerateWarContext(String dir)
  {
    m_logger.log(Level.WARNING, "OWS-30098", dir);
  }

  public static void warningMissingServiceElement()
  {
    m_logger.log(Level.WARNING, "OWS-30099");
  }

  public static void warningServletNameNotFound(String servletName)
  {
    m_logger.log(Level.WARNING, "OWS-30013",servletName);
  }
  
  public static void warningFileNotFound(String fileName)
  {
    // Wrapping one value in a one-element array is equivalent to the single-parameter overload
    // used elsewhere; either way fileName fills {0}.
    m_logger.log(Level.WARNING, "OWS-30100",
                 new Object[] { fileName });
  }

  public static void warningUnableToDeleteService(String uri)
  {
    m_logger.log(Level.WARNING, "OWS-30101",
                 new Object[] { uri });
  }

  public static void severeCopyToolsJar()
  {
    m_logger.log(Level.SEVERE, "OWS-30103");
  }
  public static void severeConfigXmlIncorrect()
  {
    m_logger.log(Level.SEVERE, "OWS-30104");
  }

  public static void severeInsufficientArguments()
  {
    m_logger.log(Level.SEVERE, "OWS-30105");
  }

  public static void severeConfigXmlNotFound()
  {
    m_logger.log(Level.SEVERE, "OWS-30106");
  }
  public static void severeConfigFileNotExist(String filePath)
  {
    m_logger.log(Level.SEVERE, "OWS-30107", filePath);
  }
  public static void severeModeTagNotFound(String fileName)
  {
    m_logger.log(Level.SEVERE, "OWS-30108", fileName);
  }
  public static void severeOptionTagNotFound(String fileName)
  {
    m_logger.log(Level.SEVERE, "OWS-30109", fileName);
  }

  public static void severeCannotLocalConfigFile(String fileName)
  {
    m_logger.log(Level.SEVERE, "OWS-30110", fileName);
  }
  public static void severeCannotParseConfigFile(String fileName)
  {
    m_logger.log(Level.SEVERE, "OWS-30111", fileName);
  }
  public static void severeInvalidDefaultValue(String errMsg)
  {
    m_logger.log(Level.SEVERE, "OWS-30112", errMsg);
  }
  public static void severeInvalidOption(String option, String mode)
  {
    m_logger.log(Level.SEVERE, "OWS-30113", new Object[] { option, mode });
  }
  public static void severeInvalidStatefulConfig(String errMsg)
  {
    m_logger.log(Level.SEVERE, "OWS-30114", errMsg);
  }

  public static void warningOptionDeprecated(String option)
  {
    m_logger.log(Level.WARNING, "OWS-30115", option);
  }

  public static void warningInvalidUrl(String url)
  {
    m_logger.log(Level.WARNING, "OWS-30116", url);
  }

  public static void warningAbortCommand(String command)
  {
    m_logger.log(Level.WARNING, "OWS-30117", command);
  }
  
  public static void infoGeneratingWrapper(String interfaceName, String result)
  {
    m_logger.log(Level.INFO, "OWS-30118", new Object[] {interfaceName,result});
  }

  public static void warningCompilationFailed()
  {
    m_logger.log(Level.WARNING, "OWS-30120");
  }
  
  public static void severeCorbaInterfaceNotFound(String interfaceName)
  {
    m_logger.log(Level.SEVERE, "OWS-30119", new Object[] {interfaceName});
  }
  
  public static void severeCorbaGenWrapperIOException(String message)
  {
    m_logger.log(Level.SEVERE, "OWS-30122", new Object [] {message});
  }
  
  public static void severeCorbaGenWrapperException(String message)
  {
    m_logger.log(Level.SEVERE, "OWS-30123", new Object [] {message});
  }
  
  public static void infoCorbaGenWrapperNullDirectories(String message)
  {
    m_logger.log(Level.INFO, "OWS-30124", new Object [] {message});
  }

  public static void warningRemovedPortFromWsdl(Port ignoredPort)
  {
    // Only the port's name is logged, so ignoredPort must be non-null; a null port throws
    // NullPointerException before anything is logged.
    m_logger.log(Level.WARNING, "OWS-30131", new Object[] {ignoredPort.getName()});
  }

  public static void infoRemovedServiceFromWsdl(QName serviceQName)
  {
    // QName.toString yields "{namespaceURI}localPart", or just the local part when the namespace
    // is empty, and that string fills {0}.
    m_logger.log(Level.INFO, "OWS-30132", new Object[] {serviceQName.toString()});
  }
  
  public static void warningWsifCustomSerializer()
  {
    m_logger.log(Level.WARNING,"OWS-30133");
  }
  
  public static void warningAnnotationsMultiPortTypeNotSupported(String className)
  {
    m_logger.log(Level.WARNING, "OWS-30134", new Object[]{className});
  }
  
  public static void warningMissingCustomizationElement(String  xpath)
  {
    m_logger.log(Level.WARNING, "OWS-30162", new Object[]{xpath});
  }
    
  public static void warningInvalidCustomizationPart(QName partName, String xpath)
  {
    m_logger.log(Level.WARNING, "OWS-30163", new Object[]{partName,xpath});
  }
      
  public static void warningInvalidWrapperStyle(String operationName)
  {
     m_logger.log(Level.WARNING, "OWS-30164", new Object[]{operationName});
  }
      
  public static void warningSchemaTypeNotFound(String schemaType)
  {
    m_logger.log(Level.WARNING, "OWS-30165", new Object[]{schemaType});
  }
      
  public static void warningSoapBindingRpcLit(String part)
  {
    m_logger.log(Level.WARNING, "OWS-30166", new Object[]{part});
  }

  public static void warningSDODataBindingIgnoredOption(String option)
  {
    m_logger.log(Level.WARNING, "OWS-30169", new Object[]{option});
  }
  
  public static void warningNoWSAJar(String[] envProperty, String[] antProperty)
  {
    // Both arrays need at least two elements. Their first two entries fill {0} to {3} as
    // envProperty[0], envProperty[1], antProperty[0], antProperty[1], and a shorter array throws
    // ArrayIndexOutOfBoundsException before anything is logged.
    m_logger.log(Level.WARNING, "OWS-30023", new Object[]{envProperty[0], envProperty[1], antProperty[0], antProperty[1]});
  }
  
  public static void infoNotifyJaxWsPackaging()
  {
      // An empty parameter array supplies no values, so the text for "OWS-30170" is logged as
      // stored, the same as with the no-argument helpers.
      m_logger.log(Level.INFO, "OWS-30170", new Object[]{});
  }  
}
