/* Stand-in for the maker's web services common library class CommonMessageBundle: the English
   messages of the common library, with the keys its callers use, written from its callers. */
package oracle.j2ee.ws.common.resources;

public class CommonMessageBundle extends BaseMessageBundle
{
  static final Object[][] contents =
  {
    OJDL_MARKER_CONTENTS,
    { "OWS-00046", "The URL pattern {0} is already mapped to a servlet in web.xml." },
    { "OWS-00047", "A servlet named {0} already exists in web.xml." },
    { "warningPortName", "A port has no name; its servlet gets no name." },
    { "warningUnsupportedBinding", "The binding {1} of port {0} is not supported; the port is ignored." },
  };

  protected Object[][] getContents()
  {
    return contents;
  }
}
