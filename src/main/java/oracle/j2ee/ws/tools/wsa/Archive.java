package oracle.j2ee.ws.tools.wsa;

import java.io.File;

/**
 * An output archive: the location the user gave (or null), the working directory its contents
 * are gathered in, and the archive file to write.
 */
public class Archive
{
  private final File userSpecified;
  /**
   * Only the working directory can change after construction. The user's location and the archive
   * file stay fixed.
   */
  private File dir;
  private final File file;

  public Archive(File userSpecified, File dir, File file)
  {
    this.userSpecified = userSpecified;
    this.dir = dir;
    this.file = file;
  }

  public File getUserSpecified()
  {
    return userSpecified;
  }

  public File getDir()
  {
    return dir;
  }

  public void setDir(File dir)
  {
    this.dir = dir;
  }

  public File getFile()
  {
    return file;
  }
}
