/*
 * Configures a toolbar menu cell. init runs the inherited tl_init, reads layout values from the
 * positional assitInfo array, then loads menu items through a class-wide MobileCellDao. The
 * remaining lifecycle hooks do nothing, and the cell reports no cell data. Fields are protected,
 * unlike NineGrid's, so subclasses can read them.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Factory;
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
import com.dormetia.hussar.mobile.form.dao.MobileCellDao;
import com.dormetia.pms.platform.tool.StringTool;

import java.util.List;

public class ToolBar extends FormCellBo  {

	@Expose
	protected int itemHeight;
	@Expose
	protected int itemWidth;

	@Expose
	protected int columnNum;
	
	@Expose
	protected boolean isShowTitle;
	
	@Expose
	protected boolean isShowSTitle;


	@Expose
	protected List<MenuItemBo> menuItems;

	private static MobileCellDao mdao = null;

	static {
		// The DAO is obtained once per class; if that fails, the error is printed and mdao stays
		// null.
		try {
			mdao = Factory.getDao(MobileCellDao.class);
		} catch (Exception e) {
			mdao = null;
			e.printStackTrace();
		}
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		this.tl_init(formPattern, cellPo);
		
		try {
			Object[] assit = (Object[]) StringTool.strToArray(assitInfo);
			if(assit != null){
				// All five values need at least six elements: indices 0, 1, 2, 3 and 5 are read
				// and index 4 is skipped. A five-element array therefore sets nothing and leaves
				// every size at 0 and both flags false, with no fallback sizes as in NineGrid.
				if (assit.length > 5) {
				this.columnNum = Integer.parseInt(assit[0].toString());
				this.itemWidth= Integer.parseInt(assit[1].toString());
				this.itemHeight = Integer.parseInt(assit[2].toString());
				// Only the value 1 counts as true for either flag.
				this.isShowTitle = Integer.parseInt(assit[3].toString())==1;
				this.isShowSTitle=Integer.parseInt(assit[5].toString())==1;
			}}
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		menuItems = mdao.getMenuItems(patternId, getId());
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {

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
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {

	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo, PlatEntityInstanceBo platEntityInstanceBo) {
		
	}

}
