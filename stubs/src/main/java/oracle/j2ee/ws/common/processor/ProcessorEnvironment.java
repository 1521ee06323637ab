/* Stand-in for the maker's web services common library class ProcessorEnvironment: where a processor
   run writes its artifacts and records the files it generated, written from its callers. */
package oracle.j2ee.ws.common.processor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.j2ee.ws.common.processor.util.GeneratedFileInfo;

public class ProcessorEnvironment
{
  private final List<GeneratedFileInfo> generatedFiles = new ArrayList<GeneratedFileInfo>();

  public void addGeneratedFile(GeneratedFileInfo info)
  {
    generatedFiles.add(info);
  }

  /** The GeneratedFileInfo objects, in the order they were added. */
  public Iterator getGeneratedFiles()
  {
    return generatedFiles.iterator();
  }

  /** A UTF-8 writer on the file, replacing it; missing parent directories are made. */
  public Writer createWriterForArtifact(File file) throws IOException
  {
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null)
    {
      parent.mkdirs();
    }
    return new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
  }
}
