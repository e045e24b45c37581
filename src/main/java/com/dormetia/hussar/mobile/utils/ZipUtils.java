/*
 * Writes files and folders into a new zip, with each source at the archive root under its own
 * name. The public compress opens and closes the stream, and the private overload walks folders
 * recursively.
 */
package com.dormetia.hussar.mobile.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * zip打包工具
 */
public class ZipUtils {

	/**
	 * 将文件和文件夹打包到一个zip文件中，每个来源以自己的名字放在zip的根下
	 */
	public static void compress(String zipFilePath, String... sources) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath));
		try {
			for (String source : sources) {
				File file = new File(source);
				// Two sources with the same name produce a duplicate entry, which ZipOutputStream
				// rejects with ZipException.
				compress(out, file, file.getName());
			}
		} finally {
			out.close();
		}
	}

	private static void compress(ZipOutputStream out, File file, String entryName) throws IOException {
		if (file.isDirectory()) {
			File[] fs = file.listFiles();
			// Folders get an entry ending in "/" so that empty folders are kept. For example,
			// source docs containing a.txt yields docs/ and docs/a.txt.
			out.putNextEntry(new ZipEntry(entryName + "/"));
			out.closeEntry();
			// listFiles returns null for a folder it cannot read, and this loop then throws
			// NullPointerException.
			for (File f : fs) {
				compress(out, f, entryName + "/" + f.getName());
			}
		} else if (file.isFile()) {
			out.putNextEntry(new ZipEntry(entryName));
			Files.copy(file.toPath(), out);
			out.closeEntry();
		}
	}
}
