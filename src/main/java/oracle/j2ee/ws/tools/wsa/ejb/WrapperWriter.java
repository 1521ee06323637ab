package oracle.j2ee.ws.tools.wsa.ejb;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.j2ee.ws.tools.jaxws.generator.GeneratorUtils;
import oracle.j2ee.ws.tools.wsa.AssemblerMessages;

/**
 * Writes the sources of a service endpoint interface and of the wrapper class that implements it
 * by calling the same methods on a target object (an EJB, a CORBA object) that the wrapper gets
 * through a lookup.
 */
public class WrapperWriter
{
  /**
   * Writes seiName (the methods of target not declared by the skipped types, each also throwing
   * RemoteException) and wrapperName, whose target() method runs lookupBody to get the target;
   * returns both source files.
   */
  public static List<File> write(File srcDir, String seiName, String wrapperName, Class<?> target,
                                 List<Class<?>> skipped, String lookupBody)
    throws IOException
  {
    AssemblerMessages.infoGeneratingWrapper(target.getName(), wrapperName);
    List<Method> methods = new ArrayList<Method>();
    // getMethods includes inherited public methods. Skipping is decided by the declaring class
    // alone.
    for (Method m : target.getMethods())
    {
      if (!skipped.contains(m.getDeclaringClass()))
      {
        methods.add(m);
      }
    }
    // Sorting by name keeps the generated sources stable. Overloads stay in getMethods order,
    // because the sort is stable.
    methods.sort(Comparator.comparing(Method::getName));

    // The simple name is used here because writeSource adds the package line. The wrapper
    // implements the full seiName.
    StringBuilder sei = new StringBuilder("public interface " + GeneratorUtils.getSimplifiedName(seiName)
        + " extends java.rmi.Remote\n{\n");
    // target() runs lookupBody again on every delegated call.
    StringBuilder wrapper = new StringBuilder("public class " + GeneratorUtils.getSimplifiedName(wrapperName)
        + " implements " + seiName + "\n{\n  private " + target.getCanonicalName()
        + " target() throws java.rmi.RemoteException\n  {\n" + lookupBody + "  }\n");
    for (Method m : methods)
    {
      StringBuilder params = new StringBuilder();
      StringBuilder args = new StringBuilder();
      Class<?>[] types = m.getParameterTypes();
      for (int i = 0; i < types.length; i++)
      {
        // Parameters are named p0, p1 and so on. For example, (String, int[]) gives
        // "java.lang.String p0, int[] p1" and the call arguments "p0, p1".
        params.append(i > 0 ? ", " : "").append(types[i].getCanonicalName()).append(" p" + i);
        args.append(i > 0 ? ", " : "").append("p" + i);
      }
      // Declared order is kept, and RemoteException is not repeated when the method already throws
      // it.
      Set<String> exceptions = new LinkedHashSet<String>();
      for (Class<?> e : m.getExceptionTypes())
      {
        exceptions.add(e.getCanonicalName());
      }
      exceptions.add("java.rmi.RemoteException");
      // For example: "int count(java.lang.String p0) throws java.rmi.RemoteException".
      String signature = m.getReturnType().getCanonicalName() + " " + m.getName() + "("
          + params + ") throws " + String.join(", ", exceptions);
      sei.append("  ").append(signature).append(";\n");
      wrapper.append("\n  public ").append(signature).append("\n  {\n    ")
          .append(m.getReturnType() == void.class ? "" : "return ")
          .append("target().").append(m.getName()).append("(").append(args).append(");\n  }\n");
    }
    return Arrays.asList(writeSource(srcDir, seiName, sei.append("}\n")),
                         writeSource(srcDir, wrapperName, wrapper.append("}\n")));
  }

  /**
   * The classpath followed by the jars or directories the given classes were loaded from.
   */
  public static String withCodeSources(String classPath, Class<?>... classes)
  {
    // A null classpath is treated as empty.
    StringBuilder cp = new StringBuilder(classPath == null ? "" : classPath);
    for (Class<?> c : classes)
    {
      cp.append(File.pathSeparator).append(codeSource(c));
    }
    return cp.toString();
  }

  /**
   * The jar or directory the class was loaded from.
   */
  public static String codeSource(Class<?> c)
  {
    try
    {
      // Going through toURI decodes URL escapes such as %20 in the path.
      return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
    catch (URISyntaxException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The URLs of the non-empty entries of the classpath (none for null), for a class loader.
   */
  public static URL[] toUrls(String classPath) throws IOException
  {
    List<URL> urls = new ArrayList<URL>();
    // Empty entries, as in "a::b", are skipped. File.toURI ends an existing directory with "/",
    // which URLClassLoader needs to read it as a directory rather than a jar.
    for (String entry : (classPath == null ? "" : classPath).split(File.pathSeparator))
    {
      if (entry.length() > 0)
      {
        urls.add(new File(entry).toURI().toURL());
      }
    }
    return urls.toArray(new URL[0]);
  }

  /**
   * Writes the source of the class below srcDir with its package line, in the encoding javac
   * reads by default (Compiler names none).
   */
  public static File writeSource(File srcDir, String className, CharSequence body)
    throws IOException
  {
    // For example, "a.b.CartWrapper" is written to srcDir/a/b/CartWrapper.java.
    File file = new File(srcDir, className.replace('.', File.separatorChar) + ".java");
    file.getParentFile().mkdirs();
    // FileWriter uses the platform's default charset.
    try (PrintWriter out = new PrintWriter(new FileWriter(file)))
    {
      int dot = className.lastIndexOf('.');
      // A class name without a dot gets no package line.
      if (dot > 0)
      {
        out.print("package " + className.substring(0, dot) + ";\n\n");
      }
      out.print(body);
    }
    return file;
  }
}
