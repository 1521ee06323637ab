/* Stand-in for the maker's web services common library class SchemaAnalyzer: gathers the schemas of a
   WSDL, written from its callers. */
package oracle.j2ee.ws.common.processor.modeler.wsdl;

import javax.wsdl.Definition;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;

public class SchemaAnalyzer
{
  private SchemaAnalyzer()
  {
  }

  public static SchemaCollection collectSchemas(Definition definition)
  {
    throw new UnsupportedOperationException();
  }
}
