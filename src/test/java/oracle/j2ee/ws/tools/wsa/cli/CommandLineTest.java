/*
 * Tests argument handling both directly, through CommandLine.parse, and end to end, through Main
 * via WsaRun.run. parse returns the options keyed by name without the dash, and rejects bad input
 * with a CommandLineException carrying a reason code. Through Main the same faults show as status
 * 1, while help, usage and version print with status 0.
 */
package oracle.j2ee.ws.tools.wsa.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static oracle.j2ee.ws.tools.wsa.WsaRun.run;

import java.util.Map;

import org.junit.jupiter.api.Test;

public class CommandLineTest
{
  /**
   * Asserts that parse throws and returns the reason code, so each case pins down which rule
   * rejected the arguments.
   */
  private static int reason(String... args)
  {
    return assertThrows(CommandLineException.class, () -> new CommandLine().parse(args)).getReason();
  }

  @Test
  public void parsesValuesFlagsAndRepeatableOptions() throws Exception
  {
    Map<String, Option> options = new CommandLine().parse(new String[] {"-genValueTypes",
        "-schema", "a.xsd", "-output", "out", "-dataBinding", "jaxb20", "-debug"});
    assertEquals("a.xsd", options.get("schema").getValue());
    // The data binding value is normalized: jaxb20 is read back as JAXB20.
    assertEquals("JAXB20", options.get("dataBinding").getValue());
    // A flag given without a value reads as "true".
    assertEquals("true", options.get("debug").getValue());
    options = new CommandLine().parse(new String[] {"-genApplicationDescriptor", "-input", "a",
        "-input", "b", "-output", "o", "-context", "c"});
    // -input may repeat and keeps both values, unlike -wsdl, whose repetition is rejected below.
    assertEquals(2, options.get("input").getValues().length);
  }

  @Test
  public void rejectsWrongCommandsAndOptions()
  {
    assertEquals(CommandLineException.INVALID_MODE, reason("-bogus"));
    // A command word without its leading dash is not taken as a mode.
    assertEquals(CommandLineException.INVALID_MODE, reason("analyze"));
    assertEquals(CommandLineException.MISSING_REQUIRED_OPTION, reason("-analyze"));
    assertEquals(CommandLineException.MISSING_OPTION_VALUE, reason("-analyze", "-wsdl"));
    assertEquals(CommandLineException.INVALID_OPTION_VALUE,
        reason("-genValueTypes", "-schema", "a", "-output", "o", "-dataBinding", "xyz"));
    // The word after -debug is taken as its value, and "maybe" is not an accepted one.
    assertEquals(CommandLineException.INVALID_OPTION_VALUE, reason("-analyze", "-wsdl", "a", "-debug", "maybe"));
    assertEquals(CommandLineException.MODE_DOES_NOT_SUPPORT_OPTION, reason("-analyze", "-wsdl", "a", "-nothing"));
    // -version takes no options at all.
    assertEquals(CommandLineException.MODE_DOES_NOT_SUPPORT_OPTION, reason("-version", "-wsdl", "a"));
    assertEquals(CommandLineException.INVALID_MULTIPLE_OCCURANCE_OF_OPTION,
        reason("-analyze", "-wsdl", "a", "-wsdl", "b"));
  }

  @Test
  public void mainPrintsUsageHelpVersionAndErrors()
  {
    String usage = run("-help");
    assertTrue(usage.startsWith("0\n") && usage.contains("java -jar wsa.jar") && usage.contains("corbaAssemble"), usage);
    assertTrue(run().contains("topDownAssemble"));
    String help = run("-genWsdl", "-help");
    assertTrue(help.startsWith("0\n") && help.contains("Command: genWsdl") && help.contains("Required Argument(s):\n className\n   ")
               && help.contains("\n soapVersion\n   "), help);
    // -help after a complete command prints that command's help with status 0, in place of running
    // analyze.
    String details = run("-analyze", "-wsdl", "a.wsdl", "-help");
    assertTrue(details.startsWith("0\n") && details.contains("Command: analyze"), details);
    // (?s) lets . cross line ends, so the parenthesized pair of comma-separated parts may appear
    // on any line of the version text.
    assertTrue(run("-version").matches("(?s)0\n.*\\(.+, .+\\).*"));
    assertTrue(run("-bogus").startsWith("1\n"));
    assertTrue(run("-analyze").startsWith("1\n"));
    assertTrue(run("-genValueTypes", "-schema", "a", "-output", "o", "-dataBinding", "xyz").startsWith("1\n"));
  }
}
