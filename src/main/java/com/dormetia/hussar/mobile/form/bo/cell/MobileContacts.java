/*
 * Defines a mobile contacts cell backed by a style project list. init reads the style id from
 * assitInfo entry 0 and, when it resolves to a CellProjectList, copies paging, sort and load
 * settings from it; entry 6 can turn off refresh. hasCellData is true, and getCellData asks the
 * project list for the first page of pattern data, but only when loadPatternData was set from that
 * list. Entity data loading and event registration go through the shared tl_ helpers.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectList;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

public class MobileContacts extends FormCellBo {
	/**
	 * Not exposed, so it is not serialized with the cell.
	 */
	protected String tableLinkId;

	@Expose(serialize = true, deserialize = true)
	protected boolean allowPage;
	@Expose(serialize = true, deserialize = true)
	protected int pageDataSize;
	@Expose(serialize = true, deserialize = true)
	protected boolean headerSort;
	@Expose(serialize = true, deserialize = true)
	protected boolean loadPatternData;

	
	/**
	 * Never assigned in this class and not serialized.
	 */
	private boolean isAutoHeight;

	protected int cellStyle;
	@Expose(serialize = true, deserialize = true)
	protected CellProjectList projectList;
	protected String styleId;

	// 是否允许刷新操作
	@Expose(serialize = true, deserialize = true)
	protected boolean refresh = true;

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		this.tl_init(formPattern, cellPo);
		this.tableLinkId = cellPo.getTableLinkId();
		// The result is cast to String[], so the array must hold strings.
		String[] assitInfo = (String[]) HussarJson.strToArray(cellPo.getAssitInfo());
		if (assitInfo != null) {
			int len = assitInfo.length;
			if (len > 0) {
				// An empty style id skips the lookup, and all project settings keep their
				// defaults.
				styleId = assitInfo[0];
				if (!HussarString.isEmpty(styleId)) {
					Object o = CellAttributeServices.getFormCellAttribute(this.styleId);
					// If the attribute is missing or of another type, projectList stays null and
					// loadPatternData stays false.
					if (o instanceof CellProjectList) {
						projectList = (CellProjectList) o;
						allowPage = projectList.isAllowPage();
						pageDataSize = projectList.getPageDataSize();
						headerSort = projectList.isHeaderSort();
						loadPatternData = projectList.isLoadData();
					}
				}
			}
			// 是否允许刷新
			if (len > 6) {
				// Only the exact string "0" disables refresh; any other value, or fewer than seven
				// entries, keeps the default true.
				if ("0".equals(assitInfo[6])) {
					this.refresh = false;
				}
			}

		}

	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {
		tl_initEntityInstanceData(formInstance, entityInstance);
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {

	}

	@Override
	public boolean hasCellData() {
		// True, unlike most cells here, so callers fetch data through getCellData.
		return true;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		if (loadPatternData) {
			// Always requests page 1. projectList is non-null here after init, because
			// loadPatternData is only set once the list is found.
			return this.projectList.getPatternCellData(allowPage, 1, pageDataSize, tempfilter);
		} else {
			return null;
		}
	}

	@Override
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {

	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {

		tl_addEvent(eventPo);

	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception {

	}

	/**
	 * Returns null when init did not resolve a project list.
	 */
	public CellProjectList getProjectList() {
		return this.projectList;
	}

}
