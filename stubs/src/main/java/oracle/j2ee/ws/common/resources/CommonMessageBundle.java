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
    { "validatorUndefinedMessage", "The message {0} of the operation {1} of the port type {2} is not defined." },
    { "validatorUndefinedElement", "The schema element {0} of the part {1} of the message {2} cannot be found." },
    { "validatorUndefinedType", "The schema type {0} of the part {1} of the message {2} cannot be found." },
    { "validatorUndefinedPortType", "The port type {0} of the binding {1} is not defined." },
    { "validatorUndefinedOperation", "The operation {0} of the binding {1} is not in the port type {2}." },
    { "validatorUndefinedBinding", "The binding {0} of the port {1} of the service {2} is not defined." },
  };

  protected Object[][] getContents()
  {
    return contents;
  }
}
