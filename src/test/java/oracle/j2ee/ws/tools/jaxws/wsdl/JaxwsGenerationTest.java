/*
 * Runs the assembler's genInterface, genImpl and genProxy commands through WsaRun on WSDL
 * resources copied into a per-test temporary directory, checks the generated source text, and
 * compiles it. For the directory service it publishes the generated implementation with JAX-WS
 * Endpoint and calls it through the generated client, covering plain calls, faults and both
 * asynchronous forms. The helpers share dir: generate writes under dir/<command>, source reads
 * from there, compile builds into dir/<command>-classes, and port records the endpoint that
 * stopEndpoint stops after each test. The tests read command output starting with "0" as success
 * and "1" as failure.
 */
package oracle.j2ee.ws.tools.jaxws.wsdl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static oracle.j2ee.ws.tools.wsa.WsaRun.run;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.xml.ws.AsyncHandler;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Response;

import oracle.j2ee.ws.tools.wsa.WsaRun;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class JaxwsGenerationTest
{
  /**
   * JUnit supplies a fresh directory for each test, so outputs of different tests never mix.
   */
  @TempDir
  Path dir;
  /** The endpoint a test published, stopped after it. */
  private Endpoint endpoint;

  /**
   * Replacing the fixed address makes the generated service and client point at the port where the
   * test publishes.
   */
  private String wsdl(String address) throws Exception
  {
    try (InputStream in = getClass().getResourceAsStream("/jaxws/directory.wsdl"))
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("http://localhost:8080/directory", address);
    }
  }

  /** The directory service's address on a free local port. */
  private static String freeAddress() throws Exception
  {
    try (ServerSocket socket = new ServerSocket(0))
    {
      return "http://localhost:" + socket.getLocalPort() + "/directory";
    }
  }

  private String generate(String command, Path wsdl, String... more)
  {
    // For genImpl this gives -genImpl -wsdl <wsdl> -output <dir>/genImpl -dataBinding JAXB20
    // followed by the extra options; without JAXB20 the commands refuse to run, as
    // failsWithoutJaxwsDataBindingOrService shows.
    String[] args = Stream.concat(Stream.of("-" + command, "-wsdl", wsdl.toString(), "-output",
        dir.resolve(command).toString(), "-dataBinding", "JAXB20"), Stream.of(more)).toArray(String[]::new);
    return run(args);
  }

  private String source(String command, String className) throws Exception
  {
    // com.example.directory.Directory maps to
    // <dir>/<command>/com/example/directory/Directory.java.
    return Files.readString(dir.resolve(command).resolve(className.replace('.', '/') + ".java"));
  }

  /** Compiles the sources a command wrote and returns a class loader over the classes. */
  private ClassLoader compile(String command) throws Exception
  {
    Path classes = dir.resolve(command + "-classes");
    // Each command compiles into its own directory, so the server's and the client's classes of
    // the same names stay apart; -proc:none turns off annotation processing, and the exit code
    // must be 0.
    assertEquals(0, WsaRun.compile(dir.resolve(command), classes, "-proc:none"), command + " sources compile");
    // The test's loader is the parent, so the generated classes share the JAX-WS types the test
    // uses, such as Response and AsyncHandler.
    return new URLClassLoader(new URL[] { classes.toUri().toURL() }, getClass().getClassLoader());
  }

  /** Publishes the generated implementation at the address; returns the generated client's port. */
  private Object port(ClassLoader server, ClassLoader client, String address) throws Exception
  {
    // The implementation comes from the server loader and the service from the client loader, so
    // each side uses its own generated classes; the endpoint is kept for stopEndpoint.
    endpoint = Endpoint.publish(address, server.loadClass("com.example.directory.DirectoryImpl")
        .getConstructor().newInstance());
    Class<?> service = client.loadClass("com.example.directory.DirectoryService");
    // Reflection stands for new DirectoryService().getDirectoryPort(), because the generated types
    // are known only at run time.
    return service.getMethod("getDirectoryPort").invoke(service.getConstructor().newInstance());
  }

  @AfterEach
  public void stopEndpoint()
  {
    // Tests that publish nothing leave endpoint null; stopping frees the port and the server.
    if (endpoint != null)
      endpoint.stop();
  }

  @Test
  public void generatesInterfaceImplementationAndProxyThatTalk() throws Exception
  {
    // The address is chosen before generating, because it is written into the WSDL that every
    // command reads.
    String address = freeAddress();
    Path wsdl = Files.writeString(dir.resolve("directory.wsdl"), wsdl(address));

    assertTrue(generate("genInterface", wsdl).startsWith("0"));
    String sei = source("genInterface", "com.example.directory.Directory");
    assertTrue(sei.contains("@WebService(name = \"Directory\", targetNamespace = \"http://example.com/directory\")"), sei);
    assertTrue(sei.contains("@RequestWrapper(localName = \"lookup\""), sei);
    assertTrue(sei.contains("lookup(@WebParam(name = \"key\", targetNamespace = \"\") java.lang.String key)"
        + " throws com.example.directory.NotFound_Exception;"), sei);
    // the fault message NotFound meets the fault bean of element notFound: the exception gives way
    assertTrue(source("genInterface", "com.example.directory.NotFound_Exception")
        .contains("public com.example.directory.NotFound getFaultInfo()"));
    // The interface only has to compile; its loader is not used.
    compile("genInterface");

    assertTrue(generate("genImpl", wsdl).startsWith("0"));
    String impl = source("genImpl", "com.example.directory.DirectoryImpl");
    assertTrue(impl.contains("portName = \"DirectoryPort\", serviceName = \"DirectoryService\""), impl);
    // the skeleton returns an empty value; make echo answer with its argument and lookup fail
    Files.writeString(dir.resolve("genImpl/com/example/directory/DirectoryImpl.java"),
        impl.replaceFirst("(String text\\)\\s*\\{\\s*java.lang.String response = )new java.lang.String\\(\\)",
            "$1\"echo: \" + text").replaceFirst("(NotFound_Exception \\{)[^}]*", "$1 NotFound bean = new NotFound();"
            + " bean.setKey(key); throw new NotFound_Exception(\"no \" + key, bean);"));
    // In the edited skeleton, the first replaceFirst keeps echo's body up to "response = " and
    // sets it to "echo: " + text. The second keeps "NotFound_Exception {" and replaces everything
    // up to the next closing brace with code that throws NotFound_Exception carrying a bean whose
    // key is the argument.
    ClassLoader server = compile("genImpl");

    assertTrue(generate("genProxy", wsdl).startsWith("0"));
    assertTrue(source("genProxy", "com.example.directory.DirectoryService").contains("extends javax.xml.ws.Service"));
    ClassLoader client = compile("genProxy");

    // The next two lines set connect and request timeouts of 10 and 20 seconds under the JAX-WS
    // reference implementation's property names, so a stalled call fails the test instead of
    // hanging it.
    Object proxy = port(server, client, address);
    ((BindingProvider) proxy).getRequestContext().put("com.sun.xml.ws.connect.timeout", 10000);
    ((BindingProvider) proxy).getRequestContext().put("com.sun.xml.ws.request.timeout", 20000);
    assertEquals("echo: hi", proxy.getClass().getMethod("echo", String.class).invoke(proxy, "hi"));
    // Method.invoke wraps the client's exception in InvocationTargetException; its cause is the
    // NotFound_Exception that the client builds from the SOAP fault, with the server's message "no
    // k".
    Throwable fault = assertThrows(InvocationTargetException.class,
        () -> proxy.getClass().getMethod("lookup", String.class).invoke(proxy, "k")).getCause();
    assertEquals("com.example.directory.NotFound_Exception", fault.getClass().getName());
    assertEquals("no k", fault.getMessage());
  }

  @Test
  public void skeletonsCompileForEveryReturnType() throws Exception
  {
    Path wsdl = WsaRun.copyResource("/jaxws/returns.wsdl", dir.resolve("returns.wsdl"));
    assertTrue(generate("genImpl", wsdl).startsWith("0"));
    String impl = source("genImpl", "com.example.returns.ReturnsImpl");
    // no public no-argument constructor: XMLGregorianCalendar, BigDecimal, List, Integer, an enum
    assertTrue(impl.contains("java.util.List<java.lang.String> response = null;"), impl);
    // None gets a constructed value, while types with no public no-argument constructor, such as
    // List and the enum Color, start as null.
    assertTrue(impl.contains("com.example.returns.None response = new com.example.returns.None();"), impl);
    assertTrue(impl.contains("com.example.returns.Color response = null;"), impl);
    // The compile proves that every chosen initializer is valid Java for its return type.
    compile("genImpl");
  }

  @Test
  public void asynchronousProxyMethodsPollAndCallBack() throws Exception
  {
    String address = freeAddress();
    Path wsdl = Files.writeString(dir.resolve("directory.wsdl"), wsdl(address));
    assertTrue(generate("genImpl", wsdl).startsWith("0"));
    // A plain replace, unlike the regex in the first test, changes every "new java.lang.String()"
    // in the skeleton.
    Files.writeString(dir.resolve("genImpl/com/example/directory/DirectoryImpl.java"),
        source("genImpl", "com.example.directory.DirectoryImpl").replace("new java.lang.String()", "\"echo: \" + text"));
    ClassLoader server = compile("genImpl");
    // -genAsyncMethods all adds polling and callback variants of every operation to the client
    // interface.
    assertTrue(generate("genProxy", wsdl, "-genAsyncMethods", "all").startsWith("0"));
    // a wrapped operation answers asynchronously with its response wrapper bean
    String sei = source("genProxy", "com.example.directory.Directory");
    assertTrue(sei.contains("Response<com.example.directory.EchoResponse> echoAsync("), sei);
    ClassLoader client = compile("genProxy");

    Object proxy = port(server, client, address);
    // getReturn reads the echoed text out of the EchoResponse wrapper bean that both asynchronous
    // forms deliver.
    Method text = client.loadClass("com.example.directory.EchoResponse").getMethod("getReturn");
    // In the polling form the call returns a Response at once, and get waits up to 20 seconds for
    // the answer.
    Response<?> polled = (Response<?>) proxy.getClass().getMethod("echoAsync", String.class).invoke(proxy, "a");
    assertEquals("echo: a", text.invoke(polled.get(20, TimeUnit.SECONDS)));
    // The callback may run on another thread, where a failed assertion would not fail the test;
    // the future instead carries the value or the exception back to the test thread.
    CompletableFuture<Object> called = new CompletableFuture<Object>();
    AsyncHandler<Object> handler = response -> {
      try
      {
        called.complete(response.get());
      }
      catch (Exception e)
      {
        called.completeExceptionally(e);
      }
    };
    proxy.getClass().getMethod("echoAsync", String.class, AsyncHandler.class).invoke(proxy, "b", handler);
    assertEquals("echo: b", text.invoke(called.get(20, TimeUnit.SECONDS)));
  }

  @Test
  public void bindingFileRenamesInterfaceOperationAndPortMethod() throws Exception
  {
    // Nothing is published here, so the address only has to be valid.
    Path wsdl = Files.writeString(dir.resolve("directory.wsdl"), wsdl("http://localhost/directory"));
    // node paths start at the WSDL document, as JAX-WS binding files write them
    Path bindings = WsaRun.write(dir, "bindings.xml", "<jaxws:bindings xmlns:jaxws=\"http://java.sun.com/xml/ns/jaxws\""
        + " xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\"><jaxws:bindings"
        + " node=\"wsdl:definitions/wsdl:portType[@name='Directory']\"><jaxws:class name=\"Phonebook\"/>"
        + "<jaxws:bindings node=\"wsdl:operation[@name='lookup']\"><jaxws:method name=\"find\"/><jaxws:enableWrapperStyle>"
        + "false</jaxws:enableWrapperStyle><jaxws:enableAsyncMapping>true</jaxws:enableAsyncMapping></jaxws:bindings></jaxws:bindings>"
        + "<jaxws:bindings node=\"wsdl:definitions/wsdl:service/wsdl:port[@name='DirectoryPort']\">"
        + "<jaxws:method name=\"getPhonebook\"/></jaxws:bindings></jaxws:bindings>");
    assertTrue(generate("genProxy", wsdl, "-bindingInfo", bindings.toString()).startsWith("0"));
    String service = source("genProxy", "com.example.directory.DirectoryService");
    assertTrue(service.contains("public com.example.directory.Phonebook getPhonebook()"), service);
    String sei = source("genProxy", "com.example.directory.Phonebook");
    assertTrue(sei.contains("public interface Phonebook"), sei);
    // the operation lookup is bare, renamed and has async methods
    assertTrue(sei.contains("LookupResponse find(@WebParam(name = \"lookup\""), sei);
    // Only lookup enables async mapping in the binding file, so echo gets no echoAsync.
    assertTrue(sei.contains("Response<com.example.directory.LookupResponse> findAsync(") && !sei.contains("echoAsync"), sei);
    compile("genProxy");
  }

  @Test
  public void sdoDataBindingWritesSdoTypesAndAnnotatedInterfaceThatCompile() throws Exception
  {
    Path wsdl = WsaRun.copyResource("/jaxws/calc.wsdl", dir.resolve("calc.wsdl"));
    for (String command : new String[] { "genInterface", "genImpl", "genProxy" })
    {
      // sdo data binding needs -schemaLocation, and the value ends up in the interface's
      // @SchemaLocation annotation.
      String out = run("-" + command, "-wsdl", wsdl.toString(), "-output", dir.resolve(command).toString(),
          "-dataBinding", "sdo", "-schemaLocation", "calc.xsd");
      assertTrue(out.startsWith("0"), out);
      compile(command);
    }
    String sei = source("genInterface", "com.example.calc.Calc");
    assertTrue(sei.contains("@SchemaLocation(value = \"calc.xsd\")"), sei);
    // the first schema imports the second, of Result, by its namespace alone
    assertTrue(sei.contains("com.example.types.Result add(@WebParam(name = \"pair\", targetNamespace = "
        + "\"http://example.com/calc\") com.example.calc.Pair pair);"), sei);
    assertTrue(sei.contains("com.example.types.Result measure(@WebParam(name = \"shape\", targetNamespace = "
        + "\"http://example.com/calc\") com.example.calc.Shape shape);"), sei);
    assertTrue(Files.exists(dir.resolve("genInterface/com/example/calc/ShapeImpl.java")));

    // Without -schemaLocation the same command fails with exit code 1 and names the missing
    // option.
    String out = run("-genInterface", "-wsdl", wsdl.toString(), "-output", dir.toString(), "-dataBinding", "sdo");
    assertTrue(out.startsWith("1") && out.contains("schemaLocation must be supplied"), out);
  }

  @Test
  public void failsWithoutJaxwsDataBindingOrService() throws Exception
  {
    Path wsdl = Files.writeString(dir.resolve("a.wsdl"), wsdl("http://localhost/a"));
    // Without -dataBinding, genImpl fails before generating anything.
    String out = run("-genImpl", "-wsdl", wsdl.toString(), "-output", dir.toString());
    assertTrue(out.startsWith("1") && out.contains("requires the option -dataBinding=JAXB20"), out);

    // The DOTALL, greedy pattern removes everything from the first <service to the last
    // </service>, leaving a WSDL with no service.
    Path noService = Files.writeString(dir.resolve("b.wsdl"), wsdl("").replaceAll("(?s)<service.*</service>", ""));
    out = generate("genInterface", noService);
    assertTrue(out.startsWith("1") && out.contains("No wsdl:service is found in the WSDL"), out);
    // When no service is found, no interface source is written.
    assertFalse(new File(dir.toFile(), "genInterface/com/example/directory/Directory.java").exists());
  }

  @Test
  public void resolvesNameCollisionsAndHolderTypes()
  {
    WSDLToJavaModel model = new WSDLToJavaModel(null);
    InterfaceMapping sei = new InterfaceMapping(null, null);
    sei.setServiceEndpointInterface("a.Foo");
    model.getSeiMappings().add(sei);
    FaultMapping fooFault = new FaultMapping();
    fooFault.setExceptionName("a.Foo");
    FaultMapping barFault = new FaultMapping();
    barFault.setExceptionName("a.Bar");
    model.getFaultMappings().put(new javax.xml.namespace.QName("foo"), fooFault);
    model.getFaultMappings().put(new javax.xml.namespace.QName("bar"), barFault);
    ServiceMapping service = new ServiceMapping(null);
    service.setServiceClassName("a.Bar");
    model.getServiceMappings().add(service);
    // interfaces claim names first, then exceptions, then services; value types are taken already
    new NameCollisionResolver(model, Collections.singleton("a.Bar")).check();
    assertEquals("a.Foo", sei.getServiceEndpointInterface());
    assertEquals("a.Foo_Exception", fooFault.getExceptionName());
    assertEquals("a.Bar_Exception", barFault.getExceptionName());
    assertEquals("a.Bar_Service", service.getServiceClassName());

    // Holder takes only reference types, so primitive names are boxed (int to Integer, char to
    // Character), while class names pass through unchanged.
    assertEquals("javax.xml.ws.Holder<Integer>", ModelUtils.createHolderDecl("int"));
    assertEquals("javax.xml.ws.Holder<Character>", ModelUtils.createHolderDecl("char"));
    assertEquals("javax.xml.ws.Holder<a.B>", ModelUtils.createHolderDecl("a.B"));
    assertTrue(ModelUtils.isHolderType("javax.xml.ws.Holder<Integer>"));
    // A class name that merely contains "Holder" is not a holder type.
    assertFalse(ModelUtils.isHolderType("a.HolderList"));
  }
}
