/*
 * Runs the EJB, JMS and CORBA assemble commands through WsaRun, then opens the EAR they produce
 * and checks the module inside it. Each test writes sources or descriptors into the per-test
 * temporary folder and compiles them where needed. It then calls run with the command-line options
 * and reads the first printed line as the exit status: "0" for success, "1" for failure. moduleOf
 * pulls one nested module out of the EAR as a map from entry name to text, and wsdl picks a WSDL
 * entry from that map, so every check works on plain strings.
 */
package oracle.j2ee.ws.tools.wsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static oracle.j2ee.ws.tools.wsa.WsaRun.compile;
import static oracle.j2ee.ws.tools.wsa.WsaRun.run;
import static oracle.j2ee.ws.tools.wsa.WsaRun.write;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ejbAssemble, jmsAssemble and corbaAssemble, run as the user runs them.
 */
public class ComponentAssembleTest
{
  /**
   * JUnit gives each test a fresh folder, so outputs such as out/hello.ear from one test never
   * meet another test's files.
   */
  @TempDir
  Path dir;

  /** The entries of the EAR's module whose name ends in the suffix, by name, as text. */
  private static Map<String, String> moduleOf(File ear, String suffix) throws IOException
  {
    Map<String, String> entries = new HashMap<String, String>();
    try (ZipFile zip = new ZipFile(ear))
    {
      // The first entry whose name ends with the suffix is taken. get() throws
      // NoSuchElementException when the EAR holds no such module, which fails the test with that
      // exception rather than an assertion message.
      ZipEntry module = zip.stream().filter(e -> e.getName().endsWith(suffix)).findFirst().get();
      // The module is itself a zip stored inside the EAR, so it is read as a stream from the outer
      // ZipFile rather than opened by path.
      try (ZipInputStream in = new ZipInputStream(zip.getInputStream(module)))
      {
        // getNextEntry returns null after the last entry, which ends the loop; each readAllBytes
        // reads only up to the end of the current entry.
        for (ZipEntry e; (e = in.getNextEntry()) != null;)
        {
          // Every entry, class files included, is decoded as UTF-8; binary entries become
          // meaningless strings, so the tests check them only by name through the key set.
          entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
      }
    }
    return entries;
  }

  private static String wsdl(Map<String, String> war)
  {
    // HashMap order decides which WSDL comes first when a module holds several; get() throws if
    // the module has none.
    return war.entrySet().stream().filter(e -> e.getKey().endsWith(".wsdl")).findFirst().get()
        .getValue();
  }

  @Test
  public void ejbAssembleWrapsTheSessionBean() throws Exception
  {
    // Home and remote interfaces of an EJB 2.0 stateless session bean. The bean class named in
    // ejb-jar.xml, demo.HelloBean, is not written here, and the test expects assembly to succeed
    // without it.
    write(dir, "src/demo/Hello.java", "package demo; public interface Hello extends javax.ejb.EJBObject {"
        + " String sayHello(String n) throws java.rmi.RemoteException; }");
    write(dir, "src/demo/HelloHome.java", "package demo; public interface HelloHome extends"
        + " javax.ejb.EJBHome { Hello create() throws javax.ejb.CreateException,"
        + " java.rmi.RemoteException; }");
    write(dir, "ejb/META-INF/ejb-jar.xml", "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD"
        + " Enterprise JavaBeans 2.0//EN\" \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n<ejb-jar>"
        + "<enterprise-beans><session><ejb-name>HelloBean</ejb-name><home>demo.HelloHome</home>"
        + "<remote>demo.Hello</remote><ejb-class>demo.HelloBean</ejb-class>"
        + "<session-type>Stateless</session-type></session></enterprise-beans></ejb-jar>");
    // Classes compile straight into the ejb folder beside META-INF/ejb-jar.xml, so that folder
    // serves as the exploded EJB jar given to -input.
    assertEquals(0, compile(dir.resolve("src"), dir.resolve("ejb"), "-proc:none"));

    String result = run("-ejbAssemble", "-input", dir.resolve("ejb").toString(), "-ejbName",
        "HelloBean", "-appName", "hello", "-output", dir.resolve("out").toString());
    // The printed result is the assertion message, so the tool's output shows whenever the status
    // is not 0.
    assertTrue(result.startsWith("0\n"), result);
    Map<String, String> war = moduleOf(dir.resolve("out/hello.ear").toFile(), ".war");
    // The wrapper is named after the remote interface: Hello gives HelloWrapper. web.xml must make
    // it the servlet class and link it to the bean through ejb-link and the home interface.
    assertTrue(war.containsKey("WEB-INF/classes/demo/HelloWrapper.class"), war.keySet().toString());
    String wsdl = wsdl(war);
    assertTrue(wsdl.contains("name=\"sayHello\""), wsdl);
    String webXml = war.get("WEB-INF/web.xml");
    assertTrue(webXml.contains("<servlet-class>demo.HelloWrapper</servlet-class>")
        && webXml.contains("<ejb-link>HelloBean</ejb-link>")
        && webXml.contains("<home>demo.HelloHome</home>"), webXml);
  }

  @Test
  public void ejbAssembleLinksAnEjb21PortComponentToTheBean() throws Exception
  {
    // EJB 2.1 style: the bean declares a service-endpoint interface instead of home and remote
    // interfaces, and the checks below look for the web service descriptors in the EJB jar, not in
    // a WAR.
    write(dir, "src/demo/Desk.java", "package demo; public interface Desk extends java.rmi.Remote {"
        + " String book(String room) throws java.rmi.RemoteException; }");
    write(dir, "src/demo/DeskBean.java", "package demo; public abstract class DeskBean implements"
        + " javax.ejb.SessionBean { public String book(String room) { return room; } }");
    write(dir, "ejb/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/j2ee\""
        + " version=\"2.1\"><enterprise-beans><session><ejb-name>DeskBean</ejb-name>"
        + "<service-endpoint>demo.Desk</service-endpoint><ejb-class>demo.DeskBean</ejb-class>"
        + "<session-type>Stateless</session-type></session></enterprise-beans></ejb-jar>");
    assertEquals(0, compile(dir.resolve("src"), dir.resolve("ejb"), "-proc:none"));

    String result = run("-ejbAssemble", "-input", dir.resolve("ejb").toString(), "-ejbName",
        "DeskBean", "-appName", "desk", "-output", dir.resolve("out").toString(),
        "-sendQueueLocation", "jms/DeskQ", "-sendConnectionFactoryLocation", "jms/DeskCF");
    assertTrue(result.startsWith("0\n"), result);
    // The appName desk gives desk_ejb.jar, the same jar fed back as input from out/ear at the end
    // of this test.
    Map<String, String> jar = moduleOf(dir.resolve("out/desk.ear").toFile(), "_ejb.jar");
    String webservices = jar.get("META-INF/webservices.xml");
    // The port component must point to the bean through ejb-link and carry no servlet-link.
    assertTrue(webservices.contains("<ejb-link>DeskBean</ejb-link>")
        && !webservices.contains("servlet-link"), webservices);
    String owsXml = jar.get("META-INF/oracle-webservices.xml");
    // The JMS send options given on the command line must reach the vendor descriptor unchanged.
    assertTrue(owsXml.contains("<send-queue-location>jms/DeskQ</send-queue-location>")
        && owsXml.contains("<send-connection-factory-location>jms/DeskCF<"), owsXml);
    // webservices.xml names the mapping file the jar holds, by default and as the user named it
    String mapping = "META-INF/DeskBean-java-wsdl-mapping.xml";
    // By default the mapping file is the EJB name plus -java-wsdl-mapping.xml under META-INF; the
    // > and < around the name make sure it is an element's whole text.
    assertTrue(jar.containsKey(mapping) && webservices.contains(">" + mapping + "<"), webservices);
    // -mappingFileName is given a full path, yet only its file name, em.xml, is expected in the
    // jar, under META-INF.
    result = run("-ejbAssemble", "-input", dir.resolve("ejb").toString(), "-ejbName", "DeskBean",
        "-appName", "desk", "-output", dir.resolve("out2").toString(), "-mappingFileName",
        dir.resolve("em.xml").toString());
    jar = moduleOf(dir.resolve("out2/desk.ear").toFile(), "_ejb.jar");
    assertTrue(jar.containsKey("META-INF/em.xml")
        && jar.get("META-INF/webservices.xml").contains(">META-INF/em.xml<"), result);
    // descriptors that cannot be made fail the assembly: the port is in the jar's webservices.xml
    result = run("-ejbAssemble", "-input", dir.resolve("out/ear/desk_ejb.jar").toString(), "-ejbName",
        "DeskBean", "-appName", "desk", "-output", dir.resolve("out3").toString(),
        "-appendToExistingDDs", "true");
    // The first run also leaves the exploded EAR under out/ear, which is why that jar exists.
    // Appending to its descriptors must give status 1 and name the duplicate port.
    assertTrue(result.startsWith("1\n") && result.contains("DeskPort already exists"), result);
  }

  @Test
  public void jmsAssembleNamesTheDestinations() throws Exception
  {
    String out = dir.resolve("out").toString();
    // No -input is given: the service is built only from the destination options, with a queue and
    // a connection factory for each of the send and receive sides.
    String result = run("-jmsAssemble", "-appName", "orders", "-output", out,
        "-sendConnectionFactoryLocation", "jms/SendQCF", "-sendQueueLocation", "jms/OrderQueue",
        "-receiveConnectionFactoryLocation", "jms/RecvQCF", "-receiveQueueLocation",
        "jms/ReplyQueue", "-receiveTimeout", "5");
    assertTrue(result.startsWith("0\n"), result);
    Map<String, String> war = moduleOf(new File(out, "orders.ear"), ".war");
    String wsdl = wsdl(war);
    assertTrue(wsdl.contains("name=\"send\"") && wsdl.contains("name=\"receive\"")
        && wsdl.contains("jms/OrderQueue") && wsdl.contains("jms/ReplyQueue"), wsdl);
    String owsXml = war.get("WEB-INF/oracle-webservices.xml");
    assertTrue(owsXml.contains("jms/OrderQueue") && owsXml.contains("jms/SendQCF")
        && owsXml.contains("jms/ReplyQueue"), owsXml);
    // seconds become milliseconds
    assertTrue(owsXml.contains("<receive-timeout>5000</receive-timeout>"), owsXml);
    // web.xml must name jms/SendConnectionFactory, not the location jms/SendQCF that was passed
    // in; that location is checked in oracle-webservices.xml above.
    assertTrue(war.get("WEB-INF/web.xml").contains("jms/SendConnectionFactory"));

    // A send queue with neither connection factory must be refused with status 1.
    result = run("-jmsAssemble", "-appName", "x", "-output", out, "-sendQueueLocation", "jms/Q");
    assertTrue(result.startsWith("1\n") && result.contains(
        "sendConnectionFactoryLocation or receiveConnectionFactoryLocation"), result);
  }

  @Test
  public void corbaAssembleWrapsTheIdlInterface() throws Exception
  {
    // The IDL module demo and interface Calc lead to Java package demo, where the stub, helper and
    // wrapper classes are checked below.
    Path idl = write(dir, "Calc.idl", "module demo { interface Calc {"
        + " long add(in long a, in long b); string echo(in string s); }; };");
    String out = dir.resolve("out").toString();
    // The interface is named by its IDL scoped name, with :: between module and interface.
    String result = run("-corbaAssemble", "-appName", "calc", "-output", out, "-idlFile",
        idl.toString(), "-idlInterfaceName", "demo::Calc", "-corbanameURL",
        "corbaname::localhost:1050#Calc");
    assertTrue(result.startsWith("0\n"), result);
    Map<String, String> war = moduleOf(new File(out, "calc.ear"), ".war");
    assertTrue(war.containsKey("WEB-INF/classes/demo/_CalcStub.class")
        && war.containsKey("WEB-INF/classes/demo/CalcHelper.class")
        && war.containsKey("WEB-INF/classes/demo/CalcWrapper.class"), war.keySet().toString());
    String wsdl = wsdl(war);
    assertTrue(wsdl.contains("name=\"add\"") && wsdl.contains("name=\"echo\""));

    // The same command without -appName and -corbanameURL must fail with status 1 and the
    // missing-options message.
    result = run("-corbaAssemble", "-output", out, "-idlFile", idl.toString(),
        "-idlInterfaceName", "demo::Calc");
    assertTrue(result.startsWith("1\n") && result.contains("required options are missing for"
        + " corbaAssemble"), result);
  }
}
