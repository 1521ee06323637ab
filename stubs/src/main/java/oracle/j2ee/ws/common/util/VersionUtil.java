/* Stand-in for the maker's web services common library class VersionUtil: the product name,
   version and build that the tool prints and writes into generated sources, written from its callers. */
package oracle.j2ee.ws.common.util;

public class VersionUtil
{
  private static final String PRODUCT_NAME = "Web Services Assembler";
  private static final String VERSION = "11.0.0.0";
  private static final String BUILD_NUMBER = "1";

  public static String getJAXRPCProductName()
  {
    return PRODUCT_NAME;
  }

  public static String getJAXRPCVersion()
  {
    return VERSION;
  }

  public static String getJAXRPCBuildNumber()
  {
    return BUILD_NUMBER;
  }

  /** Product name and version, e.g. "Web Services Assembler 11.0.0.0". */
  public static String getVersionString()
  {
    return PRODUCT_NAME + " " + VERSION;
  }
}
