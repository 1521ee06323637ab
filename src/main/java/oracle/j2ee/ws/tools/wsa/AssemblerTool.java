package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import oracle.j2ee.ws.common.processor.Processor;
import oracle.j2ee.ws.common.processor.ProcessorEnvironment;
import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.generator.GeneratorBase;
import oracle.j2ee.ws.common.processor.generator.TieGenerator;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.model.java.JavaInterface;
import oracle.j2ee.ws.common.processor.model.java.JavaMethod;
import oracle.j2ee.ws.common.processor.util.GeneratedFileInfo;
import oracle.j2ee.ws.common.tools.api.SeiValidationException;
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
  /** The environment of the run, which records the generated files. */
  private ProcessorEnvironment environment;

  public AssemblerTool(OutputStream out, String program)
  {
    this.out = out;
    this.program = program;
  }

  /**
   * Runs the tool: builds the model, calls withModelHook, runs the registered actions, compiles
   * and calls afterHook. The options go to the processor's actions, with the output directories
   * added.
   */
  public void run(Properties options)
    throws ValidationException, IOException
  {
    // Each run gets a fresh environment, so collectGeneratedFiles reports only this run's files.
    environment = new ProcessorEnvironment();
    Configuration config = new Configuration(environment);
    config.setModelInfo(getModelInfo());
    Properties properties = new Properties();
    // The options are copied so that adding the output directory leaves the caller's Properties
    // unchanged.
    properties.putAll(options);
    if (nonclassDestDir != null)
    {
      properties.setProperty(GeneratorBase.NONCLASS_DESTINATION_DIRECTORY_PROPERTY,
                             nonclassDestDir.getPath());
    }
    processor = new Processor(config, properties);
    // Actions are registered before the modeler runs. withModelHook then sees the model before any
    // action has run.
    registerProcessorActions(processor);
    try
    {
      processor.runModeler();
      withModelHook();
      processor.runActions();
    }
    catch (ValidationException | IOException | RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new ValidationException(e);
    }
    // This is reached only when the processor did not throw. The base version always throws
    // UnsupportedOperationException, so a subclass that uses run must override it.
    compileGeneratedClasses();
    afterHook();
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
   * Adds the base tool's own generators to the processor, each flag enabling one of them. Of
   * these only the tie generator, which writes into destDir, is part of this tool; the other
   * flags enable nothing.
   */
  protected void registerProcessorActions(Processor processor, boolean flag1, boolean flag2,
                                          boolean flag3, boolean generateTies, boolean flag5,
                                          boolean flag6, boolean flag7, boolean flag8,
                                          boolean flag9)
  {
    // Only generateTies is read. The other flags have no effect here.
    if (generateTies)
    {
      processor.add(new TieGenerator(destDir));
    }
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

  /**
   * The files the run's generators wrote, in the order they were written.
   */
  protected File[] collectGeneratedFiles()
  {
    // Call this only after run has started, because environment is null until then.
    List files = new Vector();
    for (Iterator i = environment.getGeneratedFiles(); i.hasNext();)
    {
      files.add(((GeneratedFileInfo)i.next()).getFile());
    }
    return (File[])files.toArray(new File[0]);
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
   * Checks the implementation classes against the service endpoint interfaces, from classes:
   * each port's implementation class must load from the user's classpath and have a public
   * method of the name of each of the interface's methods.
   */
  protected void validateSeiImplementation()
    throws ValidationException
  {
    ClassLoader loader;
    try
    {
      URL[] urls = Assembler.getURLs(null, null, userClasspath);
      // The user's classpath is searched after the tool's own class loader, which is the parent.
      loader = new URLClassLoader(urls, getClass().getClassLoader());
    }
    catch (IOException e)
    {
      throw new ValidationException(e);
    }
    for (Iterator s = processor.getModel().getServices(); s.hasNext();)
    {
      for (Iterator p = ((Service)s.next()).getPorts(); p.hasNext();)
      {
        JavaInterface intf = ((Port)p.next()).getJavaInterface();
        // Ports without an interface or without an implementation class name are skipped.
        if (intf == null || intf.getImpl() == null)
        {
          continue;
        }
        Class impl;
        try
        {
          // false means the class is not initialized, so none of the user's static initializers
          // run during the check.
          impl = Class.forName(intf.getImpl(), false, loader);
        }
        catch (ClassNotFoundException e)
        {
          throw new SeiValidationException(WSACore.getMsgString("OWS-30092",
                                                                new Object[] {intf.getImpl()}));
        }
        // Only method names are compared. Any public overload with the name passes, whatever its
        // parameters.
        for (Iterator m = intf.getMethods(); m.hasNext();)
        {
          String name = ((JavaMethod)m.next()).getName();
          if (!hasPublicMethod(impl, name))
          {
            throw new SeiValidationException(WSACore.getMsgString("OWS-30146",
              new Object[] {intf.getImpl() + ": " + intf.getRealName() + "." + name}));
          }
        }
      }
    }
  }

  private static boolean hasPublicMethod(Class c, String name)
  {
    // getMethods includes inherited public methods, so a method from a superclass counts.
    java.lang.reflect.Method[] methods = c.getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      if (methods[i].getName().equals(name))
      {
        return true;
      }
    }
    return false;
  }
}
