/*
 * Runs the tool's WSDL commands in process through WsaRun.run and checks the status line, the
 * printed messages and the files written. Before each test the input WSDLs, schemas and descriptor
 * are copied from the class path into a new temporary directory, and every path handed to the tool
 * is resolved against it. Most tests then run -analyze on what a command wrote and expect "0\n"
 * with nothing printed, so the rewritten references must still resolve. The fetch test reads the
 * same inputs once through a file URI and once from a local HTTP server serving that directory.
 */
package oracle.j2ee.ws.tools.wsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static oracle.j2ee.ws.tools.wsa.WsaRun.copyResource;
import static oracle.j2ee.ws.tools.wsa.WsaRun.run;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The commands analyze, fetchWsdl, genConcreteWsdl and genQosWsdl, on src/test/resources/wsdlcommands. */
public class WsdlCommandsTest
{
  /**
   * copyInputs copies only these names and keeps their folders, so the relative locations inside
   * the WSDLs and schemas resolve in the temporary directory as they do in the resources.
   */
  private static final String[] FILES = { "main.wsdl", "abstract.wsdl", "bad.wsdl", "two.wsdl",
    "oracle-webservices.xml", "sub/types.xsd", "sub/more.xsd", "other/types.xsd" };

  /**
   * JUnit gives each test its own empty directory, so outputs from one test never meet another
   * test's inputs.
   */
  @TempDir
  Path dir;

  @BeforeEach
  void copyInputs() throws Exception
  {
    for (String name : FILES)
    {
      // copyResource makes the sub and other folders first; the copy would fail on an existing
      // file, which cannot happen in a fresh directory.
      copyResource("/wsdlcommands/" + name, dir.resolve(name));
    }
  }

  /**
   * Absolute path strings for the command arguments, since the tool does not run in the temporary
   * directory.
   */
  private String path(String name)
  {
    return dir.resolve(name).toString();
  }

  private String read(String name) throws Exception
  {
    return Files.readString(dir.resolve(name));
  }

  @Test
  void analyzePrintsWhatIsNamedButNotDefined()
  {
    // A clean WSDL, whose types come through a WSDL import, schema imports and includes.
    assertEquals("0\n", run("-analyze", "-wsdl", path("main.wsdl")));
    // Undefined names in bad.wsdl are printed as findings, but the status is still 0.
    String out = run("-analyze", "-wsdl", path("bad.wsdl"));
    assertTrue(out.startsWith("0\n"), out);
    // split drops the trailing empty string, so "0\n" followed by six message lines, each ending
    // in a newline, gives 7: the status and the six messages checked below.
    assertEquals(7, out.split("\n").length, out);
    assertTrue(out.contains("The schema element {urn:echo}echoMissing of the part r of the message {urn:echo}echoResponse cannot be found."), out);
    assertTrue(out.contains("The schema type {urn:echo}NoType of the part t"), out);
    assertTrue(out.contains("The message {urn:echo}noSuchMsg of the operation echo of the port type {urn:echo}Echo is not defined."), out);
    assertTrue(out.contains("The port type {urn:echo}NoPortType of the binding {urn:echo}EchoBinding is not defined."), out);
    assertTrue(out.contains("The operation nope of the binding {urn:echo}EchoBinding2 is not in the port type {urn:echo}Echo."), out);
    assertTrue(out.contains("The binding {urn:echo}NoBinding of the port EchoPort of the service {urn:echo}EchoService is not defined."), out);
  }

  @Test
  void wsdlErrorsEndWithStatusOne()
  {
    assertEquals("1\nError: Missing required argument(s): wsdl\n", run("-analyze"));
    // matches needs the whole output to fit, and .* absorbs the temporary directory, which differs
    // on each run.
    assertTrue(run("-analyze", "-wsdl", path("none.wsdl")).matches("1\nError: The specified file or directory .*none.wsdl does not exist.\n"));
    assertTrue(run("-fetchWsdl", "-output", path("out")).startsWith("1\nError: Missing required argument(s): wsdl"));
    assertTrue(run("-genConcreteWsdl", "-wsdl", path("none.wsdl"), "-output", path("c.wsdl")).startsWith("1\n"));
    // The descriptor name ends in "x" and so names a file that does not exist; only the "Error: "
    // prefix is fixed.
    assertTrue(run("-genQosWsdl", "-wsdl", path("main.wsdl"), "-output", path("q"), "-ddFileName", path("two.wsdl") + "x").startsWith("1\nError: "));
  }

  @Test
  void fetchWsdlCopiesImportsFromFileAndHttp() throws Exception
  {
    // A file: URI rather than a plain path, so the fetch goes through URL resolution, as in the
    // HTTP case.
    assertEquals("0\n", run("-fetchWsdl", "-wsdl", dir.resolve("main.wsdl").toUri().toString(), "-output", path("file")));
    // Port 0 lets the system pick a free port, read back below from getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      // The request path without its leading slash is resolved against the temporary directory, so
      // a relative import such as sub/types.xsd is served from the copied file.
      Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1));
      byte[] body = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
      // A missing or empty file is answered with 404 and length -1, meaning no body; otherwise 200
      // with the exact length.
      exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(body);
      }
    });
    server.start();
    try
    {
      String url = "http://localhost:" + server.getAddress().getPort() + "/main.wsdl";
      assertEquals("0\n", run("-fetchWsdl", "-wsdl", url, "-output", path("http"), "-wsdlTimeout", "10"));
    }
    finally
    {
      // stop(0) does not wait for open exchanges; the fetch has already returned by this point.
      server.stop(0);
    }
    // Both fetches must give the same flattened layout.
    for (String out : new String[] { "file", "http" })
    {
      // All in one directory: the second types.xsd gets another name, and the include cycle
      // between types.xsd and more.xsd is copied once.
      assertTrue(read(out + "/main.wsdl").contains("location=\"abstract.wsdl\""));
      assertTrue(read(out + "/abstract.wsdl").contains("schemaLocation=\"types.xsd\""));
      assertTrue(read(out + "/abstract.wsdl").contains("schemaLocation=\"types_1.xsd\""));
      assertTrue(read(out + "/types.xsd").contains("schemaLocation=\"more.xsd\""));
      assertTrue(read(out + "/more.xsd").contains("schemaLocation=\"types.xsd\""));
      // urn:other marks the renamed copy as the schema from other/ rather than a second copy of
      // sub/types.xsd.
      assertTrue(read(out + "/types_1.xsd").contains("urn:other"));
      assertEquals("0\n", run("-analyze", "-wsdl", path(out + "/main.wsdl")));
    }
  }

  @Test
  void genConcreteWsdlAddsBindingsAndServices() throws Exception
  {
    // Here the output is a file path; its missing out folder is created by the command.
    assertEquals("0\n", run("-genConcreteWsdl", "-wsdl", path("abstract.wsdl"), "-output", path("out/concrete.wsdl")));
    String wsdl = read("out/concrete.wsdl");
    assertTrue(wsdl.contains("<portType name=\"Echo\">"), wsdl);
    assertTrue(wsdl.contains("<binding name=\"EchoBinding\" type=\"tns:Echo\">"), wsdl);
    assertTrue(wsdl.contains("<soap:binding style=\"document\""), wsdl);
    assertTrue(wsdl.contains("<port name=\"EchoPort\" binding=\"tns:EchoBinding\">"), wsdl);
    assertEquals("0\n", run("-analyze", "-wsdl", path("out/concrete.wsdl")));

    assertEquals("0\n", run("-genConcreteWsdl", "-wsdl", path("two.wsdl"), "-output", path("c/two.wsdl"),
                            "-singleService", "-importAbstractWsdl"));
    wsdl = read("c/two.wsdl");
    // With -importAbstractWsdl the concrete WSDL imports the abstract one by a location relative
    // to itself: from c/two.wsdl that is ../two.wsdl, and no port type is copied in.
    assertTrue(wsdl.contains("location=\"../two.wsdl\""), wsdl);
    assertFalse(wsdl.contains("<portType"), wsdl);
    assertTrue(wsdl.contains("<soap:binding style=\"rpc\""), wsdl);
    assertTrue(wsdl.contains("<soap:fault name=\"err\" use=\"literal\"/>"), wsdl);
    // Splitting on "<service " yields one more piece than there are services, so 1 means
    // -singleService put both ports into a single service.
    assertEquals(1, wsdl.split("<service ").length - 1, wsdl);
    assertTrue(wsdl.contains("<service name=\"CalcService\">"), wsdl);
    assertTrue(wsdl.contains("<port name=\"AdderPort\"") && wsdl.contains("<port name=\"LoggerPort\""), wsdl);
    assertEquals("0\n", run("-analyze", "-wsdl", path("c/two.wsdl")));
  }

  @Test
  void genQosWsdlPutsTheDescriptorsAssertionsIntoThePort() throws Exception
  {
    // For genQosWsdl the output is a directory, which receives main.wsdl together with the WSDL it
    // imports.
    assertEquals("0\n", run("-genQosWsdl", "-wsdl", path("main.wsdl"), "-output", path("qos"),
                            "-ddFileName", path("oracle-webservices.xml")));
    String wsdl = read("qos/main.wsdl");
    int port = wsdl.indexOf("<port name=\"EchoPort\"");
    int policy = wsdl.indexOf("<wsp:Policy");
    // indexOf returns -1 when the text is absent, so these bounds require the policy to exist and
    // to lie between the port's start tag and the first closing port tag.
    assertTrue(port > 0 && policy > port && policy < wsdl.indexOf("</port>"), wsdl);
    assertTrue(wsdl.contains("<wsrmp:RMAssertion"), wsdl);
    assertTrue(wsdl.contains("<wsoma:OptimizedMimeSerialization"), wsdl);
    // addressing is set to false in the descriptor
    assertFalse(wsdl.contains("UsingAddressing"), wsdl);
    assertTrue(Files.exists(dir.resolve("qos/abstract.wsdl")));
    assertEquals("0\n", run("-analyze", "-wsdl", path("qos/main.wsdl")));
  }
}
