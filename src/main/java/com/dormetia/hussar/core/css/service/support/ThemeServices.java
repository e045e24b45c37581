/*
 * Static facade over CssDao for themes and for the attributes and statuses of scenes and cell
 * types. The DAO is looked up once when the class loads, and every method shares it. All methods
 * except getThemes pass their arguments straight to the DAO; getThemes builds each ThemeBo from a
 * theme row plus that theme's element instances.
 */
package com.dormetia.hussar.core.css.service.support;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.css.bo.ThemeBo;
import com.dormetia.hussar.core.css.dao.CssDao;
import com.dormetia.hussar.core.css.po.ThemeElementInstancePo;
import com.dormetia.hussar.core.css.po.ThemePo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ThemeServices {
	protected static CssDao dao = null;
	static{
		// A failed lookup is only printed; dao then stays null, and every later call fails with
		// NullPointerException.
		try {
			dao = Factory.getDao(CssDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获得全部主题
	 * @return
	 * @throws SQLException
	 */	
	public static List<ThemeBo> getThemes() throws SQLException{
		// Returns null, not an empty list, when there are no themes. Each theme costs one more
		// query for its element instances, so three themes mean four DAO calls.
		List<ThemeBo> themes = null;
		List<ThemePo> themePos = dao.getThemePos();
		//主题存在
		if(themePos!=null && themePos.size()>0){
			themes = new ArrayList<ThemeBo>(10);
			for(ThemePo themePo:themePos){
				List<ThemeElementInstancePo> themeElementInstancePos = dao.getThemeElementInstancePos(themePo.getThemeId());
				ThemeBo themeBo = new ThemeBo(themePo, themeElementInstancePos);
				themes.add(themeBo);
			}
			return themes;
		}
		else{
			return themes;
		}
	}
	
	/**
	 * 
	 * @param sences
	 * @param attrs
	 * @return
	 */
	public static boolean saveSenceAttrs(final String sences,final Object[] attrs){
		return dao.saveSenceAttrs(sences, attrs);
	}
	
	/**
	 * 获得场景下的属性
	 * @param senceId
	 * @return
	 */
	public static List getAttrs(final String senceId){
		return dao.getAttrs(senceId);
	}
	
	/**
	 * 
	 * @param cellTypeId
	 * @param status
	 * @return
	 */
	public static boolean saveCellStatus(final String cellTypeId,final Object[] status){
		return dao.saveCellStatus(cellTypeId, status);
	}
	
	/**
	 * 获得元件下的状态
	 * @param cellTypeId
	 * @return
	 */
	public static List getCellStatus(final String cellTypeId){
		return dao.getStatus(cellTypeId);
	}

	/**
	 * 设置场景的状态 
	 * @param sceneId
	 *            场景ID
	 * @param statusId
	 *            状态id的数组
	 * @param statusName
	 *            状态name的数组
	 * @return
	 */
	public static boolean saveSenceStatus(final String sceneId,final Object[] statusId,final Object[] statusName){
		return dao.saveSenceStatus(sceneId, statusId, statusName);
	}
	
	/**
	 * 获得场景的状态值
	 * @param sceneId
	 * @return
	 */
	public static List getSenceStatus(final String sceneId){
		return dao.getSenceStatus(sceneId);
	}
}
