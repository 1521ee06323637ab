package oracle.j2ee.ws.tools.wsa.cli;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses "-command -option value ..." against the commands in Modes. Names match ignoring case.
 * A flag may stand alone (meaning true) or be followed by true or false; a repeatable option is
 * given once per value.
 */
public class CommandLine
{
  /**
   * Each CommandLine builds its own tables of commands and options.
   */
  private final Modes m_modes = new Modes();
  private Mode m_lastModeParsed = null;

  public CommandLine()
  {
  }

  public Modes getModes()
  {
    return m_modes;
  }

  /**
   * The command of the last parse, or null when the command itself was wrong.
   */
  public Mode getLastModeParsed()
  {
    return m_lastModeParsed;
  }

  /**
   * Returns every option of the command, keyed by name: those the user gave hold the user's
   * values, the others their default (or null). No arguments at all means the help command.
   */
  public Map<String, Option> parse(String[] args)
    throws CommandLineException
  {
    // This is cleared first, so a failure on the command itself leaves null, as getLastModeParsed
    // promises.
    m_lastModeParsed = null;
    if (args == null || args.length == 0)
    {
      args = new String[] {"-help"};
    }
    String first = args[0];
    if (!first.startsWith("-"))
    {
      throw new CommandLineException("OWS-30149", null, CommandLineException.INVALID_MODE);
    }
    // Names match ignoring case, so "-GENPROXY" finds genProxy.
    Mode mode = m_modes.getMode(first.substring(1));
    if (mode == null)
    {
      throw new CommandLineException("OWS-30152", new Object[] {first.substring(1)},
          CommandLineException.INVALID_MODE);
    }
    m_lastModeParsed = mode;

    // Required options come first, then optional ones, each in table order. Each parse gets fresh
    // Option objects made from the definitions, so user values never land in the shared tables.
    Map<String, Option> received = new LinkedHashMap<String, Option>();
    addCopies(received, mode.getRequired());
    addCopies(received, mode.getOptional());

    int i = 1;
    while (i < args.length)
    {
      String arg = args[i];
      if (arg.length() == 0)
      {
        throw new CommandLineException("OWS-30044", new Object[] {String.valueOf(i)},
            CommandLineException.MODE_DOES_NOT_SUPPORT_OPTION);
      }
      // The option is looked up among all commands first. An option that is known but belongs to
      // another command then gets the "command does not support" message rather than "unknown
      // option".
      Option definition = arg.startsWith("-") ? m_modes.getOption(arg.substring(1)) : null;
      if (definition == null)
      {
        throw new CommandLineException("OWS-30069", new Object[] {arg},
            CommandLineException.MODE_DOES_NOT_SUPPORT_OPTION);
      }
      String name = definition.getName();
      Option option = received.get(name);
      if (option == null)
      {
        throw new CommandLineException("OWS-30154", new Object[] {mode.getName(), name},
            CommandLineException.MODE_DOES_NOT_SUPPORT_OPTION);
      }
      i++;
      // A flag takes the next argument only when it is not "-something"; other options take it
      // unless it names an option.
      String value = null;
      // For example, "-debug -wsdl x" gives debug no value and stores "true". "-httpProxyPort -1"
      // takes "-1" as the value, because it names no option, and checkValue then rejects it as out
      // of range.
      if (i < args.length && (option.isFlag() ? !args[i].startsWith("-") : !isOptionName(args[i])))
      {
        value = args[i];
      }
      if (value != null)
      {
        i++;
      }
      else if (option.isFlag())
      {
        value = "true";
      }
      else
      {
        throw new CommandLineException("OWS-30064", new Object[] {name},
            CommandLineException.MISSING_OPTION_VALUE);
      }
      // A non-repeatable option given a second time is rejected here, after its value has been
      // consumed.
      if (option.isUserSpecified() && !option.isMultiple())
      {
        throw new CommandLineException("OWS-30068", new Object[] {name},
            CommandLineException.INVALID_MULTIPLE_OCCURANCE_OF_OPTION);
      }
      option.addValue(checkValue(option, value));
    }

    // Modes adds help to every command, so received.get("help") below is never null.
    List<String> missing = new ArrayList<String>();
    for (String name : mode.getRequired().keySet())
    {
      if (!received.get(name).isUserSpecified())
      {
        missing.add(name);
      }
    }
    // Asking for a command's help needs none of its required options.
    if (!missing.isEmpty() && !"true".equals(received.get("help").getValue()))
    {
      throw new CommandLineException("OWS-30153", new Object[] {join(missing)},
          CommandLineException.MISSING_REQUIRED_OPTION);
    }
    return received;
  }

  private static void addCopies(Map<String, Option> received, Map<String, Option> definitions)
  {
    for (Option definition : definitions.values())
    {
      received.put(definition.getName(), new Option(definition));
    }
  }

  /**
   * True for "-name" where name is an option of any command; anything else, such as "-1", can be
   * a value.
   */
  private boolean isOptionName(String arg)
  {
    // A lone "-" is longer than nothing but not than one character, so it counts as a value.
    return arg.length() > 1 && arg.startsWith("-") && m_modes.getOption(arg.substring(1)) != null;
  }

  /**
   * Returns the value to store: flags and enumerated values in their defined spelling.
   */
  private static String checkValue(Option option, String value)
    throws CommandLineException
  {
    String name = option.getName();
    if (option.isFlag())
    {
      if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false"))
      {
        throw new CommandLineException("OWS-30029", new Object[] {name},
            CommandLineException.INVALID_OPTION_VALUE);
      }
      // Flags are stored lower-case, for example "TRUE" becomes "true", which is what the help
      // check in parse compares against.
      return value.toLowerCase();
    }
    List<String> allowed = option.getEnumerations();
    if (!allowed.isEmpty())
    {
      for (String a : allowed)
      {
        // The value is trimmed and matched ignoring case, and the defined spelling is returned: "
        // jaxb20 " is stored as "JAXB20".
        if (a.equalsIgnoreCase(value.trim()))
        {
          return a;
        }
      }
      throw new CommandLineException("OWS-30155", new Object[] {value, name, join(allowed)},
          CommandLineException.INVALID_OPTION_VALUE);
    }
    // A maxInt of -1 marks an option with no integer check. The value is parsed as a long, so
    // "3000000000" gets the range message rather than a parse error, and "70000" for httpProxyPort
    // fails against 0..65535.
    if (option.getMaxInt() >= 0)
    {
      long n;
      try
      {
        n = Long.parseLong(value.trim());
      }
      catch (NumberFormatException e)
      {
        throw new CommandLineException("OWS-30157", new Object[] {value, name},
            CommandLineException.INVALID_OPTION_VALUE);
      }
      if (n < 0 || n > option.getMaxInt())
      {
        throw new CommandLineException("OWS-30156", new Object[] {value, name, "0",
            String.valueOf(option.getMaxInt())}, CommandLineException.INVALID_OPTION_VALUE);
      }
      return value.trim();
    }
    return value;
  }

  private static String join(List<String> names)
  {
    StringBuilder b = new StringBuilder();
    for (String n : names)
    {
      b.append(b.length() == 0 ? "" : ", ").append(n);
    }
    return b.toString();
  }
}
