package oracle.j2ee.ws.tools.wsa.corba;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.j2ee.ws.common.tools.api.CorbaEndpointPortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.tools.wsa.AssemblerMessages;
import oracle.j2ee.ws.tools.wsa.Compiler;
import oracle.j2ee.ws.tools.wsa.CompilerException;
import oracle.j2ee.ws.tools.wsa.WSACore;
import oracle.j2ee.ws.tools.wsa.FileUtils;
import oracle.j2ee.ws.tools.wsa.ejb.WrapperWriter;

/**
 * Generates the web service endpoint for a CORBA object from its IDL.
 */
public class CorbaPlugin
{
  /** The IDL-to-Java compiler class of the served org.glassfish.corba:idlj package. */
  private static final String IDL_COMPILER = "com.sun.tools.corba.ee.idl.toJavaPortable.Compile";

  public CorbaPlugin()
  {
  }

  /**
   * Generates the endpoint sources into serverSrcDir and compiles them into classesDir.
   */
  public void processCorbaEndpoint(CorbaEndpointPortType portType, File outputDir,
                                   File serverSrcDir, File classesDir, String classPath)
    throws IOException, ValidationException
  {
    // The IDL compiler runs first because the check below and the first compile need its output in
    // serverSrcDir.
    runIdlCompiler(portType, serverSrcDir);
    // An IDL name such as demo::Calc is the Java interface demo.Calc.
    String idlInterface = portType.getIdlInterfaceName().replace("::", ".");
    // The compiler can exit with status 0 after IDL errors, so the generated interface source is
    // looked for explicitly.
    if (!new File(serverSrcDir, idlInterface.replace('.', File.separatorChar) + ".java").isFile())
    {
      AssemblerMessages.severeCorbaInterfaceNotFound(idlInterface);
      throw new ValidationException("The IDL interface " + idlInterface + " was not generated from "
          + portType.getIdlFileName());
    }
    // Adds the code source of the ORB classes, so the generated stubs, which use org.omg.CORBA,
    // compile.
    String compileClassPath = WrapperWriter.withCodeSources(classPath, org.omg.CORBA.ORB.class);
    // The first pass compiles everything the IDL compiler wrote; the wrapper can only be written
    // once the interface class can be loaded.
    compile(new ArrayList<File>(), serverSrcDir, compileClassPath, classesDir);

    // Unless the port type names them, interface demo.Calc gives demo.CalcWrapperInterface and
    // demo.CalcWrapper.
    String sei = portType.getSei() != null ? portType.getSei() : idlInterface + "WrapperInterface";
    String wrapper = portType.getImpl() != null ? portType.getImpl() : idlInterface + "Wrapper";
    List<File> sources;
    // The loader sees the classes just compiled, with this plugin's loader as parent, and it is
    // closed as soon as the wrapper sources are written.
    try (URLClassLoader loader = new URLClassLoader(
        new URL[] {classesDir.toURI().toURL()}, CorbaPlugin.class.getClassLoader()))
    {
      sources = WrapperWriter.write(serverSrcDir, sei, wrapper, loader.loadClass(idlInterface),
          Collections.<Class<?>>singletonList(org.omg.CORBA.Object.class), lookup(portType,
                                                                                 idlInterface));
    }
    catch (ClassNotFoundException e)
    {
      AssemblerMessages.severeCorbaInterfaceNotFound(idlInterface);
      throw new ValidationException(e);
    }
    // The second pass compiles only the wrapper sources, because srcDir is null; classesDir goes
    // first on the classpath so they resolve against the first pass.
    compile(sources, null, classesDir.getAbsolutePath() + File.pathSeparator + compileClassPath,
            classesDir);
    // Set only after both compiles succeed, so a failure leaves the port type's sei and impl
    // unchanged.
    portType.setSei(sei);
    portType.setImpl(wrapper);
  }

  /**
   * Runs idlj from the idljPath directory, else the served IDL compiler, on the IDL file, with
   * the client-side Java written into srcDir.
   */
  private static void runIdlCompiler(CorbaEndpointPortType portType, File srcDir)
    throws IOException, ValidationException
  {
    List<String> cmd = new ArrayList<String>();
    if (portType.getIdljPath() != null)
    {
      // idljPath is a directory; the executable name is appended without an extension.
      cmd.add(new File(portType.getIdljPath(), "idlj").getPath());
    }
    else
    {
      Class<?> compiler;
      try
      {
        compiler = Class.forName(IDL_COMPILER);
      }
      catch (ClassNotFoundException e)
      {
        throw new ValidationException("No IDL compiler: give -idljPath or put "
            + "org.glassfish.corba:idlj on the classpath");
      }
      // The served compiler runs in a separate JVM from the current java.home, with only the
      // compiler's code source on its classpath.
      cmd.add(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath());
      cmd.add("-cp");
      cmd.add(WrapperWriter.codeSource(compiler));
      cmd.add(IDL_COMPILER);
    }
    // -fclient generates client-side bindings only; -td sets the output directory.
    cmd.add("-fclient");
    cmd.add("-td");
    cmd.add(srcDir.getAbsolutePath());
    cmd.add(portType.getIdlFileName());
    AssemblerMessages.infoCompileCommand(cmd.toArray(new String[0]));
    Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Closes the compiler's input so it never waits on it. Because stderr is merged, the one pipe
    // below drains all output before waitFor, so the process cannot stall on a full buffer.
    process.getOutputStream().close();
    FileUtils.pipe(process.getInputStream(), WSACore.getOutputStream());
    try
    {
      // The compiler reports IDL errors but may still end with status 0; the caller then finds
      // the interface missing.
      if (process.waitFor() != 0)
      {
        throw new ValidationException("The IDL compiler failed on " + portType.getIdlFileName());
      }
    }
    catch (InterruptedException e)
    {
      // Interruption while waiting is reported as an IOException.
      throw new IOException(e);
    }
  }

  /**
   * The body of the wrapper's target() method: the ORB, set up from the port type's options,
   * resolves the corbaname URL, else the object path in the naming service, and the helper
   * narrows it to the IDL interface.
   */
  private static String lookup(CorbaEndpointPortType portType, String idlInterface)
  {
    StringBuilder b = new StringBuilder("    try\n    {\n"
        + "      java.util.Properties props = new java.util.Properties();\n");
    // Host and port are set only when given, so the ORB otherwise uses its own defaults.
    if (portType.getORBInitialHost() != null)
    {
      b.append("      props.put(\"org.omg.CORBA.ORBInitialHost\", \"" + portType.getORBInitialHost()
          + "\");\n");
    }
    if (portType.getORBInitialPort() != null)
    {
      b.append("      props.put(\"org.omg.CORBA.ORBInitialPort\", \"" + portType.getORBInitialPort()
          + "\");\n");
    }
    b.append("      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(new String[] {"
        + (portType.getORBInitRef() == null ? ""
           : "\"-ORBInitRef\", \"" + portType.getORBInitRef() + "\"") + "}, props);\n");
    // A corbaname URL takes precedence over the naming-service object path.
    if (portType.getCorbanameURL() != null)
    {
      b.append("      org.omg.CORBA.Object obj = orb.string_to_object(\""
          + portType.getCorbanameURL() + "\");\n");
    }
    else
    {
      b.append("      org.omg.CORBA.Object obj = org.omg.CosNaming.NamingContextExtHelper.narrow("
          + "orb.resolve_initial_references(\"NameService\")).resolve_str(\""
          + portType.getCorbaObjectPath() + "\");\n");
    }
    // For demo.Calc the method ends with "return demo.CalcHelper.narrow(obj);", and any failure
    // becomes a RemoteException named after the interface.
    return b.append("      return " + idlInterface + "Helper.narrow(obj);\n    }\n"
        + "    catch (Exception e)\n    {\n"
        + "      throw new java.rmi.RemoteException(\"" + idlInterface + "\", e);\n    }\n")
        .toString();
  }

  /**
   * Compiles the given sources, plus every source below srcDir when it is given, into classesDir.
   */
  private static void compile(List<File> sources, File srcDir, String classPath, File classesDir)
    throws ValidationException
  {
    if (srcDir != null)
    {
      // Adds the sources found below srcDir to the given list before compiling.
      Compiler.getFilesToCompile(sources, srcDir);
    }
    try
    {
      Compiler.compile(sources, classPath, classesDir.getAbsolutePath());
    }
    catch (CompilerException e)
    {
      // A compile failure is logged as a warning and then raised as a ValidationException.
      AssemblerMessages.warningCompilationFailed();
      throw new ValidationException(e);
    }
  }
}
