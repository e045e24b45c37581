/*
 * Writes a GBK file flagged x-encoding=true into a temporary WEB-INF and loads it twice. The first
 * load must return the decoded value and rewrite the file in place, so that the value starts with
 * "++". The second load reads the rewritten file and must give the same text.
 */
package com.dormetia.hussar.core.base72.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.dormetia.hussar.core.base72.Global;

/** x-encoding=true 的配置文件：读入后在原处改写为 ++Base64，再读仍得原值（GBK） */
public class EncodedPropertiesTest {
	@Test
	public void encodeInPlace() throws Exception {
		File root = Files.createTempDirectory("cfg").toFile();
		File file = new File(root, "WEB-INF/t.properties");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "x-encoding=true\nname=中文值\n".getBytes("GBK"));
		Global.setRealPath(root.getPath() + "/");

		EncodedProperties first = new EncodedProperties();
		first.load("t.properties");
		assertEquals("中文值", first.getProperty("name"));
		// Decoding as ISO8859_1 maps each byte to one char, so the "++" check does not depend on
		// any multi-byte charset.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO8859_1").contains("name=++"));

		// A fresh instance, so nothing held by the first object can supply the value.
		EncodedProperties second = new EncodedProperties();
		second.load("t.properties");
		assertEquals("中文值", second.getProperty("name"));
	}
}
