package oracle.j2ee.ws.tools.wsa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Jar extraction, creation and single-entry update.
 */
public class JarUtils {
	//extracts the contents of a jar into a the given dir
	public static void extract(File jarPath, File destnArea)
		throws IOException {
		JarFile jar = null;
		FileOutputStream fileOut = null;
		try {
			jar = new JarFile(jarPath);
			Enumeration enumeration = jar.entries();
			while (enumeration.hasMoreElements()) {
				JarEntry entry = (JarEntry) enumeration.nextElement();
				InputStream entryStream = jar.getInputStream(entry);
				try {
					boolean isDir = true;
					// copy file to destination
					String fname = entry.getName().replace('/',File.separatorChar);
					// Jar entry names use '/', so they are converted to the host separator.
					File file = new File(destnArea, fname);
					// refuse entries that would end up outside the destination dir
					if (!file.getCanonicalPath().startsWith(destnArea.getCanonicalPath() + File.separator))
						throw new IOException("Entry is outside of the target directory: " + entry.getName());
					// check if the directory exists , if not create it.
					File pFile = file.getParentFile();
					// Entries may arrive without their directory entries, so parents are created
					// per entry.
					if (!pFile.exists() && !pFile.mkdirs())
						throw new IOException(
							"Unable to create directory: " + file.getPath());

					// Every entry but a directory entry, whose name ends in '/', is a file.
					if (!entry.isDirectory()) { // file to be created
						isDir = false;
					}

					// if a dir then dont create but a file then create it.
					if (!isDir) {
						fileOut = new FileOutputStream(file);
						FileUtils.pipe(entryStream, fileOut);
						fileOut.close();
					}

				} catch (IOException e) {
					throw new IOException(
						"JarUtilities.extract() could not extract "
							+ jarPath
							+ " "
							+ e.getMessage()); //$NON-NLS-1$
				} finally {
					if (fileOut != null)
						fileOut.close();
					if (entryStream != null)
						entryStream.close();
				}
			}
		} catch (IOException e) {
			throw new IOException(
				"JarUtilities :extract() could not extract "
					+ jarPath
					+ " "
					+ e.getMessage());
		} finally {
			if (jar != null)
				jar.close();
		}
	}

	/**
	 * Adds a file or a dir (and it's contents) into the jar file.
	 * @param file        the file or dir
	 * @param base        the path inside the jar file
	 * @param out         the jar
	 * @param delete      if the file should be deleted after added to the jar
	 * @param suffix      suffix to filter on (null means no filter)
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void putFileToJar(
		File file,
		String base,
		JarOutputStream out,
		boolean delete,
		String suffix)
		throws IOException, FileNotFoundException {
		// Jar paths always use '/'. Base "" gives "A.class", and base "com" gives "com/A.class".
		String newBase;
		if (base.length() > 0)
			newBase = base + '/' + file.getName();
		else
			newBase = file.getName();
		// Directories get no entry of their own. With delete set, a directory is removed after its
		// children, which only succeeds once it is empty.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				putFileToJar(files[i], newBase, out, delete, suffix);
			}
			if (delete) {
				file.delete();
			}
		} else {
			// Files with a non-matching suffix are left out of the jar but still deleted when
			// delete is set.
			if (suffix != null && !file.getName().endsWith(suffix))
			{
				if(delete)
					file.delete();
				return;
			}

			JarEntry entry = new JarEntry(newBase);
			out.putNextEntry(entry);
			// A file that vanished still leaves an empty entry behind.
			if (file.exists()) {
				FileInputStream fin = new FileInputStream(file);
				try {
					FileUtils.pipe(fin, out);
				} finally {
					fin.close();
				}
				if (delete) {
					file.delete();
				}
			}
		}
	}
	
	public static void updateJar(File jarFileName, String base, File newEntryFile) throws IOException {
		JarEntry je;
		// Avoids a doubled or leading slash. For example, base "WEB-INF" and "web.xml" give
		// "WEB-INF/web.xml".
		if(base.endsWith("/") || base.trim().length()==0)
			je = new JarEntry(base + newEntryFile.getName());
		else
			je = new JarEntry(base + "/" + newEntryFile.getName());
		updateJar(jarFileName, je, newEntryFile);
	}
	
	/**
	 * The new entry is written first and the old entries are copied after it. Everything goes to
	 * "<jar>.tmp", which replaces the original only after every entry was copied.
	 */
	public static void updateJar(File jarFileName, JarEntry je, File newEntryFile)
			throws IOException {
		JarFile jarFile = null;
		JarOutputStream tempJarOs = null;
		InputStream is = null;
		boolean jarUpdated = false;
		File tempJarFile = null;
		try {
            jarFile = new JarFile(jarFileName);
            tempJarFile = new File(jarFileName.getAbsolutePath() + ".tmp");
			tempJarOs = new JarOutputStream(new FileOutputStream(tempJarFile));
			is = new FileInputStream(newEntryFile);
			tempJarOs.putNextEntry(je);
			FileUtils.pipe(is, tempJarOs);
			is.close();

			Enumeration entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = (JarEntry) entries.nextElement();
				// The old entry with the same name is skipped so the jar never holds it twice.
				if (!entry.getName().equals(je.getName())) {
					is = jarFile.getInputStream(entry);
					tempJarOs.putNextEntry(entry);
					FileUtils.pipe(is, tempJarOs);
					is.close();
				}
			}
			jarUpdated = true;
		} finally {
			if(tempJarOs != null)
				tempJarOs.close();
			if(is != null)
				is.close();
			if(jarFile !=null)
				jarFile.close();
			// Any failure before this point leaves the original jar untouched and deletes the temp
			// file.
			if (jarUpdated) {
				if (!jarFileName.delete()) {
					throw new IOException("could not delete old jar file");
				}
				if (!tempJarFile.renameTo(jarFileName)) {
					throw new IOException("could not rename temporary file");
				}
			}else if (tempJarFile != null)
				tempJarFile.delete();
		}
	}

	public static void putFileToJar(
		File file,
		String base,
		File destnJar,
		boolean delete)
		throws IOException {
		putFileToJar(file, base, destnJar, delete, null);
	}
	/**
	 * Creates a Jar from a dir or a file  * @param file The File object that represents the source dir/file
	 * @param base         The base path rooted at destnJar
	 * @param destnJar     The File object representing the destination jar
	 * @param delete       true if you want the file deleted from teh directory
	 *
	 * @throws IOException When there is a problem writing to/reading from the jar
	 */
	public static void putFileToJar(
		File file,
		String base,
		File destnJar,
		boolean delete,
		String suffix)
		throws IOException, FileNotFoundException {
		FileOutputStream fout = null;
		JarOutputStream out = null;
		try {
			// Create a stream to write to a zip file
			fout = new FileOutputStream(destnJar);
			out = new JarOutputStream(fout);
			// A directory contributes its children, a single file itself. No manifest is written.
			File[] files = file.isDirectory() ? file.listFiles() : new File[] {file};
			for (int i = 0; i < files.length; i++) {
				putFileToJar(files[i], base, out, delete, suffix);
			}
		} finally {
			if (out != null)
				out.close();
			if (fout != null)
				fout.close();
		}
	}
	public static void createNewJar(
		File file,
		String base,
		File destnJar,
		boolean delete)
		throws IOException {
		createNewJar(file, base, destnJar, delete, null);
	}
	/**
	 * Creates a Jar from a dir or a file, base path of destnDir is base * @param file     The File object that represents the source dir/file
	 * @param base         The base path passed, rooted at destnJar
	 * @param destnJar     The File object representing the destination jar
	 * @param delete       Flag that states whether the source files are to be deleted.
	 *
	 * @throws IOException When there is a problem writing to/reading from the jar
	 */
	public static void createNewJar(
		File file,
		String base,
		File destnJar,
		boolean delete,
		String suffix)
		throws IOException, FileNotFoundException {
		// A jar written inside its own source tree would be read back into itself, so this is
		// refused.
		FileUtils.checkForSubDir(file, destnJar);
		FileOutputStream fout = null;
		JarOutputStream out = null;
		File parentFile = destnJar.getParentFile();
		if (parentFile != null)
			parentFile.mkdirs();
		try {
			// Create a stream to write to a zip file
			fout = new FileOutputStream(destnJar);
			// see if the source jar has a manifest file, if it has jarOutput stream will add it to the new jar, and therefore we dont need to create a new manifest
			File manifest =
				new File(
					file,
					"META-INF"
						+ File.separator
						+ "MANIFEST.MF");
			// An existing META-INF/MANIFEST.MF that the suffix lets through is added as an ordinary
			// entry below; otherwise an empty Manifest is written.
			if (manifest.exists() && (suffix == null || manifest.getName().endsWith(suffix))) {
				out = new JarOutputStream(fout);
			} else {
				out = new JarOutputStream(fout, new Manifest());
			}

			// A directory contributes its children at base, while a single file is added itself.
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					putFileToJar(files[i], base, out, delete, suffix);
				}
			} else {
				putFileToJar(file, base, out, delete, suffix);
			}
		} finally {
			if (out != null)
				out.close();
			if (fout != null)
				fout.close();
		}
	}
}
