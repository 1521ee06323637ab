package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.IOException;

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
    throw new UnsupportedOperationException();
  }

  /**
   * Copies each input directory's contents, or unpacks each input archive, into destDir.
   */
  public static void copyInputFiles(File[] input, File destDir) throws IOException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Builds the EAR from earDir holding the WAR; a null earFile leaves the EAR as a directory.
   */
  public static void createEarFile(File earDir, File warFile, String appName,
                                   String displayName, String description, String context,
                                   File earFile, DDConfig ddConfig, boolean j2ee13)
    throws IOException
  {
    throw new UnsupportedOperationException();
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
    throw new UnsupportedOperationException();
  }
}
