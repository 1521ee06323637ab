package oracle.j2ee.ws.tools.wsa;

import java.io.File;

/**
 * An input or output location given by the user, which is either a directory or an archive
 * file.
 */
public class IOConfig
{
  private final File file;

  public IOConfig(File file)
  {
    this.file = file;
  }

  /**
   * An existing location is an archive when it is a file; a location that does not exist yet is
   * an archive when its name ends in ".war", ".ear" or ".jar".
   */
  public boolean isArchived()
  {
    // The answer depends on the disk. The same path can answer differently before and after it is
    // created.
    if (file.exists())
    {
      return file.isFile();
    }
    // Case is ignored, so "APP.WAR" counts as an archive.
    String name = file.getName().toLowerCase();
    return name.endsWith(".war") || name.endsWith(".ear") || name.endsWith(".jar");
  }
}
