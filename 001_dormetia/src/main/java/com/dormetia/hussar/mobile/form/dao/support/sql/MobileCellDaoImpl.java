/*
 * Reads mobile form configuration from the "defaultds" data source: view and frame page ids, image
 * button backgrounds, chart sources, and menu trees whose items carry click events resolved from
 * action instances and action parameter rows. Menu loading recurses, with each item fetching its
 * children by item id and resolving its action instance into an event map. Handwriting images are
 * stored as binary file rows, accepted and returned as Base64 text. SQL text is built by
 * concatenation, with string values passed through escapeLiteral and int ids appended as numbers.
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

public class MobileCellDaoImpl implements MobileCellDao {
	private static Logger daoLogger = Logger.getLogger(MobileCellDaoImpl.class);

	/**
	 * Doubles each single quote so a value can sit inside a '...' SQL literal, e.g. O'Brien
	 * becomes O''Brien; null stays null, which concatenation then writes as the text null between
	 * the quotes.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public List<String> getViewPageItemIds(String patternId) throws SQLException {
		// Collects VIDs in SHOWORDER order; a null row set or no rows gives an empty list, and an
		// SQLException is logged before being rethrown.
		List<String> list = new ArrayList<String>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT VID FROM [S].MOBILE_VIEWPAGES");
		sql.append(" WHERE PID='" + escapeLiteral(patternId) + "'");
		sql.append(" ORDER BY SHOWORDER ASC");
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			if (rs != null) {
				while (rs.next()) {
					list.add(rs.getString("VID"));
				}
				rs.close();
			}
		} catch (SQLException exp) {
			daoLogger.error(exp);
			throw exp;
		}
		return list;
	}


	@Override
	public List<MenuItemBo> getMenuItems(String patternId, int id) throws Exception {
		List<MenuItemBo> items = new ArrayList<MenuItemBo>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM [S].JXD7_PM_MOBILEMENU");
		sql.append(" WHERE PATTERNID='" + escapeLiteral(patternId) + "'");
		// Only top-level items are taken here, those whose PARENTITEMID is empty or null; deeper
		// levels come from getChildMenuItems.
		sql.append(" AND CELLID=" + id +" AND (PARENTITEMID='' OR PARENTITEMID IS NULL) ");
		sql.append(" ORDER BY SORTID");

		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			if (rs != null) {
				MenuItemBo b = null;
				while (rs.next()) {
					b = new MenuItemBo();
					b.setAssistTitle(rs.getString("ASSISTTITLE"));
					b.setItemId(rs.getString("ITEMID"));
					b.setItemType(rs.getInt("ITEMTYPE"));
					b.setMainTitle(rs.getString("MAINTITLE"));
					b.setPic(rs.getString("PIC"));
					b.setSelectedPic(rs.getString("SELECTEDPIC"));
					
					FormCellEvent[] events = new FormCellEvent[1];
					String actionInstanceId = rs.getString("ACTIONINSTANCEID");
					// getCellEventMap returns null when the action instance id matches no row, so
					// an item's events may be null.
					HashMap<Integer,FormCellEvent> cellEvent = getCellEventMap(actionInstanceId);
					b.setEvents(cellEvent);
					//遍历子菜单
					
					b.setChilds(getChildMenuItems(b.getItemId()));
					// Children were attached just above, and getChildMenuItems gives null rather
					// than an empty list for an item with no children.
					items.add(b);
				}
				rs.close();
			}
		} catch (SQLException exp) {
			daoLogger.error(exp);
			throw exp;
		}
		return items;
	}
	
	
	
	/**
	 * 获取子栏目
	 * @param itemId
	 * @return
	 * @throws Exception
	 */
	public List<MenuItemBo> getChildMenuItems(String itemId) throws Exception {
		// Builds each child the same way as a top-level item and then recurses on its ITEMID, so
		// the tree is read depth-first with one query per item; recursion ends only at items with
		// no child rows.
		List<MenuItemBo> items = new ArrayList<MenuItemBo>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM [S].JXD7_PM_MOBILEMENU");
		sql.append(" WHERE PARENTITEMID='" + escapeLiteral(itemId) + "' ");
		sql.append(" ORDER BY SORTID");
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			if (rs != null) {
				MenuItemBo b = null;
				while (rs.next()) {
					b = new MenuItemBo();
					b.setAssistTitle(rs.getString("ASSISTTITLE"));
					b.setItemId(rs.getString("ITEMID"));
					b.setItemType(rs.getInt("ITEMTYPE"));
					b.setMainTitle(rs.getString("MAINTITLE"));
					b.setPic(rs.getString("PIC"));
					b.setSelectedPic(rs.getString("SELECTEDPIC"));
					
					FormCellEvent[] events = new FormCellEvent[1];
					String actionInstanceId = rs.getString("ACTIONINSTANCEID");
					HashMap<Integer,FormCellEvent> cellEvent = getCellEventMap(actionInstanceId);
					b.setEvents(cellEvent);
					//遍历子菜单
					b.setChilds(getChildMenuItems(b.getItemId()));
					items.add(b);
				}
				rs.close();
			}
		} catch (SQLException exp) {
			daoLogger.error(exp);
			throw exp;
		}
		// Returning null for no children lets a leaf item carry null children instead of an empty
		// list, so callers must check for null.
		if(items.size()==0)
			return null;
		else
			return items;
	}
	
	//得到事件的Map
	private HashMap<Integer ,FormCellEvent> getCellEventMap(String actionInstanceId) throws Exception
	{

		// Uses only the first matching action instance row and stores its event under key 1.
		HashMap<Integer, FormCellEvent> cellEventMap = new HashMap<Integer,FormCellEvent>();
		StringBuffer sql = new StringBuffer();
		sql.append(" SELECT ACTIONID,INSTANCEPARAMINFO FROM [S].JXD7_PM_ACTIONINSTANCE WHERE INSTANCEID='").append(escapeLiteral(actionInstanceId)).append("'");
		RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
		if(rs.next())
		{
			FormCellEvent cellEvent = getCellEvent(rs.getString("ACTIONID"),rs.getString("INSTANCEPARAMINFO"));
			// Key 1 matches the eventId of 1 that getCellEvent sets on parameterised actions.
			cellEventMap.put(1, cellEvent);
			return cellEventMap;
		}
		return null;
	}
	/**
	 * Builds one event for an action in one of two ways, depending on whether the instance
	 * supplied parameter values.
	 */
	private FormCellEvent getCellEvent(String actionId,String paramJson) throws Exception
	{
		FormCellEvent event = null;
		// An empty or "[]" parameter string means no values to apply, so only the action row
		// itself is read; an unknown action id leaves the event null.
		if(HussarString.isEmpty(paramJson)||"[]".equals(paramJson))
		{
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ACTIONCODE,ACTIONNAME,JSORJAVA");
			sql.append(" FROM  [S].JXD7_PM_ACTION ");
			sql.append(" WHERE ACTIONID='").append(escapeLiteral(actionId)).append("'");
			
			RowSet evrs = DbOper.executeQuery(sql.toString());
			if(evrs.next()){
				FormCellEventPo eventPo = new FormCellEventPo();
				eventPo.setId(actionId);
				eventPo.setCode(evrs.getString("ACTIONCODE"));
				eventPo.setName(evrs.getString("ACTIONNAME"));
				eventPo.setType(evrs.getInt("JSORJAVA"));
				event = new FormCellEvent(eventPo);
			}
		}
		else
		{
			// 动作参数值
			Object[] params = (Object[]) HussarJson.parse(paramJson);
			// params is handled as an array of pairs with the parameter id at index 0 and its
			// value at index 1, e.g. [["p1","abc"]].
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT C.ACTIONID,C.PARAMID,C.PARAMNAME,C.PARAMORDER,A.ACTIONCODE,A.ACTIONNAME,A.JSORJAVA");
			sql.append(",A.PARAMETER,ISNEGLECT,CANBACK ,C.PARAMTYPEID,C.DEFAULTVALUE,C.PARAMDESCRIPTION ");
			sql.append(" FROM [S].JXD7_PM_ACTIONPARAM C INNER JOIN [S].JXD7_PM_ACTION A ON C.ACTIONID=A.ACTIONID");
			sql.append(" WHERE A.ACTIONID='").append(escapeLiteral(actionId)).append("'");
			sql.append(" ORDER BY C.PARAMORDER");
			RowSet evrs = DbOper.executeQuery(sql.toString());
			// One row per action parameter in PARAMORDER order; the first row creates the event
			// and each later row is added to it, so an action with three parameters gives one
			// event holding three entries.
			while (evrs.next()) {
				FormCellEventPo eventPo = new FormCellEventPo();
				//事件ID要从配置的套件上获得，假设是onclick
				eventPo.setEventId(1);
				eventPo.setEventCode("onclick");
				eventPo.setActionOrder(0);
	
				eventPo.setId(evrs.getString("ACTIONID"));
				eventPo.setCode(evrs.getString("ACTIONCODE"));
				eventPo.setName(evrs.getString("ACTIONNAME"));
	
				eventPo.setParamOrder(evrs.getInt("PARAMORDER"));
				eventPo.setParamId(evrs.getString("PARAMID"));
				eventPo.setParamName(evrs.getString("PARAMNAME"));
	
				// Scans every supplied pair, so if an id appears twice the last value wins, and a
				// parameter with no matching pair keeps no value.
				for (int p = 0; p < params.length; p++) {
					Object[] param = (Object[]) params[p];
					if (eventPo.getParamId().equals(param[0])) {
						eventPo.setParamValue((String)param[1]);
					}
				}
				eventPo.setParamType(evrs.getInt("PARAMTYPEID"));
				eventPo.setDefaultValue(evrs.getString("DEFAULTVALUE"));
				eventPo.setDescription(evrs.getString("PARAMDESCRIPTION"));
	
				eventPo.setType(evrs.getInt("JSORJAVA"));
				if (event == null)
					event = new FormCellEvent(eventPo);
				else
					event.addAction(eventPo);
			}

		}
		return event;
	}

	
	@Override
	public String getImageButtonBgImage(String patternId, int cellId) throws SQLException {
		String imageName = "";
		StringBuffer sql = new StringBuffer("SELECT   *  FROM [S].MOBILE_BUTTON" +
				"  WHERE CELLID=");
		sql.append(cellId);
		sql.append("  AND PID='" + escapeLiteral(patternId) + "'");
		RowSet rs = DbOper.executeQuery(sql.toString());// 执行语句
		if (rs.next()) {
			imageName = rs.getString("BGIMAGE") == null ? "" : rs
					.getString("BGIMAGE");
		}
		return imageName;
	}
	@Override
	public String getHandWrite(String id) throws SQLException{
		StringBuffer sql =new StringBuffer();
		sql.append("SELECT FILEDATA FROM [S].JXD7_PM_FILE WHERE ID='" + escapeLiteral(id) + "'");
		byte[] bs=null;
		bs = DbOper.getPictureData("defaultds", sql.toString());	
		if (bs != null && bs.length > 0) {
			return Base64.encode(bs);
		}
		return "";
	}
	
	@Override
	public String saveHandWrite(String id , String text,String userId,String sheetId) {
		// A non-empty id overwrites that file's data in place and returns the same id. Otherwise a
		// new row named by a fresh Guid is inserted and that Guid is returned. On update an
		// SQLException is only printed and the id returned; on insert it is thrown unchecked.
		if(id!=null&&id.length()>0){
			// 更新已有的手写板图片
			byte[] picbye = Base64.decode(text);
			// The Base64 text is decoded before any session is opened; the prepared statement
			// comes from the current session for the data source, and the session opened here is
			// committed and then closed in finally.
			DbSession session = null;
			try {
				session = DbOper.openDb("defaultds");
				DbSession curSession = DbOper.getDbSession("defaultds");
				StringBuffer picsql = new StringBuffer();
				// ENDDATA is set to the decoded byte count, e.g. a 2048-byte image gives
				// ENDDATA=2048.
				picsql.append("UPDATE JXD7_PM_FILE  SET ENDDATA=" + picbye.length
						+ " , ");
				picsql.append(" FILEDATA=? WHERE ID=?");
				PreparedStatement state = curSession.getPreState(picsql.toString());
				state.setBytes(1, picbye);
				state.setString(2, id);
				state.executeUpdate();
				DbOper.commitDb(session);
			} catch (SQLException e) {
				// The error is printed and then rethrown wrapped in a RuntimeException, so the
				// caller never gets the id back on failure.
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				if (session != null) {
					DbOper.closeDb(session);
				}
			}	
			return id;
		}else{
			// The fresh Guid serves as both the row id and the stored file name, as in <guid>.png.
			String qmtpid = Guid.create();
			// 先保存二进制文件流
			byte[] picbye = Base64.decode(text);
			DbSession session = null;
			try {
				session = DbOper.openDb("defaultds");
				DbSession curSession = DbOper.getDbSession("defaultds");
				StringBuffer picsql = new StringBuffer();
				picsql.append("INSERT INTO JXD7_PM_FILE");		
				picsql.append("(ID,FILENAME,CONTENTTYPE,FILESIZE,");
				picsql.append("CREATEUSERID,CREATEDATE,FILETYPE, STARTDATA, ENDDATA,SHEETID,FILEDATA)");
				
				picsql.append(" VALUES('" + qmtpid + "',");
				picsql.append("'" + qmtpid + ".png" + "',");
				picsql.append("'" + "image/x-png" + "',");
				// 先不要传文件大小
				picsql.append("-1" + ",");				
				picsql.append("'" + escapeLiteral(userId)
						+ "',");
				picsql
						.append("'" + DateTool.getNow() + "','");
				// FILETYPE is stored empty, STARTDATA as 0 and ENDDATA as the byte count, so the
				// range covers the whole image; FILEDATA is the only bound parameter.
				picsql.append(""
						+ "',0," + picbye.length + ",'" + escapeLiteral(sheetId) + "',?)");
				PreparedStatement state = curSession.getPreState(picsql.toString());
				state.setBytes(1, picbye);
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

	@Override
	public String getFramePageId(String patternId, int cellId) throws SQLException 
	{
		// Stays null when no frame row matches, and only the lowest SHOWORDER row is read.
		String framePageId = null;
		//根据CELLID和文档PID查找框架页，一般只有一个，如果有多个，那么取第一个SQL记录
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT VID FROM [S].MOBILE_FRAME");
		sql.append(" WHERE PID='" + escapeLiteral(patternId) + "'").append(" AND CELLID=").append(cellId);
		sql.append(" ORDER BY SHOWORDER ASC");
		
		try {
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			if (rs != null) {
				if (rs.next()) {
					framePageId = rs.getString("VID");
				}
				rs.close();
			}
		} catch (SQLException exp) {
			daoLogger.error(exp);
			throw exp;
		}
		return framePageId;
	}


	@Override
	public ChartSrcPo getChartSrcInfo(String patternId, int cellId) throws SQLException {
		// Returns null when no chart row matches; otherwise only the first row fills the data
		// source type, file info, PACL and method.
		ChartSrcPo chartSrcPo = null;
		StringBuffer sql = new StringBuffer("SELECT DATASOURCETYPE,FILEINFO,PACL,METHOD" +
				"  FROM [S].JXD7_M_CHART  WHERE CELLID='");
		// Here the int cellId is wrapped in quotes, unlike the other queries, so it is compared as
		// a literal string.
		sql.append(cellId);
		sql.append("'  AND PID='");
		sql.append(escapeLiteral(patternId));
		sql.append("'");
		RowSet rs = DbOper.executeQuery("defaultds",sql.toString());//执行语句
		if(rs.next()){
			chartSrcPo = new ChartSrcPo();	
			chartSrcPo.setDatasourceType(rs.getInt("DATASOURCETYPE"));
			chartSrcPo.setFileInfo(rs.getString("FILEINFO"));
			chartSrcPo.setPacl(rs.getString("PACL"));
			chartSrcPo.setMethod(rs.getString("METHOD"));
		}

		return chartSrcPo;
	}

}
