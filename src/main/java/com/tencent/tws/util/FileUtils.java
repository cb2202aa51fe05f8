/*
 * Checks, hashes, renames, copies and deletes files by path, and reads asset text. The file
 * transfer checks use isFileExist with a size and MD5, and that method relies on getMD5FromFile.
 * Both writeFile and getConfigFromAsserts stream through the private copy loop, and each closes
 * its own streams.
 */
package com.tencent.tws.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers of the file transfer and file operation jobs.
 */
public class FileUtils {

	public static boolean isFileExist(String path) {
		// isFile is false for directories, so a folder path does not count as an existing file.
		return path != null && new File(path).isFile();
	}

	/**
	 * True only when the file exists with the given size and MD5 (as getMD5FromFile gives it).
	 */
	public static boolean isFileExist(String path, long size, String md5) {
		// The size is checked first, so a file of the wrong length is rejected without being
		// hashed.
		if (!isFileExist(path) || new File(path).length() != size) {
			return false;
		}
		try {
			// If md5 is null, equalsIgnoreCase returns false. Hex case is ignored, so "AB" matches
			// "ab".
			return getMD5FromFile(path).equalsIgnoreCase(md5);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The MD5 of the file's content in lowercase hex.
	 */
	public static String getMD5FromFile(String path) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Wrapping the exception lets callers handle a single checked exception type.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				digest.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			// The 0xFF mask turns a signed byte into 0 to 255, so (byte) -1 becomes "ff". The 16
			// digest bytes give 32 hex characters.
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Moves fromPath to toPath, replacing a file already there.
	 */
	public static boolean fileRename(String fromPath, String toPath) {
		File from = new File(fromPath);
		File to = new File(toPath);
		if (!from.exists()) {
			return false;
		}
		// An existing target is deleted first because File.renameTo's behavior toward an existing
		// target depends on the platform.
		if (to.exists() && !to.delete()) {
			return false;
		}
		return from.renameTo(to);
	}

	/**
	 * The part of the path after its last separator.
	 */
	public static String getFileName(String path) {
		// When there is no separator, lastIndexOf returns -1, and adding 1 makes it 0, so the
		// whole path is returned. For example, "/a/b.txt" gives "b.txt".
		return path.substring(path.lastIndexOf(File.separatorChar) + 1);
	}

	/**
	 * The part of the name after its last dot, or "" when it has none.
	 */
	public static String getFileExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// Only the last dot counts: "x.tar.gz" gives "gz", and ".bashrc" gives "bashrc".
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	/**
	 * Deletes a file (or an empty folder); false when nothing was deleted.
	 */
	public static boolean deleteFile(String path) {
		// File.delete returns false for a folder that is not empty.
		return path != null && new File(path).delete();
	}

	public static boolean copyFile(String sourcePath, String destPath) throws IOException {
		if (!isFileExist(sourcePath)) {
			return false;
		}
		// writeFile closes the FileInputStream opened here.
		return writeFile(new File(destPath), new FileInputStream(sourcePath));
	}

	public static long getFileSize(String path) {
		// File.length returns 0 for a missing file, so it cannot be told apart from an empty one.
		return new File(path).length();
	}

	/**
	 * Writes the stream to the file, creating its folder, and closes the stream.
	 */
	public static boolean writeFile(File file, InputStream in) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		// FileOutputStream replaces any content the file already had.
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			out.close();
			in.close();
		}
		// The method returns true or throws; it never returns false.
		return true;
	}

	/**
	 * The content of an asset file as UTF-8 text, or null when it cannot be read.
	 */
	public static String getConfigFromAsserts(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			// The asset's bytes are decoded as UTF-8 only after all of them have been read.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// Stops when read returns -1 at end of stream. Closing the streams is left to the callers.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
