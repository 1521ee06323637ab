/*
 * Runs genInterface and genProxy on a WSDL copied from the test resources, then checks the
 * generated code and the mapping file. Each test takes a fresh copy through wsdl() and runs the
 * tool into its own output folder; several then compile the output and load it in a new class
 * loader. The genProxy test starts a local HTTP server on a free port, which answers by looking at
 * the request text, so the generated client makes real SOAP calls.
 */
package oracle.j2ee.ws.tools.wsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static oracle.j2ee.ws.tools.wsa.WsaRun.compile;
import static oracle.j2ee.ws.tools.wsa.WsaRun.copyResource;
import static oracle.j2ee.ws.tools.wsa.WsaRun.run;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** genInterface and genProxy on the JAX-RPC path, on a document/literal WSDL. */
public class JaxRpcGenerationTest
{
  @TempDir
  Path dir;

  private String wsdl() throws IOException
  {
    // Each call copies the resource again, so a test that edits the WSDL only changes its own
    // copy.
    return copyResource("/jaxrpc/items.wsdl", dir.resolve("items.wsdl")).toString();
  }

  private static int count(String text, String part)
  {
    // Counts non-overlapping occurrences. Limit -1 keeps trailing empty pieces, so text ending in
    // part still counts it: "a<w/>b<w/>" split on "<w/>" gives "a", "b" and "", three pieces,
    // hence 2.
    return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  @Test
  public void genInterfaceWritesRemoteInterfaceValueTypesFaultAndMapping() throws Exception
  {
    Path out = dir.resolve("out");
    assertEquals("0", run("-genInterface", "-wsdl", wsdl(), "-output", out.toString(),
                          "-packageName", "com.example.items").split("\n")[0]);
    String sei = Files.readString(out.resolve("com/example/items/ItemPortType.java"));
    // The service endpoint interface extends Remote and throws RemoteException plus the fault
    // class NoSuchItem. countItems shows its wrapper element unwrapped into two plain parameters.
    assertTrue(sei.contains("interface ItemPortType extends java.rmi.Remote")
               && sei.contains("com.example.items.Item getItem(int id) throws java.rmi.RemoteException, "
                               + "com.example.items.NoSuchItem")
               && sei.contains("int countItems(com.example.items.Item item, int times)"), sei);
    // genInterface must not write the binding stub.
    assertFalse(Files.exists(out.resolve("com/example/items/ItemBindingStub.java")));
    assertEquals(0, compile(out, dir.resolve("classes"), "-nowarn"));
    // plain JAX-RPC classes: they load without Axis, and the fault is a checked exception
    try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.resolve("classes").toUri().toURL()},
                                                    ClassLoader.getPlatformClassLoader()))
    {
      // With the platform loader as parent the test classpath is hidden, so loading succeeds only
      // if the classes need nothing beyond the JDK; passing true also runs static initialisers.
      Class.forName("com.example.items.Item", true, loader);
      // The fault class must extend Exception directly, which makes it a checked exception.
      assertEquals(Exception.class, Class.forName("com.example.items.NoSuchItem", true, loader).getSuperclass());
    }
    String mapping = Files.readString(out.resolve("ItemService-java-wsdl-mapping.xml"));
    assertTrue(mapping.contains("<wsdl-operation>getItem</wsdl-operation>")
               && mapping.contains("<wsdl-operation>countItems</wsdl-operation>"), mapping);
  }

  @Test
  public void mappingFileRules() throws Exception
  {
    String wsdl = wsdl();
    Path out = dir.resolve("out");
    // -valueTypePackagePrefix goes in front of the value-type packages, giving
    // com.example.types.items, while the interface keeps com.example.items.
    run("-genInterface", "-wsdl", wsdl, "-output", out.toString(), "-packageName", "com.example.items",
        "-valueTypePackagePrefix", "com.example.types");
    String mapping = Files.readString(out.resolve("ItemService-java-wsdl-mapping.xml"));
    // each namespace names its package; value types map to their schema type, faults to their message
    assertTrue(mapping.contains("<package-type>com.example.items</package-type>")
               && mapping.contains("<package-type>com.example.types.items</package-type>"), mapping);
    assertTrue(mapping.contains("<java-type>com.example.types.items.Item</java-type>")
               && mapping.contains("typeNS:Item</root-type-qname>")
               && mapping.contains("<xml-element-name>price</xml-element-name>"), mapping);
    assertTrue(mapping.contains("exMsgNS:NoSuchItemFault</wsdl-message>"), mapping);
    // unwrapped operations are marked wrapped and name the wrapper's child elements as parts
    assertEquals(2, count(mapping, "<wrapped-element/>"));
    // Each of the two operations is marked once, and the part name times comes from a child of the
    // countItems wrapper.
    assertTrue(mapping.contains("<wsdl-message-part-name>times</wsdl-message-part-name>"), mapping);

    // kept wrappers: one parameter, the wrapper bean, and the given mapping file name
    Path wrapped = dir.resolve("wrapped");
    // Given as a full path, the mapping file is written exactly there rather than into the output
    // folder.
    Path mappingFile = dir.resolve("my-mapping.xml");
    run("-genInterface", "-wsdl", wsdl, "-output", wrapped.toString(), "-unwrapParameters", "false",
        "-mappingFileName", mappingFile.toString());
    mapping = Files.readString(mappingFile);
    // With -unwrapParameters false nothing is marked wrapped. The single parameter is the wrapper
    // bean in package items, derived from the namespace because no -packageName is given.
    assertEquals(0, count(mapping, "<wrapped-element/>"));
    assertTrue(mapping.contains("<param-type>items.CountItems</param-type>")
               && mapping.contains("<wsdl-message-part-name>parameters</wsdl-message-part-name>"), mapping);
  }

  @Test
  public void overwriteBeansDecidesWhetherValueTypesAreWrittenAgain() throws Exception
  {
    String wsdl = wsdl();
    Path out = dir.resolve("out");
    Path item = out.resolve("com/example/items/Item.java");
    // The first run writes Item.java, which is then replaced with a marker so that later runs show
    // whether it was rewritten.
    run("-genInterface", "-wsdl", wsdl, "-output", out.toString(), "-packageName", "com.example.items");
    Files.writeString(item, "// edited");
    // Without -overwriteBeans the existing value type is left as it is.
    run("-genInterface", "-wsdl", wsdl, "-output", out.toString(), "-packageName", "com.example.items");
    assertEquals("// edited", Files.readString(item));
    run("-genInterface", "-wsdl", wsdl, "-output", out.toString(), "-packageName", "com.example.items",
        "-overwriteBeans", "true");
    assertTrue(Files.readString(item).contains("public class Item"));
  }

  @Test
  public void mapHeadersToParametersDecidesWhetherHeaderPartsAreParameters() throws Exception
  {
    Path wsdl = Path.of(wsdl());
    // Adds a global auth element, an auth part on the getItem request and a soap:header binding
    // for it, and limits the body to the parameters part. The searched strings must match the
    // resource text exactly, or nothing changes and the assertions below fail.
    Files.writeString(wsdl, Files.readString(wsdl)
      .replace("<xsd:element name=\"noSuchItem\">", "<xsd:element name=\"auth\" type=\"xsd:string\"/><xsd:element name=\"noSuchItem\">")
      .replace("element=\"tns:getItem\"/>", "element=\"tns:getItem\"/><part name=\"auth\" element=\"tns:auth\"/>")
      .replace("<input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output>\n      <fault",
               "<input><soap:body use=\"literal\" parts=\"parameters\"/><soap:header message=\"tns:getItemRequest\""
               + " part=\"auth\" use=\"literal\"/></input><output><soap:body use=\"literal\"/></output><fault"));
    // With false the header part stays out of the signature, leaving only the GetItem wrapper;
    // with true it is added as a String auth parameter.
    for (String map : new String[] {"false", "true"})
    {
      Path out = dir.resolve(map);
      run("-genInterface", "-wsdl", wsdl.toString(), "-output", out.toString(), "-packageName", "com.example.items",
          "-mapHeadersToParameters", map);
      String sei = Files.readString(out.resolve("com/example/items/ItemPortType.java"));
      assertTrue(sei.contains("getItem(com.example.items.GetItem parameters" + (map.equals("true")
                                ? ", java.lang.String auth)" : ")")), sei);
      assertEquals(0, compile(out, dir.resolve("classes" + map), "-nowarn")); // the wrapper classes are written
    }
  }

  @Test
  @Timeout(60)
  public void genProxyCallsTheServiceAtTheEndpointAddress() throws Exception
  {
    // Port 0 asks the system for a free port, read back later through getAddress; backlog 0 means
    // the default.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/items", exchange -> {
      String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // Any request that mentions getItem gets a fixed item. Any other request gets a countItems
      // reply: 6 when the request holds an element whose value is 3, else 0.
      String body = request.contains("getItem")
        ? "<getItemResponse xmlns='urn:items'><result><name>widget</name><price>2.5</price></result></getItemResponse>"
        : "<countItemsResponse xmlns='urn:items'><result>" + (request.contains(">3<") ? 6 : 0)
          + "</result></countItemsResponse>";
      byte[] reply = ("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>"
                      + "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
      // The length is the byte count of the UTF-8 reply, not its character count.
      exchange.sendResponseHeaders(200, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.start();
    try
    {
      Path out = dir.resolve("proxy");
      String address = "http://localhost:" + server.getAddress().getPort() + "/items";
      // -endpointAddress points the generated locator at the local server instead of the address
      // in the WSDL.
      assertEquals("0", run("-genProxy", "-wsdl", wsdl(), "-output", out.toString(), "-packageName",
                            "com.example.items", "-endpointAddress", address, "-genJUnitTest", "true").split("\n")[0]);
      assertTrue(Files.exists(out.resolve("com/example/items/ItemServiceTestCase.java")));
      Files.delete(out.resolve("com/example/items/ItemServiceTestCase.java")); // JUnit 3, not on this classpath
      Path classes = dir.resolve("proxyClasses");
      assertEquals(0, compile(out, classes, "-nowarn"));
      // Unlike the loader in the first test, this one has the test class loader as parent, so the
      // generated client can use classes from the test classpath.
      try (URLClassLoader loader = new URLClassLoader(new URL[] {classes.toUri().toURL()}, getClass().getClassLoader()))
      {
        Object locator = loader.loadClass("com.example.items.ItemServiceLocator").getConstructor().newInstance();
        Object port = locator.getClass().getMethod("getItemPort").invoke(locator);
        Class<?> item = loader.loadClass("com.example.items.Item");
        // getItem(7) goes over HTTP; the server ignores the id and returns widget at 2.5.
        Object result = port.getClass().getMethod("getItem", int.class).invoke(port, 7);
        assertEquals("widget", item.getMethod("getName").invoke(result));
        assertEquals(2.5, item.getMethod("getPrice").invoke(result));
        // The returned Item is sent back with times 3; the request then holds >3<, so the server
        // answers 6.
        assertEquals(6, port.getClass().getMethod("countItems", item, int.class).invoke(port, result, 3));
      }
    }
    finally
    {
      // stop(0) shuts the server down without waiting, and it runs even when an assertion has
      // failed.
      server.stop(0);
    }
  }

  @Test
  public void replyToQueueWithoutConnectionFactoryFails() throws Exception
  {
    // A reply-to queue without its connection factory must fail before anything is written, so the
    // output folder p is never created.
    String result = run("-genProxy", "-wsdl", wsdl(), "-output", dir.resolve("p").toString(),
                        "-replyToQueueLocation", "jms/replyQueue");
    assertTrue(result.startsWith("1\n") && result.contains("replyToConnectionFactoryLocation"), result);
    assertFalse(Files.exists(dir.resolve("p")));
  }
}
