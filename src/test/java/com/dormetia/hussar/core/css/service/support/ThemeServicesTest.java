/*
 * Seeds two themes, a page element with a title child, and style instances for theme T1 only.
 * Checks getThemes through its Gson output, then the save and get pairs for scene statuses, cell
 * statuses and scene attributes.
 */
package com.dormetia.hussar.core.css.service.support;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dormetia.hussar.core.css.bo.ThemeBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.test.TestEnv;
import com.google.gson.JsonParser;

/** 主题：主题按顺序，单元按父子组成树，各状态的样式拆成属性；场景与元件类型的状态、属性关联 */
public class ThemeServicesTest {
	@BeforeClass
	public static void init() throws Exception {
		// Theme sort values are 2 for blue and 1 for red, so getThemes must return red first.
		// These inserts rely on each table's column order.
		TestEnv.data("INSERT INTO JXD7_CSS_THEME VALUES ('T1','blue','蓝色',2),('T2','red','红色',1)",
				"INSERT INTO JXD7_CSS_THEMEELEMENT VALUES ('E1','page',NULL,1),('E2','title','E1',1)",
				"INSERT INTO JXD7_CSS_THEMEELEMENT_INSTANCE VALUES ('T1','E2','[[\"hover\",\"color:blue\"]]'),"
						+ "('T1','E1','[[\"normal\",\"color:red;font-size:12px\"]]')");
	}

	@Test
	public void themesAndStatuses() throws Exception {
		List<ThemeBo> themes = ThemeServices.getThemes();
		assertEquals(2, themes.size());
		// T2 has no element instances, so its themeElements is an empty object.
		assertEquals("{\"themeCode\":\"red\",\"themeName\":\"红色\",\"themeElements\":{}}", HussarJson.gson_toJson(themes.get(0)));
		// Compares parsed JSON so key order does not matter. Each [state, css] pair is split on
		// ';' and ':' into css.state.property. E2 is nested under E1's childs because its parent
		// is E1.
		assertEquals(JsonParser.parseString("{themeCode:'blue',themeName:'蓝色',themeElements:{page:{css:{normal:{color:'red','font-size':'12px'}},"
				+ "childs:{title:{css:{hover:{color:'blue'}}}}}}}"), JsonParser.parseString(HussarJson.gson_toJson(themes.get(1))));

		ThemeServices.saveSenceStatus("S1", new Object[] { "ON", "OFF" }, new Object[] { "开", "关" });
		// Saving again replaces the list rather than adding to it: ON,OFF followed by ON leaves
		// only [ON].
		ThemeServices.saveSenceStatus("S1", new Object[] { "ON" }, new Object[] { "开" });
		assertEquals(Arrays.asList("ON"), ThemeServices.getSenceStatus("S1"));
		ThemeServices.saveCellStatus("C1", new Object[] { "ON", "OFF" });
		assertEquals(2, ThemeServices.getCellStatus("C1").size());
		// A value containing an apostrophe must come back unchanged.
		ThemeServices.saveSenceAttrs("S1", new Object[] { "A'1" });
		assertEquals(Arrays.asList("A'1"), ThemeServices.getAttrs("S1"));
	}
}
