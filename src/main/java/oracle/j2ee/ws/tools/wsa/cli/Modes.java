/*
 * Turns two string tables into the command-line model that CommandLine parses against. The
 * constructor first builds one Option per OPTIONS row into m_options, then one Mode per MODES row,
 * looking up each space-separated name there. A Mode therefore holds the same Option instances as
 * m_options and as every other Mode naming them, so these are definitions only; CommandLine copies
 * each one before storing a user's value. getMode and getOption look names up with the same
 * helper, which tries an exact key first and then ignores case.
 */
package oracle.j2ee.ws.tools.wsa.cli;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.j2ee.ws.common.tools.api.GenDeploymentDescriptorConfig;

/**
 * Every command of the tool with its options, built from the two tables below: each option is
 * defined once and named by the commands that read it.
 */
public class Modes
{
  /**
   * Option definitions: name, kind, default, allowed values separated by "|". Kinds: "v" one
   * value, "m" repeatable value, "f" true/false flag, "i" non-negative integer, "i<max>" integer
   * up to max.
   */
  private static final String[][] OPTIONS = {
    {"help", "f", "false", null},
    {"debug", "f", "false", null},
    {"baseDir", "v", null, null},
    {"httpProxyHost", "v", null, null},
    {"httpProxyPort", "i65535", null, null},
    {"httpNonProxyHosts", "v", null, null},
    {"wsdlTimeout", "i", null, null},
    {"wsdl", "v", null, null},
    {"output", "v", null, null},
    {"input", "m", null, null},
    {"schema", "m", null, null},
    {"appName", "v", null, null},
    {"war", "v", null, null},
    {"ear", "v", null, null},
    {"context", "v", null, null},
    {"classpath", "v", null, null},
    {"mappingFileName", "v", null, null},
    {"ddFileName", "v", null, null},
    {"packageName", "v", null, null},
    {"valueTypePackagePrefix", "v", null, null},
    {"serviceName", "v", null, null},
    {"uri", "v", null, null},
    {"ejbName", "v", null, null},
    {"endpointAddress", "v", null, null},
    {"singleService", "f", "false", null},
    {"importAbstractWsdl", "f", "false", null},
    {"dataBinding", "v", "true", "true|false|JAXB20|sdo"},
    {"unwrapParameters", "f", "true", null},
    {"enableAnnotations", "f", "true", null},
    {"genAsyncMethods", "v", null, "default|all|none|true|false"},
    {"wsdlLocation", "v", null, null},
    {"schemaLocation", "v", null, null},
    {"bindingInfo", "m", null, null},
    {"overwriteBeans", "f", "false", null},
    {"mapHeadersToParameters", "f", "false", null},
    {"searchSchema", "f", String.valueOf(GenDeploymentDescriptorConfig.SEARCH_SCHEMA_DEFAULT), null},
    {"genJUnitTest", "f", "false", null},
    {"useDimeEncoding", "f", "false", null},
    {"className", "v", null, null},
    {"interfaceName", "v", null, null},
    {"interfaceFileName", "v", null, null},
    {"classFileName", "v", null, null},
    {"portTypeName", "v", null, null},
    {"portName", "v", null, null},
    {"bindingName", "v", null, null},
    {"soapVersion", "v", null, "1.1|1.2|1.1,1.2"},
    {"restSupport", "f", "false", null},
    {"wsifJavaBinding", "f", "false", null},
    {"wsifEjbBinding", "f", "false", null},
    {"wsifDbBinding", "f", "false", null},
    {"jndiName", "v", null, null},
    {"initialContextFactory", "v", null, null},
    {"jndiProviderUrl", "v", null, null},
    {"dataSource", "v", null, null},
    {"dbUser", "v", null, null},
    {"dbConnection", "v", null, null},
    {"sendConnectionFactoryLocation", "v", null, null},
    {"sendQueueLocation", "v", null, null},
    {"sendTopicLocation", "v", null, null},
    {"receiveConnectionFactoryLocation", "v", null, null},
    {"receiveQueueLocation", "v", null, null},
    {"receiveTopicLocation", "v", null, null},
    {"replyToConnectionFactoryLocation", "v", null, null},
    {"replyToQueueLocation", "v", null, null},
    {"replyToTopicLocation", "v", null, null},
    {"payloadBindingClassName", "v", null, null},
    {"topicDurableSubscriptionName", "v", null, null},
    {"deliveryMode", "v", null, "PERSISTENT|NON_PERSISTENT"},
    {"jmsTypeHeader", "v", null, null},
    {"timeToLive", "v", null, null},
    {"receiveTimeout", "v", null, null},
    {"priority", "v", null, null},
    {"genJmsPropertyHeader", "f", "true", null},
    {"linkReceiveWithReplyTo", "f", "false", null},
    {"targetNamespace", "v", null, null},
    {"typeNamespace", "v", null, null},
    {"style", "v", null, "document|rpc"},
    {"use", "v", null, "literal|encoded"},
    {"createOneWayOperations", "f", "false", null},
    {"genQos", "f", "false", null},
    {"emptySoapAction", "f", "false", null},
    {"qualifiedElementForm", "f", "false", null},
    {"valueTypeClassName", "m", null, null},
    {"strictJaxrpcValidation", "f", "false", null},
    {"appendToExistingDDs", "f", "false", null},
    {"j2ee13", "f", "false", null},
    {"jaxRpcWithAnnotations", "f", "false", null},
    {"recoverable", "f", "false", null},
    {"session", "f", "false", null},
    {"callScope", "f", "false", null},
    {"timeout", "i", null, null},
    {"fetchWsdlImports", "f", "false", null},
    {"sql", "v", null, null},
    {"sqlStatement", "m", null, null},
    {"dbJavaClassName", "v", null, null},
    {"sysUser", "v", null, null},
    {"jpubProp", "m", null, null},
    {"sqlTimeout", "i", "0", null},
    {"aqConnectionLocation", "v", null, null},
    {"aqConnectionFactoryLocation", "v", null, null},
    {"corbanameURL", "v", null, null},
    {"corbaObjectPath", "v", null, null},
    {"ORBInitialHost", "v", null, null},
    {"ORBInitialPort", "v", null, null},
    {"ORBInitRef", "v", null, null},
    {"idljPath", "v", null, null},
    {"idlFile", "v", null, null},
    {"idlInterfaceName", "v", null, null},
  };

  // Groups of options that Processor reads together.
  private static final String NET = " baseDir httpProxyHost httpProxyPort httpNonProxyHosts wsdlTimeout";
  /**
   * Each group string starts with a space so it can be appended straight after another name, as in
   * "uri" + ARCHIVE giving "uri input war ear classpath mappingFileName".
   */
  private static final String JAXWS = " packageName valueTypePackagePrefix dataBinding unwrapParameters"
      + " enableAnnotations genAsyncMethods wsdlLocation schemaLocation bindingInfo";
  /**
   * Shares packageName, valueTypePackagePrefix, dataBinding and unwrapParameters with JAXWS;
   * genInterface and genProxy take both, and the repeats do no harm because Mode.addOption ignores
   * a name the command already has.
   */
  private static final String GENINTF = " serviceName packageName valueTypePackagePrefix classpath"
      + " mappingFileName ddFileName dataBinding unwrapParameters overwriteBeans"
      + " mapHeadersToParameters searchSchema";
  /**
   * EJBPORT below is a subset of this list, leaving out classFileName, wsifJavaBinding,
   * wsifDbBinding and the data source options.
   */
  private static final String PORT = " className interfaceName interfaceFileName classFileName"
      + " portTypeName portName bindingName soapVersion useDimeEncoding restSupport wsifJavaBinding"
      + " wsifEjbBinding wsifDbBinding jndiName initialContextFactory jndiProviderUrl dataSource"
      + " dbUser dbConnection";
  private static final String EJBPORT = " className interfaceName interfaceFileName portTypeName"
      + " portName bindingName soapVersion useDimeEncoding restSupport wsifEjbBinding jndiName"
      + " initialContextFactory jndiProviderUrl";
  /**
   * These four names also appear in JMS, so jmsAssemble, which takes both lists, gets each of them
   * once.
   */
  private static final String JMSPORT = " sendQueueLocation sendConnectionFactoryLocation"
      + " replyToQueueLocation replyToConnectionFactoryLocation";
  /**
   * Besides the commands that build WSDL, the DB string embeds this list, so sqlAssemble and the
   * other database commands accept it too.
   */
  private static final String WSDLCFG = " serviceName targetNamespace typeNamespace style use"
      + " soapVersion createOneWayOperations genQos emptySoapAction qualifiedElementForm"
      + " valueTypeClassName strictJaxrpcValidation";
  /**
   * DB embeds this list as well, so the database commands accept the deployment descriptor
   * options.
   */
  private static final String DD = " context ddFileName appendToExistingDDs j2ee13"
      + " jaxRpcWithAnnotations dataBinding searchSchema strictJaxrpcValidation recoverable session"
      + " callScope timeout";
  /**
   * topDownAssemble appends GENINTF after this list; classpath and mappingFileName occur in both,
   * and the command keeps a single option for each.
   */
  private static final String ARCHIVE = " input war ear classpath mappingFileName";
  private static final String JMS = " sendConnectionFactoryLocation sendQueueLocation"
      + " sendTopicLocation receiveConnectionFactoryLocation receiveQueueLocation"
      + " receiveTopicLocation replyToConnectionFactoryLocation replyToQueueLocation"
      + " replyToTopicLocation payloadBindingClassName topicDurableSubscriptionName deliveryMode"
      + " jmsTypeHeader timeToLive receiveTimeout priority genJmsPropertyHeader"
      + " linkReceiveWithReplyTo";
  /**
   * Lists dbConnection and dbUser, which DB_REQUIRED also names. Required options are added first,
   * so on sqlAssemble these two stay required and the optional copy is dropped.
   */
  private static final String DB = " ear war classpath mappingFileName schema uri interfaceName"
      + " className portName bindingName portTypeName soapVersion useDimeEncoding wsifDbBinding"
      + " dataSource dbUser dbConnection sysUser packageName jpubProp sqlTimeout" + WSDLCFG + DD + NET;
  /**
   * The trailing space keeps the appended command-specific name separate: DB_REQUIRED + "sql"
   * splits into appName, output, dbConnection, dbUser, sql.
   */
  private static final String DB_REQUIRED = "appName output dbConnection dbUser ";

  /**
   * Commands in usage order: name, "h" when it accepts handlers, required options, optional
   * options. Every command also takes help and debug.
   */
  private static final String[][] MODES = {
    {"help", "", "", ""},
    {"version", "", "", ""},
    {"analyze", "", "wsdl", NET},
    {"fetchWsdl", "", "wsdl output", NET},
    {"genConcreteWsdl", "", "wsdl output", "singleService importAbstractWsdl" + NET},
    {"genQosWsdl", "", "wsdl output ddFileName", NET},
    {"genValueTypes", "", "output", "schema packageName dataBinding" + NET},
    {"genInterface", "", "wsdl output", JAXWS + GENINTF + NET},
    {"genImpl", "", "wsdl output", JAXWS + NET},
    {"genProxy", "h", "wsdl output", JAXWS + GENINTF + " endpointAddress replyToQueueLocation"
        + " replyToConnectionFactoryLocation useDimeEncoding genJUnitTest" + NET},
    {"genWsdl", "h", "className classpath output", PORT + JMSPORT + WSDLCFG
        + " mappingFileName ddFileName schema dataBinding" + NET},
    {"genDDs", "h", "wsdl output", "ejbName uri" + PORT + JMSPORT + DD
        + " serviceName classpath mappingFileName" + NET},
    {"genApplicationDescriptor", "", "input output context", "j2ee13" + NET},
    {"assemble", "h", "appName className output", "uri" + ARCHIVE + " schema wsdl fetchWsdlImports"
        + PORT + JMSPORT + WSDLCFG + DD + NET},
    {"topDownAssemble", "h", "appName wsdl output", "uri" + ARCHIVE + GENINTF + PORT + JMSPORT + DD
        + " useDimeEncoding fetchWsdlImports" + NET},
    {"ejbAssemble", "h", "input output ejbName", "appName ear classpath mappingFileName schema uri"
        + EJBPORT + JMSPORT + WSDLCFG + DD + NET},
    {"jmsAssemble", "h", "appName output", "input war ear classpath uri portName bindingName"
        + " portTypeName soapVersion" + JMS + WSDLCFG + DD + NET},
    {"sqlAssemble", "h", DB_REQUIRED + "sqlStatement", DB},
    {"plsqlAssemble", "h", DB_REQUIRED + "sql", DB},
    {"dbJavaAssemble", "h", DB_REQUIRED + "dbJavaClassName", DB},
    {"aqAssemble", "h", DB_REQUIRED + "sql", "aqConnectionLocation aqConnectionFactoryLocation" + DB},
    {"corbaAssemble", "h", "idlFile idlInterfaceName", "appName war ear output classpath"
        + " mappingFileName schema uri corbanameURL corbaObjectPath ORBInitialHost ORBInitialPort"
        + " ORBInitRef idljPath interfaceName className portName bindingName portTypeName"
        + " soapVersion useDimeEncoding" + WSDLCFG + DD + NET},
  };

  /**
   * One definition per OPTIONS row, keyed by its exact spelling. The LinkedHashMap keeps table
   * order, so a case-insensitive lookup returns the first matching row.
   */
  private final Map<String, Option> m_options = new LinkedHashMap<String, Option>();
  /**
   * Keeps MODES order, which is the order getModeNames hands out.
   */
  private final Map<String, Mode> m_modes = new LinkedHashMap<String, Mode>();

  public Modes()
  {
    for (String[] o : OPTIONS)
    {
      String kind = o[1];
      int maxInt = -1;
      if (kind.startsWith("i"))
      {
        // "i65535" gives 65535 and a bare "i" gives Integer.MAX_VALUE. All other kinds keep -1,
        // which CommandLine.checkValue reads as no integer check because it tests getMaxInt() >=
        // 0.
        maxInt = kind.length() > 1 ? Integer.parseInt(kind.substring(1)) : Integer.MAX_VALUE;
      }
      // Only "f" makes a flag and only "m" makes a repeatable option. The pipe is escaped because
      // split takes a regular expression, so "1.1|1.2|1.1,1.2" yields three values with "1.1,1.2"
      // kept whole.
      m_options.put(o[0], new Option(o[0], kind.equals("f"), kind.equals("m"), maxInt, o[2],
          o[3] == null ? null : o[3].split("\\|")));
    }
    for (String[] m : MODES)
    {
      Mode mode = new Mode(m[0], m[1].equals("h"));
      // Required names go in before optional ones so that, when a name shows up in both strings,
      // Mode.addOption keeps it required.
      addOptions(mode, m[2], true);
      // Appending help and debug here is what lets every command accept them, and
      // CommandLine.parse depends on every command having a help entry. For the help command
      // itself the optional string is "", which becomes " help debug".
      addOptions(mode, m[3] + " help debug", false);
      m_modes.put(m[0], mode);
    }
  }

  private void addOptions(Mode mode, String names, boolean required)
  {
    // The trim strips the leading space that every group string carries, but an empty required
    // string such as the help command's "" still splits into one empty name.
    for (String name : names.trim().split("\\s+"))
    {
      // Skips that single empty name, so a command may require nothing.
      if (name.length() > 0)
      {
        Option option = m_options.get(name);
        if (option == null)
        {
          // A name in MODES with no OPTIONS row stops construction, so a misspelled table entry
          // fails the first new Modes() instead of quietly dropping the option.
          throw new IllegalStateException("no option " + name + " for command " + mode.getName());
        }
        mode.addOption(option, required);
      }
    }
  }

  /**
   * The command names in usage order.
   */
  public Iterator<String> getModeNames()
  {
    return m_modes.keySet().iterator();
  }

  /**
   * The command of that name, matched ignoring case, or null.
   */
  public Mode getMode(String name)
  {
    // A name that differs only in case, such as "GENPROXY", misses the exact lookup and is then
    // found by the scan as "genProxy".
    return find(m_modes, name);
  }

  /**
   * The option of that name from any command, matched ignoring case, or null.
   */
  Option getOption(String name)
  {
    // Searches every defined option, not one command's options; CommandLine checks afterwards
    // whether the current command accepts the option.
    return find(m_options, name);
  }

  private static <T> T find(Map<String, T> map, String name)
  {
    // The exact lookup answers the usual, correctly spelled case without walking the map.
    T found = map.get(name);
    if (found == null)
    {
      for (Map.Entry<String, T> e : map.entrySet())
      {
        // A null name matches nothing here, because equalsIgnoreCase returns false for null, so
        // find returns null.
        if (e.getKey().equalsIgnoreCase(name))
        {
          return e.getValue();
        }
      }
    }
    return found;
  }
}
