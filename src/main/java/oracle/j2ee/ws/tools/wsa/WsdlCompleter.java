package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.wsdl.WSDLException;

/**
 * Completes an abstract WSDL with a binding and a service.
 */
public class WsdlCompleter
{
  public WsdlCompleter()
  {
  }

  /**
   * Writes the completed WSDL to output; with importAbstractWsdl the output imports the
   * abstract WSDL instead of copying it, with singleService all ports go into one service.
   */
  public void complete(URL wsdl, File output, Boolean singleService, Boolean importAbstractWsdl)
    throws WSDLException, IOException
  {
    throw new UnsupportedOperationException();
  }
}
