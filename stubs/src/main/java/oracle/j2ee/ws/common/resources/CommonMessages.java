/* Stand-in for the maker's web services common library class CommonMessages: logs the common
   library's warnings from CommonMessageBundle, written from its callers. */
package oracle.j2ee.ws.common.resources;

import java.util.logging.Logger;

import javax.xml.namespace.QName;

public class CommonMessages
{
  private static final Logger LOGGER = Logger.getLogger("oracle.j2ee.ws.common");

  public static void warningPortName()
  {
    warning("warningPortName", null);
  }

  public static void warningUnsupportedBinding(String portName, QName bindingName)
  {
    warning("warningUnsupportedBinding", new Object[] { portName, bindingName });
  }

  private static void warning(String key, Object[] args)
  {
    LOGGER.warning(BaseMessageBundle.getString(CommonMessageBundle.class, key, args));
  }
}
