/*
 * Runs the database commands against a live PostgreSQL database, then loads the generated
 * implementation class out of the WAR inside the generated EAR and calls it to check its behavior.
 * connect rebuilds the dbatest schema, with its tables, function and procedure, at the start of
 * each test, so no test depends on another's changes, and it aborts the test when no server
 * answers. command supplies the options that all the assemble runs share. QueueNaming stands in
 * for the naming lookup that the generated queue class performs. The last two tests need no
 * server.
 */
package oracle.j2ee.ws.tools.wsa.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static oracle.j2ee.ws.tools.wsa.WsaRun.run;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.zip.ZipFile;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import oracle.j2ee.ws.common.tools.api.StatefulConfig.InvalidStatefulConfigException;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * The database commands against the PostgreSQL server on localhost (role and database "wsa",
 * made by .ci/run); the tests that need it are skipped when no server answers.
 */
public class DbAssembleTest
{
  /**
   * The same database is used by the tool through -dbConnection, by connect, and by QueueNaming's
   * data source.
   */
  private static final String URL = "jdbc:postgresql://localhost:5432/wsa";

  @TempDir
  Path dir;

  /** A connection to the test database with a fresh schema dbatest, or the test is skipped. */
  private static Connection connect() throws SQLException
  {
    // Starts as null only to satisfy definite assignment: Assumptions.abort throws, so a failed
    // connect never reaches the statements below.
    Connection connection = null;
    try
    {
      connection = DriverManager.getConnection(URL, "wsa", "wsa");
    }
    catch (SQLException e)
    {
      Assumptions.abort("no PostgreSQL server on localhost: " + e.getMessage());
    }
    try (Statement s = connection.createStatement())
    {
      // CASCADE also removes the tables, function and procedure left by an earlier run, so the
      // CREATE statements below cannot collide with them.
      s.execute("DROP SCHEMA IF EXISTS dbatest CASCADE");
      s.execute("CREATE SCHEMA dbatest");
      s.execute("CREATE TABLE dbatest.emp (id integer PRIMARY KEY, name varchar(40), salary numeric(8,2))");
      // Ann earns 100 and Bob 200; the query and raise checks below rely on these figures.
      s.execute("INSERT INTO dbatest.emp VALUES (1, 'Ann', 100), (2, 'Bob', 200)");
      s.execute("CREATE FUNCTION dbatest.add_numbers(a integer, b integer) RETURNS integer"
                + " AS 'SELECT a + b' LANGUAGE sql");
      s.execute("CREATE PROCEDURE dbatest.hire(id integer, name varchar)"
                + " AS 'INSERT INTO dbatest.emp (id, name) VALUES ($1, $2)' LANGUAGE sql");
      s.execute("CREATE TABLE dbatest.queue (id integer, body text)");
    }
    return connection;
  }

  /** The implementation class packed in the EAR's WAR, made with the given connection. */
  private Object impl(String ear, String className, Connection connection) throws Exception
  {
    // The WAR is copied out to a file because a jar: URL needs a file; the copy would fail if
    // app.war already existed, so impl is called at most once per test.
    Path war = dir.resolve("app.war");
    try (ZipFile zip = new ZipFile(dir.resolve("out").resolve(ear).toFile()))
    {
      // The first entry ending in .war; get() throws if the EAR holds none.
      Files.copy(zip.getInputStream(zip.stream().filter(e -> e.getName().endsWith(".war"))
                                    .findFirst().get()), war);
    }
    // A jar: URL ending in !/WEB-INF/classes/ makes that folder the class path root, and the
    // loader's default parent, the system class loader, lets the generated code find the test's
    // libraries.
    URLClassLoader loader = new URLClassLoader(new URL[] {
      new URL("jar:" + war.toUri() + "!/WEB-INF/classes/")});
    // Each generated implementation is expected to have a public constructor taking a Connection.
    return loader.loadClass(className).getConstructor(Connection.class).newInstance(connection);
  }

  private String[] command(String mode, String... more)
  {
    // -dbUser passes user and password as user/password; the output goes to out, where impl looks
    // for the EAR.
    String[] common = {mode, "-appName", "emp", "-output", dir.resolve("out").toString(),
                       "-dbConnection", URL, "-dbUser", "wsa/wsa", "-packageName", "demo"};
    String[] args = new String[common.length + more.length];
    System.arraycopy(common, 0, args, 0, common.length);
    System.arraycopy(more, 0, args, common.length, more.length);
    return args;
  }

  @Test
  public void sqlAssembleRunsQueryAndUpdate() throws Exception
  {
    try (Connection connection = connect())
    {
      // Each -sqlStatement is name=SQL; the named statement becomes a method, and its ? markers
      // become its parameters.
      String result = run(command("-sqlAssemble", "-interfaceName", "Emp",
          "-sqlStatement", "findEmps=SELECT id, name, salary FROM dbatest.emp WHERE salary > ? ORDER BY id",
          "-sqlStatement", "raise=UPDATE dbatest.emp SET salary = salary + ? WHERE id = ?"));
      assertTrue(result.startsWith("0\n"), result);
      Object emp = impl("emp.ear", "demo.EmpImpl", connection);
      // findEmps(150) matches only Bob, whose salary is 200, so one row is returned.
      Object[] rows = (Object[]) emp.getClass().getMethod("findEmps", BigDecimal.class)
        .invoke(emp, new BigDecimal(150));
      assertEquals(1, rows.length);
      assertEquals("Bob", rows[0].getClass().getMethod("getName").invoke(rows[0]));
      // raise(5, 1) updates Ann's single row, so the count is 1, and her salary becomes 100 + 5 =
      // 105.
      assertEquals(1, emp.getClass().getMethod("raise", BigDecimal.class, Integer.class)
                   .invoke(emp, new BigDecimal(5), 1));
      try (ResultSet r = connection.createStatement()
           .executeQuery("SELECT salary FROM dbatest.emp WHERE id = 1"))
      {
        assertTrue(r.next());
        // compareTo, not equals, because the numeric(8,2) column returns 105.00, whose scale
        // differs from that of new BigDecimal(105).
        assertEquals(0, new BigDecimal(105).compareTo(r.getBigDecimal(1)));
      }
    }
  }

  @Test
  public void plsqlAssembleCallsTheFunctionAndTheProcedure() throws Exception
  {
    try (Connection connection = connect())
    {
      // -sql names the schema; the generated class is named after it, DbatestImpl.
      String result = run(command("-plsqlAssemble", "-sql", "dbatest"));
      assertTrue(result.startsWith("0\n"), result);
      Object service = impl("emp.ear", "demo.DbatestImpl", connection);
      // add_numbers is exposed as addNumbers, and 2 + 3 gives 5.
      assertEquals(5, service.getClass().getMethod("addNumbers", Integer.class, Integer.class)
                   .invoke(service, 2, 3));
      // The procedure inserts employee 3, which the query below reads back.
      service.getClass().getMethod("hire", Integer.class, String.class).invoke(service, 3, "Cid");
      try (ResultSet r = connection.createStatement()
           .executeQuery("SELECT name FROM dbatest.emp WHERE id = 3"))
      {
        assertTrue(r.next());
        assertEquals("Cid", r.getString(1));
      }
    }
  }

  /** Answers each lookup with a data source of the test database and keeps the name looked up. */
  public static class QueueNaming implements InitialContextFactory
  {
    /**
     * Static so that the test can read it after the generated code has done its lookup.
     */
    static Object name;

    public Context getInitialContext(Hashtable<?, ?> environment)
    {
      PGSimpleDataSource dataSource = new PGSimpleDataSource();
      dataSource.setURL(URL);
      dataSource.setUser("wsa");
      dataSource.setPassword("wsa");
      // Every method of the proxied Context returns the same data source and records its first
      // argument, which for lookup is the name.
      return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {
        Context.class}, (proxy, method, args) -> {
          name = args[0];
          return dataSource;
        });
    }
  }

  @Test
  public void aqAssembleTakesItsConnectionFromTheQueueDataSource() throws Exception
  {
    try (Connection connection = connect())
    {
      String result = run(command("-aqAssemble", "-sql", "dbatest.queue",
                                  "-aqConnectionLocation", "jdbc/QueueDS"));
      assertTrue(result.startsWith("0\n"), result);
      // Makes any InitialContext created without an explicit factory use QueueNaming; the finally
      // block clears the property so later tests do not see it.
      System.setProperty(Context.INITIAL_CONTEXT_FACTORY, QueueNaming.class.getName());
      try
      {
        // A null connection is passed, so send and receive can only reach the database through the
        // data source obtained from the lookup.
        Object queue = impl("emp.ear", "demo.DbatestQueueImpl", null);
        queue.getClass().getMethod("send", Integer.class, String.class).invoke(queue, 7, "hi");
        Object message = queue.getClass().getMethod("receive").invoke(queue);
        assertEquals("hi", message.getClass().getMethod("getBody").invoke(message));
        // The name looked up is the one given to -aqConnectionLocation.
        assertEquals("jdbc/QueueDS", QueueNaming.name);
      }
      finally
      {
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
      }
    }
  }

  @Test
  public void unreachableDatabaseEndsWithTheToolsMessage()
  {
    // Port 1 has no listener; command() is not used, so this test runs without a server.
    String result = run("-sqlAssemble", "-appName", "emp", "-output", dir.toString(),
                        "-dbConnection", "jdbc:postgresql://localhost:1/none", "-dbUser", "a/b",
                        "-sqlStatement", "q=SELECT 1");
    // The driver's own message follows "Error: " and status 1.
    assertTrue(result.startsWith("1\nError: Connection to localhost:1 refused"), result);
  }

  @Test
  public void statefulConfigRules()
  {
    // The second case differs from this one only in its second and third arguments and fails with
    // reason 1 instead of 2.
    assertEquals(2, assertThrows(InvalidStatefulConfigException.class,
        () -> new DBStatefulConfig(false, 0, true, true, true)).getReason());
    InvalidStatefulConfigException e = assertThrows(InvalidStatefulConfigException.class,
        () -> new DBStatefulConfig(false, 60, false, true, true));
    assertEquals(1, e.getReason());
    assertEquals("When callScope is set, timeout cannot be set", e.getMessage());
    // A first argument of true with no error: the first config is not recoverable, while the
    // second, with timeout 60, is recoverable and a session.
    assertFalse(new DBStatefulConfig(true, 0, false, false, true).isRecoverable());
    DBStatefulConfig session = new DBStatefulConfig(true, 60, true, false, true);
    assertTrue(session.isRecoverable() && session.isSession() && session.getTimeout() == 60);
  }
}
