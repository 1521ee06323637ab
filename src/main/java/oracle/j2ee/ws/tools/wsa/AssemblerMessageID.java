/*
 * Defines the string keys under which assembler messages are looked up. Every key is
 * MESSAGE_PREFIX followed by a three-digit suffix, and the suffixes run from 001 through 170 in
 * declaration order with no gaps or repeats, so each value is distinct. AssemblerMessages
 * implements this interface, and its logging helpers pass the matching keys, written out as
 * literals, to a logger that resolves them through a resource bundle. All fields are compile-time
 * String constants, so classes that read them get the value copied in when they are compiled, and
 * any renumbering only reaches them once they are recompiled.
 */
package oracle.j2ee.ws.tools.wsa;

/**
 * Message IDs for wsa.jar
 */
public interface AssemblerMessageID
{
  /**
   * Every key below is this prefix joined to a three-digit suffix. For example, NS_PREFIX is
   * "OWS-30" + "015" = "OWS-30015", which is the same literal that
   * AssemblerMessages.warningNsPrefix passes to its logger. Changing the prefix changes every key
   * at once, so the bundle entries and the literals in AssemblerMessages would have to follow.
   */
  public static final String MESSAGE_PREFIX = "OWS-30";

  /**
   * USAGE2 takes suffix 001 and USAGE1 takes 002, so the digit in each name does not match the
   * numeric order of its key; go by the values, "OWS-30001" and "OWS-30002".
   */
  public static final String USAGE2 = MESSAGE_PREFIX + "001";
  public static final String USAGE1 = MESSAGE_PREFIX + "002";
  public static final String PORT_WSIF_SQL = MESSAGE_PREFIX + "003";
  public static final String WSIF_BINDING_PORT = MESSAGE_PREFIX + "004";
  public static final String SOAP_MULTI_PORT = MESSAGE_PREFIX + "005";
  public static final String VALIDATION_UNKNOWN = MESSAGE_PREFIX + "006";
  public static final String PROXY_MULTI = MESSAGE_PREFIX + "007";
  public static final String PACKAGE_NAME = MESSAGE_PREFIX + "008";
  public static final String OPTIONAL = MESSAGE_PREFIX + "009";
  public static final String WSIF_SQL = MESSAGE_PREFIX + "010";
  public static final String SEND_RECEIVE_FACTORY= MESSAGE_PREFIX + "011";
  public static final String URL_INVALID = MESSAGE_PREFIX + "012";
  /**
   * SERVLET_NAME_NOT_FOUND ("OWS-30013") sits in this first block, yet warningServletNameNotFound,
   * which logs it, is placed among the 09x warnings in AssemblerMessages.
   */
  public static final String SERVLET_NAME_NOT_FOUND = MESSAGE_PREFIX + "013";
  public static final String IGNORE_OPTION = MESSAGE_PREFIX + "014";  
  
  
  //===========================================
  //         <group-id name="WARNING"> </group-id>
  //===========================================
  public static final String NS_PREFIX = MESSAGE_PREFIX + "015";
  /**
   * Suffixes continue from 015 without a gap, so TASK_PORTTYPE2 is "OWS-30016" and
   * PORT_WSIF_EJB_JNDI is "OWS-30021". Each suffix is written out by hand, so a key inserted here
   * does not shift the others.
   */
  public static final String TASK_PORTTYPE2 = MESSAGE_PREFIX + "016";
  /**
   * NO_INNERCS ("OWS-30017") and PARSE_ERROR ("OWS-30019") are logged at WARNING by
   * warningNoInnercs and warningParseError, each with one argument.
   */
  public static final String NO_INNERCS = MESSAGE_PREFIX + "017";
  public static final String RECEIVE = MESSAGE_PREFIX + "018";
  public static final String PARSE_ERROR = MESSAGE_PREFIX + "019";
  public static final String PACKAGE_CLASS = MESSAGE_PREFIX + "020";
  public static final String PORT_WSIF_EJB_JNDI = MESSAGE_PREFIX + "021";

  public static final String UNSUPPORT_COMMAND = MESSAGE_PREFIX + "022";
  /**
   * NO_WSAJAR ("OWS-30023") is the key that warningNoWSAJar logs with four arguments drawn from
   * two string arrays.
   */
  public static final String NO_WSAJAR = MESSAGE_PREFIX + "023";
  public static final String WSAJAR_MANIFEST = MESSAGE_PREFIX + "024";
  public static final String PORT_WSIF_EJB = MESSAGE_PREFIX + "025";
  public static final String TASK_PORTTYPE = MESSAGE_PREFIX + "026";
  /**
   * EJB_COMPILE ("OWS-30027") is logged by severeEjbCompile with no arguments.
   */
  public static final String EJB_COMPILE = MESSAGE_PREFIX + "027";
  public static final String WSIF_FLAGS = MESSAGE_PREFIX + "028";
  public static final String OPTION_BOOLEAN = MESSAGE_PREFIX + "029";
  public static final String SCHEMA_ONE = MESSAGE_PREFIX + "030";
  public static final String TASK_PORT = MESSAGE_PREFIX + "031";
  public static final String WSIF_EJB2 = MESSAGE_PREFIX + "032";
  public static final String WSDL_VALIDATION = MESSAGE_PREFIX + "033";
  public static final String VALUE_POSSIBLE = MESSAGE_PREFIX + "034";
  public static final String OPTION_INVALID = MESSAGE_PREFIX + "035";
  public static final String INVALID_WSDL = MESSAGE_PREFIX + "036";
  public static final String NO_ANNOMETHOD = MESSAGE_PREFIX + "037";
  /**
   * TRY_SHORT_CMDLINE_COMPILE ("OWS-30038") is logged plainly. COMPILE_ERROR ("OWS-30039"), on the
   * next line, is the key whose text AssemblerMessages reads from the bundle and formats itself
   * before logging.
   */
  public static final String TRY_SHORT_CMDLINE_COMPILE = MESSAGE_PREFIX + "038";
  public static final String COMPILE_ERROR = MESSAGE_PREFIX + "039";
  public static final String FILE_NOT_EXIST = MESSAGE_PREFIX + "040";
  public static final String TASK_OPTION = MESSAGE_PREFIX + "041";
  public static final String PORTTYPE_PORT = MESSAGE_PREFIX + "042";
  
  /**
   * Suffixes 043 to 076 follow without a gap. For instance, COMPILE_COMMAND is "OWS-30051", the
   * key that infoCompileCommand logs with the space-joined command line.
   */
  public static final String MESSAGE_FORMAT = MESSAGE_PREFIX + "043";
  /**
   * Despite its name, EMPTY_STRING holds the key "OWS-30044", not an empty string; like every
   * field here it is a lookup key.
   */
  public static final String EMPTY_STRING = MESSAGE_PREFIX + "044";
  public static final String WSIF_CLASS_IMPL = MESSAGE_PREFIX + "045";
  public static final String USER_CLASSPATH = MESSAGE_PREFIX + "046";
  public static final String EJB_PORT = MESSAGE_PREFIX + "047";
  public static final String OPTION_DIR_SAME = MESSAGE_PREFIX + "048";
  public static final String SOAP_MULTI = MESSAGE_PREFIX + "049";
  public static final String PORT_SOAP = MESSAGE_PREFIX + "050";
  public static final String COMPILE_COMMAND = MESSAGE_PREFIX + "051";
  public static final String ARGNAME_NOT_FOUND = MESSAGE_PREFIX + "052";
  public static final String FILE_INVALID = MESSAGE_PREFIX + "053";
  public static final String JNDIARG_IGNORE = MESSAGE_PREFIX + "054";
  public static final String PORT_NAME_UNIQUE = MESSAGE_PREFIX + "055";
  public static final String JAVAFILE_NOT_FOUND = MESSAGE_PREFIX + "056";
  public static final String WSDL_MIX = MESSAGE_PREFIX + "057";
  public static final String PORT_NAME_REQUIRED = MESSAGE_PREFIX + "058";
  public static final String WSIF_EJB = MESSAGE_PREFIX + "059";
  public static final String TIMEOUT_SCOPE = MESSAGE_PREFIX + "060";
  public static final String DIR_INVALID = MESSAGE_PREFIX + "061";
  public static final String FILE_INVALID2 = MESSAGE_PREFIX + "062";
  public static final String EXCEPTION_VALIDATION = MESSAGE_PREFIX + "063";
  public static final String OPTION_MISSING = MESSAGE_PREFIX + "064";
  public static final String PORT_WSIF = MESSAGE_PREFIX + "065";
  /**
   * ERROR is the key "OWS-30066". Like the rest, it names a bundle entry and carries no log level;
   * the level comes from whichever call logs it.
   */
  public static final String ERROR = MESSAGE_PREFIX + "066";
  public static final String JNDI_SEND_TUPLE_REQUIRED = MESSAGE_PREFIX + "067";
  public static final String OPTION_MULTIPLE = MESSAGE_PREFIX + "068";
  public static final String UNKNOWN_OPTION = MESSAGE_PREFIX + "069";
  public static final String USAGE = MESSAGE_PREFIX + "070";
  public static final String COMPILE_EXP = MESSAGE_PREFIX + "071";
  public static final String REQUIRE = MESSAGE_PREFIX + "072";
  public static final String IGNORE_UNRECOGNIZED_TAG = MESSAGE_PREFIX + "073";
  public static final String STATIC_METHOD_NOT_EXPOSED = MESSAGE_PREFIX + "074";
  public static final String OVERLOADED_METHODS_NOT_SUPPORTED = MESSAGE_PREFIX + "075";
  public static final String FAILED_TO_COPY_RESOURCE = MESSAGE_PREFIX + "076";

  /**
   * WSDL_VALIDATION_EXCEPTION ("OWS-30077") is distinct from WSDL_VALIDATION ("OWS-30033"), and
   * severeWsdlValidation logs the latter.
   */
  public static final String WSDL_VALIDATION_EXCEPTION = MESSAGE_PREFIX + "077";

  public static final String PROXY_OPTION_WITH_PROXY_TAG = MESSAGE_PREFIX + "078";
  public static final String BINDING_NAME_UNIQUE = MESSAGE_PREFIX + "079";
  public static final String JNDI_REPLY_TUPLE_REQUIRED = MESSAGE_PREFIX + "080";
  public static final String PROXY_TAG_NOT_SUPPORTED = MESSAGE_PREFIX + "081";

  //===========================================
  //         QOS Warnings
  //===========================================
  public static final String QOS_AND_PDD_REQUIRED = MESSAGE_PREFIX + "082";
  /**
   * Suffixes 082 to 086 form one block. Of these, only IGNORE_RECOVERABLE ("OWS-30086") is logged
   * by a helper in AssemblerMessages, warningIgnoreRecoverable.
   */
  public static final String TIMEOUT_WITHOUT_SESSION = MESSAGE_PREFIX + "083";
  public static final String CALLSCOPE_CONFLICT_SESSION = MESSAGE_PREFIX + "084";
  public static final String CALLSCOPE_CONFLICT_TIMEOUT = MESSAGE_PREFIX + "085";
  public static final String IGNORE_RECOVERABLE= MESSAGE_PREFIX + "086";

  //===========================================
  //         <group-id name="WARNING"> Annotation </group-id>
  //===========================================

  public static final String ERROR_GENERATING_PROXY = MESSAGE_PREFIX + "087";
  /**
   * Keys 087 through 094 each have a WARNING helper in AssemblerMessages. ERROR_GENERATING_PROXY
   * ("OWS-30087") is logged with a Throwable attached rather than substituted into its text.
   */
  public static final String INVALID_INITPARAM = MESSAGE_PREFIX + "088";
  public static final String SOAPMESSAGEHANDLER_NAME_REQUIRED = MESSAGE_PREFIX + "089";
  public static final String SOAPMESSAGEHANDLER_CLASS_REQUIRED = MESSAGE_PREFIX + "090";
  public static final String UNRECOGNIZED_TAG_FIELD = MESSAGE_PREFIX + "091";
  public static final String IMPL_CLASS_NOT_LOADED = MESSAGE_PREFIX + "092";
  public static final String MULTIPLE_SERVICE_ELEMENTS = MESSAGE_PREFIX + "093";
  public static final String DEFAULTING_PACKAGE_NAME = MESSAGE_PREFIX + "094";

  /**
   * INVALID_NAME ("OWS-30095") precedes keys 096 to 099, which warningErrorCopyDependency,
   * warningIgnoreWarFile, warningAutoGenerateWarContext and warningMissingServiceElement log in
   * that order of suffix.
   */
  public static final String INVALID_NAME = MESSAGE_PREFIX + "095";
  public static final String ERROR_COPY_DEPENDENCY = MESSAGE_PREFIX + "096";
  public static final String IGNORE_WARFILE = MESSAGE_PREFIX + "097";
  public static final String AUTO_GEN_WAR_CONTEXT = MESSAGE_PREFIX + "098";
  public static final String MISSING_SERVICE_ELEMENT = MESSAGE_PREFIX + "099";

  /**
   * FILE_NOT_FOUND ("OWS-30100") is a separate key from FILE_NOT_EXIST ("OWS-30040");
   * warningFileNotFound uses the former.
   */
  public static final String FILE_NOT_FOUND = MESSAGE_PREFIX + "100";
  public static final String UNABLE_TO_DELETE_SERVICE = MESSAGE_PREFIX + "101";
  public static final String INVALID_JAVA_FILENAME = MESSAGE_PREFIX + "102";
  public static final String COPY_TOOLS_JAR = MESSAGE_PREFIX + "103";
  public static final String CONFIG_XML_INCORRECT = MESSAGE_PREFIX + "104";
  public static final String INSUFFICIENT_ARGUMENTS = MESSAGE_PREFIX + "105";
  public static final String CONFIG_XML_NOT_FOUND = MESSAGE_PREFIX + "106";
  public static final String CONFIG_FILE_NOT_EXIST = MESSAGE_PREFIX + "107";
  public static final String MODE_TAG_NOT_FOUND = MESSAGE_PREFIX + "108";
  public static final String OPTION_TAG_NOT_FOUND = MESSAGE_PREFIX + "109";
  public static final String CANNOT_LOCAL_CONFIG_FILE = MESSAGE_PREFIX + "110";
  public static final String CANNOT_PARSE_CONFIG_FILE = MESSAGE_PREFIX + "111";
  public static final String INVALID_DEFAULT_VALUE = MESSAGE_PREFIX + "112";
  public static final String INVALID_OPTION = MESSAGE_PREFIX + "113";
  public static final String INVALID_STATEFUL_CONFIG = MESSAGE_PREFIX + "114";

  /**
   * OPTION_DEPRECATED ("OWS-30115") and DATABINDING_OPTION_DEPRECATED ("OWS-30161") are separate
   * keys, each needing its own bundle entry.
   */
  public static final String OPTION_DEPRECATED = MESSAGE_PREFIX + "115";
  public static final String INVALID_URL = MESSAGE_PREFIX + "116";
  public static final String ABORT_COMMAND = MESSAGE_PREFIX + "117";

  /**
   * Keys 118 to 125 follow. GENERATING_WRAPPER is "OWS-30118", CORBA_INTERFACE_NOTFOUND is
   * "OWS-30119" and COMPILATION_FAILED is "OWS-30120", although their helpers in AssemblerMessages
   * appear in a different order.
   */
  public static final String GENERATING_WRAPPER = MESSAGE_PREFIX + "118";
  public static final String CORBA_INTERFACE_NOTFOUND = MESSAGE_PREFIX + "119";
  public static final String COMPILATION_FAILED = MESSAGE_PREFIX + "120";
  /**
   * VALUE_DEFAULT ("OWS-30121") is distinct from INVALID_DEFAULT_VALUE ("OWS-30112"), which
   * severeInvalidDefaultValue logs.
   */
  public static final String VALUE_DEFAULT = MESSAGE_PREFIX + "121";
  public static final String CORBA_GENWRAPPER_IOEXCEPTION = MESSAGE_PREFIX + "122";
  public static final String CORBA_GENWRAPPER_EXCEPTION = MESSAGE_PREFIX + "123";
  public static final String CORBA_GENWRAPPER_NULL_DIRECTORIES = MESSAGE_PREFIX + "124";
  public static final String NOT_SUPPORT_RPCENCODED_NODATABINDING = MESSAGE_PREFIX + "125";

  public static final String NO_SERVICE_IN_WSDL = MESSAGE_PREFIX + "126";
  public static final String ERROR_LOADING_CLASS = MESSAGE_PREFIX + "127";
  public static final String ABSTRACT_WSDL = MESSAGE_PREFIX + "128";
  /**
   * INVALID_ARG_URI ("OWS-30129") and INVALID_ARG_URI2 ("OWS-30130") are two keys with two bundle
   * entries.
   */
  public static final String INVALID_ARG_URI = MESSAGE_PREFIX + "129";
  public static final String INVALID_ARG_URI2 = MESSAGE_PREFIX + "130";
  /**
   * REMOVED_PORT_FROM_WSDL ("OWS-30131") is logged with a port's name, and
   * REMOVED_SERVICE_FROM_WSDL ("OWS-30132") with a service QName rendered as text.
   */
  public static final String REMOVED_PORT_FROM_WSDL = MESSAGE_PREFIX + "131";
  public static final String REMOVED_SERVICE_FROM_WSDL = MESSAGE_PREFIX + "132";
  public static final String WSIF_CUSTOM_SERIALIZER = MESSAGE_PREFIX + "133";

  //===========================================
  //         <group-id name="ANNOTATIONS"> </group-id>
  //===========================================
  public static final String ANNOTATIONS_MULTIPORTYPES_UNSUPPORTED= MESSAGE_PREFIX + "134";
  /**
   * Suffixes 134 to 149 form the annotations block. Of these, only "OWS-30134" is logged by a
   * helper in AssemblerMessages, warningAnnotationsMultiPortTypeNotSupported.
   */
  public static final String ANNOTATIONS_HANDLERS_UNSUPPORTED= MESSAGE_PREFIX + "135";
  public static final String ANNOTATIONS_PROXY_UNSUPPORTED= MESSAGE_PREFIX + "136";
  public static final String ANNOTATIONS_CAPABILITY_CHECK= MESSAGE_PREFIX + "137";
  public static final String ANNOTATIONS_NO_CAPABILITY= MESSAGE_PREFIX + "138";
  public static final String ANNOTATIONS_PROCESSOR_CHECK= MESSAGE_PREFIX + "139";
  public static final String ANNOTATIONS_NO_PROCESSOR = MESSAGE_PREFIX + "140";
  public static final String ANNOTATIONS_PROCESSOR_FOUND= MESSAGE_PREFIX + "141";
  public static final String ANNOTATIONS_CLASS_NONE= MESSAGE_PREFIX + "142";
  public static final String ANNOTATIONS_CLASS_FOUND= MESSAGE_PREFIX + "143";
  public static final String ANNOTATIONS_VERIFIYING_IMPL= MESSAGE_PREFIX + "144";
  public static final String ANNOTATIONS_WSDLLOCATION = MESSAGE_PREFIX + "145";
  public static final String ANNOTATIONS_INVALID_IMPL= MESSAGE_PREFIX + "146";
  public static final String GENPROXY_EMPTY_PORT= MESSAGE_PREFIX + "147";
  public static final String SCHEMA_RPC_ENCODED= MESSAGE_PREFIX + "148";
  public static final String NO_COMMAND_SPECIFIED= MESSAGE_PREFIX + "149";

  //New message parameter key messages.
  public static final String EAR_DIR_EXT=MESSAGE_PREFIX+"150";
  /**
   * Keys 150 to 160 continue the sequence. INVALID_ARG_VALUE, INVALID_ARG_VALUE_INT1 and
   * INVALID_ARG_VALUE_INT2 are three distinct keys, "OWS-30155" to "OWS-30157".
   */
  public static final String EAR_FILE_EXT=MESSAGE_PREFIX+"151";
  public static final String INVALID_COMMAND=MESSAGE_PREFIX+"152";
  public static final String MISSING_ARGS=MESSAGE_PREFIX+"153";
  public static final String UNSUPPORT_ARG=MESSAGE_PREFIX+"154";
  public static final String INVALID_ARG_VALUE=MESSAGE_PREFIX+"155";
  public static final String INVALID_ARG_VALUE_INT1=MESSAGE_PREFIX+"156";
  public static final String INVALID_ARG_VALUE_INT2=MESSAGE_PREFIX+"157";
  public static final String COMMAND_NO_HANDLER=MESSAGE_PREFIX+"158";
  public static final String CORBA_MISSING_OPTIONS=MESSAGE_PREFIX+"159";
  public static final String JMS_ERR_PARAM=MESSAGE_PREFIX+"160";

  public static final String DATABINDING_OPTION_DEPRECATED=MESSAGE_PREFIX+"161";

  /**
   * Keys 162 to 166 are logged by the customization, wrapper-style, schema-type and RPC-literal
   * warnings in AssemblerMessages, each of which passes its arguments as an Object array.
   */
  public static final String CUSTOMIZATION_MISSING_ELEMENT=MESSAGE_PREFIX+"162";
  public static final String CUSTOMIZATION_INVALID_PART=MESSAGE_PREFIX+"163";
  public static final String INVALID_WRAPPER_STYLE=MESSAGE_PREFIX+"164";
  public static final String TYPE_NOT_FOUND=MESSAGE_PREFIX+"165";
  public static final String SOAPBINDING_INVALID_RPC_LIT=MESSAGE_PREFIX+"166";
  public static final String MODE_INCOMPATIBLE=MESSAGE_PREFIX+"167";
  public static final String MISSING_SDO_SCHEMA_LOCATION=MESSAGE_PREFIX+"168";
  /**
   * SDO_DATABINDING_IGNORED_OPTION ("OWS-30169") is logged by warningSDODataBindingIgnoredOption.
   * The last key, USING_JAXWS_PACKAGING below, is "OWS-30170" and ends the run of suffixes.
   */
  public static final String SDO_DATABINDING_IGNORED_OPTION=MESSAGE_PREFIX+"169";
  
  //jsr109 -> jaxws packaging MessageIDs
  public static final String USING_JAXWS_PACKAGING = MESSAGE_PREFIX+"170";
}
