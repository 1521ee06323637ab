/* Stand-in for the maker's web services common library class Names: string helpers that turn XML
   names into Java names and clean up option values, written from its callers. */
package oracle.j2ee.ws.common.processor.generator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Names
{
  private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
    "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
    "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
    "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long",
    "native", "new", "package", "private", "protected", "public", "return", "short", "static",
    "strictfp", "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try",
    "void", "volatile", "while", "true", "false", "null"));

  /** Java types whose holder is one of the standard javax.xml.rpc.holders classes. */
  private static final Map<String, String> STANDARD_HOLDERS = new HashMap<String, String>();

  static
  {
    String[][] holders =
    {
      { "boolean", "BooleanHolder" }, { "byte", "ByteHolder" }, { "short", "ShortHolder" },
      { "int", "IntHolder" }, { "long", "LongHolder" }, { "float", "FloatHolder" },
      { "double", "DoubleHolder" }, { "java.lang.Boolean", "BooleanWrapperHolder" },
      { "java.lang.Byte", "ByteWrapperHolder" }, { "java.lang.Short", "ShortWrapperHolder" },
      { "java.lang.Integer", "IntegerWrapperHolder" }, { "java.lang.Long", "LongWrapperHolder" },
      { "java.lang.Float", "FloatWrapperHolder" }, { "java.lang.Double", "DoubleWrapperHolder" },
      { "java.lang.String", "StringHolder" }, { "java.math.BigDecimal", "BigDecimalHolder" },
      { "java.math.BigInteger", "BigIntegerHolder" }, { "java.util.Calendar", "CalendarHolder" },
      { "javax.xml.namespace.QName", "QNameHolder" }, { "byte[]", "ByteArrayHolder" },
      { "java.lang.Object", "ObjectHolder" },
    };
    for (int i = 0; i < holders.length; i++)
    {
      STANDARD_HOLDERS.put(holders[i][0], "javax.xml.rpc.holders." + holders[i][1]);
    }
  }

  /**
   * A Java variable name for an XML name: the name's words joined, the first in lower case and the
   * others capitalized, e.g. "Echo_Port" gives "echoPort" and "XMLData" gives "xmlData". A keyword
   * gets a leading "_", as does a name starting with a digit.
   */
  public static String validJavaName(String name)
  {
    List<String> words = toWords(name);
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < words.size(); i++)
    {
      String word = words.get(i);
      if (i == 0)
      {
        b.append(isUpperCase(word) ? word.toLowerCase() : decapitalize(word));
      }
      else
      {
        b.append(capitalize(word));
      }
    }
    return fixStart(b.toString());
  }

  /**
   * A Java class name for an XML name: the name's words capitalized and joined, e.g. "echo-service"
   * gives "EchoService". A name starting with a digit gets a leading "_".
   */
  public static String validJavaClassName(String name)
  {
    List<String> words = toWords(name);
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < words.size(); i++)
    {
      b.append(capitalize(words.get(i)));
    }
    return fixStart(b.toString());
  }

  /**
   * The holder class for a parameter of type typeName in the interface sei: a standard
   * javax.xml.rpc.holders class for the built-in types, otherwise "<package>.holders.<Type>Holder",
   * where the package is the type's own or, for a type without one, the interface's. Array
   * dimensions become "Array" in the name, e.g. "Foo[]" gives "FooArrayHolder".
   */
  public static String holderClassName(String sei, String typeName)
  {
    String standard = STANDARD_HOLDERS.get(typeName);
    if (standard != null)
    {
      return standard;
    }
    String base = typeName;
    StringBuilder arrays = new StringBuilder();
    while (base.endsWith("[]"))
    {
      base = base.substring(0, base.length() - 2);
      arrays.append("Array");
    }
    String packageName = packageOf(base);
    String simpleName = base.substring(base.lastIndexOf('.') + 1);
    if (packageName.length() == 0 && sei != null)
    {
      packageName = packageOf(sei);
    }
    String holder = capitalize(simpleName) + arrays + "Holder";
    if (packageName.length() == 0)
    {
      return "holders." + holder;
    }
    return packageName + ".holders." + holder;
  }

  /**
   * Breaks a name into words separated by single spaces. Words end at punctuation and whitespace
   * (which are dropped), at a change from lower to upper case, and before the last capital of a run
   * of capitals that a lower case letter follows. With capitalize the first letter of each word is
   * made upper case. "echoServicePort" gives "echo Service Port", or "Echo Service Port" with
   * capitalize.
   */
  public static String wordBreakString(String name, boolean capitalize)
  {
    List<String> words = toWords(name);
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < words.size(); i++)
    {
      if (i > 0)
      {
        b.append(' ');
      }
      b.append(capitalize ? capitalize(words.get(i)) : words.get(i));
    }
    return b.toString();
  }

  /** The string with every whitespace character removed. */
  public static String removeWhiteSpace(String s)
  {
    if (s == null)
    {
      return null;
    }
    StringBuilder b = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (!Character.isWhitespace(c))
      {
        b.append(c);
      }
    }
    return b.toString();
  }

  /** The string with each run of the character c collapsed into one, e.g. "a   b" gives "a b" for ' '. */
  public static String removeRepeatedCharacter(int c, String s)
  {
    if (s == null)
    {
      return null;
    }
    StringBuilder b = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char ch = s.charAt(i);
      if (ch == c && i > 0 && s.charAt(i - 1) == c)
      {
        continue;
      }
      b.append(ch);
    }
    return b.toString();
  }

  /**
   * The index of the first character of value that is neither a letter, a digit nor one of the
   * allowed characters, or -1 when there is none.
   */
  public static int indexOfOffendingChar(String value, String allowed)
  {
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (!Character.isLetterOrDigit(c) && allowed.indexOf(c) == -1)
      {
        return i;
      }
    }
    return -1;
  }

  private static List<String> toWords(String name)
  {
    List<String> words = new ArrayList<String>();
    if (name == null)
    {
      return words;
    }
    StringBuilder word = new StringBuilder();
    int n = name.length();
    for (int i = 0; i < n; i++)
    {
      char c = name.charAt(i);
      if (!Character.isLetterOrDigit(c))
      {
        addWord(words, word);
        continue;
      }
      if (word.length() > 0)
      {
        char prev = word.charAt(word.length() - 1);
        boolean split = false;
        if (Character.isLowerCase(prev) && Character.isUpperCase(c))
        {
          split = true;
        }
        else if (Character.isUpperCase(prev) && Character.isUpperCase(c) && i + 1 < n
                 && Character.isLowerCase(name.charAt(i + 1)))
        {
          split = true;
        }
        if (split)
        {
          addWord(words, word);
        }
      }
      word.append(c);
    }
    addWord(words, word);
    return words;
  }

  private static void addWord(List<String> words, StringBuilder word)
  {
    if (word.length() > 0)
    {
      words.add(word.toString());
      word.setLength(0);
    }
  }

  private static String fixStart(String name)
  {
    if (name.length() == 0 || Character.isDigit(name.charAt(0)) || KEYWORDS.contains(name))
    {
      return "_" + name;
    }
    return name;
  }

  static boolean isKeyword(String name)
  {
    return KEYWORDS.contains(name);
  }

  private static boolean isUpperCase(String word)
  {
    for (int i = 0; i < word.length(); i++)
    {
      if (Character.isLowerCase(word.charAt(i)))
      {
        return false;
      }
    }
    return true;
  }

  private static String capitalize(String word)
  {
    if (word.length() == 0)
    {
      return word;
    }
    return Character.toUpperCase(word.charAt(0)) + word.substring(1);
  }

  private static String decapitalize(String word)
  {
    if (word.length() == 0)
    {
      return word;
    }
    return Character.toLowerCase(word.charAt(0)) + word.substring(1);
  }

  private static String packageOf(String className)
  {
    int dot = className.lastIndexOf('.');
    return dot == -1 ? "" : className.substring(0, dot);
  }
}
