/*
 * Builds a temporary web root where global.properties selects language en and
 * messages_en.properties holds the texts. MessageService is then checked for placeholder filling,
 * non-ASCII values and unknown keys.
 */
package com.dormetia.hussar.core.base72.service;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.dormetia.hussar.core.base72.Global;

/** 多语言提示信息：按 global.properties 的 _JXDPMSLANG 读 messages_<语言>.properties（GBK） */
public class MessageServiceTest {
	/**
	 * The Chinese value of title only comes back intact if the reader uses the same GBK charset.
	 */
	private static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes("GBK"));
	}

	@Test
	public void getMessage() throws Exception {
		File root = Files.createTempDirectory("msg").toFile();
		File webInf = new File(root, "WEB-INF");
		webInf.mkdirs();
		write(webInf, "global.properties", "_JXDPMSLANG=en\n");
		write(webInf, "messages_en.properties", "greet=Hello, {0} and {1}\ntitle=标题\n");
		Global.setRealPath(root.getPath() + "/");

		// A null argument fills {1} with empty text, so "Hello, {0} and {1}" becomes "Hello, Li
		// and ".
		assertEquals("Hello, Li and ", MessageService.getMessage("greet", "Li", null));
		assertEquals("标题", MessageService.getMessage("title"));
		// An unknown key gives an empty string, not null.
		assertEquals("", MessageService.getMessage("missing"));
	}
}
