/* Stand-in for the maker's web services common library class OracleWebServicesModeler: the processor
   action that adds the proprietary deployment settings to the model: the simple settings of each
   port-component of the user's oracle-webservices.xml (the model info's wsmConfigFile) become the
   proprietary properties of the model's port of that name, written from its callers. */
package oracle.j2ee.ws.common.processor.modeler;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.j2ee.ws.common.processor.ProcessorAction;
import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OracleWebServicesModeler implements ProcessorAction
{
  public OracleWebServicesModeler()
  {
  }

  public void perform(Model model, Configuration config, Properties options) throws Exception
  {
    File dd = config.getModelInfo().getWsmConfigFile();
    if (dd == null)
    {
      return;
    }
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    NodeList components =
      factory.newDocumentBuilder().parse(dd).getElementsByTagNameNS("*", "port-component");
    for (Iterator s = model.getServices(); s.hasNext();)
    {
      for (Iterator p = ((Service)s.next()).getPorts(); p.hasNext();)
      {
        Port port = (Port)p.next();
        for (int i = 0; i < components.getLength(); i++)
        {
          Element component = (Element)components.item(i);
          if (!component.getAttribute("name").equals(port.getName().getLocalPart()))
          {
            continue;
          }
          Properties properties = port.getProprietaryProperties();
          if (properties == null)
          {
            properties = new Properties();
          }
          for (Node n = component.getFirstChild(); n != null; n = n.getNextSibling())
          {
            if (n instanceof Element && ((Element)n).getElementsByTagNameNS("*", "*").getLength() == 0)
            {
              properties.setProperty(n.getLocalName(), n.getTextContent().trim());
            }
          }
          port.setProprietaryProperties(properties);
        }
      }
    }
  }
}
