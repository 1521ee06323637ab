package oracle.j2ee.ws.tools.wsa.cli;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A command of the tool, such as "assemble", with the options it requires and the options it
 * accepts, each map keyed by option name in the order the help lists them.
 */
public class Mode
{
  private final String m_name;
  private final boolean m_supportsHandlers;
  /**
   * Both maps keep insertion order, which is the order the help lists the options in.
   */
  private final Map<String, Option> m_required = new LinkedHashMap<String, Option>();
  private final Map<String, Option> m_optional = new LinkedHashMap<String, Option>();

  Mode(String name, boolean supportsHandlers)
  {
    m_name = name;
    m_supportsHandlers = supportsHandlers;
  }

  public String getName()
  {
    return m_name;
  }

  /**
   * The key of the command's one-sentence description in CommandLineMessageBundle.
   */
  public String getDescriptionKey()
  {
    // For example, the genProxy command gives "mode.genProxy".
    return "mode." + m_name;
  }

  public Map<String, Option> getRequired()
  {
    return m_required;
  }

  public Map<String, Option> getOptional()
  {
    return m_optional;
  }

  /**
   * No command is hidden from the usage.
   */
  public boolean isInternalUseOnly()
  {
    return false;
  }

  /**
   * Whether callers may hand the command message handlers for the ports it builds.
   */
  public boolean isSupportsHandlers()
  {
    return m_supportsHandlers;
  }

  /**
   * Adds the option unless the command already has it; required wins over optional.
   */
  void addOption(Option option, boolean required)
  {
    String name = option.getName();
    // The first addition wins, and an option named twice is kept once. Modes adds required options
    // before optional ones, so dbUser stays required for sqlAssemble even though the DB group
    // lists it as optional.
    if (!m_required.containsKey(name) && !m_optional.containsKey(name))
    {
      (required ? m_required : m_optional).put(name, option);
    }
  }
}
