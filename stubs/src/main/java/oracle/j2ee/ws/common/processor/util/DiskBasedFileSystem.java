/* Stand-in for the maker's web services common library class DiskBasedFileSystem: the WSFileSystem
   that writes files to disk, relative names under a root directory, written from its callers. */
package oracle.j2ee.ws.common.processor.util;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.javatools.parser.java.v2.model.SourceFile;

public class DiskBasedFileSystem implements WSFileSystem
{
  private static final DiskBasedFileSystem INSTANCE =
    new DiskBasedFileSystem(new File(System.getProperty("user.dir")));

  private final File root;

  private DiskBasedFileSystem(File root)
  {
    this.root = root;
  }

  /** The file system over the working directory. */
  public static WSFileSystem getFileSystem()
  {
    return INSTANCE;
  }

  /**
   * Creates the file (and its missing directories), empty, and returns a UTF-8 writer on it. Each
   * write goes to the file at once, so the text is on disk even if the writer is never flushed or
   * closed.
   */
  public Writer openNewFile(String fileName) throws IOException
  {
    File file = new File(fileName);
    if (!file.isAbsolute())
    {
      file = new File(root, fileName);
    }
    File parent = file.getParentFile();
    if (parent != null && !parent.isDirectory() && !parent.mkdirs())
    {
      throw new IOException("could not create directory " + parent.getAbsolutePath());
    }
    Path path = file.toPath();
    Files.write(path, new byte[0]);
    return new AppendingWriter(path);
  }

  /** A new, empty source file of the Java source model; nothing is written until openNewFile's writer is. */
  public Object getNewJavaFile(String fileName)
  {
    return new SourceFile();
  }

  /** Files are written as text, not kept as source models, so this is false. */
  public boolean performsSourceBasedGeneration()
  {
    return false;
  }

  /** Appends each write to the file, opening and closing it every time. */
  private static class AppendingWriter extends Writer
  {
    private final Path path;

    AppendingWriter(Path path)
    {
      this.path = path;
    }

    public void write(char[] cbuf, int off, int len) throws IOException
    {
      ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(cbuf, off, len));
      byte[] b = new byte[bytes.remaining()];
      bytes.get(b);
      Files.write(path, b, StandardOpenOption.APPEND);
    }

    public void flush()
    {
    }

    public void close()
    {
    }
  }
}
