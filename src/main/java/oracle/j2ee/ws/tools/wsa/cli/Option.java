package oracle.j2ee.ws.tools.wsa.cli;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A command-line option: its definition (name, whether it is a true/false flag, takes several
 * values or an integer, its default and allowed values) and, in the map CommandLine.parse
 * returns, the values the user gave for it.
 */
public class Option
{
  /**
   * The name as given, also the key of the description through getDescriptionKey: "output" gives
   * "option.output".
   */
  private final String m_name;
  private final boolean m_flag;
  private final boolean m_multiple;
  /** Largest allowed value of an integer option, or -1 when the option is not an integer. */
  private final int m_maxInt;
  private final String m_default;
  private final List<String> m_enumerations;
  /**
   * Values the user gave, in command-line order; an empty list means the option was not given, and
   * the getters then fall back to the default.
   */
  private final List<String> m_values = new ArrayList<String>();

  Option(String name, boolean flag, boolean multiple, int maxInt, String defaultValue,
      String[] enumerations)
  {
    m_name = name;
    m_flag = flag;
    m_multiple = multiple;
    m_maxInt = maxInt;
    m_default = defaultValue;
    // A flag whose default is true lists its values, so the help shows the real default.
    if (enumerations == null && flag && "true".equals(defaultValue))
    {
      enumerations = new String[] {"true", "false"};
    }
    // Unmodifiable, so the copy constructor can share the same list between copies.
    m_enumerations = enumerations == null ? Collections.<String>emptyList()
        : Collections.unmodifiableList(Arrays.asList(enumerations));
  }

  /**
   * A fresh copy of a definition, holding no values yet.
   */
  Option(Option definition)
  {
    m_name = definition.m_name;
    m_flag = definition.m_flag;
    m_multiple = definition.m_multiple;
    m_maxInt = definition.m_maxInt;
    m_default = definition.m_default;
    // The values are not copied, so a copy starts as not user specified.
    m_enumerations = definition.m_enumerations;
  }

  public String getName()
  {
    return m_name;
  }

  /**
   * The key of the option's one-sentence description in CommandLineMessageBundle.
   */
  public String getDescriptionKey()
  {
    return "option." + m_name;
  }

  /**
   * A flag takes "true" or "false"; given alone on the command line it means "true".
   */
  public boolean isFlag()
  {
    return m_flag;
  }

  /**
   * No option is hidden from the help.
   */
  public boolean isInternalUseOnly()
  {
    return false;
  }

  /**
   * The allowed values; empty when any value is allowed.
   */
  public List<String> getEnumerations()
  {
    return m_enumerations;
  }

  public String getDefault()
  {
    return m_default;
  }

  /**
   * The first value the user gave, else the default (null when there is none).
   */
  public String getValue()
  {
    return m_values.isEmpty() ? m_default : m_values.get(0);
  }

  /**
   * Every value the user gave, in order, else the default alone, else null; a repeatable option
   * that was not given has no values (an empty array), as Processor counts them.
   */
  public String[] getValues()
  {
    // With no values given: a repeatable option with no default gives {}, a single option with no
    // default gives null, and any option with default "x" gives {"x"}.
    if (!m_values.isEmpty() || (m_multiple && m_default == null))
    {
      return m_values.toArray(new String[m_values.size()]);
    }
    return m_default == null ? null : new String[] {m_default};
  }

  /**
   * True when the user gave the option; a defaulted option is not user specified.
   */
  public boolean isUserSpecified()
  {
    return !m_values.isEmpty();
  }

  boolean isMultiple()
  {
    return m_multiple;
  }

  int getMaxInt()
  {
    return m_maxInt;
  }

  /**
   * Appends without checking the enumerations or m_multiple; if a single option is given twice,
   * getValue still returns the first.
   */
  void addValue(String value)
  {
    m_values.add(value);
  }
}
