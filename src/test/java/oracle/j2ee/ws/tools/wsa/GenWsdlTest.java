/*
 * Runs genWsdl on a small Java interface, demo.Shop with a bean parameter, on the JAX-RPC path
 * (the default) and the JAX-WS path (-dataBinding JAXB20), for SOAP 1.1 and 1.2. compile runs
 * before each test: it writes and compiles the sources and stores the classes folder in the
 * classes field, which genWsdl passes as -classpath. genWsdl also runs -analyze on each WSDL it
 * produces and requires exactly "0\n", so every generated document must pass the tool's own
 * analysis with nothing printed.
 */
package oracle.j2ee.ws.tools.wsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static oracle.j2ee.ws.tools.wsa.WsaRun.run;
import static oracle.j2ee.ws.tools.wsa.WsaRun.write;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The command genWsdl on both paths, for an interface compiled into a temporary folder. */
public class GenWsdlTest
{
  @TempDir
  Path dir;

  /**
   * Set by compile before every test; every run in this class passes it as -classpath.
   */
  private String classes;

  @BeforeEach
  void compile() throws Exception
  {
    write(dir, "src/demo/Item.java", "package demo; public class Item {"
      + " private String name; private int count;"
      + " public String getName() { return name; } public void setName(String n) { name = n; }"
      + " public int getCount() { return count; } public void setCount(int c) { count = c; } }");
    write(dir, "src/demo/Shop.java", "package demo; public interface Shop {"
      + " Item refill(Item item, int amount); String hello(String name); }");
    classes = dir.resolve("classes").toString();
    assertEquals(0, WsaRun.compile(dir.resolve("src"), dir.resolve("classes"), "-proc:none"));
  }

  /** Generates into output, checks -analyze finds nothing and returns the WSDL. */
  private String genWsdl(String output, String... options) throws Exception
  {
    // Fixed options come first and the caller's options are appended, so each test adds only what
    // it varies, such as -dataBinding, -soapVersion or -schema.
    List<String> args = new ArrayList<>(List.of("-genWsdl", "-className", "demo.Shop",
      "-classpath", classes, "-output", dir.resolve(output).toString()));
    args.addAll(List.of(options));
    // Exact equality with "0\n" demands a zero status and no further printed lines.
    assertEquals("0\n", run(args.toArray(new String[0])));
    // The file name comes from the interface: Shop gives ShopService.wsdl.
    Path wsdl = dir.resolve(output).resolve("ShopService.wsdl");
    assertEquals("0\n", run("-analyze", "-wsdl", wsdl.toString()));
    return Files.readString(wsdl);
  }

  private static void assertHasBindingAndService(String wsdl, String soapPrefix)
  {
    // (?s) lets .* span lines. The pattern requires, in this order, the binding, a SOAP binding
    // element with the given prefix, the service and an address with the placeholder location; the
    // wsdl: prefix may be present or absent.
    assertTrue(wsdl.matches("(?s).*<(wsdl:)?binding name=\"ShopPortBinding\".*<" + soapPrefix
      + ":binding .*<(wsdl:)?service name=\"ShopService\">.*<" + soapPrefix
      + ":address location=\"REPLACE_WITH_ACTUAL_URL\"/>.*"), wsdl);
  }

  @Test
  void jaxRpcWritesWsdlAndMappingFromTheInterface() throws Exception
  {
    String wsdl = genWsdl("rpc");
    // The JAX-RPC path writes SOAP 1.1 elements under the wsdlsoap prefix.
    assertHasBindingAndService(wsdl, "wsdlsoap");
    assertTrue(wsdl.contains("<complexType name=\"Item\">"), wsdl);
    // The JAX-RPC mapping file sits beside the WSDL and is named after the service.
    String mapping = Files.readString(dir.resolve("rpc/ShopService-java-wsdl-mapping.xml"));
    assertTrue(mapping.contains("<java-type>demo.Item</java-type>"), mapping);
    assertTrue(mapping.contains("<java-method-name>refill</java-method-name>"), mapping);

    assertHasBindingAndService(genWsdl("rpc12", "-soapVersion", "1.2"), "soap12");
    // A class missing from the classpath fails with status 1 on this path.
    assertTrue(run("-genWsdl", "-className", "demo.Nope", "-classpath", classes, "-output",
      dir.resolve("none").toString()).startsWith("1\nError: The implementation class demo.Nope"));
  }

  @Test
  void jaxWsWritesWsdlAndSchemaFromTheInterface() throws Exception
  {
    String wsdl = genWsdl("ws", "-dataBinding", "JAXB20");
    // The JAX-WS path uses the soap prefix and writes its types into a separate schema file.
    assertHasBindingAndService(wsdl, "soap");
    String schema = Files.readString(dir.resolve("ws/ShopService_schema1.xsd"));
    // The JAX-WS schema names the type item in lower case, where the JAX-RPC WSDL uses Item.
    assertTrue(schema.contains("<xs:complexType name=\"item\">"), schema);

    assertHasBindingAndService(genWsdl("ws12", "-dataBinding", "JAXB20", "-soapVersion", "1.2"),
      "soap12");
    // a port type name that is given names the port type alone
    wsdl = genWsdl("wspt", "-dataBinding", "JAXB20", "-portTypeName", "ShopPT");
    // The binding keeps its default ShopPortBinding name and refers to the renamed port type.
    assertTrue(wsdl.contains("<portType name=\"ShopPT\">")
      && wsdl.contains("<binding name=\"ShopPortBinding\" type=\"tns:ShopPT\">"), wsdl);
    assertTrue(run("-genWsdl", "-className", "demo.Nope", "-classpath", classes, "-output",
      dir.resolve("none").toString(), "-dataBinding", "JAXB20")
      .startsWith("1\nError: The implementation class demo.Nope"));
  }

  @Test
  void strictJaxrpcValidationRefusesASchemaTypeWithoutJavaMapping() throws Exception
  {
    // head leaves the element's type open, so the two schemas differ only in that type.
    String head = "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:t\">"
      + "<complexType name=\"Item\"><sequence><element name=\"tags\" type=\"";
    String bad = write(dir, "bad.xsd", head + "NMTOKENS\"/></sequence></complexType></schema>").toString();
    // NMTOKENS is a built-in XML Schema type, yet the test expects strict validation to report it
    // as not defined and to fail with status 1.
    String result = run("-genWsdl", "-className", "demo.Shop", "-classpath", classes, "-output",
      dir.resolve("bad").toString(), "-schema", bad, "-strictJaxrpcValidation", "true");
    assertTrue(result.startsWith("1\n") && result.contains("bad.xsd: The type "
      + "{http://www.w3.org/2001/XMLSchema}NMTOKENS is not defined."), result);
    String good = write(dir, "good.xsd", head + "string\"/></sequence></complexType></schema>").toString();
    // With xs:string in its place the same options succeed; genWsdl's own assertions check the
    // status and the analysis.
    genWsdl("good", "-schema", good, "-strictJaxrpcValidation", "true");
  }
}
