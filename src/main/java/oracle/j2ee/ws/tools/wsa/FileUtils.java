package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Vector;
import java.util.jar.JarFile;

/**
 * File copy, removal and listing helpers for assembling archives.
 */
public class FileUtils {

	/**
	 *to copy a vector of source path element to the correspoding thing
	 */
	public static void copySourcePathElement(Vector sourcePath, File classesDir, File workDir, File libDir, File archiveDir) throws IOException {
		// Empty entries are skipped. Each remaining entry is copied with its package derived from
		// its own path.
		for (int x = 0, lim = sourcePath.size(); x < lim; x++) {
			String source = (String) sourcePath.elementAt(x);
			if (!source.equals(""))
				copyResource(new File(source), null, classesDir, libDir, workDir, archiveDir);
		}
	}

	/**
	 * to copy a source path element to the corresponding destination
	 */
	public static void copyResource(
		File src,
		String packageName,
		File destClasses,
		File destLib,
		File workDir,
		File archiveDir)
		throws IOException {
			// getFiles recurses and returns only files, so each recursive call handles a single
			// file. A failure on one file is logged as a warning and the rest are still copied.
			// Jars go to the lib or work dir, .war is extracted to archiveDir, .ear to workDir,
			// and other files go to destClasses under their package.
			if(!src.exists())
				throw new IOException(src + " doesn't exist");
		if (src.isDirectory()) { //get all the files
			File[] files = getFiles(src, "*");
			for (int i = 0; i < files.length; i++) {
				String tempPack = packageName;
				if (packageName == null) {
					int start = src.getAbsolutePath().length();
					int end = files[i].getAbsolutePath().length() - (files[i].getName().length() + 1 );
					// This is the parent path relative to src. For src "/s" and file
					// "/s/com/x/A.class": start=2, end=16-8=8, giving "/com/x". A file directly in
					// src gives "".
					tempPack = files[i].getAbsolutePath().substring(start, end);
				}
				try
				{
					copyResource(
						files[i],
						tempPack,
						destClasses,
						destLib,
						workDir,
						archiveDir);
				}
				catch(IOException e)
				{
					AssemblerMessages.warningFailedToCopyResource(e.getMessage());	
				}
			}
		} else {
			File newDest = null;

			if (src.getName().endsWith(".jar")) {
				//if jar file has ejb-jar.xml or application-client.xml in META-INF, copy it to work dir else to lib dir
				JarFile jf = new JarFile(src);
				try {
					if ((jf.getEntry("META-INF/ejb-jar.xml") == null)
						&& (jf.getEntry("META-INF/application-client.xml")==null)) {
						newDest = destLib;
					} else {
						newDest = workDir;
					}
				} finally {
					if (jf != null)
						jf.close();
				}
			} else if (src.getName().endsWith(".war")) { //a war source path element
				JarUtils.extract(src, archiveDir);
			} else if (src.getName().endsWith(".ear")) {
				JarUtils.extract(src, workDir);
			} else { //any other file goes under the classes dir
				newDest = destClasses;
				if (packageName != null) {
					// A dotted package becomes a directory path; for example, "com.x" becomes
					// "com/x".
					if (packageName.indexOf(".") != -1)// replace . with / or \
						packageName =
							packageName.replace('.', File.separatorChar);

					// An empty package keeps the file at the destClasses root.
					if (packageName.length() != 0)
						newDest = new File(newDest, packageName);

					if (!newDest.exists())
						newDest.mkdirs();
				}
			}
			// An extracted archive has no destination and is not copied as well.
			if (newDest != null)
				copyFile(src, new File(newDest, src.getName()));
		}
	}

	public static void copyDir(File src, File dest) throws IOException {
		if(!src.exists() && src.isHidden())
			return;
		if(!src.exists())
			throw new IOException(src + " doesn't exist");
		// Equal paths return before checkForSubDir, which would otherwise reject them.
		if(src.equals(dest))
			return;
		checkForSubDir(src, dest);
		if (src.isDirectory()) {
			dest.mkdirs();
			File[] files = src.listFiles();
			for (int i = 0; i < files.length; i++) {
				File newDest = new File(dest, files[i].getName());
				copyDir(files[i], newDest);
			}
		} else {
			copyFile(src, dest);
		}
	}
	
	/**
	 * getFileList lists only files, never directories. So the result is true exactly when no
	 * regular file exists anywhere below dir. A null dir gives false.
	 */
	public static boolean dirOnlyContainsEmptySubDirs(File dir) {
		if(dir==null) {
			return false;
		}
		Vector files = getFileList(dir, "*");

		if(files.size() == 0) {
			return true;
		}
		for(int i=0;i<files.size();i++) {
			File file = (File)files.get(i);
			if(file.isDirectory()) {
				return dirOnlyContainsEmptySubDirs(file);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Canonical paths resolve ".." and links. The added separator keeps "/a/bc" from counting as
	 * below "/a/b".
	 */
	public static void checkForSubDir(File src, File dest) throws IOException {
		String srcPath = src.getCanonicalPath();
		String destPath = dest.getCanonicalPath();
		//dest is the same as src or lies below it
		String srcPrefix = srcPath.endsWith(File.separator) ? srcPath : srcPath + File.separator;
		if (destPath.equals(srcPath) || destPath.startsWith(srcPrefix))
			throw new IOException("destination is sub directory of source");
	}
	/**
	 * Returns a new temporary directory in the given dir. This method will make a dup of the root temp dir in the root temp dir to avoid name clashes
	 * This method is unsafe.
	 * @param rootTempDir root temp directory
	 * @param prefix of the directory
	 *
	 */
	public static File getNewTempDir(File rootTempDir, String prefix) {
		boolean done = false;
		File newDir = null;
		while (!done) {
			newDir = new File(rootTempDir, prefix + System.currentTimeMillis());
			if (newDir.exists())
				newDir = new File(rootTempDir,
						prefix
								+ "a"
								+ System.currentTimeMillis()
								+ 1);
			else
				done = true;
		}
		// Returns null when the directory cannot be created.
		if(!newDir.mkdirs())
			return null;
		return newDir;
	}

	/**
	 * copies one file to another file
	 * @param src Source File
	 * @param dest Desrination file
	 */
	public static void copyFile(File src, File dest) throws IOException,
			FileNotFoundException {

		FileOutputStream fout = null;
		FileInputStream fin = null;
		try {
			// The same path is a no-op, because opening dest for writing would truncate the source
			// before it is read.
			if(src.equals(dest))
				return;
			fout = new FileOutputStream(dest);
			fin = new FileInputStream(src);
			FileUtils.pipe(fin, fout);
		} finally {
			// Both streams are closed even when the copy throws.
			if (fout != null)
				fout.close();
			if (fin != null)
				fin.close();
		}
	}
	/**
	 * removes a directory specified by the File object
	 */
	public static void rmDir(File dir) {
		// listFiles is null for a plain file or an unreadable dir; then only dir itself is
		// deleted. Delete results are ignored.
		File[] elems = dir.listFiles();
		if(elems!=null)
		{
			for (int i = 0; i < elems.length; i++) {
				if (elems[i].isFile()) {
					elems[i].delete();
				} else {
					rmDir(elems[i]);
					elems[i].delete();
				}
			}
		}
		dir.delete();
	}
	/**
	 * Recursively copies a file or a dir; a jar goes to the lib dir, or to
	 * the work dir if it contains EJB or application client descriptors
	 * @param src A File object representing the src object
	 * @param packageName   the package name of the class : if you want to use the
	 *                      default one (calculate at run time) pass null
	 * @param destClasses   the dir where the clas files go
	 * @param destLib       the dir where the jar files go
	 * @param workDir       the dir where wsdl/html go
	 * @throws IOException
	 */
	public static void copyResource(
		File src,
		String packageName,
		File destClasses,
		File destLib,
		File workDir)
		throws IOException {
		// Unlike the six-argument overload, a missing src raises NullPointerException, and the
		// first failing file aborts the whole copy.
		if (!src.exists())
			throw new NullPointerException(src + " doesn't exist");
		if (src.isDirectory()) { //get all the files
			File[] files = getFiles(src, "*");
			for (int i = 0; i < files.length; i++) {
				String tempPack = packageName;
				if (packageName == null) {
					int start = src.getAbsolutePath().length();
					int end =
						files[i].getAbsolutePath().length()
							- (files[i].getName().length() + 1);
					tempPack = files[i].getAbsolutePath().substring(start, end);
				}
				copyResource(files[i], tempPack, destClasses, destLib, workDir);
			}
		} else {
			File newDest = null;

			if (src.getName().endsWith(".jar")) {
				//if jar file has ejb-jar.xml or application-client.xml in META-INF, copy it to work dir else to lib dir
				JarFile jf = new JarFile(src);
				try {
					if ((jf.getEntry("META-INF/ejb-jar.xml") == null)
						&& (jf.getEntry("META-INF/application-client.xml")==null)) {
						newDest = destLib;
					} else {
						newDest = workDir;
					}
				} finally {
					if (jf != null)
						jf.close();
				}
			} else if (src.getName().endsWith(".war")) { //a war source path element
				// A .war is copied whole into workDir, not extracted.
				newDest = workDir;
			} else if (src.getName().endsWith(".ear")) {
				//expand it if its a ear source path element
				JarUtils.extract(src, workDir);
			} else { //any other file goes under the classes dir
				newDest = destClasses;
				if (packageName != null) {
					if (packageName.indexOf(".") != -1)// replace . with / or \
						packageName =
							packageName.replace('.', File.separatorChar);

					if (packageName.length() != 0)
						newDest = new File(newDest, packageName);

					if (!newDest.exists())
						newDest.mkdirs();
				}
			}
			// An extracted archive has no destination and is not copied as well.
			if (newDest != null)
				copyFile(src, new File(newDest, src.getName()));
		}
	}

	/**
	 * to copy a vector of source path element to the correspoding thing
	 */
	public static void copySourcePathElement(Vector sourcePath, File classesDir, File workDir, File libDir) throws IOException {
		for (int x = 0, lim = sourcePath.size(); x < lim; x++) {
			String source = (String) sourcePath.elementAt(x);
			if (!source.equals(""))
				copyResource(new File(source), null, classesDir, libDir, workDir);
		}
	}
	/**
	 * gets a list of file in the given directory that end with a given substring
	 */
	public static File[] getFiles(File directory, String endsWith) {
		return getFiles( directory, endsWith, true);
	}
	
	public static File[] getFiles(File directory, String endsWith, boolean recurse) {
		Vector v = getFileList(directory, endsWith, recurse);
		return (File[])v.toArray(new File[0]);
	}
	/**
	 * gets a list of file in the given directory that end with a given substring
	 */
	public static Vector getFileList(File directory, String endsWith) {
		return getFileList(directory, endsWith, true);
	}

	// gets a list of file in the given directory that end with a given substring
	public static Vector getFileList(File directory, String endsWith, boolean recurse) {
		
		Vector fileList = new Vector();
		// list files that end with given substring
		if (endsWith != null) {
			// The filter accepts every directory so recursion can descend. Directories themselves
			// are never added to the list.
			File[] fileArray = directory.listFiles (new FileFilterImpl(endsWith));
			// An unreadable directory yields an empty list.
			if ( fileArray == null ) return fileList; //fileArray could be null , if source directory is unaccessible.
			
			for (int i = 0; i < fileArray.length; i++) {
				if (fileArray[i].isDirectory ()) {
					if (recurse) {
						Vector files = getFileList (fileArray[i], endsWith);
						fileList.addAll (files);
					}
				} else {
					fileList.add (fileArray[i]);
				}
			}
		}
		return fileList;
	}

	private static class FileFilterImpl implements FileFilter {
		FileFilterImpl(String endsWith) {
			m_endsWith = endsWith;
		}

		public boolean accept(File file) {
			if (file.isDirectory()) {
			    return true;
			}
            // "*" matches everything; any other value matches as a suffix of the absolute path.
            if (m_endsWith.equals("*")) {
                return true;
            }
			String filename = file.getAbsolutePath();
			if (filename.endsWith(m_endsWith))
				return true;

			return false;

		}
		private String m_endsWith = null;
	}
	/**
	 * pipes input to output till there's more data to pipe
	 *
	 */
	public static void pipe(InputStream in, OutputStream out)
		throws IOException {
		pipe(in, out, 10240);
	}
	public static void pipe(InputStream in, OutputStream out, int bufferSize)
		throws IOException {
		byte[] buffer = new byte[bufferSize];
		int lengthRead;
		// Copies until read returns -1. Neither stream is closed; the caller owns both.
		while ((lengthRead = in.read(buffer)) >= 0) {
			out.write(buffer, 0, lengthRead);
		}
	}
	/**
	 * Generates a probably unique dir
	 * @return a "probably" unique dir
	 */
	public static File getRandomDir(File rootDir) {
		String random =
			String.valueOf(
				new Random(System.currentTimeMillis()).nextDouble());
		// The name is a double's string form, such as "0.7308781907032909". The directory is not
		// created.
		return new File(rootDir, random);
	}

	/**
	 * Writes the contents of a string into a file.
	 * @param whereToWrite The file to write to.
	 * @param whatToWrite The string data to put into the file.
	 * @throws FileNotFoundException If the file is not a file, perhaps it
	 * is a directory or it cannot be opened for writting.
	 * @throws UnsupportedEncodingException Necessary for converting the
	 * Java formatted string into UTF-8.
	 * @throws IOException If the string could not be written in full.
	 */
	public static void writeToFile(File whereToWrite, String whatToWrite)
			throws IOException {
		// An existing directory is rejected, while a missing file is created. Content is written
		// as UTF-8.
		if (whereToWrite.exists() && !whereToWrite.isFile()) {
			throw new FileNotFoundException(
				"Unable to write to "
					+ whereToWrite.getAbsolutePath()
					+ " expected a file but got a directory");
		}
		FileOutputStream os = new FileOutputStream(whereToWrite);
		PrintWriter writer =
			new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
		writer.write(whatToWrite);
		writer.flush();
		writer.close();
		// PrintWriter keeps its write errors to itself until asked.
		if (writer.checkError())
			throw new IOException("Unable to write to " + whereToWrite.getAbsolutePath());
	}
}
