package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.jar.JarFile;

/**
 * Copies assembly input and writes the enterprise archive and its application descriptor.
 */
public class Packager
{
  /**
   * Writes META-INF/application.xml for the modules found in inputDir into outputDir.
   */
  public static void createApplicationXml(File inputDir, File outputDir, String context,
                                          boolean j2ee13)
    throws IOException
  {
    // The context root also serves as the display name, and no description is written.
    writeApplicationXml(inputDir, outputDir, context, null, context, j2ee13);
  }

  /**
   * Copies each input directory's contents, or unpacks each input archive, into destDir.
   */
  public static void copyInputFiles(File[] input, File destDir) throws IOException
  {
    destDir.mkdirs();
    for (int i = 0; i < input.length; i++)
    {
      if (input[i].isDirectory())
      {
        FileUtils.copyDir(input[i], destDir);
      }
      else
      {
        JarUtils.extract(input[i], destDir);
      }
    }
  }

  /**
   * Builds the EAR from earDir holding the WAR (a null warFile: the modules already there); a
   * null earFile leaves the EAR as a directory.
   */
  public static void createEarFile(File earDir, File warFile, String appName,
                                   String displayName, String description, String context,
                                   File earFile, DDConfig ddConfig, boolean j2ee13)
    throws IOException
  {
    // A WAR the user placed elsewhere is copied in, so the EAR holds it.
    if (warFile != null)
    {
      File inEar = new File(earDir, warFile.getName());
      // Canonical paths catch the same file reached by another path, so a WAR already in earDir is
      // never copied onto itself.
      if (!inEar.getCanonicalFile().equals(warFile.getCanonicalFile()))
      {
        FileUtils.copyFile(warFile, inEar);
      }
    }
    createEarFile(earDir, appName, displayName, description, context, earFile, j2ee13);
  }

  /**
   * Builds the EAR from the modules already in earDir; a null earFile leaves the EAR as a
   * directory.
   */
  public static void createEarFile(File earDir, String appName, String displayName,
                                   String description, String context, File earFile,
                                   boolean j2ee13)
    throws IOException
  {
    // A null displayName falls back to appName.
    writeApplicationXml(earDir, earDir, displayName != null ? displayName : appName,
                        description, context, j2ee13);
    if (earFile != null)
    {
      JarUtils.createNewJar(earDir, "", earFile, false);
    }
  }

  /**
   * Lists the WARs (with the context root), the EJB jars and the application client jars of
   * moduleDir; other jars are libraries and are left out.
   */
  private static void writeApplicationXml(File moduleDir, File outputDir, String displayName,
                                          String description, String context, boolean j2ee13)
    throws IOException
  {
    StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    // The 1.3 DTD puts display-name before description, and the 1.4 schema puts description first,
    // so the two branches write them in opposite order.
    if (j2ee13)
    {
      b.append("<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\""
               + " \"http://java.sun.com/dtd/application_1_3.dtd\">\n<application>\n");
      b.append("  <display-name>").append(escape(displayName)).append("</display-name>\n");
      if (description != null)
      {
        b.append("  <description>").append(escape(description)).append("</description>\n");
      }
    }
    else
    {
      b.append("<application xmlns=\"http://java.sun.com/xml/ns/j2ee\""
               + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
               + " xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee"
               + " http://java.sun.com/xml/ns/j2ee/application_1_4.xsd\" version=\"1.4\">\n");
      if (description != null)
      {
        b.append("  <description>").append(escape(description)).append("</description>\n");
      }
      b.append("  <display-name>").append(escape(displayName)).append("</display-name>\n");
    }
    File[] modules = moduleDir.listFiles();
    // listFiles gives null when moduleDir is not a directory or cannot be read.
    if (modules == null)
    {
      throw new IOException(moduleDir + " doesn't exist");
    }
    // listFiles has no set order, so sorting keeps the module order in the descriptor the same
    // from run to run.
    Arrays.sort(modules);
    for (int i = 0; i < modules.length; i++)
    {
      String name = modules[i].getName();
      // Only plain files are listed; an unpacked module directory is left out.
      if (!modules[i].isFile())
      {
        continue;
      }
      // Every WAR found gets the same context root.
      if (name.endsWith(".war"))
      {
        b.append("  <module>\n    <web>\n      <web-uri>").append(escape(name))
         .append("</web-uri>\n      <context-root>").append(escape(context))
         .append("</context-root>\n    </web>\n  </module>\n");
      }
      else if (name.endsWith(".jar"))
      {
        JarFile jar = new JarFile(modules[i]);
        try
        {
          // A jar holding both descriptors is listed only as an EJB module; a jar with neither is
          // treated as a library.
          if (jar.getEntry("META-INF/ejb-jar.xml") != null)
          {
            b.append("  <module>\n    <ejb>").append(escape(name)).append("</ejb>\n  </module>\n");
          }
          else if (jar.getEntry("META-INF/application-client.xml") != null)
          {
            b.append("  <module>\n    <java>").append(escape(name)).append("</java>\n  </module>\n");
          }
        }
        finally
        {
          // Closed in finally so the jar is released even when reading an entry fails.
          jar.close();
        }
      }
    }
    b.append("</application>\n");
    File metaInf = new File(outputDir, "META-INF");
    metaInf.mkdirs();
    FileUtils.writeToFile(new File(metaInf, "application.xml"), b.toString());
  }

  private static String escape(String text)
  {
    // The ampersand must be replaced first, or the ampersand of "&lt;" would be escaped again;
    // "a<b" becomes "a&lt;b". A null text is written as "null".
    return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
