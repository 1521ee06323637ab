/* Stand-in for the maker's web services common library class JavaModelHelper: sets up the Java
   source/class model over a source path and a class path, written from its callers. */
package oracle.j2ee.ws.common.util;

public class JavaModelHelper
{
  private JavaModelHelper()
  {
  }

  public static void createJavaModel(String sourcePath, String classPath)
  {
    throw new UnsupportedOperationException();
  }
}
