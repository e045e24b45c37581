/*
 * Reads mobile form cell settings (view-page ids, menu trees, button backgrounds, frame page ids,
 * chart sources) from database tables through DbOper, and stores handwritten-signature images as
 * Base64-decoded bytes. Menu loading starts in getMenuItems with the top-level items of one
 * pattern and cell, then getChildMenuItems walks down the PARENTITEMID links. For each item,
 * getCellEventMap and getCellEvent turn the item's action instance into a FormCellEvent stored
 * under event id 1. Most lookup values are concatenated into the SQL text; saveHandWrite binds its
 * ids and image bytes as statement parameters. Several readers log an SQLException and rethrow it,
 * while saveHandWrite wraps it in a RuntimeException.
 */
package com.dormetia.hussar.mobile.form.dao.support.sql;

import com.dormetia.hussar.core.form72.bo.FormCellEvent;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.utils.Guid;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.form.bo.cell.MenuItemBo;
import com.dormetia.hussar.mobile.form.dao.MobileCellDao;
import com.dormetia.hussar.mobile.form.po.ChartSrcPo;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.data.DbSession;
import com.dormetia.pms.platform.tool.DateTool;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.sql.RowSet;

import org.apache.axis.encoding.Base64;
import org.apache.log4j.Logger;

/**
 * 此类--sqlserver特有方法
 * 
 */
public class MobileCellDaoImpl implements MobileCellDao {

	/**
	 * Shared by the query methods that log an SQLException before rethrowing it.
	 */
	private static Logger daoLogger = Logger.getLogger(MobileCellDaoImpl.class);

	/**
	 * 2:获取子视图
	 */
	@Override
	public List<String> getViewPageItemIds(String patternId) throws SQLException {

		List<String> list = new ArrayList<String>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT VID FROM [S].MOBILE_VIEWPAGES");

		sql.append(new StringBuilder(" WHERE PID='").append(patternId).append(
				"'").toString());
		sql.append(" ORDER BY SHOWORDER ASC");

		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			// A null RowSet is tolerated and yields an empty list, not null; VIDs come back in
			// ascending SHOWORDER.
			if (rs != null) {
				while (rs.next()) {
					list.add(rs.getString("VID"));
				}

				rs.close();
			}
			return list;

		} catch (SQLException exp) {
			daoLogger.error(exp);
			throw exp;
		}

	}

	/**
	 * 3:获取菜单的所有子项
	 */
	@Override
	public List<MenuItemBo> getMenuItems(String patternId, int id)
			throws Exception {
		List<MenuItemBo> items = new ArrayList<MenuItemBo>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM [S].JXD7_PM_MOBILEMENU");
		sql.append(" WHERE PATTERNID='").append(patternId).append("'");
		// CELLID is compared as a number, so it is appended without quotes.
		sql.append(" AND CELLID=").append(id);
		// 1) 加载第一次的菜单数据
		sql.append(" AND (PARENTITEMID='' OR PARENTITEMID IS NULL) ");
		sql.append(" ORDER BY SORTID");
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			if (rs != null) {
				while (rs.next()) {
					MenuItemBo b = new MenuItemBo();
					b.setAssistTitle(rs.getString("ASSISTTITLE"));
					b.setItemId(rs.getString("ITEMID"));
					b.setItemType(rs.getInt("ITEMTYPE"));
					b.setMainTitle(rs.getString("MAINTITLE"));
					b.setPic(rs.getString("PIC"));
					b.setSelectedPic(rs.getString("SELECTEDPIC"));
					FormCellEvent[] events = new FormCellEvent[1];
					String actionInstanceId = rs.getString("ACTIONINSTANCEID");
					// Returns null when no action instance row matches, so an item can carry null
					// events.
					HashMap<Integer, FormCellEvent> cellEvent = getCellEventMap(actionInstanceId);
					// Children are loaded only after the events; a leaf item gets null childs,
					// because getChildMenuItems returns null for an empty result.
					b.setEvents(cellEvent);
					// 获取子项信息
					b.setChilds(getChildMenuItems(b.getItemId()));
					items.add(b);
				}

				rs.close();
			}
			return items;

		} catch (SQLException exp) {
			daoLogger.error(exp);
			throw exp;
		}

	}

	/**
	 * 4:递归获取子菜单项
	 * 
	 * @param itemId
	 * @throws Exception
	 */
	public List<MenuItemBo> getChildMenuItems(String itemId) throws Exception {
		List<MenuItemBo> items = new ArrayList<MenuItemBo>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM [S].JXD7_PM_MOBILEMENU");
		// Each matching row recurses on its own ITEMID, so the returned tree is as deep as the
		// stored parent chain.
		sql.append(" WHERE PARENTITEMID='").append(itemId).append("' ");
		sql.append(" ORDER BY SORTID");
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			if (rs != null) {
				while (rs.next()) {
					MenuItemBo b = new MenuItemBo();
					b.setAssistTitle(rs.getString("ASSISTTITLE"));
					b.setItemId(rs.getString("ITEMID"));
					b.setItemType(rs.getInt("ITEMTYPE"));
					b.setMainTitle(rs.getString("MAINTITLE"));
					b.setPic(rs.getString("PIC"));
					b.setSelectedPic(rs.getString("SELECTEDPIC"));
					FormCellEvent[] events = new FormCellEvent[1];
					String actionInstanceId = rs.getString("ACTIONINSTANCEID");
					HashMap<Integer, FormCellEvent> cellEvent = getCellEventMap(actionInstanceId);
					b.setEvents(cellEvent);
					// 获取子项信息
					b.setChilds(getChildMenuItems(b.getItemId()));
					items.add(b);
				}

				rs.close();
			}
		} catch (SQLException exp) {
			daoLogger.error(exp);
			throw exp;
		}

		// An empty result becomes null rather than an empty list, and callers and parents store
		// that null as-is.
		if (items.size() == 0) {
			return null;
		}
		return items;
	}

	/**
	 * 5:获取事件信息
	 * 
	 * @param actionInstanceId
	 * @throws Exception
	 */
	private HashMap<Integer, FormCellEvent> getCellEventMap(
			String actionInstanceId) throws Exception {
		HashMap<Integer, FormCellEvent> cellEventMap = new HashMap<Integer, FormCellEvent>();
		// 获取操作实例
		StringBuffer sql = new StringBuffer();
		sql
				.append(
						" SELECT ACTIONID,INSTANCEPARAMINFO FROM [S].JXD7_PM_ACTIONINSTANCE")
				.append(" WHERE INSTANCEID='").append(actionInstanceId).append(
						"'");

		RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
		// Only the first instance row is read, and it is stored under key 1, so the map holds at
		// most one entry; no match returns null instead of an empty map.
		if (rs.next()) {
			// 获取操作
			int eventId = 1;
			FormCellEvent cellEvent = getCellEvent(rs.getString("ACTIONID"), rs
					.getString("INSTANCEPARAMINFO"));
			cellEventMap.put(eventId, cellEvent);

			return cellEventMap;
		}

		return null;
	}

	/**
	 * 6:获取单元格事件
	 * 
	 * @param actionId
	 * @param paramJson
	 * @throws Exception
	 */
	private FormCellEvent getCellEvent(String actionId, String paramJson)
			throws Exception {
		FormCellEvent event = null;
		// 获取该事件涉及到的所有操作

		// 若无参数信息，则仅获取操作信息
		if (!HussarString.isEmpty(paramJson) && !"[]".equals(paramJson)) {
			// The JSON must parse to an array of pairs whose element 0 is a parameter id and
			// element 1 its string value, e.g. [["p1","abc"]].
			Object[] params = (Object[]) HussarJson.parse(paramJson);

			StringBuffer sql = new StringBuffer();

			sql
					.append(
							"SELECT C.ACTIONID,C.PARAMID,C.PARAMNAME,C.PARAMORDER,A.ACTIONCODE,A.ACTIONNAME,A.JSORJAVA")
					.append(
							",A.PARAMETER,ISNEGLECT,CANBACK ,C.PARAMTYPEID,C.DEFAULTVALUE,C.PARAMDESCRIPTION ")
					.append(
							" FROM [S].JXD7_PM_ACTIONPARAM C INNER JOIN [S].JXD7_PM_ACTION A ON C.ACTIONID=A.ACTIONID")
					.append(" WHERE A.ACTIONID='").append(actionId).append("'")
					.append(" ORDER BY C.PARAMORDER");

			// This overload takes no data-source name, unlike the queries that pass defaultds.
			RowSet evrs = DbOper.executeQuery(sql.toString());

			// Each row is one parameter of the action, in PARAMORDER. The first row creates the
			// event and later rows are added with addAction, so an action with no parameter rows
			// gives null.
			while (evrs.next()) {
				FormCellEventPo eventPo = new FormCellEventPo();
				// Every parameter row is tagged as event 1, code onclick, action order 0, matching
				// the key getCellEventMap stores it under.
				eventPo.setEventId(1);
				eventPo.setEventCode("onclick");
				eventPo.setActionOrder(0);
				eventPo.setId(evrs.getString("ACTIONID"));
				eventPo.setCode(evrs.getString("ACTIONCODE"));
				eventPo.setName(evrs.getString("ACTIONNAME"));

				eventPo.setParamOrder(evrs.getInt("PARAMORDER"));
				eventPo.setParamId(evrs.getString("PARAMID"));
				eventPo.setParamName(evrs.getString("PARAMNAME"));
				// paramValue===从同步方法参数数据中获取
				for (int p = 0; p < params.length; p++) {
					Object[] param = (Object[]) params[p];
					if (eventPo.getParamId().equals(param[0])) {
						eventPo.setParamValue((String) param[1]);
					}
				}
				eventPo.setParamType(evrs.getInt("PARAMTYPEID"));
				eventPo.setDefaultValue(evrs.getString("DEFAULTVALUE"));
				eventPo.setDescription(evrs.getString("PARAMDESCRIPTION"));

				eventPo.setType(evrs.getInt("JSORJAVA"));

				if (event == null) {
					event = new FormCellEvent(eventPo);
				} else {
					event.addAction(eventPo);
				}
			}

			return event;

		} else {
			// 获取操作信息
			StringBuffer sql = new StringBuffer();

			sql.append("SELECT ACTIONCODE,ACTIONNAME,JSORJAVA");
			sql.append(" FROM  [S].JXD7_PM_ACTION ");
			sql.append(" WHERE ACTIONID='").append(actionId).append("'");

			RowSet evrs = DbOper.executeQuery(sql.toString());
			// Without parameters only the first action row is read; if none matches, event stays
			// null.
			if (evrs.next()) {
				FormCellEventPo eventPo = new FormCellEventPo();
				// The id comes from the argument here, whereas the parameter branch reads ACTIONID
				// from each row.
				eventPo.setId(actionId);
				eventPo.setCode(evrs.getString("ACTIONCODE"));
				eventPo.setName(evrs.getString("ACTIONNAME"));
				eventPo.setType(evrs.getInt("JSORJAVA"));
				event = new FormCellEvent(eventPo);
			}
		}
		return event;
	}

	/**
	 * 7:获取imageCell中的背景(BGIMAGE)
	 */
	@Override
	public String getImageButtonBgImage(String patternId, int cellId)
			throws SQLException {
		String imageName = "";
		StringBuffer sql = new StringBuffer(
				"SELECT   *  FROM [S].MOBILE_BUTTON  WHERE CELLID=");
		sql.append(cellId);
		sql.append("  AND PID='");
		sql.append(patternId).append("'");
		RowSet rs = DbOper.executeQuery(sql.toString());
		// A missing row and a null BGIMAGE both yield an empty string, never null.
		if (rs.next()) {
			imageName = (rs.getString("BGIMAGE") == null) ? "" : rs
					.getString("BGIMAGE");
		}
		return imageName;
	}

	/**
	 * 9:获取手写签名框的信息
	 */
	@Override
	public String getHandWrite(String id) throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT FILEDATA FROM [S].JXD7_PM_FILE");
		sql.append(" WHERE ID='").append(id).append("'");

		byte[] bs = null;

		bs = DbOper.getPictureData("defaultds", sql.toString());
		// An absent or zero-length FILEDATA returns an empty string; otherwise the raw bytes are
		// returned Base64-encoded.
		if (bs != null && bs.length > 0) {
			byte[] input = bs;
			return Base64.encode(input);
		}
		return "";
	}

	/**
	 * 10:手写签名框保存
	 */
	@Override
	public String saveHandWrite(String id, String text, String userId,
			String sheetId) {
		// A non-empty id updates that file row; a null or empty id inserts a new row under a fresh
		// Guid. Either way, the id of the written row is returned.
		if (id != null && id.length() > 0) {
			byte[] picbye = Base64.decode(text);

			DbSession session = null;
			try {
				// The session from openDb is the one committed and closed below, while the
				// statement is prepared from the session fetched by getDbSession for the same data
				// source.
				session = DbOper.openDb("defaultds");
				DbSession curSession = DbOper.getDbSession("defaultds");

				StringBuffer picsql = new StringBuffer();
				// ENDDATA holds the decoded byte length, e.g. a 2048-byte image writes
				// ENDDATA=2048.
				picsql.append("UPDATE JXD7_PM_FILE  SET ENDDATA=").append(
						picbye.length).append(" , ");
				picsql.append(" FILEDATA=? ").append("WHERE ID=?");
				PreparedStatement state = curSession.getPreState(picsql
						.toString());
				state.setBytes(1, picbye);
				state.setString(2, id);
				state.executeUpdate();
				DbOper.commitDb(session);
			} catch (SQLException e) {
				e.printStackTrace();
				// The failure is printed and rethrown unchecked; the finally block still closes
				// the session.
				throw new RuntimeException(e);
			} finally {
				if (session != null) {
					DbOper.closeDb(session);
				}
			}
			return id;
		} else {
			String qmtpid = Guid.create();
			byte[] picbye = Base64.decode(text);

			DbSession session = null;
			try {
				session = DbOper.openDb("defaultds");
				DbSession curSession = DbOper.getDbSession("defaultds");

				StringBuffer picsql = new StringBuffer();
				picsql.append("INSERT INTO JXD7_PM_FILE");
				picsql
						.append("(ID,FILENAME,CONTENTTYPE,FILESIZE,").append(
								"CREATEUSERID,CREATEDATE,FILETYPE, STARTDATA, ENDDATA,SHEETID,")
						.append("FILEDATA)");
				// The new row's file name is the Guid plus .png, FILESIZE is -1, CREATEDATE is
				// DateTool.getNow(), FILETYPE is empty and STARTDATA is 0. The three placeholders
				// are CREATEUSERID, SHEETID and FILEDATA, in that order.
				picsql.append(" VALUES('").append(qmtpid).append("',").append(
						"'").append(qmtpid).append(".png',").append(
						"'image/x-png',").append("-1,").append("?,")
						.append("'").append(
								DateTool.getNow()).append("','")
						.append("").append(
								"',0," + picbye.length + ",")
						.append("?,?)");
				PreparedStatement state = curSession.getPreState(picsql
						.toString());
				// 用户与表单标识以参数绑定
				state.setString(1, userId);
				state.setString(2, sheetId);
				state.setBytes(3, picbye);
				state.executeUpdate();
				DbOper.commitDb(session);
			} catch (SQLException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				if (session != null) {
					DbOper.closeDb(session);
				}
			}
			return qmtpid;
		}

	}

	/**
	 * 11:获取可嵌套视图单元格的页面id
	 */
	@Override
	public String getFramePageId(String patternId, int cellId)
			throws SQLException {
		String framePageId = null;
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT VID FROM [S].MOBILE_FRAME");

		sql.append(" WHERE PID='").append(patternId).append("'").append(
				" AND CELLID=").append(cellId);

		sql.append(" ORDER BY SHOWORDER ASC");

		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			if (rs != null) {
				// Only the first VID by SHOWORDER is taken; no row or a null RowSet returns null.
				if (rs.next()) {
					framePageId = rs.getString("VID");
				}

				rs.close();
			}
			return framePageId;

		} catch (SQLException exp) {
			daoLogger.error(exp);
			throw exp;
		}

	}

	/**
	 * p2 获取图形数据源信息
	 * 
	 * @param patternId
	 * @param cellId
	 * @throws SQLException
	 */
	@Override
	public ChartSrcPo getChartSrcInfo(String patternId, int cellId)
			throws SQLException {
		ChartSrcPo chartSrcPo = null;
		StringBuffer sql = new StringBuffer(
				"SELECT DATASOURCETYPE,FILEINFO,PACL,METHOD ");
		// CELLID is written here as a quoted string literal, unlike the numeric comparisons in the
		// other queries.
		sql.append(" FROM [S].JXD7_M_CHART ").append(" WHERE CELLID='").append(
				cellId).append("'  AND PID='").append(patternId).append("'");
		RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
		// Only the first matching row is mapped; no match returns null.
		if (rs.next()) {
			chartSrcPo = new ChartSrcPo();
			chartSrcPo.setDatasourceType(rs.getInt("DATASOURCETYPE"));
			chartSrcPo.setFileInfo(rs.getString("FILEINFO"));
			chartSrcPo.setPacl(rs.getString("PACL"));
			chartSrcPo.setMethod(rs.getString("METHOD"));
		}
		return chartSrcPo;
	}
}
