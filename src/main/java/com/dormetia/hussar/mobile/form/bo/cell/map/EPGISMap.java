/*
 * Map form cell whose items come from a method named in its configuration. The lifecycle overrides
 * pass their arguments unchanged to the inherited tl_ helpers. addEvent diverts events with id 7,
 * keeping their code text in reflexStr, and forwards every other event. getCellData later splits
 * that text into class and method names, invokes the method with no arguments through HussarBean
 * and wraps a returned list of MapItem in MapData; until such an event arrives it returns null.
 */
package com.dormetia.hussar.mobile.form.bo.cell.map;

import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarBean;

import java.util.List;

public class EPGISMap extends FormCellBo {
	/**
	 * Class-and-method text from the latest id-7 event; null until one arrives, and each later one
	 * replaces it.
	 */
	private String reflexStr;

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {
		tl_initEntityInstanceData(formInstance, entityInstance);
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {
		tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance, null);
	}

	@Override
	public boolean hasCellData() {
		return true;
	}

	@Override
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		tl_modifyFormInstance( user,  formInstanceBo,  cellData);
	}

	public void addEvent(FormCellEventPo eventPo) throws Exception {
		int eventId = eventPo.getEventId();
		if (eventId == 7) {
			reflexStr = eventPo.getCode();
		} else {
			tl_addEvent(eventPo);
		}
	}

	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo, PlatEntityInstanceBo platEntityInstanceBo)
			throws Exception {
		tl_initPlatEntityInstanceData( formInstanceBo,  platEntityInstanceBo);
	}

	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		if (reflexStr != null && !"".equals(reflexStr)) {
			// Splits at the last dot, so "a.b.Loader.items" gives class "a.b.Loader" and method
			// "items"; with no dot the class name stays empty and the whole text is the method
			// name.
			int index = reflexStr.lastIndexOf(".");
			String className = "";
			String methodName = "";
			if (index <= -1) {
				methodName = reflexStr;
			} else {
				methodName = reflexStr.substring(index + 1);
				className = reflexStr.substring(0, index);
			}

			Object[] args = new Object[] {};
			Object o = HussarBean.invokeMethod(className, methodName, args);
			// The cast checks only that the result is a List, throwing ClassCastException
			// otherwise; element types are not checked here. A null result falls through to the
			// final null.
			List<MapItem> list = (List<MapItem>) o;
			if (list != null) {
				MapData md = new MapData();
				md.setMapItemList(list);
				return md;
			}
		}
		return null;
	}

}
