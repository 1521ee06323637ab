/* Stand-in for the maker's web services class WSDLImportLocalizer: copies a WSDL and what it imports into a
   local directory, written from its callers. Not implemented yet. */
package oracle.j2ee.ws.common.wsdl;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.wsdl.WSDLException;

public class WSDLImportLocalizer
{
  public WSDLImportLocalizer(boolean localizeWsdlImports, boolean localizeSchemaImports)
  {
  }

  /**
   * Copies the WSDL into the directory under the given file name, with its imports, and returns the
   * local copy.
   */
  public File localize(URL wsdl, File destinationDir, String fileName)
    throws IOException, WSDLException
  {
    throw new UnsupportedOperationException();
  }
}
