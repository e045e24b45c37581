/*
 * Defines a mobile form cell that shows a grid of menu items and has no per-instance data of its
 * own. init first runs the shared tl_init, then reads layout settings from the comma-style
 * assitInfo array, fills in defaults for any size still zero, and finally loads the item list
 * through MobileCellDao using the pattern and cell ids. The data hooks are empty, and hasCellData
 * and getCellData report no cell data.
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

public class CompositeMenu extends FormCellBo {

	@Expose(serialize = true, deserialize = true)
	private boolean isShowTitle = true;

	// 单项的菜单
	@Expose(serialize = true, deserialize = true)
	private List<MenuItemBo> menuItems;
	/**
	 * Whether the sub-title (assistTitle of each item) is shown; it stays false unless assitInfo
	 * has more than six entries.
	 */
	@Expose(serialize = true, deserialize = true)
	private boolean isShowSTitle;
	// 高度
	@Expose(serialize = true, deserialize = true)
	private int itemHeight;
	// 宽度
	@Expose(serialize = true, deserialize = true)
	private int itemWidth;

	// imageview 预留的高宽
	@Expose(serialize = true, deserialize = true)
	private int imageViewSize;
	// main pic width
	@Expose(serialize = true, deserialize = true)
	private int mainImageWidth;

	/**
	 * Shared by every instance; it stays null if the static lookup below throws, and init then
	 * fails at the getMenuItems call.
	 */
	private static MobileCellDao mdao = null;

	static {
		try {
			mdao = Factory.getDao(MobileCellDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		// Must run first because it sets assitInfo, patternId and the id that the rest of init
		// reads.
		tl_init(formPattern, cellPo);
		try {
			Object[] assit = StringTool.strToArray(this.assitInfo);
			if (assit != null) {
				// With seven or more entries, positions 1, 2, 3 and 5 are read, and positions 0, 4
				// and 6 are ignored here; a flag is true only when its entry parses to exactly 1.
				if (assit.length > 6) {
					itemWidth = Integer.parseInt(assit[1].toString());
					itemHeight = Integer.parseInt(assit[2].toString());
					isShowTitle = Integer.parseInt(assit[3].toString()) == 1 ? true : false;
					isShowSTitle = Integer.parseInt(assit[5].toString()) == 1 ? true : false;
				}
				// Only arrays of nine or more entries carry the image sizes, at positions 7 and 8.
				if (assit.length > 8) {
					imageViewSize = Integer.parseInt(assit[7].toString());
					mainImageWidth = Integer.parseInt(assit[8].toString());
				}

				// Zero means unset, so for example a seven-entry array leaves imageViewSize at 0,
				// which becomes 30 here. These defaults run only when the array is non-null, and a
				// NumberFormatException above skips them and keeps whatever was already assigned.
				if (itemWidth == 0) {
					itemWidth = 50;
				}
				if (itemHeight == 0) {
					itemHeight = 51;
				}
				if (imageViewSize == 0) {
					imageViewSize = 30;
				}
				if (mainImageWidth == 0) {
					mainImageWidth = 50;
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		// Runs even when the settings failed to parse, so the items are loaded regardless of
		// layout errors.
		menuItems = mdao.getMenuItems(this.patternId, this.getId());

	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {

	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {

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

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}

}
