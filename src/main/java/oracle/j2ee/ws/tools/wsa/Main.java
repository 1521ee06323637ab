/*
 * Command-line front end for the assembler tool. mainNoSystemExit parses the arguments into a mode
 * and an option map, then does one of three things: it prints help for that mode, lists the modes,
 * or applies the debug setting and hands the mode to Processor.execute. Parse errors and any other
 * Throwable become printed messages and a status of 1, which is returned rather than passed to
 * System.exit. Help text comes from a resource bundle, and descriptions are either used as stored
 * or re-wrapped at 74 characters. The choice depends on a flag read by reflection when the class
 * loads. An instance also acts as a SAX resolver and error handler.
 */
package oracle.j2ee.ws.tools.wsa;

import com.evermind.xml.EntityResolverUtil;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.wsdl.WSDLException;

import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.common.processor.generator.Names;
import oracle.j2ee.ws.common.tools.api.SeiValidationException;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WsdlValidationException;
import oracle.j2ee.ws.tools.wsa.cli.CommandLine;
import oracle.j2ee.ws.tools.wsa.cli.CommandLineException;
import oracle.j2ee.ws.tools.wsa.cli.Mode;
import oracle.j2ee.ws.tools.wsa.cli.Modes;
import oracle.j2ee.ws.tools.wsa.cli.Option;
import oracle.j2ee.ws.tools.wsa.cli.Processor;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Main
  implements EntityResolver, ErrorHandler
{
  /**
   * Static, so it keeps its value across calls. It is set from the debug option before execution
   * and read later by formatAndReportAnyErrorCondition to decide whether to print a stack trace.
   */
  private static boolean m_debug = false;
 
  /**
   * Delegate used by resolveEntity. It is filled in by the constructor.
   */
  private  EntityResolver m_configuredEntityResolver = null;
  private static String lineSeparator = System.getProperty("line.separator");
  /**
   * Source of every mode and option description, looked up by the description key each one
   * supplies.
   */
  private static ListResourceBundle bundle = (ListResourceBundle)ResourceBundle.getBundle("oracle.j2ee.ws.tools.wsa.cli.CommandLineMessageBundle", Locale.getDefault());
  /**
   * Stays false unless the bundle class exposes areMessagesFormatted and it returns TRUE. When
   * false, descriptions are re-wrapped by removeWhiteSpaceAndAppend instead of being appended as
   * stored.
   */
  private static boolean bundleFormatted = false;

  static {
    try {
      // Any reflection failure is swallowed, which leaves bundleFormatted false.
      Method m = bundle.getClass().getMethod("areMessagesFormatted", null);
      Object o = m.invoke(bundle, null);

      if (o != null) {
        bundleFormatted = ((Boolean) o).booleanValue();
      }

    } catch (Exception e) {
      //NoSuchMethodException, IllegalAccessException,
      //InvocationTargetException
    }
  }

  /**
   * A line break plus three spaces. It starts every wrapped description line and every "allowed
   * values" or "default" note in option help.
   */
  private static final String PREFIX_STRING = lineSeparator + "   ";

  /**
   * Maximum characters counted on a wrapped line, not including the three-space indent.
   */
  private static final int MAX_LINE_LEN = 74;

  public static void main(String args[]) {
    int status = mainNoSystemExit(args);

    // Both streams are flushed before System.exit so that buffered output is not lost when the JVM
    // ends.
    System.out.flush();
    System.err.flush();
    System.exit(status);

  }

  /**
   * Returns 0 when the command ran or help was printed, and 1 after any CommandLineException or
   * other Throwable.
   */
  public static int mainNoSystemExit(String args[]) {
    CommandLine cl = null;

    /* Assume success until set different ... */
    int status = 0;
    try {
      try {
        cl = new CommandLine();

        Map recieved = cl.parse(args);

        Option help = (Option) recieved.get("help");

        // A help option whose value is "true" in any case prints detailed help for the parsed
        // mode, and nothing is executed.
        if ((help != null) && (help.getValue().equalsIgnoreCase("true"))) {
          help(cl.getLastModeParsed(), true, null);
        } else {
          if (cl.getLastModeParsed().getName().equals("help")) {
            usage(cl);
          } else {
            Option debugOption = (Option) recieved.get("debug");
            // An absent debug option counts as "false". Only a value equal to "true", ignoring
            // case, turns debugging on.
            String debugOptionValue = debugOption == null ? Boolean.FALSE.toString() : debugOption.getValue();
            m_debug = (Boolean.valueOf(debugOptionValue));
            WSACore.setDebug(m_debug);
            // sets the trace level of the underlying JTL
            // trace implementation to FINEST.
            if (m_debug) {
              // Debug mode also lowers the shared trace logger to FINEST before the mode runs.
              TraceLogger.setDefaultLevel(Level.FINEST);
            }
                Processor.execute(cl.getLastModeParsed(), recieved);
          }
        }
      } catch (CommandLineException e) {
        status = 1;
        int reason = e.getReason();
        // An option error with "-help" as the second argument prints short help without the error
        // line. For example, a mode followed by -help alone usually fails with a missing required
        // option and then shows that mode's option names.
        if (((reason == CommandLineException.MISSING_REQUIRED_OPTION) ||
            (reason == CommandLineException.MISSING_OPTION_VALUE) ||
            (reason == CommandLineException.INVALID_OPTION_VALUE)) &&
            args.length >= 2 && args[1].equals("-help")) {
          help(cl.getLastModeParsed(), false, null);
        } else {
          System.out.println(WSACore.getMsgString("OWS-30066", new Object[]{e.getMessage()}));
          // An invalid mode prints the error plus the mode list, option errors print only the
          // error, and any other reason prints the error plus short help.
          if (reason == CommandLineException.INVALID_MODE) {
            System.out.println("");
            usage(cl);
          } else if ((reason == CommandLineException.MISSING_REQUIRED_OPTION) ||
              (reason == CommandLineException.MISSING_OPTION_VALUE) ||
              (reason == CommandLineException.INVALID_OPTION_VALUE)) {
            /* Option errors print only the error message */
          } else {
            help(cl.getLastModeParsed(), false, null);
          }
        }
      } catch (Throwable t) {
        status = 1;
        formatAndReportAnyErrorCondition(t);
      }
    } finally {
      cl = null;
    }
    return status;
  }

  /**
   * The instanceof checks run top to bottom, so a throwable that matches several branches is
   * handled by the first one. A stack trace follows only in debug mode, and never for
   * SeiValidationException.
   */
  private static void formatAndReportAnyErrorCondition(Throwable t) {
    boolean printStackTrace = m_debug;
    if (t instanceof SeiValidationException) {
      System.out.println(WSACore.getMsgString("OWS-30066", new Object[]{t.getMessage()}));
      printStackTrace = false;
    } else if (t instanceof WsdlValidationException) {
      // WSDL validation failures are reported through AssemblerMessages instead of the OWS-30066
      // line used by the neighbouring branches.
      AssemblerMessages.severeWsdlValidation(t.getMessage());
    } else if (t instanceof ValidationException) {
      System.out.println(WSACore.getMsgString("OWS-30066", new Object[]{t.getMessage()}));
    } else if (t instanceof IOException) {
      System.out.println(WSACore.getMsgString("OWS-30066", new Object[]{t.getMessage()}));
    } else if (t instanceof WSDLException) {
      System.out.println(WSACore.getMsgString("OWS-30066", new Object[]{t.getMessage()}));
    } else if (t instanceof NoClassDefFoundError) {
      System.out.println(WSACore.getMsgString("OWS-30127", new Object[]{t.getMessage()}));
    } else {
      String errMsg = t.getMessage();
      // A null or empty message falls back to the cause's message, which may itself be null.
      // Without a cause, it falls back to the exception's class name.
      if ((errMsg == null) || (errMsg.length() < 1)) {
        Throwable cause = t.getCause();
        if (cause != null) {
          errMsg = cause.getMessage(); 
        } else {
          errMsg = "cause undefined, class of exception: " + t.getClass().getName();
        }
      } 
      System.out.println(WSACore.getMsgString("OWS-30066", new Object[]{errMsg}));
    }
    if (printStackTrace) {
      t.printStackTrace();
    }

  }
  

  /**
   * Options come out in the map's iteration order, and internal-use options are skipped. In short
   * form, visible options a and b with a hidden c give "a, b". Detailed entries need no separator
   * because each one ends with a blank line.
   */
  private static String formatOptions(Map options, boolean showDescription) {
    StringBuffer b = new StringBuffer();
    Collection values = options.values();
    Iterator i = values.iterator();
    while (i.hasNext()) {
      Option option = (Option) i.next();
      if (!option.isInternalUseOnly()) {
        // The separator goes before every visible option but the first.
        if (b.length() > 0) {
          b.append(showDescription ? "" : ", ");
        }
        b.append(formatOption(option, showDescription));
      }
    }
    return b.toString();
  }

  /**
   * In detailed form the output is " name", then the description, then any notes, then a blank
   * line. In short form it is just the bare name.
   */
  private static String formatOption(Option option,
      boolean showDescription) {
    StringBuffer b = new StringBuffer();
    String name = option.getName();

    if (showDescription) {
      b.append(" " + name);
      String key = option.getDescriptionKey();
      String description = bundle.getString(key);

      if (bundleFormatted) {
        b.append(lineSeparator + description);
      } else {
        removeWhiteSpaceAndAppend(description, b);
      }

      List enumerations = option.getEnumerations();
      // Enumerations take precedence over the flag case. For values [x, y] with default x, this
      // adds an allowed-values line with "x","y". and then a default line with "x".
      if (enumerations != null && enumerations.size() > 0) {
        b.append(PREFIX_STRING);
        b.append(WSACore.getMsgString("OWS-30034"));
        for (int i = 0; i < enumerations.size(); i++) {
          b.append("\"");
          b.append(enumerations.get(i));
          b.append("\"");
          if (i + 1 < enumerations.size()) {
            b.append(",");
          }
        }
        b.append(".");
        if (option.getDefault() != null) {
	  b.append(PREFIX_STRING);
	  b.append(WSACore.getMsgString("OWS-30121"));
	  b.append("\"");
	  b.append(option.getDefault());
	  b.append("\".");
        }
      } else if (option.isFlag()) {
        b.append(PREFIX_STRING);
        b.append(WSACore.getMsgString("OWS-30034"));
        b.append("\"true\", \"false\".");
        b.append(PREFIX_STRING);
        b.append(WSACore.getMsgString("OWS-30121"));
        b.append("\"false\".");
      }

      b.append(lineSeparator + lineSeparator);
    } else {
      b.append(option.getName());
    }

    return b.toString();
  }

  /**
   * Counts non-whitespace characters from index up to the next whitespace or the end of the
   * string. For "ab cd" starting at 0, it returns 2.
   */
  private static int findWordLength(String description, int index) {
    int len = 0;
    while ((index < description.length()) && !Character
        .isWhitespace(description.charAt(index++))) {
      len++;
    }
    return len;
  }

  /**
   * Appends the description on new indented lines, wrapping between words. A null description
   * appends nothing.
   */
  public static void removeWhiteSpaceAndAppend(String description,
      StringBuffer b) {
    if (description == null) {
      return;
    }

    // Trims the text and passes it with character code 32, a space, to
    // Names.removeRepeatedCharacter before wrapping.
    description = Names.removeRepeatedCharacter(32, description.trim());

    int count = 0;
    String word;
    b.append(PREFIX_STRING);
    int index = 0;
    while (index < description.length()) {
      char c = description.charAt(index);
      // Space characters are copied and counted toward the line length. Other whitespace, such as
      // a tab or line break, is dropped without any replacement.
      if (Character.isWhitespace(c)) {
        if (Character.isSpaceChar(c)) {
          b.append(c);
          count++;

          index++;
        } else {
          index++;
        }
      } else {
        int wordLen = findWordLength(description, index);
        word = description.substring(index, index + wordLen);

        // A word that would push the count past 74 starts a new indented line, and the count
        // resets to the word's length. With count 72 and a 5-letter word, 77 exceeds 74, so the
        // word wraps and count becomes 5. A word longer than 74 still goes on a line by itself.
        if (count + wordLen <= MAX_LINE_LEN) {
          count += wordLen;
          index += wordLen;
        } else {
          b.append(PREFIX_STRING);
          count = wordLen;
          index += wordLen;
        }

        b.append(word);
      }
    }
  }

  /**
   * Prints the mode name, its description, the required options and the optional options.
   * showDetails switches between full descriptions and a comma-separated list of names. Every call
   * in this class passes null for received, so the received-options section is skipped.
   */
  private static void help(Mode mode, boolean showDetails, Map received) {
    StringBuffer b = new StringBuffer();

    b.append("Command: ");

    b.append(mode.getName());

    String key = mode.getDescriptionKey();
    String description = bundle.getString(key);

    if (bundleFormatted) {
      b.append(lineSeparator + description);
    } else {
      removeWhiteSpaceAndAppend(description, b);
    }

    b.append(lineSeparator + lineSeparator);
    b.append(WSACore.getMsgString("OWS-30072"));
    b.append(showDetails ? (":" + lineSeparator) : ": ");
    b.append(formatOptions(mode.getRequired(), showDetails));
    
    if (received != null) {
	b.append(WSACore.getMsgString("OWS-30018"));
    	b.append(showDetails ? lineSeparator : ",");
    	b.append(formatOptions(received, false));
    }

    b.append(lineSeparator + WSACore.getMsgString("OWS-30009"));
    b.append(showDetails ? (":" + lineSeparator) : ": ");

    b.append(formatOptions(mode.getOptional(), showDetails));

    System.out.println(b.toString());
  }

  public Main() {
    // The default resolver setup runs before the configured resolver is fetched.
    EntityResolverUtil.initDefault();
    m_configuredEntityResolver = EntityResolverUtil.getConfiguredEntityResolver();
  }


  /*******************************************************************************************************************
   *  ErrorHandler
   ******************************************************************************************************************/
  public void warning(SAXParseException exception)
      throws SAXException {
    // Warnings and recoverable errors are both reported as parse warnings, and parsing continues.
    AssemblerMessages.warningParseError(exception.getMessage());
  }


  /*******************************************************************************************************************
   *  ErrorHandler
   ******************************************************************************************************************/
  public void error(SAXParseException e)
      throws SAXException {
    AssemblerMessages.warningParseError(e.getMessage());
  }


  /*******************************************************************************************************************
   *  ErrorHandler
   ******************************************************************************************************************/
  public void fatalError(SAXParseException exception)
      throws SAXException {
    // Rethrowing makes a fatal parse error stop the parse.
    throw exception;

  }


  /**
   * Builds a list of visible mode names, one per tab-indented line, and passes it as the argument
   * of the OWS-30001 message.
   */
  public static final void usage(CommandLine cl) {
    StringBuffer modesBuffer = new StringBuffer();
    modesBuffer.append(lineSeparator + "\t");
    Modes modes = cl.getModes();
    Iterator modeNames = modes.getModeNames();
    while (modeNames.hasNext()) {
      String modeName = (String) modeNames.next();
      Mode mode = modes.getMode(modeName);
      if (!mode.isInternalUseOnly()) {
        modesBuffer.append(modeName);
        if (modeNames.hasNext()) {
          modesBuffer.append(lineSeparator + "\t");
        }
      }
    }
    System.out.println(WSACore.getMsgString("OWS-30070"));
    System.out.println(WSACore.getMsgString("OWS-30002"));
    System.out.println(WSACore
      .getMsgString("OWS-30001", new Object[] {modesBuffer.toString()}));
  }

  /*
   * Unresolved entities are replaced by an empty input source.
   */
	public   InputSource resolveEntity(String publicId, String systemId) 
	{
     InputSource source = null;    
   
     try {
       // Any exception from the delegate is ignored, and the entity is treated as unresolved.
       source = m_configuredEntityResolver.resolveEntity(publicId, systemId);
     }
     catch (Exception e) {}

      // Something unresolved that has an id becomes empty input, so the parser reads nothing for
      // it. When both ids are null, null is returned, and under SAX rules the parser then resolves
      // the entity itself.
      if ((source == null) && ((publicId != null) || (systemId != null)))
     source = new InputSource(new StringReader(""));
   
     return source;
	 }
 
} //end Main class
