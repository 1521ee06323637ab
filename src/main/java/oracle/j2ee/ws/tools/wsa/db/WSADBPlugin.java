/*
 * Turns database resources into a Java web service endpoint: processDBEndpoint opens a JDBC
 * connection, reads metadata for the mode's statements, procedures, Java class or queue table into
 * a list of Op records, then writes a Remote interface, an implementation whose methods run those
 * statements, and a bean class per query result, and compiles them all. The add methods only fill
 * Op records; method, signature and writeRowClass then turn each Op into source, so an Op's params
 * list must stay in the order of its SQL markers. Java types come from the TYPES table through
 * javaType and sqlType, and identifiers from javaName. The static getSei and getImpl helpers name
 * the generated classes, from command-line options or from a port type, by the same rules.
 */
package oracle.j2ee.ws.tools.wsa.db;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import oracle.j2ee.ws.common.tools.api.DBPortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.tools.jaxws.generator.GeneratorUtils;
import oracle.j2ee.ws.tools.wsa.AssemblerMessages;
import oracle.j2ee.ws.tools.wsa.Compiler;
import oracle.j2ee.ws.tools.wsa.cli.Processor;
import oracle.j2ee.ws.tools.wsa.ejb.WrapperWriter;

/**
 * Generates the web service endpoint for database resources: SQL statements, stored
 * procedures and packages, Java in the database and queues.
 */
public class WSADBPlugin
{
  /**
   * Op.kind values; addProcedures also uses -1 to mark a routine that is not published, and only
   * CALL ops survive its final loop.
   */
  private static final int QUERY = 0;
  private static final int UPDATE = 1;
  private static final int CALL = 2;

  /**
   * SQL types and the Java types they are published as; other SQL types become String.
   */
  private static final Object[][] TYPES = {
    {Types.BOOLEAN, "Boolean"}, {Types.BIT, "Boolean"}, {Types.INTEGER, "Integer"},
    {Types.SMALLINT, "Integer"}, {Types.TINYINT, "Integer"}, {Types.BIGINT, "Long"},
    {Types.REAL, "Float"}, {Types.DOUBLE, "Double"}, {Types.FLOAT, "Double"},
    {Types.NUMERIC, "java.math.BigDecimal"}, {Types.DECIMAL, "java.math.BigDecimal"},
    {Types.TIMESTAMP, "java.util.Date"}, {Types.DATE, "java.util.Date"},
    {Types.TIME, "java.util.Date"}, {Types.VARCHAR, "String"}};

  /**
   * One generated method: the statement it runs, its parameters {javaType, name, sqlType}, and
   * its result (the row class and columns {javaType, property, sqlType, column} of a query, else
   * returnType).
   */
  private static class Op
  {
    String name;
    String sql;
    int kind;
    String returnType = "int";
    int returnSqlType;
    List<String[]> params = new ArrayList<String[]>();
    String rowClass;
    List<String[]> columns;
    /**
     * Set for the queue's receive, so the method returns the first row or null instead of an array
     * of rows.
     */
    boolean single;
  }

  /**
   * The name of the endpoint implementation class that the options describe.
   */
  public static String getImpl(Map options)
  {
    String className = Processor.getArgumentNoLog(options, "className");
    // An explicit className is qualified with packageName unless it already holds a dot; otherwise
    // the interface name gets the suffix Impl, so packageName hr with sql emp_pkg gives
    // hr.EmpPkgImpl.
    return className != null ? qualify(Processor.getArgumentNoLog(options, "packageName"),
                                       className) : getSei(options) + "Impl";
  }

  /**
   * The name of the service endpoint interface that the options describe.
   */
  public static String getSei(Map options)
  {
    return getSei(Processor.getArgumentNoLog(options, "packageName"),
                  Processor.getArgumentNoLog(options, "interfaceName"),
                  Processor.getArgumentNoLog(options, "sql"),
                  Processor.getArgumentNoLog(options, "dbJavaClassName"));
  }

  /**
   * The name of the service endpoint interface of the database port type.
   */
  public static String getSei(DBPortType dbPortType)
  {
    return getSei(dbPortType.getJavaPackageName(), dbPortType.getInterfaceName(),
                  dbPortType.getSql(), dbPortType.getDbJava());
  }

  /**
   * The source file name of the service endpoint interface that the options describe: where
   * dbAssemble generates it, below the output directory's src/server.
   */
  public static String getSeiFile(Map options)
  {
    // With output out and interface hr.EmpPkg this is the absolute path of
    // out/src/server/hr/EmpPkg.java.
    File serverSrcDir = new File(new File(Processor.getArgumentNoLog(options, "output"), "src"),
                                 "server");
    return new File(serverSrcDir, getSei(options).replace('.', File.separatorChar) + ".java")
      .getAbsolutePath();
  }

  /**
   * Without an interfaceName the interface is named after the -sql package or queue, else the
   * Java class in the database, else SqlStatements.
   */
  private static String getSei(String packageName, String interfaceName, String sql,
                               String dbJava)
  {
    if (interfaceName == null)
    {
      // Only the last segment of a Java class name is used, so com.acme.Util gives Util; the name
      // then goes through javaName in upper form, so emp_pkg gives EmpPkg.
      interfaceName = javaName(sql != null ? sql : dbJava != null ?
                               dbJava.substring(dbJava.lastIndexOf('.') + 1) : "SqlStatements", true);
    }
    return qualify(packageName, interfaceName);
  }

  private static String qualify(String packageName, String name)
  {
    // A null package, or a name that already has a dot, leaves the name as it is.
    return packageName == null || name.indexOf('.') >= 0 ? name : packageName + "." + name;
  }

  /**
   * Generates the endpoint sources into serverSrcDir and compiles them into classesDir.
   */
  public static void processDBEndpoint(DBPortType dbPortType, String classPath,
                                       File serverSrcDir, File classesDir, Logger logger)
    throws IOException, ValidationException
  {
    String user = dbPortType.getUser();
    String password = null;
    // A user of the form scott/tiger is split at its first slash into user scott and password
    // tiger, so the password may itself hold slashes.
    if (user != null && user.indexOf('/') >= 0)
    {
      password = user.substring(user.indexOf('/') + 1);
      user = user.substring(0, user.indexOf('/'));
    }
    List<Op> ops = new ArrayList<Op>();
    String mode = dbPortType.getModeName();
    // This connection only serves the metadata reads and is closed before any source is written;
    // the generated class opens its own connections.
    try (Connection connection = DriverManager.getConnection(dbPortType.getDbConnection(), user,
                                                             password))
    {
      if ("sqlAssemble".equals(mode))
      {
        addStatements(connection, dbPortType.getSqlStmts(), ops);
      }
      else if ("plsqlAssemble".equals(mode))
      {
        addProcedures(connection, dbPortType.getSql(), ops, logger);
      }
      else if ("dbJavaAssemble".equals(mode))
      {
        addJavaMethods(dbPortType.getDbJava(), classPath, ops);
      }
      else
      {
        addQueue(connection, dbPortType.getSql(), ops);
      }
    }
    catch (SQLException e)
    {
      // Only SQL failures are turned into a ValidationException carrying the driver's message; IO
      // failures from loading a Java class pass through unchanged.
      throw new ValidationException(e.getMessage());
    }

    String sei = getSei(dbPortType);
    dbPortType.setSei(sei);
    // Row classes go into the interface's package; a simple interface name gives a null package
    // and unqualified row classes.
    String pkg = sei.lastIndexOf('.') < 0 ? null : sei.substring(0, sei.lastIndexOf('.'));
    List<File> files = new ArrayList<File>();
    StringBuilder intf = new StringBuilder();
    StringBuilder impl = new StringBuilder();
    for (Op op : ops)
    {
      // The assignment keeps the qualified row class in the Op, so method() and writeRowClass
      // below see it too; FindEmpRow in package hr becomes the return type hr.FindEmpRow[], or
      // hr.FindEmpRow for a single-row op.
      String returnType = op.rowClass == null ? op.returnType
        : (op.rowClass = qualify(pkg, op.rowClass)) + (op.single ? "" : "[]");
      String signature = "  public " + returnType + " " + op.name + "(" + signature(op.params)
        + ") throws java.rmi.RemoteException";
      intf.append(signature).append(";\n");
      impl.append("\n").append(signature).append("\n").append(method(op, dbPortType.getTimeout()));
      if (op.rowClass != null)
      {
        files.add(writeRowClass(serverSrcDir, op.rowClass, op.columns));
      }
    }

    files.add(write(serverSrcDir, sei, "public interface " + GeneratorUtils.getSimplifiedName(sei)
                    + " extends java.rmi.Remote\n{\n" + intf + "}\n", null));
    // A queue's connection location wins over the data source; with neither, each call opens a
    // DriverManager connection with the URL, user and password written into the source.
    String dataSource = dbPortType.getAqConnectionLocation() != null
      ? dbPortType.getAqConnectionLocation() : dbPortType.getDatasource();
    String openConnection = dataSource != null
      ? "((javax.sql.DataSource) new javax.naming.InitialContext().lookup("
        + literal(dataSource) + ")).getConnection()"
      : "DriverManager.getConnection(" + literal(dbPortType.getDbConnection()) + ", "
        + literal(user) + ", " + literal(password) + ")";
    String impName = dbPortType.getImpl();
    String impSimpleName = GeneratorUtils.getSimplifiedName(impName);
    // Besides the no-argument constructor that opens a connection per call, a connection can be
    // handed in; release then closes only connections the class opened itself, and sqlValue turns
    // java.util.Date values into Timestamp before binding.
    files.add(write(serverSrcDir, impName, "public class " + impSimpleName + " implements "
                    + sei + "\n{\n  private Connection connection;\n\n  public "
                    + impSimpleName + "()\n  {\n  }\n\n"
                    + "  /**\n   * Runs the statements on the given connection, which the caller closes.\n   */\n"
                    + "  public " + impSimpleName + "(Connection connection)\n  {\n"
                    + "    this.connection = connection;\n  }\n\n"
                    + "  private Connection getConnection() throws Exception\n  {\n"
                    + "    return connection != null ? connection : " + openConnection + ";\n  }\n\n"
                    + "  private void release(Connection c) throws SQLException\n  {\n"
                    + "    if (c != connection)\n      c.close();\n  }\n\n"
                    + "  private static Object sqlValue(Object value)\n  {\n"
                    + "    return value instanceof java.util.Date ? new Timestamp(((java.util.Date) value).getTime()) : value;\n"
                    + "  }\n" + impl + "}\n",
                    "import java.sql.*;\nimport java.util.ArrayList;\nimport java.util.List;\n"));
    // Row classes, interface and implementation are compiled in one pass with the given class
    // path.
    Compiler.compile(files, classPath, classesDir.getAbsolutePath());
  }

  /**
   * The body of the generated method: it binds the parameters, runs the statement and gives its
   * rows, update count or return value.
   */
  private static String method(Op op, long timeout)
  {
    StringBuilder b = new StringBuilder();
    b.append("  {\n    try\n    {\n")
      .append("      Connection c = getConnection();\n      try (")
      .append(op.kind == CALL ? "CallableStatement s = c.prepareCall(" : "PreparedStatement s = c.prepareStatement(")
      .append(literal(op.sql)).append("))\n      {\n");
    // A timeout of zero or less leaves the driver's default; a positive value is passed to
    // setQueryTimeout, which counts seconds.
    if (timeout > 0)
    {
      b.append("        s.setQueryTimeout(" + timeout + ");\n");
    }
    // A call with a return value has the out marker first, as in {? = call hr.f(?, ?)}, so its two
    // parameters are bound at indexes 2 and 3.
    int first = op.kind == CALL && !"void".equals(op.returnType) ? 2 : 1;
    for (int i = 0; i < op.params.size(); i++)
    {
      String[] param = op.params.get(i);
      b.append("        s.setObject(" + (first + i) + ", sqlValue(" + param[1] + "), "
                  + param[2] + ");\n");
    }
    if (op.rowClass != null)
    {
      b.append("        ResultSet r = s.executeQuery();\n        List<" + op.rowClass
                + "> rows = new ArrayList<" + op.rowClass + ">();\n        while (r.next())\n"
                + "        {\n          " + op.rowClass + " row = new " + op.rowClass + "();\n");
      for (int i = 0; i < op.columns.size(); i++)
      {
        String[] column = op.columns.get(i);
        // The setter name is built with the same capitalize call writeRowClass uses, and columns
        // are read by position in their metadata order.
        b.append("          row.set" + GeneratorUtils.capitalize(column[1]) + "("
                + read(column[0], "r", i + 1) + ");\n");
      }
      b.append("          rows.add(row);\n        }\n        return ").append(op.single
        ? "rows.isEmpty() ? null : rows.get(0);\n" : "rows.toArray(new " + op.rowClass + "[0]);\n");
    }
    else if (op.kind == UPDATE)
    {
      // An update whose return type is void, like the queue's send, drops the count; sqlAssemble
      // updates keep int and return it.
      b.append("        " + ("void".equals(op.returnType) ? "" : "return ") + "s.executeUpdate();\n");
    }
    else if ("void".equals(op.returnType))
    {
      b.append("        s.execute();\n");
    }
    else
    {
      // The return value is read back from out parameter 1 with the SQL type taken from the
      // metadata.
      b.append("        s.registerOutParameter(1, " + op.returnSqlType + ");\n"
                + "        s.execute();\n        return " + read(op.returnType, "s", 1) + ";\n");
    }
    b.append("      }\n      finally\n      {\n        release(c);\n      }\n    }\n"
                + "    catch (Exception e)\n    {\n"
                + "      throw new java.rmi.RemoteException(e.getMessage(), e);\n    }\n  }\n");
    return b.toString();
  }

  /**
   * sqlAssemble: each "name=statement" gives a method; a statement with result columns returns
   * its rows, any other returns its update count.
   */
  private static void addStatements(Connection connection, String[] statements, List<Op> ops)
    throws SQLException, ValidationException
  {
    for (String statement : statements)
    {
      int eq = statement.indexOf('=');
      // Rejects a statement without '=' (index -1) and one with an empty name (index 0); the first
      // '=' splits, so a=SELECT * FROM t WHERE x = ? still names the method a.
      if (eq < 1)
      {
        throw new ValidationException("sqlStatement must be name=statement: " + statement);
      }
      Op op = new Op();
      op.name = javaName(statement.substring(0, eq).trim(), false);
      op.sql = statement.substring(eq + 1).trim();
      try (PreparedStatement ps = connection.prepareStatement(op.sql))
      {
        ParameterMetaData parameters = ps.getParameterMetaData();
        for (int i = 1; i <= parameters.getParameterCount(); i++)
        {
          // Parameters are named param1, param2 and so on, as the statement's markers carry no
          // names.
          addParam(op, "param" + i, parameters.getParameterType(i));
        }
        ResultSetMetaData result = ps.getMetaData();
        // Statements whose prepared metadata is null are treated as updates returning their count;
        // others are queries returning rows in a class named after the method, such as FindEmpRow.
        op.kind = result == null ? UPDATE : QUERY;
        if (result != null)
        {
          setColumns(op, javaName(op.name, true) + "Row", result);
        }
      }
      ops.add(op);
    }
  }

  /**
   * plsqlAssemble: a method for each procedure or function of the schema (the procedure columns
   * list both) that takes only IN parameters and returns at most one value, a function called
   * with {? = call schema.name(...)} and a procedure (as getProcedures lists them) with CALL;
   * of overloads only the first is published.
   */
  private static void addProcedures(Connection connection, String schema, List<Op> ops,
                                    Logger logger)
    throws SQLException
  {
    // Ops are keyed by specific name, which tells overloads of one name apart, and kept in the
    // order the metadata lists them; a routine with no column rows never appears here and is not
    // published.
    Map<String, Op> bySpecificName = new LinkedHashMap<String, Op>();
    Set<String> names = new HashSet<String>();
    DatabaseMetaData metaData = connection.getMetaData();
    Set<String> procedures = new HashSet<String>();
    try (ResultSet r = metaData.getProcedures(null, schema, "%"))
    {
      while (r.next())
      {
        // Specific names listed by getProcedures are later called with CALL; others among the
        // procedure columns are treated as functions.
        procedures.add(r.getString("SPECIFIC_NAME"));
      }
    }
    try (ResultSet columns = metaData.getProcedureColumns(null, schema, "%", "%"))
    {
      while (columns.next())
      {
        String procedure = columns.getString("PROCEDURE_NAME");
        Op op = bySpecificName.get(columns.getString("SPECIFIC_NAME"));
        if (op == null)
        {
          op = new Op();
          op.name = javaName(procedure, false);
          op.kind = CALL;
          op.returnType = "void";
          op.sql = procedure;
          bySpecificName.put(columns.getString("SPECIFIC_NAME"), op);
          // A second specific name for a name already seen is an overload: it gets a warning and
          // kind -1, so only the first one found is published.
          if (!names.add(procedure))
          {
            AssemblerMessages.warningOverloadedMethodsNotSupported(procedure);
            op.kind = -1;
          }
        }
        int sqlType = columns.getInt("DATA_TYPE");
        switch (columns.getInt("COLUMN_TYPE"))
        {
          case DatabaseMetaData.procedureColumnIn:
            addParam(op, javaName(columns.getString("COLUMN_NAME"), false), sqlType);
            break;
          case DatabaseMetaData.procedureColumnReturn:
            // A return column whose type name is void leaves the op void, so no out marker is
            // added.
            if (!"void".equals(columns.getString("TYPE_NAME")))
            {
              op.returnType = javaType(sqlType);
              op.returnSqlType = sqlType;
            }
            break;
          default:
            // Any OUT, INOUT or result column excludes the routine; the check on CALL logs this
            // once, since kind is -1 for the rest of its columns.
            if (op.kind == CALL)
            {
              logger.warning(procedure + " is not published: only IN parameters and a return value are supported");
            }
            op.kind = -1;
        }
      }
    }
    for (Map.Entry<String, Op> entry : bySpecificName.entrySet())
    {
      Op op = entry.getValue();
      if (op.kind == CALL)
      {
        String call = schema + "." + op.sql + "(" + markers(op.params) + ")";
        // With schema hr, name f and two IN parameters this gives CALL hr.f(?, ?) for a listed
        // procedure, else {? = call hr.f(?, ?)} or {call hr.f(?, ?)} when void.
        op.sql = procedures.contains(entry.getKey()) ? "CALL " + call
          : "{" + ("void".equals(op.returnType) ? "" : "? = ") + "call " + call + "}";
        ops.add(op);
      }
    }
  }

  /**
   * dbJavaAssemble: a method for each public static method of the class, calling the call
   * specification of the same name that publishes it in the database.
   */
  private static void addJavaMethods(String className, String classPath, List<Op> ops)
    throws ValidationException, IOException
  {
    Class<?> dbJava;
    try
    {
      // The class is loaded without being initialized, so its static initializers do not run
      // during assembly.
      dbJava = Class.forName(className, false, new URLClassLoader(WrapperWriter.toUrls(classPath),
                                                                   WSADBPlugin.class.getClassLoader()));
    }
    catch (ClassNotFoundException e)
    {
      throw new ValidationException("Class not found: " + className);
    }
    for (Method method : dbJava.getMethods())
    {
      // getMethods gives public methods, inherited ones included; instance methods are skipped
      // since only static methods have call specifications.
      if (!Modifier.isStatic(method.getModifiers()))
      {
        continue;
      }
      Op op = new Op();
      op.name = method.getName();
      op.kind = CALL;
      op.returnType = "void";
      Class<?>[] types = method.getParameterTypes();
      for (int i = 0; i < types.length; i++)
      {
        // Parameters are named p1, p2 and so on; reflection gives no usable parameter names here.
        addParam(op, "p" + (i + 1), sqlType(types[i]));
      }
      if (method.getReturnType() != void.class)
      {
        op.returnSqlType = sqlType(method.getReturnType());
        op.returnType = javaType(op.returnSqlType);
      }
      // The call uses the bare method name, so the call specification must carry the Java method's
      // name.
      op.sql = "{" + ("void".equals(op.returnType) ? "" : "? = ") + "call " + op.name + "("
        + markers(op.params) + ")}";
      ops.add(op);
    }
  }

  /**
   * aqAssemble: the queue is a table whose columns are the payload; send inserts a message and
   * receive takes one out, or gives null when the queue is empty.
   */
  private static void addQueue(Connection connection, String queue, List<Op> ops)
    throws SQLException
  {
    Op receive = new Op();
    receive.name = "receive";
    receive.kind = QUERY;
    receive.single = true;
    // Removes one row and returns its columns in one statement; SKIP LOCKED lets concurrent
    // receivers each take a different row, and an empty queue returns no row, hence null.
    receive.sql = "DELETE FROM " + queue + " WHERE ctid = (SELECT ctid FROM " + queue
      + " LIMIT 1 FOR UPDATE SKIP LOCKED) RETURNING *";
    // The statement is only prepared, not run, to read the queue's columns for the payload class.
    try (PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + queue))
    {
      setColumns(receive, javaName(queue, true) + "Payload", ps.getMetaData());
    }
    Op send = new Op();
    send.name = "send";
    send.kind = UPDATE;
    send.returnType = "void";
    List<String> names = new ArrayList<String>();
    for (String[] column : receive.columns)
    {
      // The property name becomes the parameter name and the SQL type is parsed back from its
      // string; the real column name, kept apart, goes into the INSERT list.
      addParam(send, column[1], Integer.parseInt(column[2]));
      names.add(column[3]);
    }
    send.sql = "INSERT INTO " + queue + " (" + String.join(", ", names) + ") VALUES ("
      + markers(send.params) + ")";
    // Adding send first puts it before receive in the interface and implementation.
    ops.add(send);
    ops.add(receive);
  }

  private static void addParam(Op op, String name, int sqlType)
  {
    op.params.add(new String[] {javaType(sqlType), name, String.valueOf(sqlType)});
  }

  private static void setColumns(Op op, String rowClass, ResultSetMetaData result)
    throws SQLException
  {
    op.rowClass = rowClass;
    op.columns = new ArrayList<String[]>();
    for (int i = 1; i <= result.getColumnCount(); i++)
    {
      op.columns.add(new String[] {javaType(result.getColumnType(i)),
                                   javaName(result.getColumnLabel(i), false),
                                   String.valueOf(result.getColumnType(i)),
                                   result.getColumnName(i)});
    }
  }

  private static String javaType(int sqlType)
  {
    for (Object[] type : TYPES)
    {
      // The first row of TYPES that matches wins; a type absent from the table, such as CLOB, is
      // published as String.
      if (((Integer) type[0]).intValue() == sqlType)
      {
        return (String) type[1];
      }
    }
    return "String";
  }

  /**
   * The SQL type of a Java type of a method in the database; unknown types go as VARCHAR.
   */
  private static int sqlType(Class<?> type)
  {
    // Primitives are wrapped first, so int becomes java.lang.Integer and matches Integer, giving
    // Types.INTEGER; the first matching row wins, so boolean gives BOOLEAN rather than BIT.
    String name = MethodType.methodType(type).wrap().returnType().getName();
    for (Object[] t : TYPES)
    {
      if (name.equals(t[1]) || name.equals("java.lang." + t[1]))
      {
        return ((Integer) t[0]).intValue();
      }
    }
    return Types.VARCHAR;
  }

  /**
   * How the generated code reads a value of the Java type from a result set or a call.
   */
  private static String read(String javaType, String from, int index)
  {
    if (javaType.equals("String"))
    {
      return from + ".getString(" + index + ")";
    }
    if (javaType.equals("java.util.Date"))
    {
      // getTimestamp returns a Timestamp, which is a java.util.Date, so it fits the published type
      // without a cast.
      return from + ".getTimestamp(" + index + ")";
    }
    // Any other type is a cast of getObject, for instance (Integer) r.getObject(3).
    return "(" + javaType + ") " + from + ".getObject(" + index + ")";
  }

  /**
   * A Java identifier from a database name: "emp_name" gives empName, or EmpName when upper.
   */
  private static String javaName(String name, boolean upper)
  {
    StringBuilder b = new StringBuilder();
    // Each run of letters and digits is a word; a word keeps the case of all but its first
    // character, so EMP_NAME gives eMPNAME.
    for (String part : (name == null ? "" : name).split("[^A-Za-z0-9]+"))
    {
      if (part.length() > 0)
      {
        b.append(b.length() == 0 && !upper ? Character.toLowerCase(part.charAt(0))
                 : Character.toUpperCase(part.charAt(0))).append(part.substring(1));
      }
    }
    // An empty result, from a null or all-punctuation name, or one starting with a digit gets a
    // prefix, so 2nd gives p2nd and an empty name gives p.
    if (b.length() == 0 || Character.isDigit(b.charAt(0)))
    {
      b.insert(0, upper ? "P" : "p");
    }
    return b.toString();
  }

  private static String signature(List<String[]> params)
  {
    List<String> parts = new ArrayList<String>();
    for (String[] param : params)
    {
      // Each parameter becomes type and name, as in Integer id, String name.
      parts.add(param[0] + " " + param[1]);
    }
    return String.join(", ", parts);
  }

  private static String markers(List<String[]> params)
  {
    // Three parameters give ?, ?, ?; none gives an empty string, so the call keeps empty
    // parentheses.
    return String.join(", ", Collections.nCopies(params.size(), "?"));
  }

  private static String literal(String value)
  {
    // Backslashes are escaped before quotes, as the other order would double the backslash added
    // for each quote; a"b becomes "a\"b", and null gives the bare word null.
    return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"")
      .replace("\n", "\\n").replace("\r", "\\r") + "\"";
  }

  private static File writeRowClass(File srcDir, String className, List<String[]> columns)
    throws IOException
  {
    // Fields, getters and setters follow the column order and names, matching the setter calls
    // that method() generates.
    StringBuilder b = new StringBuilder("public class " + GeneratorUtils.getSimplifiedName(className)
                                        + " implements java.io.Serializable\n{\n");
    for (String[] column : columns)
    {
      b.append("  private " + column[0] + " " + column[1] + ";\n");
    }
    for (String[] column : columns)
    {
      String property = GeneratorUtils.capitalize(column[1]);
      b.append("\n  public " + column[0] + " get" + property + "()\n  {\n    return " + column[1]
               + ";\n  }\n\n  public void set" + property + "(" + column[0] + " " + column[1]
               + ")\n  {\n    this." + column[1] + " = " + column[1] + ";\n  }\n");
    }
    return write(srcDir, className, b.append("}\n").toString(), null);
  }

  /**
   * Writes the source of the class below srcDir, with its package line and imports.
   */
  private static File write(File srcDir, String className, String body, String imports)
    throws IOException
  {
    // Imports go before the body; writeSource places the file below srcDir by the class's package.
    return WrapperWriter.writeSource(srcDir, className,
                                     (imports == null ? "" : imports + "\n") + body);
  }
}
