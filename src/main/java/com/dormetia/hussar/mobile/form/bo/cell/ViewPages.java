/*
 * Configures a view-pages cell by parsing the stored view-pages string into a list of pattern ids
 * exposed as pids. Event registration forwards to the inherited tl_addEvent; the other lifecycle
 * hooks do nothing, and the cell reports no cell data.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

import com.google.gson.annotations.Expose;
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
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

import java.util.ArrayList;
import java.util.List;

public class ViewPages extends FormCellBo {
	@Expose
	protected List<String> pids=null;

	@SuppressWarnings("unchecked")
    @Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
		// With no view-pages string, pids stays null instead of becoming an empty list.
		if(HussarString.isEmpty(cellPo.getViewPagesPatternIds()))return;
		
		pids=new ArrayList<String>(5);
		// Here the string is read as a flat array of ids, whereas MobileTabs reads the same record
		// field as rows of id, name and pic.
		String[] ids = (String[])HussarJson.strToArray(cellPo.getViewPagesPatternIds());
		// Ids are copied in their array order, and duplicates are kept.
		for (int i = 0; i < ids.length; i++) {
			pids.add(ids[i]);
		}
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance)
			throws Exception {
		
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance, FormInstanceBo formInstance)
			throws Exception {
		
	}

	@Override
	public boolean hasCellData() {
		return false;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}

	@Override
	public void modifyFormInstance(IUserBo user,
			FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		// Unlike the other hooks in this class, events are passed on to the inherited handler.
		tl_addEvent(eventPo);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo, PlatEntityInstanceBo platEntityInstanceBo) {}

}
