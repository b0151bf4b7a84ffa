package com.manager.act.pro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations of the file manager and the backup screen. Failures are printed and swallowed,
 * as the callers do elsewhere; a caller sees the result in the refreshed list.
 */
public class FileUtil {

	/**
	 * The external storage root, without a trailing slash.
	 */
	public static String getSdcardRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Renames srcDir/srcName to dstDir/dstName; a file or a folder, in the same folder or another.
	 */
	public static void fileFileMove(String srcDir, String srcName, String dstName, String dstDir) {
		// A failed rename throws nothing and leaves the source where it was; only the refreshed
		// list shows it.
		new File(srcDir, srcName).renameTo(new File(dstDir, dstName));
	}

	/**
	 * Moves the folder srcDir/name into dstDir under the same name.
	 */
	public static void fileMove(String srcDir, String name, String dstDir) {
		fileFileMove(srcDir, name, name, dstDir);
	}

	/**
	 * Deletes a folder with everything under it.
	 */
	public static void dirDelete(String path) {
		File dir = new File(path);
		// listFiles gives null when the path is not a folder or cannot be read, so a plain file
		// path falls through to the single delete below.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) dirDelete(child.getPath());
				else child.delete();
			}
		}
		// The folder goes last because File.delete does not remove a folder that still has
		// children.
		dir.delete();
	}

	public static void fileDelete(String path) {
		new File(path).delete();
	}

	/**
	 * Copies a folder with everything under it into target, which is made if missing. Nothing
	 * happens when both name the same folder.
	 */
	public static void copyDirectory(File source, File target) {
		try {
			// Canonical paths resolve ".." and links, so one folder named two ways still counts as
			// the same.
			if (source.getCanonicalPath().equals(target.getCanonicalPath())) return;
			target.mkdirs();
			File[] children = source.listFiles();
			// The target was already made above, so an empty or unreadable source leaves an empty
			// target folder.
			if (children == null) return;
			for (File child : children) {
				File to = new File(target, child.getName());
				if (child.isDirectory()) copyDirectory(child, to);
				else fileCopy(child.getPath(), to.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the file srcFullPath to dstDir/fileName, unless that is the same file.
	 */
	public static void fileCopyParam(String srcFullPath, String dstDir, String fileName) {
		File target = new File(dstDir, fileName);
		// Opening the output truncates the file, so copying a file onto itself would wipe the
		// source before it is read.
		if (new File(srcFullPath).getAbsolutePath().equals(target.getAbsolutePath())) return;
		fileCopy(srcFullPath, target.getPath());
	}

	/**
	 * Makes the folder with its parents.
	 */
	public static void makeDirectory(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Copies the file; false when the copy failed.
	 */
	public static boolean fileCopy(String srcPath, String dstPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(dstPath);
			byte[] buffer = new byte[8192];
			int read;
			// read gives -1 at the end and never 0 for a non-empty buffer, so this ends exactly at
			// end of file.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Each close has its own try, so a failing input close still lets the output close. A
			// failed copy can leave a partial file at dstPath.
			try { if (in != null) in.close(); } catch (Exception e) { }
			try { if (out != null) out.close(); } catch (Exception e) { }
		}
	}

	/**
	 * Decodes the image file with the largest power-of-two sample size that keeps it at least
	 * reqWidth by reqHeight.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// For a 4000x3000 image and 1000x1000 requested, 2 gives 2000x1500 and 4 would give
		// 1000x750, so the sample size is 2.
		while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
