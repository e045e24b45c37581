/*
 * List or table form cell that loads its display settings from a CellProjectList chosen by the
 * style id in the assist info. init copies the paging, page-size, header-sort and load-data flags
 * from that project and can switch off refresh through the seventh assist-info element.
 * hasCellData is always true, but getCellData builds data only when loadPatternData is set, asking
 * the project list for page 1 with the configured page size and the caller's filter. Only
 * initEntityInstanceData and addEvent reach the base class.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectList;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

/**
 * @ClassName FormCellList
 * @Description 表单列表控件
 */
public class FormCellList extends FormCellBo {

	protected String tableLinkId; //关联表id
	@Expose(serialize=true,deserialize=true)
	protected boolean allowPage; //是否允许分页
	@Expose(serialize=true,deserialize=true)
	protected int pageDataSize; //分页大小
	@Expose(serialize=true,deserialize=true)
	protected boolean headerSort; //字段是否排序
	@Expose(serialize=true,deserialize=true)
	protected boolean loadPatternData; //加载格式
	private boolean isAutoHeight; //是否根据宽度自适应
	protected int cellStyle;
	@Expose(serialize=true,deserialize=true)
	protected CellProjectList projectList; //列表格式
	protected String styleId; 
	
	/**
	 * Defaults to true; init sets it to false only when the assist info explicitly carries "0" at
	 * index 6.
	 */
	@Expose(serialize=true,deserialize=true)
	protected boolean refresh=true;

	@Override
	public void init(IFormPatternBo formPattern,FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
		this.tableLinkId = cellPo.getTableLinkId();
		String[] assitInfo = (String[])HussarJson.strToArray(cellPo.getAssitInfo());
		// A null parse result skips all of the settings, leaving projectList null, the flags false
		// and refresh true.
		if(assitInfo!=null){
			int len = assitInfo.length;
			if(len>0){
				this.styleId = assitInfo[0];
			// An empty style id skips the lookup, and so does any attribute that is not a
			// CellProjectList; either way projectList stays null and loadPatternData stays false.
			if(!HussarString.isEmpty(this.styleId)){
				Object o = CellAttributeServices.getFormCellAttribute(this.styleId); 
				if(o instanceof CellProjectList){
					this.projectList = (CellProjectList) o;
					this.allowPage  =  this.projectList.isAllowPage();
					this.pageDataSize = this.projectList.getPageDataSize();
					this.headerSort = this.projectList.isHeaderSort();
					this.loadPatternData = this.projectList.isLoadData();
					}
				}
			}
			// Index 6 is the seventh element. For example, a seven-element array ending in "0"
			// sets refresh to false, and any shorter array keeps it true.
			if(len>6&&"0".equals(assitInfo[6])){
				this.refresh = false;
		     }
		
		}
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance,EntityInstanceBo entityInstance) throws Exception {
		tl_initEntityInstanceData(formInstance, entityInstance);
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {
		
	}

	@Override
	public boolean hasCellData() {
		return true; // 返回数据
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		
		// After init, loadPatternData can only be true when projectList was assigned in the same
		// branch. The page number is fixed at 1, and allowPage and pageDataSize come from the
		// project list.
		if(this.loadPatternData)
			return this.projectList.getPatternCellData(this.allowPage,1,this.pageDataSize,tempfilter);
		else
			return null;
	}
	@Override
	public void modifyFormInstance(IUserBo user,FormInstanceBo formInstanceBo,FormCellInstanceBo cellData) {
		
	}
	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		tl_addEvent(eventPo);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		
	}

	/**
	 * Returns null when init found no CellProjectList for the style id.
	 */
	public CellProjectList getProjectList() {
		return this.projectList;
	}

}
