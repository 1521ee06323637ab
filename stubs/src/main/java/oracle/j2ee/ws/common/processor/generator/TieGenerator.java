/* Stand-in for the maker's web services common library class TieGenerator: the generator of the
   J2EE 1.3 tie sources, one per port interface, each implementing the port's endpoint interface and
   handing every call to an instance of the port's implementation class; written from its callers.
   The server's JAX-RPC servlet that would use the ties is not rebuilt. */
package oracle.j2ee.ws.common.processor.generator;

import java.io.File;
import java.io.Writer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.java.JavaInterface;
import oracle.j2ee.ws.common.processor.model.java.JavaMethod;
import oracle.j2ee.ws.common.processor.model.java.JavaParameter;
import oracle.j2ee.ws.common.processor.util.GeneratedFileInfo;
import oracle.j2ee.ws.common.util.VersionUtil;

public class TieGenerator extends GeneratorBase
{
  private File destDir;
  private final Set<String> written = new HashSet<String>();

  /** Writes the tie sources under destDir, in the packages of the interfaces. */
  public TieGenerator(File destDir)
  {
    this.destDir = destDir;
  }

  private TieGenerator(Model model, Configuration config, Properties properties, TieGenerator settings)
  {
    super(model, config, properties);
    destDir = settings.destDir;
  }

  public GeneratorBase getGenerator(Model model, Configuration config, Properties properties)
  {
    return new TieGenerator(model, config, properties, this);
  }

  /** The tie class of the interface: its name with "_Tie" appended, e.g. "a.Echo_Tie". */
  public static String getTieClassName(JavaInterface intf)
  {
    return intf.getRealName() + "_Tie";
  }

  /**
   * The tie of the port's interface, once per interface; ports without an implementation class,
   * and native (WSIF) ports, get none. Each method throws the exceptions of the model's method.
   */
  public void visit(Port port) throws Exception
  {
    JavaInterface intf = port.getJavaInterface();
    if (port.getWsifJavaBinding() || port.getWsifEjbBinding() || intf == null ||
        intf.getImpl() == null || !written.add(getTieClassName(intf)))
    {
      return;
    }
    String tie = getTieClassName(intf);
    int dot = tie.lastIndexOf('.');
    StringBuilder source = new StringBuilder(getWarningString(VersionUtil.getVersionString()));
    source.append("\n\n");
    if (dot > 0)
    {
      source.append("package ").append(tie.substring(0, dot)).append(";\n\n");
    }
    source.append("public class ").append(tie.substring(dot + 1)).append(" implements ")
      .append(intf.getRealName()).append("\n{\n  private final ").append(intf.getImpl())
      .append(" impl = new ").append(intf.getImpl()).append("();\n");
    for (Iterator m = intf.getMethods(); m.hasNext();)
    {
      JavaMethod method = (JavaMethod)m.next();
      StringBuilder params = new StringBuilder();
      StringBuilder args = new StringBuilder();
      int i = 0;
      for (Iterator p = method.getParameters(); p.hasNext(); i++)
      {
        JavaParameter param = (JavaParameter)p.next();
        String type = param.getType().getName();
        params.append(i == 0 ? "" : ", ")
          .append(param.isHolder() ? Names.holderClassName(intf.getRealName(), type) : type)
          .append(" p").append(i);
        args.append(i == 0 ? "p" : ", p").append(i);
      }
      StringBuilder exceptions = new StringBuilder();
      for (Iterator e = method.getExceptions(); e.hasNext();)
      {
        exceptions.append(exceptions.length() == 0 ? "\n    throws " : ", ").append(e.next());
      }
      String type = method.getReturnType() == null ? "void" : method.getReturnType().getName();
      source.append("\n  public ").append(type).append(' ').append(method.getName()).append('(')
        .append(params).append(')').append(exceptions).append("\n  {\n    ")
        .append(type.equals("void") ? "" : "return ").append("impl.").append(method.getName())
        .append('(').append(args).append(");\n  }\n");
    }
    source.append("}\n");
    File file = new File(destDir, tie.replace('.', File.separatorChar) + ".java");
    Writer writer = env.createWriterForArtifact(file);
    try
    {
      writer.write(source.toString());
    }
    finally
    {
      writer.close();
    }
    GeneratedFileInfo info = new GeneratedFileInfo();
    info.setFile(file);
    info.setType("Tie");
    env.addGeneratedFile(info);
  }
}
