/*
 * Defines a handwritten-signature cell whose stored value is a reference, with the signature
 * content kept in the text field. On load, the value is taken from the platform entity or the
 * entity property, and the text is filled by dao.getHandWrite. On modify, a changed cell with text
 * is saved through dao.saveHandWrite; the returned value replaces the value and the text is
 * cleared. initPlatEntityInstanceData copies the form's cell data back to the platform entity
 * under the cell's bound name.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

import com.dormetia.hussar.core.base72.Const;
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
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.form.dao.MobileCellDao;

public class HandWriteSign extends FormCellBo {
	/**
	 * Shared by all instances and set once in the static block; it stays null if the lookup
	 * throws.
	 */
	protected static MobileCellDao dao;
	static {
		try {
			dao = Factory.getDao(MobileCellDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {

		tl_initEntityInstanceData(formInstance, entityInstance);
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		tl_addEvent(eventPo);
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {
		// A bound name of "-1" means the platform entity is ignored even when given, and only the
		// entity property is used.
		if (platEntityInstance == null || "-1".equals(getByName())) {
			if (entityInstance != null) {
				FormCellInstanceBo celldata = new FormCellInstanceBo();
				if (this.tl_valueProperty != null) {
					celldata.setValue((String) entityInstance.getData(this.tl_valueProperty.getByName()));
					if (!HussarString.isEmpty(celldata.getValue())) {
						// Text is looked up only for a non-empty value, so an empty property
						// leaves the text unset.
						celldata.setText(dao.getHandWrite(celldata.getValue()));
					}
				}
				// Stored only when entityInstance is non-null; otherwise this branch leaves the
				// form's cell data unchanged.
				formInstance.setData(cellId, celldata);
			}
		} else {
			// Platform data under the bound name comes first. The entity value fills it only
			// when the platform value is empty and a value property exists. If both are
			// missing, null is stored for the cell.
			FormCellInstanceBo celldata = platEntityInstance.getData(this.getByName());
			if (celldata == null) {
				if (entityInstance != null && this.tl_valueProperty != null) {

					celldata = new FormCellInstanceBo();
					if (this.tl_valueProperty != null) {
						celldata.setValue((String) entityInstance.getData(this.tl_valueProperty.getByName()));
						if (!HussarString.isEmpty(celldata.getValue())) {
							celldata.setText(dao.getHandWrite(celldata.getValue()));
						}
					}
				}
			} else {
				if (entityInstance != null) {
					if (HussarString.isEmpty(celldata.getValue())) {
						if (this.tl_valueProperty != null) {
							celldata.setValue((String) entityInstance.getData(this.tl_valueProperty.getByName()));
							if (!HussarString.isEmpty(celldata.getValue())) {
								celldata.setText(dao.getHandWrite(celldata.getValue()));
							}
						} else {
							if (!HussarString.isEmpty(celldata.getValue())) {
								celldata.setText(dao.getHandWrite(celldata.getValue()));
							}
						}

					} else {
						// A non-empty platform value always has its text reloaded, and the entity
						// property is not consulted.
						celldata.setText(dao.getHandWrite(celldata.getValue()));
					}

				} else {
					if (!HussarString.isEmpty(celldata.getValue())) {
						celldata.setText(dao.getHandWrite(celldata.getValue()));
					}
				}

			}
			// May store null when neither the platform entity nor the entity property supplied
			// data.
			formInstance.setData(cellId, celldata);
		}

	}

	@Override
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		// A null cellData is ignored, and the form keeps its current data.
		if (cellData != null) {
			if (!cellData.equals(formInstanceBo.getData(this.cellId))) {
				// Non-empty text means new signature content: saveHandWrite stores it with the
				// user and form ids and returns the value kept in the cell, and the text is then
				// cleared so only that value is stored.
				if (cellData.getText() != null && cellData.getText().length() > 0) {
					cellData.setValue(dao.saveHandWrite(cellData.getValue(), cellData.getText(), user.getId(),
							formInstanceBo.getId()));
					cellData.setText("");
				}
				formInstanceBo.setData(cellId, cellData);
				// 判断当前数据是否已经保存
				if (formInstanceBo.getModify() == Const.Data.Modify.SAVED) {
					// 如果已经保存,将其更修改为修改
					formInstanceBo.setModify(Const.Data.Modify.MODIFY);
				}
			} else {
				// An unchanged cell has its text cleared without saving, so the content is not
				// sent back again.
				cellData.setText("");
			}
		}

	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstance, PlatEntityInstanceBo platEntityInstance)
			throws Exception {

		// Read by getId while the load methods write by cellId; this copy relies on the two naming
		// the same slot.
		FormCellInstanceBo celldata = formInstance.getData(this.getId());
		platEntityInstance.setData(this.getByName(), celldata);

	}

	@Override
	public boolean hasCellData() {
		// No separate cell data, so getCellData below returns null.
		return false;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}
	

}
