package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Compiles sources by running an external javac process. A failed launch or a nonzero exit code
 * gets one retry with a shorter command line that names source directories instead of files.
 */
public class Compiler {

    //get the file separator and path separator from System
    protected static final String PS = System.getProperty("path.separator");
    /**
     * Both values come from the host JVM once, when the class loads. PS joins classpath entries
     * and FS separates names in a path.
     */
    protected static final String FS = System.getProperty("file.separator");
    /**
     * property used for specifying the path of the binary to use with Process.exec() to invoke javac.
     */
    static final String WSA_COMPILER_PATH_PROPERTY_NAME = "wsa.compiler.path";

    /**
     * Entries are path Strings or Files. Entries that do not exist or are not regular files are
     * skipped. Returns each parent directory once, by canonical path, in first-seen order. For
     * example, /a/X.java, /a/Y.java and /b/Z.java give [/a, /b].
     */
    public static List getUniqueDirs(List files) throws IOException {
        Iterator fileIterator = files.iterator();
        List dirs = new Vector();
        Map dirNames = new HashMap();
        while(fileIterator.hasNext()) {
            File file = new File(fileIterator.next().toString());
            if (file.exists() && file.isFile()) {
                File dir = file.getParentFile();
                String dirName = dir.getCanonicalPath();
                // Keying on the canonical path makes relative or linked spellings of one directory
                // collapse into a single entry.
                if (dirNames.get(dirName) == null) {
                    dirNames.put(dirName, dir);
                    dirs.add(dirName);
                }
            }
        }
        return dirs;
    }

    /**
     * method to perform a good old compile with JavaC
     *
     * @param files       - list of source files to compile
     * @param classPath   - class path to use for compiling
     * @param destinationDir  - where to save the compiled class files
     * @throws CompilerException If javac failed to compile a source file. Errors are written to
     *                           WSACore.getOutputStream()
     *
     */
    public static boolean compile(List files, String classPath, String destinationDir)
            throws CompilerException {
        // The first attempt always lists every file separately; only the internal retry shortens
        // the command.
        return compile(files, classPath, destinationDir, false);
    }

    /**
     * method to perform a good old compile with JavaC
     *
     * @param files       - list of source files to compile
     * @param classPath   - class path to use for compiling
     * @param destinationDir  - where to save the compiled class files
     * @param shortenCommand - if the javac command should be shortened
     * @return            - true if compile was succesfull.
     * @throws CompilerException If javac failed to compile a source file. Errors are written to
     *                           WSACore.getOutputStream()
     */
    private static boolean compile(List files, String classPath, String destinationDir,
                                   boolean shortenCommand) throws CompilerException {
        Process process = null;
        boolean status = true;
        // An empty list succeeds without starting javac.
        if(files.size() == 0)
            return true;
        try {
            // The manifest classpath is appended after the caller's classpath, so caller entries
            // take precedence.
            String manifestCP = getManifestClasspath();
            //construct the javac command
            ArrayList cmdlist = createCompileCommandArray(classPath, manifestCP, destinationDir);
            //last-ditch effort: compile all java files of each source dir
            if(shortenCommand) {
                // The shortened retry only runs where the separator is a backslash. Elsewhere it
                // ends with the "Error in source" exception, which is wrapped into a
                // CompilerException below.
                if(File.separatorChar != '\\')
                    throw new InterruptedException("Error in source");
                AssemblerMessages.severeTryingCompileAgainWithShorterCommandLine();
                // After this, files holds directory names. Every .java file in those directories
                // is compiled, not only the listed ones. No shell is involved, so the literal
                // *.java argument goes to javac unchanged.
                files = getUniqueDirs(files);
                for(int i = 0, lim = files.size(); i < lim ; i++)
                    cmdlist.add( ((String)files.get(i)) + File.separator + "*.java" );
            } else {
                for(int i = 0, lim = files.size(); i < lim ; i++) {
                    Object fileOrName = files.get(i);
                    // File entries become absolute paths, while String entries are passed as
                    // given.
                    if (fileOrName instanceof File) {
                        fileOrName = ((File)fileOrName).getAbsolutePath();
                    }
                    cmdlist.add(fileOrName);
                }
            }

            //prepare the command line for execution
            String[] cmds = new String[cmdlist.size()];
            cmdlist.toArray(cmds);
            AssemblerMessages.infoCompileCommand(cmds);
            //invoke javac through command line
            try {
                // A launch failure, such as a command line that is too long, triggers exactly one
                // shortened retry. During the retry the exception propagates and is wrapped below.
                process = java.lang.Runtime.getRuntime().exec(cmds);
            } catch (Exception ioe) {
                if(shortenCommand)
                    throw ioe;
                AssemblerMessages.severeCompileError(ioe);
                return compile(files, classPath, destinationDir, true);
            }
            // javac reads no input, so stdin is closed right away.
            process.getOutputStream().close();
            // stderr is drained completely before stdout. Both go to the same stream.
            FileUtils.pipe(process.getErrorStream(), WSACore.getOutputStream());
            FileUtils.pipe(process.getInputStream(), WSACore.getOutputStream());

            //check error code
            if (process.waitFor() != 0) {
                if(shortenCommand)
                    throw new InterruptedException("Error in source");
                AssemblerMessages.severeCompileExp();
                return compile(files, classPath, destinationDir, true);
            }
            WSACore.getOutputStream().flush();
            return status;
        } catch (CompilerException ce) {
            // Rethrown unchanged so a CompilerException is not wrapped a second time.
            throw ce;
        } catch (Exception e) {
            status = false;
            // Any other failure, including the retry-failed InterruptedException, is reported as
            // OWS-30039 with the cause's message.
            String msg = MessageFormat.format(WSACore.getMsgString("OWS-30039"), e.getMessage()); //$NON-NLS-1$
            throw new CompilerException(msg, e);
        } finally {
            // The process is released on every path, the failed and the retried ones too.
            if (process != null)
                process.destroy();
        }
    }

    /**
     * Constructs the javac exec command as a String array.
     *
     * @param classPath    - class path to use.
     * @param manifestCP   - classpath in Manifest.MF
     * @param destDir      - dir to copy the compiled classes to.
     * @return             - an ArrayList with the javac command set.
     */
    static ArrayList createCompileCommandArray(String classPath, String manifestCP, String destDir) {
        // Produces [path]javac [-classpath cp] [-d dir]; the caller appends the source arguments.
        ArrayList cmdlist = new ArrayList();
        //set javac binary location
        String path = preProcessString(System.getProperty(Compiler.WSA_COMPILER_PATH_PROPERTY_NAME));
        if (path != null) {
            // The property value is prefixed verbatim, so it must end with a separator. For
            // example, "/opt/jdk/bin/" gives "/opt/jdk/bin/javac".
            cmdlist.add(path + "javac");
        } else {
            cmdlist.add("javac");
        }
        //set classpath used by javac. The classpath used is one that's built using the <code>classPath</code> and <code>manifestCP</code> arguments.
        String cp = preProcessString(classPath);
        String mcp = preProcessString(manifestCP);
        // Blank values count as absent. When both are present they are joined with PS; for
        // example, "a.jar" and "/t/b.jar" give "a.jar:/t/b.jar" on Unix.
        if (cp != null || mcp != null) {
            cmdlist.add("-classpath");
            if (cp != null) {
                if (mcp != null) {
                    cmdlist.add(cp + PS + mcp);
                } else {
                    cmdlist.add(cp);
                }
            } else {
                cmdlist.add(mcp);
            }
        }
        //set destDir as optional argument for javac
        String ddir = preProcessString(destDir);
        if (ddir != null) {
            cmdlist.add("-d");
            cmdlist.add(ddir);
        }
        return cmdlist;
    }

    /**
     * trims provides String if the String is not null or not blank.
     * 
     * @param str
     *            - String to trim
     * @return - trimmed String if the String is not null or not blank, else null.
     */
    private static String preProcessString(String str) {
        // Returns null for null or whitespace-only input, otherwise the trimmed string.
        return (str != null && str.trim().length() != 0) ? str.trim() : null;
    }

    public static boolean compile(String fileName, String classPath, String destinationDir)
            throws CompilerException {
        List files = new ArrayList(1);
        files.add(fileName);
        return compile(files, classPath, destinationDir);
    }

    /**
     * Assumes java.class.path is a single jar, as when launched with -jar. Returns that jar's
     * manifest Class-Path entries, resolved against the jar's directory, or "" when there is no
     * jar or no Class-Path.
     */
    public static String getManifestClasspath() {
        String classpath = "";
        
        //determines the location of the jar the tool was launched from
        String sysClassPath = System.getProperty("java.class.path");
		// Separators are normalized to the host form so that lastIndexOf(FS) finds the jar's
		// directory.
		if(FS.equals("/")) {//unix
			sysClassPath = sysClassPath.replace('\\', '/');
		} else {//windows
			sysClassPath = sysClassPath.replace('/', '\\');
		}
		int index = sysClassPath.lastIndexOf(FS);
		// dirLoc keeps the trailing separator; for example, "/opt/wsa/lib/wsa.jar" gives
		// "/opt/wsa/lib/". With no separator, index is -1 and dirLoc is "".
		String dirLoc = sysClassPath.substring(0, index+1);
			
        try {
        	// A multi-entry class path is not a jar file. The IOException that results leaves the
        	// result as "".
        	JarFile jf = new JarFile(sysClassPath);
	        Manifest mfs = jf.getManifest();
	        jf.close();
	        if (mfs != null) {
		        Attributes attrs = mfs.getMainAttributes();
		        String rawClasspath = attrs.getValue("Class-Path");
		        // Class-Path tokens are separated by spaces. For example, "a.jar lib/b.jar"
		        // becomes "/opt/wsa/lib/a.jar:/opt/wsa/lib/lib/b.jar".
		        StringTokenizer stk = new StringTokenizer(rawClasspath == null ? "" : rawClasspath);
		        if (stk.hasMoreTokens()) {
			        classpath = dirLoc + stk.nextToken();
			        while(stk.hasMoreTokens()) {
			       		String pathComp = stk.nextToken();
			       		classpath += (PS + dirLoc + pathComp);
			        }
		        }
	        }
        } catch (IOException ioe) {
        	//do nothing... just means the class path is not a single jar launched via -jar
        }
        
		// Manifest entries use '/', so the result is converted to host separators.
		if(FS.equals("/")) {//unix
			classpath = classpath.replace('\\', '/');
		} else {//windows
			classpath = classpath.replace('/', '\\');
		}
        
        return classpath;
    }
    
    /**
     * Does nothing when either argument is null. Otherwise compiles every .java file below
     * outputString into classesDir, and the boolean result is dropped.
     */
    public static void compile(File classesDir, String outputString, String classpath) throws CompilerException
    {
    	if(classesDir == null || outputString == null) {
    		return;
    	}
    	File output = new File(outputString);
    	ArrayList<File> fileList = new ArrayList<File>();
    	getFilesToCompile(fileList, output);
    	compile(fileList, classpath, classesDir.getAbsolutePath());
    }

    /**
     * Depth-first: files from subdirectories are added before the files of dir itself. An
     * unreadable directory contributes nothing.
     */
    public static void getFilesToCompile(List<File> fileList, File dir) {
		  FileFilter javaFileFilter = new JavaFilter();
		  FileFilter dirFilter = new DirFilter();
		 
		  File[] dirs = dir.listFiles(dirFilter);
		  if (dirs != null)
		  for(int i=0; i<dirs.length; i++) {
			  getFilesToCompile(fileList, dirs[i]);
		  }
		 
		  if (dir != null) {
			  File[] files = dir.listFiles(javaFileFilter);
			  if(files != null) {
				  for(int i=0; i<files.length; i++)
				  {
				    fileList.add(files[i]);
				  }
			  }
		  }
    }

    // filter class for Java files
    static class JavaFilter implements FileFilter {
      public boolean accept(File f) {
        // The extension check ignores case, so "A.JAVA" is included.
        return f.getName().toLowerCase().endsWith(".java")
                && f.isFile();
      }
    }
    
    static class DirFilter implements FileFilter {
        public boolean accept(File f) {
          return f.isDirectory();
        }
    }
}
