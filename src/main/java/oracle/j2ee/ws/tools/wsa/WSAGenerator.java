package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.util.Properties;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.generator.GeneratorBase;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Service;

/**
 * Base of the assembler's generators that write one deployment descriptor file for the model.
 */
public abstract class WSAGenerator extends GeneratorBase
{
  /** The service being visited, null outside a service. */
  protected Service m_currentService;
  /** The descriptor file being generated. */
  protected File m_file;

  /**
   * For the instance registered with a processor; getGenerator makes the working one.
   */
  protected WSAGenerator()
  {
  }

  protected WSAGenerator(Model model, Configuration config, Properties properties)
  {
    // The model, configuration and properties are held by GeneratorBase.
    super(model, config, properties);
  }

  /**
   * Ends the work on the current file. The writer on it is closed by the code that wrote to it,
   * so this only forgets the file.
   */
  protected void closeFile()
  {
    // Callers close their writer before this. m_file stays null until the next file is started.
    m_file = null;
  }
}
