/* Stand-in for the maker's web services common library class JavaModelHelper: sets up the Java
   source/class model over a source path and a class path, written from its callers. Only source-based
   generation reads that model, and no file system here performs it (see
   WSFileSystem.performsSourceBasedGeneration), so there is no model to set up. */
package oracle.j2ee.ws.common.util;

public class JavaModelHelper
{
  public static void createJavaModel(String sourcePath, String classPath)
  {
  }
}
