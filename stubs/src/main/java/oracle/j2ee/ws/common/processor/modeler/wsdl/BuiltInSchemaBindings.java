/* Stand-in for the maker's web services common library class BuiltInSchemaBindings: the Java types
   of the built-in XML schema types, written from its callers. */
package oracle.j2ee.ws.common.processor.modeler.wsdl;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class BuiltInSchemaBindings
{
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

  private final Map<String, String> types = new HashMap<String, String>();

  public BuiltInSchemaBindings()
  {
    String[][] bindings =
    {
      { "string", "java.lang.String" }, { "normalizedString", "java.lang.String" },
      { "token", "java.lang.String" }, { "language", "java.lang.String" },
      { "Name", "java.lang.String" }, { "NCName", "java.lang.String" },
      { "NMTOKEN", "java.lang.String" }, { "ID", "java.lang.String" },
      { "IDREF", "java.lang.String" }, { "ENTITY", "java.lang.String" },
      { "anyURI", "java.lang.String" }, { "boolean", "boolean" }, { "byte", "byte" },
      { "short", "short" }, { "int", "int" }, { "long", "long" }, { "float", "float" },
      { "double", "double" }, { "unsignedByte", "short" }, { "unsignedShort", "int" },
      { "unsignedInt", "long" }, { "unsignedLong", "java.math.BigInteger" },
      { "integer", "java.math.BigInteger" }, { "positiveInteger", "java.math.BigInteger" },
      { "negativeInteger", "java.math.BigInteger" },
      { "nonPositiveInteger", "java.math.BigInteger" },
      { "nonNegativeInteger", "java.math.BigInteger" }, { "decimal", "java.math.BigDecimal" },
      { "dateTime", "javax.xml.datatype.XMLGregorianCalendar" },
      { "date", "javax.xml.datatype.XMLGregorianCalendar" },
      { "time", "javax.xml.datatype.XMLGregorianCalendar" },
      { "gYear", "javax.xml.datatype.XMLGregorianCalendar" },
      { "gYearMonth", "javax.xml.datatype.XMLGregorianCalendar" },
      { "gMonth", "javax.xml.datatype.XMLGregorianCalendar" },
      { "gMonthDay", "javax.xml.datatype.XMLGregorianCalendar" },
      { "gDay", "javax.xml.datatype.XMLGregorianCalendar" },
      { "duration", "javax.xml.datatype.Duration" }, { "base64Binary", "byte[]" },
      { "hexBinary", "byte[]" }, { "QName", "javax.xml.namespace.QName" },
      { "NOTATION", "javax.xml.namespace.QName" }, { "anySimpleType", "java.lang.Object" },
      { "anyType", "java.lang.Object" },
    };
    for (int i = 0; i < bindings.length; i++)
    {
      types.put(bindings[i][0], bindings[i][1]);
    }
  }

  /** The Java type of a built-in XML schema type, or null when name is not one. */
  public String javaBuiltInTypeName(QName name)
  {
    if (name == null || !XSD_NS.equals(name.getNamespaceURI()))
    {
      return null;
    }
    return types.get(name.getLocalPart());
  }
}
