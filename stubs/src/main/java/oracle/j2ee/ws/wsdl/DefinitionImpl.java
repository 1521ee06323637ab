/* Stand-in for the maker's WSDL library class DefinitionImpl: the WSDL definition model, which is wsdl4j's,
   written from its callers. The readers of this library create definitions of this class. */
package oracle.j2ee.ws.wsdl;

public class DefinitionImpl extends com.ibm.wsdl.DefinitionImpl
{
  private org.w3c.dom.Document document;

  /** The parsed document the definition was read from, when it was read from one. */
  public org.w3c.dom.Document getDocument()
  {
    return document;
  }

  public void setDocument(org.w3c.dom.Document document)
  {
    this.document = document;
  }
}
