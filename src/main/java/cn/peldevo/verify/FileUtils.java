/*
 * Static file helpers: read a last-access timestamp, delete directory trees with or without a
 * child filter, and copy a file. Each logs failures through ErrorLogger and reports them as -1 or
 * false instead of throwing.
 */
package cn.peldevo.verify;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

public class FileUtils {

	public static long getLastAccessTime(String fileName) {
		// Returns -1 if the file is missing or its attributes cannot be read.
		long time = -1;
		File file;
		try {
			file = new File(fileName);
			if (!file.exists()) {
				return time;
			}
			BasicFileAttributes tAttributes = Files.readAttributes(FileSystems.getDefault().getPath(file.getAbsolutePath()), BasicFileAttributes.class);
			time = tAttributes.lastAccessTime().toMillis();
		}catch(Throwable t) {
			ErrorLogger.getInstance().debug(t);
		}
		return time;
	}

	public static boolean deleteRecursively(File rootfile) {
		if (rootfile == null)
			return false;

		// A missing path counts as already deleted, while a plain file is refused and kept.
		if (!rootfile.exists())
			return true;

		if (!rootfile.isDirectory())
			return false;

		File[] subFiles = rootfile.listFiles();
		if (subFiles == null || subFiles.length == 0) {
			return rootfile.delete();
		}
		
		// Deletion stops at the first failure, so part of the tree may already be gone.
		for (File subFile : subFiles) {
			if (subFile.isFile()) {
				if (!subFile.delete())
					return false;
			} else if (subFile.isDirectory()) {
				if (!deleteRecursively(subFile))
					return false;
			}
		}
		return rootfile.delete();
	}

	public static boolean deleteRecursively(File rootfile, FileFilter filter) {
		if (rootfile == null)
			return false;

		if (!rootfile.exists())
			return true;

		if (!rootfile.isDirectory())
			return false;

		File[] subFiles = rootfile.listFiles();
		// Unlike the one-argument form, the root itself is never deleted, even when empty.
		if (subFiles == null || subFiles.length == 0) {
			return true;
		}
		
		for (File subFile : subFiles) {
			// An accepted subdirectory is deleted whole, and the filter is not applied inside it.
			if (!filter.accept(subFile))
				continue;

			if (subFile.isFile()) {
				if (!subFile.delete())
					return false;
			} else if (subFile.isDirectory()) {
				if (!deleteRecursively(subFile))
					return false;
			}
		}
		return true;
	}

	public static boolean copyFile(File src, File dest) {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(src));
			bos = new BufferedOutputStream(new FileOutputStream(dest));

			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at end of file, which ends the loop; dest is overwritten.
			while ((len = bis.read(buffer)) > 0) {
				bos.write(buffer, 0, len);
			}
			return true;
		} catch (Throwable t) {
			ErrorLogger.getInstance().debug(t);
			return false;
		} finally {
			IoUtils.close(bis, bos);
		}
	}
}
