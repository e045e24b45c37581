/*
 * Groups file helpers: emptying a directory tree, resolving paths under the application root,
 * writing text in a given charset, parsing XML with dom4j and copying files.
 */
package com.dormetia.hussar.core.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

import com.dormetia.hussar.core.base72.Global;

/**
 * 文件工具类
 */
public class FileTools {

	/** 删除目录下的所有文件和子目录，保留目录本身 */
	public static void delAllFile(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// listFiles gives null for a non-directory, which ends the call. Children are
				// emptied first because File.delete fails on a non-empty directory, and failed
				// deletes are ignored.
				delAllFile(file.getPath());
			}
			file.delete();
		}
	}

	/** 相对于应用根目录的文件绝对路径 */
	public static String getFileAbsolutePath(String filePath) {
		// Joins without adding a separator, so filePath needs its own leading slash unless the
		// root already ends with one.
		return Global.getRealPath().replace("\\", "/") + filePath;
	}

	/** 按指定字符集写入文件，目录不存在时创建 */
	public static void writeResult(String content, String fileName, String charset) throws IOException {
		File file = new File(fileName);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.write(file.toPath(), content.getBytes(charset));
	}

	public static Document readFile(String path) throws DocumentException {
		return new SAXReader().read(new File(path));
	}

	public static void copyFile(File source, File target) throws IOException {
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
