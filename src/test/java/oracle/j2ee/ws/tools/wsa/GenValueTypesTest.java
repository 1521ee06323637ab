/*
 * Runs genValueTypes on XML Schema files written into the temporary folder and checks the Java
 * types it writes on three data-binding paths: plain JavaBeans (the default), JAXB20 and sdo. Most
 * tests read the generated source as text and then compile the whole output folder, so a passing
 * test means the code has the expected fields and also builds. The SDO test goes further and loads
 * the compiled classes to parse an XML document. The last test checks the exit status and messages
 * for wrong schema counts, malformed XML and undefined types.
 */
package oracle.j2ee.ws.tools.wsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static oracle.j2ee.ws.tools.wsa.WsaRun.compile;
import static oracle.j2ee.ws.tools.wsa.WsaRun.run;
import static oracle.j2ee.ws.tools.wsa.WsaRun.write;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import commonj.sdo.helper.HelperContext;

import org.eclipse.persistence.sdo.helper.SDOHelperContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GenValueTypesTest
{
  /**
   * The schema has a nested complex type (Address), a repeating element (phone), an optional
   * attribute (id) and an enumeration whose value on-hold is not a Java identifier, so each
   * mapping rule shows up in Customer or Status.
   */
  private static final String SCHEMA =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:shop' targetNamespace='urn:shop'>"
    + "<xs:complexType name='Address'><xs:sequence><xs:element name='street' type='xs:string'/>"
    + "<xs:element name='zip' type='xs:int'/></xs:sequence></xs:complexType>"
    + "<xs:complexType name='Customer'><xs:sequence><xs:element name='name' type='xs:string'/>"
    + "<xs:element name='address' type='tns:Address'/><xs:element name='status' type='tns:Status'/>"
    + "<xs:element name='phone' type='xs:string' maxOccurs='unbounded'/></xs:sequence>"
    + "<xs:attribute name='id' type='xs:long'/></xs:complexType>"
    + "<xs:simpleType name='Status'><xs:restriction base='xs:string'><xs:enumeration value='active'/>"
    + "<xs:enumeration value='on-hold'/></xs:restriction></xs:simpleType></xs:schema>";

  @TempDir
  Path dir;

  /**
   * The name may contain subfolders, as parts/inc.xsd does; the returned path string is what the
   * tests pass to -schema.
   */
  private String schema(String name, String text) throws IOException
  {
    return write(dir, name, text).toString();
  }

  @Test
  public void plainPathWritesJavaBeansThatCompile() throws IOException
  {
    Path out = dir.resolve("out");
    // Only the first printed line, the exit status, is compared; any further output is ignored.
    assertEquals("0", run("-genValueTypes", "-schema", schema("shop.xsd", SCHEMA), "-output", out.toString(),
                          "-packageName", "com.shop").split("\n")[0]);
    String customer = Files.readString(out.resolve("com/shop/Customer.java"));
    // Expected mappings: the named complex type Address becomes a field of that class, unbounded
    // phone becomes String[], the optional xs:long attribute id becomes boxed Long, and Status
    // gets its own getter.
    assertTrue(customer.contains("private Address address;") && customer.contains("private String[] phone;")
               && customer.contains("private Long id;") && customer.contains("public Status getStatus()"), customer);
    // The value on-hold becomes the constant ON_HOLD, upper-cased with the hyphen turned into an
    // underscore, and keeps the original string as its argument.
    assertTrue(Files.readString(out.resolve("com/shop/Status.java")).contains("ON_HOLD(\"on-hold\")"));
    assertTrue(Files.exists(out.resolve("com/shop/Address.java")));
    // Compiling the output catches any reference to a type that was not written, such as Address
    // or Status.
    assertEquals(0, compile(out, dir.resolve("classes"), "-proc:none"));
  }

  @Test
  public void plainPathReadsImportedAndIncludedSchemas() throws IOException
  {
    String xs = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' ";
    schema("base.xsd", xs + "targetNamespace='urn:base'><xs:complexType name='Entity'><xs:sequence>"
      + "<xs:element name='id' type='xs:long'/></xs:sequence></xs:complexType></xs:schema>");
    // without a target namespace, the included schema and its references take urn:shop
    schema("parts/inc.xsd", xs + "><xs:complexType name='Price'><xs:sequence><xs:element name='amount' type='Amount'/>"
      + "</xs:sequence></xs:complexType><xs:simpleType name='Amount'><xs:restriction base='xs:decimal'/>"
      + "</xs:simpleType></xs:schema>");
    // main.xsd imports urn:base from base.xsd and includes parts/inc.xsd, both given relative to
    // main.xsd's own folder, and Product extends the imported Entity.
    String main = schema("main.xsd", xs + "xmlns:b='urn:base' xmlns:tns='urn:shop' targetNamespace='urn:shop'>"
      + "<xs:import namespace='urn:base' schemaLocation='base.xsd'/><xs:include schemaLocation='parts/inc.xsd'/>"
      + "<xs:complexType name='Product'><xs:complexContent><xs:extension base='b:Entity'><xs:sequence>"
      + "<xs:element name='price' type='tns:Price'/></xs:sequence></xs:extension></xs:complexContent>"
      + "</xs:complexType></xs:schema>");
    Path out = dir.resolve("out");
    // No -packageName is given, so packages come from the namespaces: urn:shop gives shop and
    // urn:base gives base.
    assertEquals("0", run("-genValueTypes", "-schema", main, "-output", out.toString()).split("\n")[0]);
    // The superclass is written fully qualified because it lives in another package.
    assertTrue(Files.readString(out.resolve("shop/Product.java")).contains("class Product extends base.Entity"));
    // Price is declared only in the included schema, yet it must land in package shop, which shows
    // the include took main's namespace.
    assertTrue(Files.exists(out.resolve("base/Entity.java")) && Files.exists(out.resolve("shop/Price.java")));
    assertEquals(0, compile(out, dir.resolve("classes"), "-proc:none"));
  }

  @Test
  public void jaxbPathWritesJaxbTypesThatCompile() throws IOException
  {
    Path out = dir.resolve("out");
    assertEquals("0", run("-genValueTypes", "-schema", schema("shop.xsd", SCHEMA), "-output", out.toString(),
                          "-packageName", "com.shop", "-dataBinding", "JAXB20").split("\n")[0]);
    // The JAXB path adds ObjectFactory beside the three schema types, all in the given package.
    for (String type : new String[] { "Customer", "Address", "Status", "ObjectFactory" })
    {
      assertTrue(Files.exists(out.resolve("com/shop/" + type + ".java")), type);
    }
    // The annotation on attribute id tells JAXB output apart from the plain beans, which have
    // none.
    assertTrue(Files.readString(out.resolve("com/shop/Customer.java")).contains("@XmlAttribute(name = \"id\")"));
    assertEquals(0, compile(out, dir.resolve("classes"), "-proc:none"));
  }

  @Test
  public void sdoPathWritesSdoTypesThatLoadXml() throws Exception
  {
    // The XML loaded below has the root element customer, so a global element of that name and
    // type is added before the schema's closing tag.
    String xsd = schema("shop.xsd",
      SCHEMA.replace("</xs:schema>", "<xs:element name='customer' type='tns:Customer'/></xs:schema>"));
    Path out = dir.resolve("out");
    assertEquals("0", run("-genValueTypes", "-schema", xsd, "-output", out.toString(), "-dataBinding", "sdo")
                      .split("\n")[0]);
    // The SDO path pairs each interface with an Impl class, checked here for Customer.
    assertTrue(Files.exists(out.resolve("shop/Customer.java")) && Files.exists(out.resolve("shop/CustomerImpl.java")));
    Path classes = dir.resolve("classes");
    assertEquals(0, compile(out, classes, "-proc:none"));
    // The loader's parent is the test's class loader, so anything the generated classes need from
    // the test classpath still resolves.
    ClassLoader loader = new URLClassLoader(new URL[] { classes.toUri().toURL() }, getClass().getClassLoader());
    // The helper context gets the loader that holds the compiled classes, and the schema is
    // defined in it before loading, so the isInstance check below can see generated types rather
    // than generic data objects.
    HelperContext context = new SDOHelperContext(loader);
    context.getXSDHelper().define(Files.newInputStream(Path.of(xsd)), xsd);
    Object customer = context.getXMLHelper().load("<s:customer xmlns:s='urn:shop' id='7'><name>Ann</name>"
      + "<address><street>Main</street><zip>12345</zip></address><status>active</status><phone>1</phone>"
      + "</s:customer>").getRootObject();
    Class<?> type = loader.loadClass("shop.Customer");
    assertTrue(type.isInstance(customer), customer.getClass().getName());
    assertEquals("Ann", type.getMethod("getName").invoke(customer));
    Object address = type.getMethod("getAddress").invoke(customer);
    // zip is xs:int, so the getter's Integer must equal the boxed 12345.
    assertEquals(12345, address.getClass().getMethod("getZip").invoke(address));
  }

  @Test
  public void plainPathMapsSchemaTypesToJavaTypes() throws IOException
  {
    // rules.xsd gathers edge cases: an optional element, a bounded repeat, a nillable boolean,
    // decimal, base64, a simple type restricting short, a choice, a required attribute, and an
    // element whose anonymous type has simple content.
    String xsd = schema("rules.xsd",
      "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:r='http://example.com/rules'"
      + " targetNamespace='http://example.com/rules'>"
      + "<xs:complexType name='Base'><xs:sequence><xs:element name='when' type='xs:dateTime'/></xs:sequence>"
      + "</xs:complexType><xs:simpleType name='Code'><xs:restriction base='xs:short'/></xs:simpleType>"
      + "<xs:complexType name='Item'><xs:complexContent><xs:extension base='r:Base'><xs:sequence>"
      + "<xs:element name='count' type='xs:int' minOccurs='0'/><xs:element name='sizes' type='xs:int' maxOccurs='3'/>"
      + "<xs:element name='done' type='xs:boolean' nillable='true'/><xs:element name='price' type='xs:decimal'/>"
      + "<xs:element name='data' type='xs:base64Binary'/><xs:element name='code' type='r:Code'/>"
      + "<xs:choice><xs:element name='a' type='xs:double'/><xs:element name='b' type='xs:string'/></xs:choice>"
      + "</xs:sequence><xs:attribute name='rank' type='xs:int' use='required'/></xs:extension></xs:complexContent>"
      + "</xs:complexType><xs:element name='note'><xs:complexType><xs:simpleContent><xs:extension base='xs:string'>"
      + "<xs:attribute name='lang' type='xs:language'/></xs:extension></xs:simpleContent></xs:complexType>"
      + "</xs:element></xs:schema>");
    Path out = dir.resolve("out");
    assertEquals("0", run("-genValueTypes", "-schema", xsd, "-output", out.toString()).split("\n")[0]);
    Path pkg = out.resolve("com/example/rules");
    // xs:dateTime maps to java.util.Calendar, written fully qualified.
    assertTrue(Files.readString(pkg.resolve("Base.java")).contains("private java.util.Calendar when;"));
    String item = Files.readString(pkg.resolve("Item.java"));
    // Expected, one rule each: minOccurs 0 gives boxed Integer, maxOccurs 3 gives int[], nillable
    // gives Boolean, decimal gives BigDecimal and base64Binary gives byte[]. Code, a restriction
    // of short, gives plain short. Both choice branches are boxed or objects, and the required
    // attribute rank stays a primitive int.
    for (String field : new String[] { "Integer count", "int[] sizes", "Boolean done", "java.math.BigDecimal price",
                                       "byte[] data", "short code", "Double a", "String b", "int rank" })
    {
      assertTrue(item.contains("private " + field + ";"), field);
    }
    // getDone returns Boolean, matching the nillable field.
    assertTrue(item.contains("public class Item extends Base") && item.contains("public Boolean getDone()"));
    // The anonymous type of element note becomes class Note: its simple content goes into a field
    // named value beside the attribute lang.
    String note = Files.readString(pkg.resolve("Note.java"));
    assertTrue(note.contains("private String value;") && note.contains("private String lang;"), note);
    assertEquals(0, compile(out, dir.resolve("classes"), "-proc:none"));
  }

  @Test
  public void wrongSchemaCountsAndBrokenSchemasFail() throws IOException
  {
    String xsd = schema("shop.xsd", SCHEMA);
    String out = dir.resolve("out").toString();
    // Two -schema options, on either binding, and no -schema at all must give the same message.
    assertTrue(run("-genValueTypes", "-schema", xsd, "-schema", xsd, "-output", out)
               .startsWith("1\nError: Only one schema is allowed."));
    assertTrue(run("-genValueTypes", "-schema", xsd, "-schema", xsd, "-output", out, "-dataBinding", "JAXB20")
               .startsWith("1\nError: Only one schema is allowed."));
    assertTrue(run("-genValueTypes", "-output", out).startsWith("1\nError: Only one schema is allowed."));
    String broken = schema("broken.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:complexType");
    // A truncated schema fails while parsing, and the message uses the tool's WSDL wording even
    // though the file is a schema.
    assertTrue(run("-genValueTypes", "-schema", broken, "-output", out).startsWith("1\nError: Invalid WSDL: "));
    String undefined = schema("undefined.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
      + "<xs:complexType name='A'><xs:sequence><xs:element name='b' type='B'/></xs:sequence></xs:complexType>"
      + "</xs:schema>");
    // Type B is referenced but never declared; the plain path names the type in its message.
    String printed = run("-genValueTypes", "-schema", undefined, "-output", out);
    assertTrue(printed.startsWith("1\n") && printed.contains("The type B is not defined."), printed);
    printed = run("-genValueTypes", "-schema", undefined, "-output", out, "-dataBinding", "JAXB20");
    // The JAXB path is checked only for naming the schema file.
    assertTrue(printed.startsWith("1\n") && printed.contains("undefined.xsd"), printed);
  }
}
