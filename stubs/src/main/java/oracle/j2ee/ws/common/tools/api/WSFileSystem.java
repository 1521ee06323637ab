/* Stand-in for the maker's tools API interface WSFileSystem: where generated files are written, written from its callers. */
package oracle.j2ee.ws.common.tools.api;

import java.io.IOException;
import java.io.Writer;

public interface WSFileSystem
{
  /**
   * Opens a writer on a new file of the given path, replacing any existing one.
   */
  Writer openNewFile(String fileName) throws IOException;

  /**
   * Returns a new, empty Java source file model for the given path; callers cast it to the
   * source file type of the Java source model.
   */
  Object getNewJavaFile(String fileName);

  /**
   * Whether this file system generates from source models rather than files on disk.
   */
  boolean performsSourceBasedGeneration();
}
