package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.OutputStream;

import oracle.j2ee.ws.common.processor.Processor;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.api.WSFileSystem;

/**
 * Base of the assembler's tools that run a processor over a model: the subclass supplies the
 * model info and registers the processor actions, and gets hooks around the run.
 */
public abstract class AssemblerTool
{
  /** Where error messages go. */
  protected OutputStream out;
  /** Name of the calling program. */
  protected String program;
  /** The processor of the run, set when the run starts. */
  protected Processor processor;
  /** The user's classpath for this invocation. */
  protected String userClasspath;
  /** Root directory of the generated files that are not classes (e.g. WEB-INF). */
  protected File nonclassDestDir;
  /** Directory of the generated sources. */
  protected File destDir;
  /** Whether the generated sources are kept. */
  protected boolean keepGenerated;
  /** Whether stack traces of failures are printed. */
  protected boolean printStackTrace;
  /** Where generated files are written; null for the plain disk. */
  protected WSFileSystem fileSystem;

  public AssemblerTool(OutputStream out, String program)
  {
    this.out = out;
    this.program = program;
  }

  /**
   * What the processor builds its model from.
   */
  protected abstract ModelInfo getModelInfo();

  /**
   * Adds the tool's modelers and generators to the processor.
   */
  protected abstract void registerProcessorActions(Processor processor);

  /**
   * Adds the base tool's own generators to the processor, each flag enabling one of them.
   */
  protected void registerProcessorActions(Processor processor, boolean flag1, boolean flag2,
                                          boolean flag3, boolean flag4, boolean flag5,
                                          boolean flag6, boolean flag7, boolean flag8,
                                          boolean flag9)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Runs after the processor's actions; nothing to do here.
   */
  protected void afterHook()
  {
  }

  /**
   * Runs once the processor has its model, before the actions; nothing to do here.
   */
  protected void withModelHook()
    throws ValidationException
  {
  }

  protected void compileGeneratedClasses()
  {
    throw new UnsupportedOperationException();
  }

  protected void collectGeneratedFiles()
  {
    throw new UnsupportedOperationException();
  }

  public WSFileSystem getFileSystem()
  {
    return fileSystem;
  }

  /**
   * Checks the implementation classes against the service endpoint interfaces, from sources.
   */
  protected void validateSeiImplementationUsingJot()
    throws ValidationException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Checks the implementation classes against the service endpoint interfaces, from classes.
   */
  protected void validateSeiImplementation()
    throws ValidationException
  {
    throw new UnsupportedOperationException();
  }
}
