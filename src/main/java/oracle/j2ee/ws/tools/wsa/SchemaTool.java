package oracle.j2ee.ws.tools.wsa;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

import oracle.j2ee.ws.common.databinding.tools.spi.JavaDatabindingContext;
import oracle.j2ee.ws.common.databinding.tools.spi.SchemaInfo;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WSFileSystem;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaCollection;

import org.w3c.dom.Element;

/**
 * Generates Java value types for XML schemas.
 */
public class SchemaTool
{
  private final OutputStream out;
  private ClassNameAllocatorImpl classNameAllocator;

  public SchemaTool(OutputStream out)
  {
    this.out = out;
  }

  /**
   * The allocator holds the class names already taken, which value types must not reuse.
   */
  public void setClassNameAllocator(ClassNameAllocatorImpl classNameAllocator)
  {
    this.classNameAllocator = classNameAllocator;
  }

  /**
   * Generates the value types of one schema into outputDir (JAX-RPC path).
   */
  public void genValueTypes(String schema, String outputDir, String packageName)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates the value types of the schemas with the named data binding, written through the
   * file system under outputDir.
   */
  public void genValueTypes(List<SchemaInfo> schemas, WSFileSystem fileSystem,
                            String packageName, String databinding, String outputDir)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates the value types of a WSDL's schemas with the named data binding and the JAXB
   * binding customizations; returns the context that maps schema types to the Java types.
   */
  public JavaDatabindingContext genValueTypes(SchemaCollection schemaCollection,
                                              List<SchemaInfo> schemas, WSFileSystem fileSystem,
                                              String packageName, String databinding,
                                              String outputDir, Set<Element> jaxbBindings)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }
}
