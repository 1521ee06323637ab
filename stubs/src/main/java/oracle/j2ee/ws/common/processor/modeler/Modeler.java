/* Stand-in for the maker's web services common library interface Modeler: builds a processor model,
   written from its callers. */
package oracle.j2ee.ws.common.processor.modeler;

import oracle.j2ee.ws.common.processor.model.Model;

public interface Modeler
{
  Model buildModel();
}
