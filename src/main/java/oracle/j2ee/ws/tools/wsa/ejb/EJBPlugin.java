package oracle.j2ee.ws.tools.wsa.ejb;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.j2ee.ws.common.tools.api.EjbPort;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.wsdeploy.EJBRef;
import oracle.j2ee.ws.tools.wsa.AssemblerMessages;
import oracle.j2ee.ws.tools.wsa.Compiler;
import oracle.j2ee.ws.tools.wsa.CompilerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Prepares the port types of a web service for a stateless session EJB.
 */
public class EJBPlugin
{
  /**
   * Looked up at this path both in classpath directories and inside jars.
   */
  private static final String EJB_JAR_XML = "META-INF/ejb-jar.xml";

  /**
   * Fills the EJB ports of the port types from the EJB's deployment descriptor found on the
   * classpath; wrapper classes, where needed, go into wrapperClassesDir.
   */
  public static void populatePortTypes(PortType[] portTypes, File wrapperClassesDir,
                                       String classPath)
    throws ValidationException, IOException
  {
    for (PortType portType : portTypes)
    {
      // One reference per port type. Only the first EJB port's ejbName is read from the
      // descriptor, and every EJB port of the port type gets that same reference.
      EJBRef ref = null;
      for (Port port : portType.getPorts())
      {
        if (port instanceof EjbPort)
        {
          if (ref == null)
          {
            ref = populatePortType(portType, ((EjbPort) port).getEjbName(), wrapperClassesDir,
                                   classPath);
          }
          ((EjbPort) port).setEjbRef(ref);
        }
      }
    }
  }

  /**
   * Sets the interface and class of the port type for the session bean: an EJB 2.0 bean is
   * called through a generated wrapper that looks its remote home up under the returned
   * reference; a later bean serves its own service endpoint interface.
   */
  private static EJBRef populatePortType(PortType portType, String ejbName,
                                         File wrapperClassesDir, String classPath)
    throws ValidationException, IOException
  {
    Element session = findSession(ejbName, classPath);
    EJBRef ref = new EJBRef();
    // For example, ejbName "Cart" gives "ejb/Cart", which the wrapper's lookup turns into
    // "java:comp/env/ejb/Cart".
    ref.setName("ejb/" + ejbName);
    ref.setType("Session");
    ref.setHome(text(session, "home"));
    ref.setRemote(text(session, "remote"));
    ref.setLink(ejbName);
    String version = session.getOwnerDocument().getDocumentElement().getAttribute("version");
    // A descriptor without a version attribute is one of the DTD-based (2.0 and earlier) kind.
    ref.setVersion(version.length() == 0 ? "2.0" : version);
    // Beans of later versions serve their own endpoint interface straight from the descriptor.
    // They need no wrapper and no remote home or interface.
    if (!ref.getVersion().equals("2.0"))
    {
      String sei = text(session, "service-endpoint");
      if (sei == null)
      {
        throw new ValidationException("The EJB " + ejbName + " has no service-endpoint.");
      }
      portType.setSei(sei);
      portType.setImpl(text(session, "ejb-class"));
      return ref;
    }
    if (ref.getHome() == null || ref.getRemote() == null)
    {
      throw new ValidationException("The EJB " + ejbName + " has no remote home and interface.");
    }
    // Names already set on the port type win. Otherwise they are derived from the remote
    // interface: "a.Cart" gives "a.CartWrapperInterface" and "a.CartWrapper".
    String sei = portType.getSei() != null ? portType.getSei() : ref.getRemote() + "WrapperInterface";
    String wrapper = portType.getImpl() != null ? portType.getImpl() : ref.getRemote() + "Wrapper";
    // Java source pasted into the wrapper's target() method. Naming and create failures are
    // rethrown as RemoteException, the only exception target() declares.
    String lookup = "    try\n    {\n"
        + "      Object ref = new javax.naming.InitialContext().lookup(\"java:comp/env/"
        + ref.getName() + "\");\n"
        + "      return ((" + ref.getHome() + ") javax.rmi.PortableRemoteObject.narrow(ref, "
        + ref.getHome() + ".class)).create();\n"
        + "    }\n    catch (javax.naming.NamingException | javax.ejb.CreateException e)\n    {\n"
        + "      throw new java.rmi.RemoteException(\"" + ref.getName() + "\", e);\n    }\n";
    // For example, a wrapperClassesDir of /out/classes puts the sources under /out/src/wrapper.
    File srcDir = new File(new File(wrapperClassesDir.getParentFile(), "src"), "wrapper");
    List<File> sources;
    // The parent loader lets javax.ejb types named by the remote interface resolve. WrapperWriter
    // reflects on the class inside this block, before the loader is closed.
    try (URLClassLoader loader = new URLClassLoader(WrapperWriter.toUrls(classPath),
                                                    EJBPlugin.class.getClassLoader()))
    {
      // Methods declared by EJBObject itself, such as getHandle and remove, are kept out of the
      // endpoint interface.
      sources = WrapperWriter.write(srcDir, sei, wrapper, loader.loadClass(ref.getRemote()),
          Collections.<Class<?>>singletonList(javax.ejb.EJBObject.class), lookup);
    }
    catch (ClassNotFoundException e)
    {
      throw new ValidationException(e);
    }
    wrapperClassesDir.mkdirs();
    try
    {
      // The lookup code refers to EJBHome and PortableRemoteObject, so the jars holding them are
      // added in case the given classpath lacks them.
      Compiler.compile(sources, WrapperWriter.withCodeSources(classPath, javax.ejb.EJBHome.class,
          javax.rmi.PortableRemoteObject.class), wrapperClassesDir.getAbsolutePath());
    }
    catch (CompilerException e)
    {
      AssemblerMessages.severeEjbCompile();
      throw new ValidationException(e);
    }
    // The port type changes only after a successful compile, so a failure leaves sei and impl as
    // they were.
    portType.setSei(sei);
    portType.setImpl(wrapper);
    return ref;
  }

  /**
   * The session element named ejbName in the first ejb-jar.xml on the classpath that has one.
   */
  private static Element findSession(String ejbName, String classPath)
    throws ValidationException, IOException
  {
    // Classpath order decides: the first entry whose descriptor has the session wins. Entries that
    // are neither such a directory nor a file are skipped.
    for (String entry : classPath.split(File.pathSeparator))
    {
      File file = new File(entry);
      Document doc = null;
      if (new File(file, EJB_JAR_XML).isFile())
      {
        doc = parse(new File(file, EJB_JAR_XML).toURI().toURL().openStream());
      }
      else if (file.isFile())
      {
        try (ZipFile zip = new ZipFile(file))
        {
          ZipEntry ze = zip.getEntry(EJB_JAR_XML);
          if (ze != null)
          {
            doc = parse(zip.getInputStream(ze));
          }
        }
      }
      // A descriptor without a matching session moves the search on to the next entry.
      NodeList sessions = doc == null ? null : doc.getElementsByTagName("session");
      for (int i = 0; sessions != null && i < sessions.getLength(); i++)
      {
        if (ejbName.equals(text((Element) sessions.item(i), "ejb-name")))
        {
          return (Element) sessions.item(i);
        }
      }
    }
    throw new ValidationException("No session bean " + ejbName + " in " + EJB_JAR_XML
        + " on the classpath " + classPath);
  }

  /**
   * The stream is closed in every case. IOException passes through unchanged, and parser set-up
   * and parse errors become ValidationException.
   */
  private static Document parse(InputStream in) throws ValidationException, IOException
  {
    try (InputStream is = in)
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // The DTD that a 2.0 descriptor names is not fetched.
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return dbf.newDocumentBuilder().parse(is);
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new ValidationException(e);
    }
  }

  /**
   * The text of the first child element of the given name, or null.
   */
  private static String text(Element parent, String name)
  {
    // Only direct children count, so a same-named element nested deeper is ignored. An empty
    // element gives "".
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && name.equals(n.getNodeName()))
      {
        return n.getTextContent().trim();
      }
    }
    return null;
  }
}
