/* Stand-in for the maker's web services common library class GeneratedFileInfo: a file a generator
   wrote and its kind, written from its callers. */
package oracle.j2ee.ws.common.processor.util;

import java.io.File;

public class GeneratedFileInfo
{
  private File file;
  private String type;

  public File getFile()
  {
    return file;
  }

  public void setFile(File file)
  {
    this.file = file;
  }

  public void setType(String type)
  {
    this.type = type;
  }
}
