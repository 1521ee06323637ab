package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WsdlConfig;

/**
 * Generates a WSDL and its mapping file from Java port types.
 */
public class JavaToWsdlTool
{
  private final OutputStream out;
  private final String mode;
  private File tempGenerationDirectory;
  private Model model;

  /**
   * @param mode the name of the calling mode, e.g. "genwsdl" or "assembler"
   */
  public JavaToWsdlTool(OutputStream out, String mode)
  {
    this.out = out;
    this.mode = mode;
  }

  /**
   * Where missing interfaces are generated; null means none are generated.
   */
  public void setTempGenerationDirectory(File tempGenerationDirectory)
  {
    this.tempGenerationDirectory = tempGenerationDirectory;
  }

  /**
   * The model built by the last createWSDL call, or null before one.
   */
  public Model getModel()
  {
    return model;
  }

  /**
   * Generates the WSDL into outputDir; returns the WSDL file, the mapping file, then any
   * imported documents.
   */
  public File[] createWSDL(WsdlConfig wsdlConfig, DDConfig ddConfig, String classPath,
                           PortType[] portTypes, File mappingFile,
                           CustomTypeMapping[] typeMappings, URL[] schemas, File outputDir)
    throws ValidationException, IOException
  {
    throw new UnsupportedOperationException();
  }
}
