/* Stand-in for the maker's data binding interface JavaDatabindingContext: the Java types a data binding tool
   generated for schema types and elements, written from its callers. */
package oracle.j2ee.ws.common.databinding.tools.spi;

import java.util.Set;

import javax.xml.namespace.QName;

public interface JavaDatabindingContext
{
  String getJavaTypeForSchemaType(QName typeName) throws SchemaFindException;

  String getJavaTypeForSchemaElement(QName elementName) throws SchemaFindException;

  /**
   * The names of all Java types known to the binding.
   */
  Set<String> getJavaTypes();
}
