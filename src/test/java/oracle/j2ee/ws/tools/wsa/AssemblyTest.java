/*
 * Drives the web service assembly tool end to end through WsaRun.run, passing command-line
 * arguments just as a user would. It then checks the generated descriptors, EARs and WARs by
 * unpacking them and reading their XML. Each command test compiles small demo sources into a
 * per-test temporary directory, runs one tool command, and treats a result whose first line is 0
 * as success and 1 plus a message as a refusal. The final tests call WSAWarModule, JarUtils,
 * Compiler and FileUtils directly for the web.xml edits and the jar and file rules that packing
 * relies on.
 */
package oracle.j2ee.ws.tools.wsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static oracle.j2ee.ws.tools.wsa.WsaRun.compile;
import static oracle.j2ee.ws.tools.wsa.WsaRun.run;
import static oracle.j2ee.ws.tools.wsa.WsaRun.write;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * genDDs, genApplicationDescriptor, assemble and topDownAssemble, run as the user runs them, and
 * the web.xml edits, jar and file rules the packing rests on.
 */
public class AssemblyTest
{
  /**
   * JUnit fills this with a fresh directory for each test, so sources, classes, EARs and unpacked
   * entries from one test never meet another's.
   */
  @TempDir
  File dir;

  /**
   * Returns the entry names in the jar's own order; try-with-resources closes the JarFile before
   * the list is used.
   */
  private static List<String> entries(File jar) throws Exception
  {
    try (JarFile j = new JarFile(jar))
    {
      return Collections.list(j.entries()).stream().map(JarEntry::getName).toList();
    }
  }

  /** The text of each element of the local name, in document order. */
  private static List<String> texts(File xml, String name) throws Exception
  {
    // Namespace awareness plus the "*" namespace below lets one lookup match both the plain
    // web.xml files the tests write and the namespaced ones the tool prints.
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(xml);
    NodeList elements = doc.getElementsByTagNameNS("*", name);
    List<String> list = new ArrayList<String>();
    for (int i = 0; i < elements.getLength(); i++)
    {
      // Trimming drops the indentation that pretty-printed output puts around element text, so
      // plain strings can be compared.
      list.add(elements.item(i).getTextContent().trim());
    }
    return list;
  }

  /**
   * Writes a one-entry jar holding a single byte; only the entry name matters to the tests that
   * use it.
   */
  private static void jar(File jar, String entry) throws Exception
  {
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
    {
      out.putNextEntry(new JarEntry(entry));
      out.write(1);
    }
  }

  /** Echo and EchoImpl (package demo) compiled into dir/classes; returns that directory. */
  private File classes() throws Exception
  {
    // Echo extends Remote and throws RemoteException, the shape a JAX-RPC style endpoint interface
    // takes, so both assemble and topDownAssemble can accept it.
    write(dir.toPath(), "src/demo/Echo.java", "package demo; public interface Echo extends java.rmi.Remote"
          + " { String echo(String text) throws java.rmi.RemoteException; }");
    write(dir.toPath(), "src/demo/EchoImpl.java",
          "package demo; public class EchoImpl implements Echo { public String echo(String t) { return t; } }");
    File classes = new File(dir, "classes");
    // Annotation processing is switched off; the returned status must be 0 or the test stops here.
    assertEquals(0, compile(dir.toPath().resolve("src"), classes.toPath(), "-proc:none"));
    return classes;
  }

  private static String wsdl()
  {
    // Resolved against the working directory, so the tests expect to run from the project root;
    // made absolute so the tool does not depend on its own current directory.
    return new File("src/test/resources/assembly/echo.wsdl").getAbsolutePath();
  }

  /** The entry of the archive, unpacked into a file beside it. */
  private static File unpack(File jar, String entry) throws Exception
  {
    // Slashes become underscores to give a flat sibling name, e.g. META-INF/application.xml in
    // echo.ear unpacks to echo.ear-META-INF_application.xml; Files.copy refuses an existing
    // target, so each entry is unpacked once per archive.
    File to = new File(jar.getParentFile(), jar.getName() + "-" + entry.replace('/', '_'));
    try (JarFile j = new JarFile(jar))
    {
      Files.copy(j.getInputStream(j.getEntry(entry)), to.toPath());
    }
    return to;
  }

  /** Checks the EAR of app holds application.xml and the WAR with the descriptors; returns the WAR. */
  private static File checkEar(File ear, String app, String context) throws Exception
  {
    List<String> earEntries = entries(ear);
    // The entry list is the failure message, so a missing entry shows what the EAR did hold.
    assertTrue(earEntries.containsAll(List.of("META-INF/application.xml", app + "-web.war")), "" + earEntries);
    File applicationXml = unpack(ear, "META-INF/application.xml");
    // application.xml must name exactly one web module, the WAR called app-web.war, under the
    // given context root.
    assertEquals(List.of(app + "-web.war"), texts(applicationXml, "web-uri"));
    assertEquals(List.of(context), texts(applicationXml, "context-root"));
    File war = unpack(ear, app + "-web.war");
    List<String> warEntries = entries(war);
    assertTrue(warEntries.containsAll(List.of("WEB-INF/web.xml", "WEB-INF/webservices.xml",
        "WEB-INF/oracle-webservices.xml", "WEB-INF/classes/demo/EchoImpl.class")), "" + warEntries);
    // The servlet-class in web.xml is the implementation class itself, not a generated wrapper.
    assertEquals(List.of("demo.EchoImpl"), texts(unpack(war, "WEB-INF/web.xml"), "servlet-class"));
    return war;
  }

  @Test
  public void genDDsWritesTheThreeDescriptors() throws Exception
  {
    String cp = classes().getPath();
    File dd = new File(dir, "dd");
    // The -uri value must appear both as the web.xml url-pattern and as the endpoint address in
    // oracle-webservices.xml.
    String result = run("-genDDs", "-wsdl", wsdl(), "-output", dd.getPath(), "-className", "demo.EchoImpl",
                        "-classpath", cp, "-uri", "/echo");
    assertTrue(result.startsWith("0\n"), result);
    assertEquals(List.of("demo.EchoImpl"), texts(new File(dd, "web.xml"), "servlet-class"));
    assertEquals(List.of("/echo"), texts(new File(dd, "web.xml"), "url-pattern"));
    File webservices = new File(dd, "webservices.xml");
    // The WSDL is referenced under WEB-INF/wsdl by its own file name, and the port component takes
    // the WSDL port name EchoPort.
    assertEquals(List.of("WEB-INF/wsdl/echo.wsdl"), texts(webservices, "wsdl-file"));
    assertEquals(List.of("EchoPort"), texts(webservices, "port-component-name"));
    assertEquals(List.of("/echo"), texts(new File(dd, "oracle-webservices.xml"), "endpoint-address-uri"));

    // an implementation class that does not load is refused
    result = run("-genDDs", "-wsdl", wsdl(), "-output", new File(dir, "dd2").getPath(), "-className",
                 "demo.Nope", "-classpath", cp);
    // With an unloadable class the run still returns text: status 1 and a message naming the
    // class.
    assertTrue(result.startsWith("1\n") && result.contains("demo.Nope could not be loaded"), result);

    // appending keeps the servlet already in web.xml, and refuses a second servlet of the port;
    // the new mapping follows the servlets, not the display-name before them
    File appended = new File(dir, "appended");
    // A web.xml placed in the output directory beforehand is the document that
    // -appendToExistingDDs edits.
    write(dir.toPath(), "appended/web.xml", "<web-app><display-name>d</display-name><servlet><servlet-name>Other"
          + "</servlet-name><servlet-class>a.Other</servlet-class></servlet></web-app>");
    // The same argument array is run twice below; the second run meets the servlet the first one
    // added.
    String[] append = {"-genDDs", "-wsdl", wsdl(), "-output", appended.getPath(), "-className",
                       "demo.EchoImpl", "-classpath", cp, "-appendToExistingDDs", "true"};
    assertTrue(run(append).startsWith("0\n"));
    // servlet-name also occurs inside servlet-mapping, so only the first two values, the servlet
    // elements, are compared: the existing Other servlet first, then EchoPort.
    assertEquals(List.of("Other", "EchoPort"), texts(new File(appended, "web.xml"), "servlet-name").subList(0, 2));
    // With no -uri the pattern is derived from the port name, EchoPort giving /EchoPort; Other had
    // no mapping, so this is the only one.
    assertEquals(List.of("/EchoPort"), texts(new File(appended, "web.xml"), "url-pattern"));
    result = run(append);
    assertTrue(result.startsWith("1\n") && result.contains("EchoPort already exists"), result);
    // a web.xml to append to that does not parse is reported as such
    write(dir.toPath(), "broken/web.xml", "<web-app><servlet>");
    result = run("-genDDs", "-wsdl", wsdl(), "-output", new File(dir, "broken").getPath(), "-className",
                 "demo.EchoImpl", "-classpath", cp, "-appendToExistingDDs", "true");
    // The parser's own message for the unclosed elements reaches the result text.
    assertTrue(result.startsWith("1\n") && result.contains("XML document structures must start and end"), result);

    // the interface given is named, not the one the WSDL's namespace would give
    File other = write(dir.toPath(), "other.wsdl", Files.readString(new File(wsdl()).toPath())
                       .replace("urn:demo", "http://acme.com/echo")).toFile();
    File named = new File(dir, "named");
    // The changed namespace would point to a different package, so this run shows -interfaceName
    // wins over the WSDL.
    assertTrue(run("-genDDs", "-wsdl", other.getPath(), "-output", named.getPath(), "-className",
                   "demo.EchoImpl", "-interfaceName", "demo.Echo", "-classpath", cp).startsWith("0\n"));
    assertEquals(List.of("demo.Echo"), texts(new File(named, "webservices.xml"), "service-endpoint-interface"));
  }

  @Test
  public void assembleMakesTheEarFromJavaClasses() throws Exception
  {
    File out = new File(dir, "out");
    // The four JMS locations make the port SOAP over JMS; the mapping file path lies outside the
    // input classes and must still be packed.
    String result = run("-assemble", "-appName", "echo", "-interfaceName", "demo.Echo", "-className",
                        "demo.EchoImpl", "-input", classes().getPath(), "-output", out.getPath(),
                        "-sendQueueLocation", "jms/DeskQ", "-sendConnectionFactoryLocation", "jms/DeskCF",
                        "-replyToQueueLocation", "jms/ReplyQ", "-replyToConnectionFactoryLocation", "jms/ReplyCF",
                        "-mappingFileName", new File(dir, "m.xml").getPath());
    assertTrue(result.startsWith("0\n"), result);
    // assemble is expected to give the context root Echo here, while topDownAssemble below gives
    // echo for the same appName.
    File warFile = checkEar(new File(out, "echo.ear"), "echo", "Echo");
    List<String> war = entries(warFile);
    // Some WSDL is generated under WEB-INF/wsdl; only its folder and extension are fixed.
    assertTrue(war.stream().anyMatch(e -> e.startsWith("WEB-INF/wsdl/") && e.endsWith(".wsdl")), "" + war);
    // the mapping file the user named is in the WAR, where webservices.xml names it
    assertTrue(war.contains("WEB-INF/m.xml"), "" + war);
    // The mapping file keeps its own name and lands directly under WEB-INF.
    assertEquals(List.of("WEB-INF/m.xml"), texts(unpack(warFile, "WEB-INF/webservices.xml"), "jaxrpc-mapping-file"));
    // Without -j2ee13 no tie class is packed, in contrast to the j2ee13 test below.
    assertFalse(war.contains("WEB-INF/classes/demo/Echo_Tie.class"), "" + war);
    // SOAP over JMS: the port's destinations are named in oracle-webservices.xml
    File ows = unpack(warFile, "WEB-INF/oracle-webservices.xml");
    assertEquals(List.of("jms/DeskQ"), texts(ows, "send-queue-location"));
    assertEquals(List.of("jms/DeskCF"), texts(ows, "send-connection-factory-location"));
    assertEquals(List.of("jms/ReplyQ"), texts(ows, "reply-to-queue-location"));
    assertEquals(List.of("jms/ReplyCF"), texts(ows, "reply-to-connection-factory-location"));
  }

  @Test
  public void assembleOfAWebServiceClassLeavesNoGeneratedWsdlOrSchema() throws Exception
  {
    // A @WebService class with no separate interface and a nested bean type Price, whose schema a
    // WSDL would have to describe.
    write(dir.toPath(), "src/demo/Stock.java", "package demo; @javax.jws.WebService(wsdlLocation = \"Stock.wsdl\")"
          + " public class Stock { public Price quote(String s) { return new Price(); } public static class Price"
          + " { public double value; } }");
    assertEquals(0, compile(dir.toPath().resolve("src"), dir.toPath().resolve("classes"), "-proc:none"));
    File out = new File(dir, "out");
    String classes = new File(dir, "classes").getPath();
    String result = run("-assemble", "-appName", "stock", "-className", "demo.Stock", "-input", classes,
                        "-output", out.getPath());
    assertTrue(result.startsWith("0\n"), result);
    List<String> war = entries(unpack(new File(out, "stock.ear"), "stock-web.war"));
    // The class is packed, but assembly leaves no generated .wsdl or .xsd files in the WAR.
    assertTrue(war.contains("WEB-INF/classes/demo/Stock.class")
               && war.stream().noneMatch(e -> e.endsWith(".xsd") || e.endsWith(".wsdl")), "" + war);

    // a WSDL to include goes where the bare wsdlLocation names it, the root of the WAR
    File gen = new File(dir, "gen");
    // genWsdl writes StockService.wsdl into gen, which the second assembly then passes in as a
    // file URI.
    assertTrue(run("-genWsdl", "-className", "demo.Stock", "-classpath", classes, "-output", gen.getPath())
               .startsWith("0\n"));
    File out2 = new File(dir, "out2");
    result = run("-assemble", "-appName", "stock", "-serviceName", "StockService", "-className", "demo.Stock",
                 "-input", classes, "-output", out2.getPath(), "-wsdl",
                 new File(gen, "StockService.wsdl").toURI().toString());
    assertTrue(result.startsWith("0\n"), result);
    // Because wsdlLocation is a bare file name, the given WSDL is packed at the WAR root as
    // Stock.wsdl rather than under WEB-INF/wsdl.
    assertTrue(entries(unpack(new File(out2, "stock.ear"), "stock-web.war")).contains("Stock.wsdl"), result);
  }

  @Test
  public void assembleUnpacksEveryFileOfAnInputJar() throws Exception
  {
    File classes = classes();
    File in = new File(dir, "in.jar");
    try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(in)))
    {
      // Only the class entries get bytes; demo/messages has no extension, conf.d/ is a directory
      // entry, and conf.d/a.txt has a dot in its folder name, the cases that unpacking must not
      // skip.
      for (String name : List.of("demo/Echo.class", "demo/EchoImpl.class", "demo/messages", "conf.d/", "conf.d/a.txt"))
      {
        jar.putNextEntry(new JarEntry(name));
        if (name.endsWith(".class"))
        {
          jar.write(Files.readAllBytes(new File(classes, name).toPath()));
        }
      }
    }
    File out = new File(dir, "out");
    String result = run("-assemble", "-appName", "echo", "-interfaceName", "demo.Echo", "-className",
                        "demo.EchoImpl", "-input", in.getPath(), "-output", out.getPath());
    assertTrue(result.startsWith("0\n"), result);
    List<String> war = entries(unpack(new File(out, "echo.ear"), "echo-web.war"));
    // Non-class files keep their paths under WEB-INF/classes, just as the classes do.
    assertTrue(war.containsAll(List.of("WEB-INF/classes/demo/messages", "WEB-INF/classes/conf.d/a.txt")), "" + war);
  }

  @Test
  public void topDownAssembleMakesTheEarFromAWsdl() throws Exception
  {
    File out = new File(dir, "out");
    // Unlike assemble, no interface name is given; the interface is generated from the WSDL into
    // package demo.
    String result = run("-topDownAssemble", "-wsdl", wsdl(), "-appName", "echo", "-className",
                        "demo.EchoImpl", "-packageName", "demo", "-input", classes().getPath(),
                        "-output", out.getPath(), "-mappingFileName", new File(dir, "tm.xml").getPath());
    assertTrue(result.startsWith("0\n"), result);
    File war = checkEar(new File(out, "echo.ear"), "echo", "echo");
    List<String> warEntries = entries(war);
    // The WSDL is packed under the service's name EchoService.wsdl, not the input file name, and
    // the generated demo.Echo sits beside the supplied implementation.
    assertTrue(warEntries.containsAll(List.of("WEB-INF/wsdl/EchoService.wsdl",
                                              "WEB-INF/classes/demo/Echo.class", "WEB-INF/tm.xml")), "" + warEntries);
    File webservices = unpack(war, "WEB-INF/webservices.xml");
    assertEquals(List.of("WEB-INF/wsdl/EchoService.wsdl"), texts(webservices, "wsdl-file"));
    assertEquals(List.of("WEB-INF/tm.xml"), texts(webservices, "jaxrpc-mapping-file"));
  }

  @Test
  public void j2ee13AssemblyPacksACompiledTieThatCallsTheImplementation() throws Exception
  {
    // Each row is a command with its own arguments; the shared arguments are appended in the loop.
    String[][] commands = {{"-assemble", "-interfaceName", "demo.Echo"},
                           {"-topDownAssemble", "-wsdl", wsdl(), "-packageName", "demo"}};
    String input = classes().getPath();
    for (String[] command : commands)
    {
      // Each command gets its own output directory, e.g. out-assemble and out-topDownAssemble, so
      // unpacked files from the two passes do not collide.
      File out = new File(dir, "out" + command[0]);
      // Copied into an ArrayList because List.of is immutable and addAll would fail on it.
      List<String> args = new ArrayList<String>(List.of(command));
      args.addAll(List.of("-appName", "echo", "-className", "demo.EchoImpl", "-input", input,
                          "-output", out.getPath(), "-j2ee13", "true"));
      String result = run(args.toArray(new String[0]));
      assertTrue(result.startsWith("0\n"), result);
      File war = unpack(new File(out, "echo.ear"), "echo-web.war");
      assertTrue(entries(war).contains("WEB-INF/classes/demo/Echo_Tie.class"), "" + entries(war));
      // oracle-webservices.xml must name the tie as the class that serves the port.
      assertEquals(List.of("demo.Echo_Tie"), texts(unpack(war, "WEB-INF/oracle-webservices.xml"), "tie-class"));
      // A jar: URL reads classes straight out of WEB-INF/classes inside the packed WAR, so what
      // gets checked is what was packed.
      URL classes = new URL("jar:" + war.toURI() + "!/WEB-INF/classes/");
      try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()))
      {
        Class<?> tie = loader.loadClass("demo.Echo_Tie");
        // The tie needs a public no-argument constructor.
        Object echo = tie.getConstructor().newInstance();
        // demo.Echo is loaded through the same loader so the Method applies to the tie; calling
        // echo("hi") on it must return "hi", as EchoImpl does.
        assertEquals("hi", loader.loadClass("demo.Echo").getMethod("echo", String.class).invoke(echo, "hi"));
      }
    }
  }

  @Test
  public void genApplicationDescriptorNamesTheWarAndItsContextRoot() throws Exception
  {
    File in = new File(dir, "in");
    in.mkdirs();
    // The .war is the web module; orders.jar holds META-INF/ejb-jar.xml, while util.jar holds only
    // a class.
    jar(new File(in, "shop-web.war"), "WEB-INF/web.xml");
    jar(new File(in, "orders.jar"), "META-INF/ejb-jar.xml");
    jar(new File(in, "util.jar"), "a/B.class");
    File out = new File(dir, "out");
    String result = run("-genApplicationDescriptor", "-input", in.getPath(), "-output", out.getPath(),
                        "-context", "shop");
    assertTrue(result.startsWith("0\n"), result);
    File xml = new File(out, "META-INF/application.xml");
    assertEquals(List.of("shop-web.war"), texts(xml, "web-uri"));
    assertEquals(List.of("shop"), texts(xml, "context-root"));
    // Only orders.jar is listed as an EJB module; the plain util.jar is not.
    assertEquals(List.of("orders.jar"), texts(xml, "ejb"));
    // The J2EE 1.3 run overwrites the same application.xml; only its DTD text is checked.
    run("-genApplicationDescriptor", "-input", in.getPath(), "-output", out.getPath(),
        "-context", "shop", "-j2ee13", "true");
    assertTrue(new String(Files.readAllBytes(xml.toPath())).contains("DTD J2EE Application 1.3"));

    // Repeating an option that takes one value is refused with status 1.
    result = run("-genApplicationDescriptor", "-input", in.getPath(), "-input", in.getPath(),
                 "-output", out.getPath(), "-context", "shop");
    assertTrue(result.startsWith("1\n") && result.contains("cannot be specified more than once"), result);
  }

  @Test
  public void warModuleAddsServletsAndMappingsInOrder() throws Exception
  {
    File webXml = write(dir.toPath(), "web.xml", "<web-app><display-name>d</display-name>"
                        + "<servlet><servlet-name>Old</servlet-name><servlet-class>a.Old</servlet-class></servlet>"
                        + "<servlet-mapping><servlet-name>Old</servlet-name><url-pattern>/old</url-pattern>"
                        + "</servlet-mapping></web-app>").toFile();
    WSAWarModule module = new WSAWarModule(webXml, false);
    WSAServlet servlet = new WSAServlet(module);
    servlet.setServletName("New");
    servlet.setServletClass("a.New");
    module.addServlet(servlet);
    // The mapping is added by servlet name, separately from the servlet element.
    module.addServletMapping("New", "/new");
    assertTrue(module.servletExists("Old") && module.servletExists("New"));
    assertEquals("New", module.getServletNameByUrlPattern("/new"));
    assertEquals("Old", module.getServletNameByImplClass("a.Old"));
    // The count covers both the parsed servlet and the added one.
    assertEquals(2, module.getNumServlets());
    File printed = new File(dir, "printed.xml");
    module.print(printed);
    // the old root gained the web-app namespace; new servlets follow the old, mappings follow the servlets
    assertEquals(List.of("Old", "New", "Old", "New"), texts(printed, "servlet-name"));
    String printedText = new String(Files.readAllBytes(printed.toPath()));
    assertTrue(printedText.indexOf("</servlet>") < printedText.indexOf("<servlet-mapping>"));
    // Returns true when the servlet was found and removed.
    assertTrue(module.removeServletAndMapping("Old"));
    assertFalse(module.servletExists("Old"));
    // A URL pattern with no mapping left gives null rather than an exception.
    assertEquals(null, module.getServletNameByUrlPattern("/old"));
  }

  @Test
  public void warModuleRemovesEveryMappingOfAServletAndAddsAfterwardInOrder() throws Exception
  {
    File webXml = write(dir.toPath(), "web.xml", "<web-app>"
                        + "<servlet><servlet-name>Old</servlet-name><servlet-class>a.Old</servlet-class></servlet>"
                        + "<servlet-mapping><servlet-name>Old</servlet-name><url-pattern>/a</url-pattern></servlet-mapping>"
                        + "<servlet-mapping><servlet-name>Old</servlet-name><url-pattern>/b</url-pattern></servlet-mapping>"
                        + "<resource-ref><res-ref-name>r</res-ref-name></resource-ref></web-app>").toFile();
    WSAWarModule module = new WSAWarModule(webXml, false);
    // Old has two mappings; both must go, not just the first.
    assertTrue(module.removeServletAndMapping("Old"));
    assertEquals(null, module.getServletNameByUrlPattern("/b"));
    WSAServlet servlet = new WSAServlet(module);
    servlet.setServletName("New");
    servlet.setServletClass("a.New");
    module.addServlet(servlet);
    module.addServletMapping("New", "/new");
    File printed = new File(dir, "printed.xml");
    module.print(printed);
    String text = new String(Files.readAllBytes(printed.toPath()));
    // the removed servlet's place: the new servlet and its mapping still come before the resource-ref
    assertTrue(text.indexOf("<servlet-mapping>") < text.indexOf("<resource-ref>"), text);
  }

  @Test
  public void jarAndFileRules() throws Exception
  {
    File src = new File(dir, "src");
    // The bytes need not be a real class; only the names matter to the jar rules.
    write(dir.toPath(), "src/a/B.class", "b");
    write(dir.toPath(), "src/README", "r");
    File jar = new File(dir, "x.jar");
    JarUtils.createNewJar(src, "", jar, false);
    // A manifest is added even though the source tree has none.
    assertTrue(entries(jar).containsAll(List.of("META-INF/MANIFEST.MF", "a/B.class", "README")));
    // a jar may not be written inside the tree it is made of
    assertThrows(java.io.IOException.class, () -> JarUtils.createNewJar(src, "", new File(src, "y.jar"), false));
    // extraction writes every file entry, with or without a dot in its name
    File to = new File(dir, "to");
    // Extracting into the new directory below also writes README, an entry with no dot in its
    // name.
    to.mkdirs();
    JarUtils.extract(jar, to);
    assertTrue(new File(to, "a/B.class").isFile());
    assertTrue(new File(to, "README").isFile());
    // the shortened compile retry takes File entries as well as paths
    assertEquals(List.of(new File(src, "a").getCanonicalPath(), src.getCanonicalPath()),
                 Compiler.getUniqueDirs(List.of(new File(src, "a/B.class"), new File(src, "README").getPath())));
    // an entry leading out of the target directory is refused
    File evil = new File(dir, "evil.jar");
    // A single entry whose name climbs out of the target directory.
    jar(evil, "../outside.txt");
    assertThrows(java.io.IOException.class, () -> JarUtils.extract(evil, to));
    // The refusal happens before anything is written outside the target.
    assertFalse(new File(dir, "outside.txt").exists());

    // A tree holding only empty folders counts as empty, while src holds files and does not.
    new File(dir, "empty/a/b").mkdirs();
    assertTrue(FileUtils.dirOnlyContainsEmptySubDirs(new File(dir, "empty")));
    assertFalse(FileUtils.dirOnlyContainsEmptySubDirs(src));
    // Copying a directory into its own subtree is refused with an IOException.
    assertThrows(java.io.IOException.class, () -> FileUtils.copyDir(src, new File(src, "a/copy")));
  }
}
