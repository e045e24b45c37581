/*
 * Maps entity instances onto tables named after the entity code. An index table under the bare
 * name holds one row per instance, built from its index map. A table with the _TEXT suffix holds
 * each property's text and value, cut into 150-character rows. initByCode must be called first,
 * because it returns the configured object that records which of the two tables exist; the save,
 * load and open-flag paths skip a table that was absent then. saveInstance dispatches on the
 * instance's modify state, loadInstance rebuilds an instance from both tables, and updateOpenFlag
 * plus the clear methods manage which user holds an instance open. All objects share one static
 * dao and one open-time limit.
 */
package com.dormetia.hussar.core.form72.platEntity72.bo.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.IPlatEntityPatternBo;
import com.dormetia.hussar.core.form72.platEntity72.dao.PlatEntityDao;
import com.dormetia.hussar.core.form72.platEntity72.po.PlatEntityIndexPo;
import com.dormetia.hussar.core.form72.platEntity72.po.PlatEntityPropertyInstancePo;
import com.dormetia.hussar.core.permit72.IPermitController;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.Guid;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.organize.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlatEntityPatternBo implements IPlatEntityPatternBo {
	protected static PlatEntityDao dao;
	/**
	 * Time in milliseconds during which an opener keeps the hold; it is set once in the static
	 * block below.
	 */
	private static int MAX_OPENTIME;
	private static final int MAX_PROPERTYLENGTH = 150;
	/**
	 * The index table uses the bare code and the text table adds _TEXT, so the code ORDER gives
	 * the tables ORDER and ORDER_TEXT.
	 */
	private final String _indexTableSuf = "";
	private final String _textTableSuf = "_TEXT";
	/**
	 * Cached by initByCode from DbOper.isExist; a table created later is not seen by this object.
	 */
	private boolean hasIndexTable;
	private boolean hasTextTable;
	private String tableName;
	private String getIndexTableName() {
		return (this.tableName + this._indexTableSuf);
	}

	private String getTextTableName() {
		return (this.tableName + this._textTableSuf);
	}
	static {
		try {
			// The setting is read as minutes and turned into milliseconds, so 30 gives 30 * 60 *
			// 1000 = 1,800,000.
			MAX_OPENTIME = 60 * Integer.parseInt(Global
					.getConfig("MAX_FORM_OPENTIME")) * 1000;
		} catch (Exception exp) {
			// If reading or parsing the setting fails, the limit falls back to 36,000,000 ms,
			// which is ten hours.
			MAX_OPENTIME = 36000000;
		}
		
		try {
			dao = (PlatEntityDao) Factory
					.getDao(PlatEntityDao.class);
		} catch (Exception e) {
			// The error is only printed, and dao then stays null for every later call.
			e.printStackTrace();
		}
	}

	protected PlatEntityPatternBo() {
	}

	/**
	 * Returns a new object rather than configuring this one, so callers must use the returned
	 * value; the receiver's own table name and flags stay untouched.
	 */
	public PlatEntityPatternBo initByCode(String entityByName) {
		PlatEntityPatternBo platEntityPatternBo = new PlatEntityPatternBo();
		platEntityPatternBo.tableName = entityByName;

		platEntityPatternBo.hasIndexTable = DbOper
				.isExist(platEntityPatternBo.getIndexTableName());
		platEntityPatternBo.hasTextTable = DbOper
				.isExist(platEntityPatternBo.getTextTableName());

		return platEntityPatternBo;
	}

	public void saveInstance(IUserBo user,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		if (platEntityInstanceBo == null) {
			return;
		}

		// Any other state, including SAVED or null, writes nothing but still ends as SAVED below.
		if (platEntityInstanceBo.getDataModify() == Const.Data.Modify.MODIFY)
			saveModifyInstance(user, platEntityInstanceBo);
		else if (platEntityInstanceBo.getDataModify() == Const.Data.Modify.NEW)
			saveNewInstance(user, platEntityInstanceBo);
		else if (platEntityInstanceBo.getDataModify() == Const.Data.Modify.DELETE) {
			deleteInstance(user, platEntityInstanceBo);
		}

		// Because the state is set to SAVED after the write, a second saveInstance on the same
		// object writes nothing until its state is changed again.
		platEntityInstanceBo.setDataModify(Const.Data.Modify.SAVED);
	}

	private void deleteInstance(IUserBo user,
			PlatEntityInstanceBo platEntityInstanceBo) throws SQLException {
		deleteInstance(user, platEntityInstanceBo.getId());
	}

	public void deleteInstance(IUserBo user, String platEntityInstanceId)
			throws SQLException {
		// Passes both table names and both existence flags to the dao in one call.
		dao.PlatEntityInsatance_Delete(platEntityInstanceId,
				getIndexTableName(), getTextTableName(), this.hasIndexTable,
				this.hasTextTable);
	}

	private void saveModifyInstance(IUserBo user,
			PlatEntityInstanceBo platEntityInstanceBo) throws SQLException {
		// An existing instance updates its index row through PlatEntityIndexPo_Save, while
		// saveNewInstance uses PlatEntityIndexPo_Create; the text-table step is the same in both.
		if (this.hasIndexTable) {
			dao.PlatEntityIndexPo_Save(getIndexPo(user,
					platEntityInstanceBo), getIndexTableName());
		}

		if (this.hasTextTable)
			dao.savePlatEntityProperty(
					getEntityPoProperties(user, platEntityInstanceBo),
					getTextTableName(), platEntityInstanceBo.getId());
	}

	private void saveNewInstance(IUserBo user,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		if (this.hasIndexTable) {
			dao.PlatEntityIndexPo_Create(getIndexPo(user,
					platEntityInstanceBo), getIndexTableName());
		}

		if (this.hasTextTable)
			dao.savePlatEntityProperty(
					getEntityPoProperties(user, platEntityInstanceBo),
					getTextTableName(), platEntityInstanceBo.getId());
	}

	private PlatEntityIndexPo getIndexPo(IUserBo user,
			PlatEntityInstanceBo platEntityInstanceBo) throws SQLException {
		// Takes an index row object for this table from the dao and hands it the instance's whole
		// index map and id; the user argument is not read.
		PlatEntityIndexPo po = dao
				.createPlatEntityIndexPo(getIndexTableName());
		po.setIndex(platEntityInstanceBo.getIndex());
		po.setId(platEntityInstanceBo.getId());
		return po;
	}

	private ArrayList<PlatEntityPropertyInstancePo> getEntityPoProperties(
			IUserBo user, PlatEntityInstanceBo platEntityInstanceBo) {
		// Flattens the data map into text-table rows. Each row carries the instance id, the
		// property name, its chunk number as sortId, and one chunk of text and one of value.
		ArrayList properties = new ArrayList();

		HashMap propertyMap = platEntityInstanceBo.getDataMap();

		Iterator iter = propertyMap.entrySet().iterator();

		String sheetId = platEntityInstanceBo.getId();

		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();

			String byName = (String) entry.getKey();

			FormCellInstanceBo cellData = (FormCellInstanceBo) entry.getValue();
			if (cellData != null) {
				String text = cellData.getText();
				String value = cellData.getValue();

				// Null text or value becomes empty, so the length and substring calls below cannot
				// fail on null.
				if (text == null) {
					text = "";
				}

				if (value == null) {
					value = "";
				}

				int textLength = text.length();
				int valueLength = value.length();

				// split text and value into 150-character chunks, one row per chunk
				int n = textLength / 150 > valueLength / 150 ? textLength / 150 + 1
						: valueLength / 150 + 1;

				// n is one more than the larger of the two whole-chunk counts. Text of 320 and
				// value of 40 give 320/150 = 2 and 0, so n = 3: the text rows hold 150, 150 and 20
				// characters, and the value appears only in row 0. Empty strings still give one
				// row, and a length of exactly 300 gives a third, empty row.
				for (int i = 0; i < n; ++i) {
					int begin = 0 + i * 150;
					int end = 150 * (i + 1);

					String text_i = "";
					// A chunk that starts past the string's end stays empty instead of reaching
					// substring.
					if (textLength > begin) {
						if (textLength < end)
							text_i = text.substring(begin, textLength);
						else {
							text_i = text.substring(begin, end);
						}

					}

					String value_i = "";
					if (valueLength > begin) {
						if (valueLength < end)
							value_i = value.substring(begin, valueLength);
						else {
							value_i = value.substring(begin, end);
						}

					}

					PlatEntityPropertyInstancePo property = new PlatEntityPropertyInstancePo();
					property.setPlatEntityInstenceId(sheetId);
					property.setPropertyName(byName);
					property.setSortId(i);
					property.setPropertyText(text_i);
					property.setPropertyValue(value_i);

					properties.add(property);
				}
			}
		}

		return properties;
	}

	/**
	 * Starts a NEW instance with a fresh Guid id, the user as creator and opener, and the current
	 * time as create and open time. setOpener and setOpenTime also fill OPENERID and LASTOPENTIME,
	 * which updateOpenFlag needs before it writes a hold. Nothing reaches the database until
	 * saveInstance.
	 */
	public PlatEntityInstanceBo createInstance(IUserBo user) {
		PlatEntityInstanceBo platEntityInstance = new PlatEntityInstanceBo();
		platEntityInstance.setId(Guid.create());
		platEntityInstance.setCreaterId(user.getId());
		platEntityInstance.setCreateTime(Calendar.getInstance());
		platEntityInstance.setOpener(user);
		platEntityInstance.setOpenTime(Calendar.getInstance());
		platEntityInstance.setDataModify(Const.Data.Modify.NEW);
		platEntityInstance.setCreateTime(Calendar.getInstance());
		platEntityInstance.setDataStatusId(1);
		return platEntityInstance;
	}

	/**
	 * Returns null when there is no index table or no index row for the id; text rows are read
	 * only after the index row is found.
	 */
	private PlatEntityInstanceBo loadInstance(IUserBo user,
			String formInstanceDataId, boolean readOnly) throws Exception {
		if (this.hasIndexTable) {
			PlatEntityIndexPo indexPo = dao.getPlatEntityIndexPo(
					formInstanceDataId, getIndexTableName());

			if (indexPo != null) {
				PlatEntityInstanceBo platEntityInstance = new PlatEntityInstanceBo();
				platEntityInstance.setId(indexPo.getId());
				platEntityInstance.setIndex(indexPo.getIndex());

				// Opener and open time are restored only when the stored opener id is non-empty,
				// so an unheld instance has a null opener and updateOpenFlag lets any user take
				// it.
				if (!HussarString.isEmpty(indexPo.getOpenerId())) {
					IUserBo openUser = Factory.getService(
							Const.LAYER.CORE, IPermitController.class)
							.getUserBo(indexPo.getOpenerId());
					platEntityInstance.setOpener(openUser);
					platEntityInstance.setOpenTime(indexPo.getOpenTime());
				}
				platEntityInstance.setDataModify(Const.Data.Modify.SAVED);

				if (this.hasTextTable) {
					ArrayList propertyArray = dao
							.getPlatEntityPropertyInstancePo(
									formInstanceDataId, getTextTableName());

					if (propertyArray != null) {
						for (int i = 0; i < propertyArray.size(); ++i) {
							PlatEntityPropertyInstancePo property = (PlatEntityPropertyInstancePo) propertyArray
									.get(i);

							FormCellInstanceBo cellInstance = platEntityInstance.getData(property
									.getPropertyName());

							// Rows for a property already seen are appended to its cell in list
							// order, joining the 150-character chunks written by
							// getEntityPoProperties back into one string.
							if (cellInstance != null) {
								cellInstance.addText(property.getPropertyText());
								cellInstance.addValue(property
										.getPropertyValue());
								continue;
							}

							// The first row for a property creates its cell.
							FormCellInstanceBo cellInstance_new = new FormCellInstanceBo();
							cellInstance_new.setText(property.getPropertyText());
							cellInstance_new.setValue(property
									.getPropertyValue());
							platEntityInstance.setData(
									property.getPropertyName(),
									cellInstance_new);
						}

					}

				}

				return platEntityInstance;
			}
		} else {
			return null;
		}
		return null;
	}

	public PlatEntityInstanceBo loadInstance(IUserBo user,
			String formInstanceDataId) throws SQLException, Exception {
		return loadInstance(user, formInstanceDataId, false);
	}

	public PlatEntityInstanceBo loadInstanceReadOnly(IUserBo user,
			String formInstanceDataId) throws Exception {
		return loadInstance(user, formInstanceDataId, true);
	}

	public void closeFormInstance(IUserBo user, String formInstanceDataId)
			throws Exception {
		// Passes the current user's id along with the instance id to the dao's clearOpenerFlag;
		// clearOpenFlag below makes the same call.
		if (this.hasIndexTable) {
			dao.clearOpenerFlag(formInstanceDataId, getIndexTableName(),
					user.getId());
		}
	}

	public void clearOpenFlag(IUserBo user, String formInstanceDataId)
			throws Exception {
		if (this.hasIndexTable) {
			dao.clearOpenerFlag(formInstanceDataId, getIndexTableName(),
					user.getId());
		}
	}

	public boolean updateOpenFlag(IUserBo user,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		// NEW instances and entities without an index table skip the check and get true.
		if ((this.hasIndexTable)
				&& (platEntityInstanceBo.getDataModify() != Const.Data.Modify.NEW)) {
			Calendar nowTime = Calendar.getInstance();

			// another user still holds the instance open within the allowed time
			if ((platEntityInstanceBo.getOpener() != null)
					&& (!(user.equals(platEntityInstanceBo.getOpener())))) {
				// The hold is refused only while the other opener's open time is within
				// MAX_OPENTIME of now, and with sessions in use only if that opener is also
				// online. With the ten-hour default, a hold taken two hours ago by an online user
				// gives false, while one taken eleven hours ago is taken over.
				if (platEntityInstanceBo.getOpenTime() != null)
					if (nowTime.getTime().getTime()
							- platEntityInstanceBo.getOpenTime().getTime()
									.getTime() <= MAX_OPENTIME) {
						if (AppConfig.getIsUseSession()) {
							if (User.userIsOnline(platEntityInstanceBo
									.getOpener().getId()))
								return false;
						} else {
							return false;
						}
					}
			}

			// The new hold is written only when the index already has both opener keys, as
			// instances from createInstance do; otherwise the method returns true without saving.
			if ((platEntityInstanceBo.getIndex().containsKey("OPENERID"))
					&& (platEntityInstanceBo.getIndex().containsKey(
							"LASTOPENTIME"))) {
				platEntityInstanceBo.setOpener(user);
				platEntityInstanceBo.setOpenTime(nowTime);
				dao.PlatEntityIndexPo_Save(getIndexPo(user,
						platEntityInstanceBo), getIndexTableName());
			}
			return true;
		}
		return true;
	}
}
