/* Stand-in for the maker's web services common library class SchemaAnalyzer: gathers the schemas of a
   WSDL, written from its callers. */
package oracle.j2ee.ws.common.processor.modeler.wsdl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.extensions.schema.Schema;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;

public class SchemaAnalyzer
{
  /**
   * The schemas in the types of the definition and of the WSDLs it imports (each WSDL once), as the
   * WSDL reader parsed them.
   */
  public static SchemaCollection collectSchemas(Definition definition)
  {
    SchemaCollection schemas = new SchemaCollection();
    collect(definition, schemas.getSchemas(), new HashSet<Definition>());
    return schemas;
  }

  private static void collect(Definition def, List<Schema> schemas, Set<Definition> seen)
  {
    if (def == null || !seen.add(def))
    {
      return;
    }
    if (def.getTypes() != null)
    {
      for (Iterator i = def.getTypes().getExtensibilityElements().iterator(); i.hasNext();)
      {
        Object ext = i.next();
        if (ext instanceof Schema)
        {
          schemas.add((Schema)ext);
        }
      }
    }
    for (Iterator i = def.getImports().values().iterator(); i.hasNext();)
    {
      for (Iterator j = ((List)i.next()).iterator(); j.hasNext();)
      {
        collect(((Import)j.next()).getDefinition(), schemas, seen);
      }
    }
  }
}
