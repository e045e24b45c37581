/*
 * Configures a nine-grid menu cell. init runs the inherited tl_init, loads the cell's menu items
 * through a MobileCellDao shared by all instances, then reads layout numbers from the positional
 * assitInfo array. The remaining lifecycle hooks do nothing, and the cell reports no data of its
 * own.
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

public class NineGrid extends FormCellBo {

	private static MobileCellDao mdao = null;

	@Expose
	private boolean isShowTitle = true;

	@Expose
	private int itemHeight;

	@Expose
	private int itemWidth;
	@Expose
	private int imageViewSize;
	@Expose
	private int columnNum;

	@Expose
	private List<MenuItemBo> menuItems = null;

	static {
		// The DAO is obtained once per class; a failure is printed and leaves mdao null.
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
		// Looks up menu items by the pattern id and this cell's id, after tl_init has received the
		// same form pattern and cell record.
		menuItems = mdao.getMenuItems(patternId, getId());
		try {

			Object[] assit = (Object[]) StringTool.strToArray(assitInfo);

			if (assit != null) {
				// Index 0 is the column count and index 3 a show-title flag, where only 1 means
				// true; both need at least five elements.
				if (assit.length > 4) {
					this.columnNum = Integer.parseInt(assit[0].toString());
					this.isShowTitle = Integer.parseInt(assit[3].toString()) == 1;
				}

				// Width, height and image size need at least eight elements; index 7 is read,
				// while indices 4 to 6 are skipped here.
				if (assit.length > 7) {
					this.itemWidth = Integer.parseInt(assit[1].toString());
					this.itemHeight = Integer.parseInt(assit[2].toString());
					this.imageViewSize = Integer.parseInt(assit[7].toString());
				}
				// Zero sizes fall back to defaults, so a five-element array gives width 100,
				// height 150 and image size 100.
				if (this.itemWidth == 0) {
					this.itemWidth = 100;
				}

				if (this.itemHeight == 0) {
					this.itemHeight = 150;
				}
				if (this.imageViewSize == 0) {
					this.imageViewSize = 100;
				}
			}

		} catch (Exception exp) {
			exp.printStackTrace();
		}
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
