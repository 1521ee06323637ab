package oracle.j2ee.ws.tools.wsa.db;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Logger;

import oracle.j2ee.ws.common.tools.api.DBPortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;

/**
 * Generates the web service endpoint for database resources: SQL statements, stored
 * procedures and packages, Java in the database and queues.
 */
public class WSADBPlugin
{
  /**
   * The name of the endpoint implementation class that the options describe.
   */
  public static String getImpl(Map options)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * The name of the service endpoint interface that the options describe.
   */
  public static String getSei(Map options)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * The name of the service endpoint interface of the database port type.
   */
  public static String getSei(DBPortType dbPortType)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * The source file name of the service endpoint interface that the options describe.
   */
  public static String getSeiFile(Map options)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Generates the endpoint sources into serverSrcDir and compiles them into classesDir.
   */
  public static void processDBEndpoint(DBPortType dbPortType, String classPath,
                                       File serverSrcDir, File classesDir, Logger logger)
    throws IOException, ValidationException
  {
    throw new UnsupportedOperationException();
  }
}
