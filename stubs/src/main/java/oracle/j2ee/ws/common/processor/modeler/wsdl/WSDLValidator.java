/* Stand-in for the maker's web services common library class WSDLValidator: checks that what the
   parts of a WSDL name exists, written from its callers. */
package oracle.j2ee.ws.common.processor.modeler.wsdl;

import javax.wsdl.Definition;

public class WSDLValidator
{
  private Definition definition;

  public WSDLValidator(Definition definition)
  {
    this.definition = definition;
  }

  public void validate(boolean strict)
  {
    throw new UnsupportedOperationException();
  }
}
