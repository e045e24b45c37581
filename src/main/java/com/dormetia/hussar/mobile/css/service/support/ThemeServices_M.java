/*
 * Regenerates the mobile theme files as a standalone program: createCssFile clears the theme
 * output directory, writes each theme from ThemeServices.getThemes as JSON into a file named by
 * its theme code, then writes a JSON array of code and name pairs into main.css. Only fields
 * carrying the Expose annotation are serialized.
 */
package com.dormetia.hussar.mobile.css.service.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dormetia.hussar.core.css.bo.ThemeBo;
import com.dormetia.hussar.core.css.service.support.ThemeServices;
import com.dormetia.hussar.core.utils.FileTools;
import com.dormetia.hussar.core.utils.IJsonAdapterFactory;
import com.dormetia.pms.platform.base.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为了将css样式文件生成，以供前款的jquery mobile引用
 * 此程序为单独的可执行程序
 */
public class ThemeServices_M {
	/**
	 * 单独执行，生成css文件
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			createCssFile();
		} catch (Exception e) {
			// Any failure is only printed, so main still returns normally.
			e.printStackTrace();
		}
	}
	
	public static boolean createCssFile() throws Exception {
		//获取css文件的路径
		String path = Global.getPath().replace("\\", "/") + "/resource/mobile_res/mobilecss/";
		//删除目录下的所有文件
		FileTools.delAllFile(path);
		//建立解析对象
		Gson gson = new GsonBuilder()
		   .registerTypeAdapterFactory(new IJsonAdapterFactory())
		   .excludeFieldsWithoutExposeAnnotation()
		   .create();
		//获取所有样式
		List<ThemeBo> themes = ThemeServices.getThemes();
		//新建一个json对象
		List<Map<String, String>> main = new ArrayList<>(10);
		// With no themes, only main.css is written, holding an empty JSON array.
		if (themes != null) {
			for (ThemeBo theme : themes) {
				//写入json对象
				Map<String, String> item = new HashMap<>();
				item.put("code", theme.getThemeCode());
				item.put("name", theme.getThemeName());
				main.add(item);
				//获取写入文件的文件名
				String cssFileName = FileTools.getFileAbsolutePath("/resource/mobile_res/mobilecss/" + theme.getThemeCode() + ".css");
				// Despite the .css extension, the file content is the theme's JSON.
				String cssStr = gson.toJson(theme);
				//写入文件中
				FileTools.writeResult(cssStr, cssFileName, "utf-8");
			}
		}
		//写入main.css文件
		String mainStr = gson.toJson(main);
		String mainFileName = FileTools.getFileAbsolutePath("/resource/mobile_res/mobilecss/main.css");
		FileTools.writeResult(mainStr, mainFileName, "utf-8");
		// Always true; failures surface as thrown exceptions instead.
		return true;
	}
}
