/* Stand-in for the maker's web services class WSDLHelper: reads a WSDL with the WSDL library's reader,
   written from its callers. */
package oracle.j2ee.ws.common.wsdl;

import java.net.URL;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.xml.WSDLReader;

import oracle.j2ee.ws.wsdl.DefinitionImpl;
import oracle.j2ee.ws.wsdl.xml.WSDLReaderImpl;

import org.w3c.dom.Document;

public class WSDLHelper
{
  /**
   * Reads the WSDL from its parsed document; the URL is the base its imports are resolved against.
   */
  public static Definition readWsdl(URL wsdl, Document wsdlDoc) throws WSDLException
  {
    WSDLReader reader = new WSDLReaderImpl();
    reader.setFeature("javax.wsdl.verbose", false);
    Definition def = reader.readWSDL(wsdl.toExternalForm(), wsdlDoc);
    ((DefinitionImpl)def).setDocument(wsdlDoc);
    return def;
  }
}
