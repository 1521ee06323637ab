package oracle.j2ee.ws.tools.wsa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

/** What the tests share: running the tool as the jar does, writing and copying files, compiling. */
public final class WsaRun
{
  private WsaRun()
  {
  }

  /** Runs Main as the jar does and returns its status, a newline and what it printed. */
  public static String run(String... args)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    // Only standard output is captured; logging goes through a console handler to standard error
    // and is not in the result.
    System.setOut(new PrintStream(buffer, true));
    try
    {
      return Main.mainNoSystemExit(args) + "\n" + buffer;
    }
    finally
    {
      // Restored in finally, so an exception from Main does not leave later tests printing into
      // this buffer.
      System.setOut(out);
    }
  }

  /** Writes the text (UTF-8) to the file name under dir, making its folders; returns the file. */
  public static Path write(Path dir, String name, String text) throws IOException
  {
    Path file = dir.resolve(name);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }

  /** Copies the class path resource to the file, making its folders; returns the file. */
  public static Path copyResource(String resource, Path to) throws IOException
  {
    Files.createDirectories(to.getParent());
    // A missing resource gives a null stream, and Files.copy then fails with a
    // NullPointerException.
    try (InputStream in = WsaRun.class.getResourceAsStream(resource))
    {
      // Without REPLACE_EXISTING this fails if the file exists, so each target may be copied only
      // once per directory.
      Files.copy(in, to);
    }
    return to;
  }

  /** Compiles every source under src into classes on the test class path; returns javac's status. */
  public static int compile(Path src, Path classes, String... options) throws IOException
  {
    Files.createDirectories(classes);
    // Under Maven Surefire the test class path is in surefire.test.class.path; elsewhere
    // java.class.path is used.
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    // The caller's options come before -d, -cp and the source files.
    List<String> args = new ArrayList<String>(List.of(options));
    args.addAll(List.of("-d", classes.toString(), "-cp", classPath));
    try (Stream<Path> files = Files.walk(src))
    {
      args.addAll(files.filter(f -> f.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()));
    }
    // Null streams send javac's messages to System.out and System.err; on a runtime without a
    // compiler getSystemJavaCompiler gives null.
    return ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0]));
  }
}
