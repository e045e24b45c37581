/*
 * Loads form pattern definitions from the database and maps them into plain objects: the pattern
 * header, its cells (with areas merged in as extra cell rows), cell event actions, areas, attached
 * script paths and the default skin style for each cell type. Each method builds its SQL by
 * joining quoted, escaped string values, runs it on the defaultds data source through DbOper, and
 * copies each row's columns into a new object, mapping integer columns to enum constants by their
 * ordinal. The methods share no state except the static logger and can be called in any order.
 * getPatternEvent, getPatternAreas and getPatternJsFiles return null when nothing matches, while
 * getPatternCells and getDefaultSkinStyle return empty collections.
 */
package com.dormetia.hussar.core.form72.dao.support.sql;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.form72.dao.FormPatternDao;
import com.dormetia.hussar.core.form72.po.FormAreaPo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.po.FormPatternPo;
import com.dormetia.hussar.core.utils.HussarDate;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

/**
 * 获取表单分页对象的数据access层接口方法的实现
 */
public class FormPatternDaoImpl implements FormPatternDao
{
	/**
	 * Shared by all instances; only getPatternData, getFormIdByVersion, getPatternCells and
	 * getPatternAreas write to it, each on a read failure.
	 */
	private static Logger daoLogger = Logger.getLogger(FormPatternDaoImpl.class);

	/**
	 * Doubles every single quote so the value stays inside the quoted SQL literal it is appended
	 * to: O'Neil becomes O''Neil. A null input comes back as null, and StringBuffer.append then
	 * writes the four characters null into the SQL.
	 */
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Fills the pattern from the active row in JXD7_PM_PATTERN, then looks up the entity table
	 * code in a second query that uses the table, data source and user name read by the first.
	 */
	@Override
	public FormPatternPo getPatternData(String patternId) throws SQLException
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DIRECTORYID,MODULEID,PATTERNNAME,PATTERNTYPE");
		sql.append(",SHEETSIZE,PATTERNWIDTH,PATTERNHEIGHT,PATTERNDIRECT");
		sql.append(",BKCOLOR,PAGECOUNT,TABLENAME,SHEETPATTERNID");
		sql.append(",ATTACHPATTERNID,DEVTYPE,CREATEDATE,ISAUTOCENTER");
		sql.append(",WIDTHSCALE,HEIGHTSCALE,FORM_EVENTS,LIMITINFO,LINKVIEWID,DATASOURCENAME,DATAUSERNAME");
		sql.append(",ISABSOLUTE,SCREENMODE,BGIMAGE,ENTITYID,USEDLIMITGROUPIDS ");
		sql.append(" FROM [S].JXD7_PM_PATTERN ");
		sql.append(" WHERE PATTERNID='").append(escapeSql(patternId)).append("'");
		sql.append(" AND DATASTATUSID=1");
		// This object is returned even when no active row matches; in that case only the TABLEID
		// lookup below can set anything on it.
		FormPatternPo pattern = new FormPatternPo();
		try
		{
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
			if(rs.next())
			{
				pattern.setId(patternId);
				pattern.setName(rs.getString("PATTERNNAME"));
				pattern.setModuleId(rs.getString("MODULEID"));
				pattern.setByname(rs.getString("ENTITYID"));
				pattern.setPatternType(rs.getInt("PATTERNTYPE"));
				pattern.setSheetSize(rs.getInt("SHEETSIZE"));
				pattern.setWidth(rs.getInt("PATTERNWIDTH"));
				pattern.setWidthScale(rs.getString("WIDTHSCALE"));
				pattern.setHeight(rs.getInt("PATTERNHEIGHT"));
				pattern.setHeightScale(rs.getString("HEIGHTSCALE"));
				pattern.setDirect(rs.getInt("PATTERNDIRECT"));
				// Builds a #rrggbb string by taking the integer's low byte first, then the middle
				// byte, then the high byte. For 255: 255 % 256 is 255, giving ff; the next byte is
				// 0, giving 00; the high byte is 0, giving 00; so the result is #ff0000.
				int color = rs.getInt("BKCOLOR");
				StringBuffer sbColor = new StringBuffer(7);
				sbColor.append("#");
				// Integer.toHexString drops leading zeros, so a byte below 16 needs a padding 0 to
				// keep two digits, e.g. 10 gives 0a rather than a.
				if(color % 256 < 16){
					sbColor.append("0");
				}
				sbColor.append(Integer.toHexString(color % 256));
				
				color >>= 8;
				if(color % 256 < 16){
					sbColor.append("0");
				}
				sbColor.append(Integer.toHexString(color % 256));

				color >>= 8;
				// After two shifts only the high byte remains for a value that fits in 24 bits, so
				// no modulo is taken here.
				if(color < 16){
					sbColor.append("0");
				}
				sbColor.append(Integer.toHexString(color));
				
				pattern.setBgColor(sbColor.toString());

				pattern.setPageCount(rs.getInt("PAGECOUNT"));
				pattern.setTable(rs.getString("TABLENAME"));
				pattern.setDataSourceName(rs.getString("DATASOURCENAME"));
				pattern.setDataUserName(rs.getString("DATAUSERNAME"));
				pattern.setLinkViewId(rs.getString("LINKVIEWID"));
				// The column value is used as an index into the enum's values(); a value outside
				// that range throws ArrayIndexOutOfBoundsException, which the SQLException catch
				// below does not handle. ISABSOLUTE and SCREENMODE follow the same rule.
				pattern.setIsAutoCenter(Const.Form.Align.values()[rs.getInt("ISAUTOCENTER")]);
				String modifyTime = rs.getString("CREATEDATE");
				// A null or empty CREATEDATE leaves the modify time unset instead of being parsed.
				if(modifyTime != null && modifyTime.length() != 0)
				{
					pattern.setModifyTime(HussarDate.parseDate(modifyTime));
				}
				pattern.setM_formEvents(HussarString.trim(rs.getString("FORM_EVENTS")));
				pattern.setLimitInfo(rs.getString("LIMITINFO"));
				pattern.setPosition(Const.Form.Position.values()[rs.getInt("ISABSOLUTE")]);
				pattern.setScreenMode(
						Const.Form.ScreenMode.values()[rs.getInt("SCREENMODE")]);
				pattern.setBgImage(rs.getString("BGIMAGE"));
				pattern.setUsedLimitGroupIds(rs.getString("USEDLIMITGROUPIDS"));
			}
			rs = null;
			
			// When no pattern row matched, the three values are null and the query compares
			// against the text null.
			StringBuffer patternCodesql = new StringBuffer();
			patternCodesql.append(" SELECT TABLEID FROM  [S].JXD7_XT_SYSTABLEINFO WHERE TABLENAME='")
				.append(escapeSql(pattern.getTable())).append("' AND DATASOURCENAME='")
				.append(escapeSql(pattern.getDataSourceName())).append("' AND DATAUSERNAME='")
				.append(escapeSql(pattern.getDataUserName())).append("'");
			RowSet rsEntity = DbOper.executeQuery("defaultds", patternCodesql.toString());		
			if(rsEntity.next()){
				pattern.setEntityPatternCode(rsEntity.getString("TABLEID"));
			}
		}
		catch (SQLException e)
		{
			daoLogger.error("读取模版表失败,错误为:"+e.getMessage()+"\nsql为："+sql);
            // Rethrown after logging so that callers still see the failure.
            throw e;
		}
		return pattern;
	}

	@Override
	public String getFormIdByVersion(String formVersionId) throws SQLException
	{
		String formId = null;
		// Times are compared against the current time as strings. A NULL or empty start or end
		// means that side has no bound. Only active rows (DATASTATUSID=1, as in getPatternData) count, and the highest VERSIONID
		// comes first.
		String sql = "SELECT PATTERNID FROM [S].JXD7_PM_PATTERN WHERE PATTERNVERSION='" +
				escapeSql(formVersionId)  + "' AND (STARTUPTIME IS NULL OR STARTUPTIME='' OR STARTUPTIME<='" +
				HussarDate.getNow() + "') AND (TERMINATE IS NULL OR TERMINATE='' OR TERMINATE>='" +
				HussarDate.getNow() + "') AND DATASTATUSID=1" + 
				" ORDER BY VERSIONID DESC";
		
		try
		{
			formId = (String) DbOper.executeQueryObject("defaultds",sql);
		}
		catch (SQLException exp)
		{
			daoLogger.error("读取表单版本编码失败,错误为:\nsql为："+sql);
            throw  exp;
		}
		return formId;
	}

	/**
	 * Public so the query text can be reused. Cell rows and area rows are combined into one result
	 * so that getPatternCells can read both with the same column names.
	 */
	public String getPatternCellsSql(String patternId)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CELLID,CELLTYPEID,CELLEXTENDTYPEID,USERCELLTYPEID,FONTID2,AREAID,CELLNAME,MAXSIZE");
		sql.append(",CELLLABEL,X1,Y1,WIDTH,HEIGHT,TEXTCOLORSTYLE,BORDERCOLOR");
		sql.append(",READBKCOLORSTYLE,BKCOLORSTYLE,ALIGNSTYLE,FONTSTYLE");
		sql.append(",ISPRINT,COMMWORDTYPE,CELLGROUPINFO,CHECKCONDITION");
		sql.append(",DTEXTNUM,VALUEFIELD,TEXTFIELD,SLAVESIGNCELLS,ASSITINFO,USERDEFINFO");
		sql.append(",MEANID");
		sql.append(",COMPARETEXT,COMPARETYPEID,LINEWIDTH,CREATEDATE,LIMIT,READONLY, WIDTHSCALE, HEIGHTSCALE, ISNEEDSAVE, TABLELINKID, LIMITINFO,ZINDEX,DEFAULTVALUETIME");
		sql.append(",VERIFYMEAN" +  " ,BGIMAGE, FILEPATH, ALLOWFILENUMS, UPLOADSERVLETURL, DOWNLOADSERVLETURL, HTMLURL, FRAMEPATTERNID, VIEWPAGEPATTERNIDS, ITEMTYPE, ITEMID"
		+",ENCRYPTTYPE,ENTITYATTRIBUTEID,SKINSTYLE,USERDEFINEDBYNAME,MOBILELABELADDR");
		sql.append(" FROM [S].JXD7_PM_PATTERNCELL P WHERE PATTERNID='");
		// Only cells with a non-negative CELLID are included.
		sql.append(escapeSql(patternId)).append("' AND CELLID >=0 ");
		// Both SELECTs must list the same number of columns in the same positions. A column added
		// to the cell SELECT needs a matching NULL or value at the same place in the area SELECT.
		// UNION also drops rows that are exact duplicates.
		sql.append(" UNION ");
		// Each area row becomes a pseudo-cell: AREAID is used as CELLID, both type columns are 51,
		// the parent AREACELL becomes AREAID, LIMIT is fixed at 2, and only position, size, name,
		// BGIMAGE and SKINSTYLE come from the area.
		sql.append(" SELECT  AREAID AS  CELLID ,51 AS CELLTYPEID,51 AS CELLEXTENDTYPEID,NULL AS USERCELLTYPEID,NULL AS FONTID2, AREACELL AS AREAID,AREANAME AS CELLNAME,NULL AS MAXSIZE,NULL AS CELLLABEL, X1,Y1,AREAWIDTH AS WIDTH,")
			.append("AREAHEIGHT AS HEIGHT,NULL AS TEXTCOLORSTYLE,NULL AS BORDERCOLOR,NULL AS READBKCOLORSTYLE,NULL AS BKCOLORSTYLE,NULL AS ALIGNSTYLE,NULL AS FONTSTYLE,NULL AS ISPRINT,NULL AS COMMWORDTYPE,NULL AS CELLGROUPINFO,NULL AS CHECKCONDITION,")
			.append("NULL AS DTEXTNUM,NULL AS VALUEFIELD,NULL AS TEXTFIELD,NULL AS SLAVESIGNCELLS,NULL AS ASSITINFO,NULL AS USERDEFINFO,NULL AS MEANID,NULL AS COMPARETEXT,NULL AS COMPARETYPEID,NULL AS LINEWIDTH,NULL AS CREATEDATE,2 AS LIMIT,NULL AS READONLY,")
			.append("NULL AS  WIDTHSCALE,NULL AS  HEIGHTSCALE,NULL AS  ISNEEDSAVE,NULL AS  TABLELINKID,NULL AS  LIMITINFO,NULL AS ZINDEX,NULL AS DEFAULTVALUETIME,NULL AS VERIFYMEAN , BGIMAGE,NULL AS  FILEPATH,NULL AS  ALLOWFILENUMS,NULL AS  UPLOADSERVLETURL,")
			.append("NULL AS  DOWNLOADSERVLETURL,NULL AS  HTMLURL,NULL AS  FRAMEPATTERNID,NULL AS  VIEWPAGEPATTERNIDS,NULL AS  ITEMTYPE,NULL AS  ITEMID,NULL AS ENCRYPTTYPE,NULL AS ENTITYATTRIBUTEID,SKINSTYLE,NULL AS USERDEFINEDBYNAME ,NULL AS MOBILELABELADDR FROM [S].JXD7_PM_AREAINFO ");
		sql.append(" WHERE PATTERNID='").append(escapeSql(patternId)).append("'");
		// Sorts the combined rows top to bottom, then left to right, with CELLID breaking ties.
		sql.append(" ORDER BY Y1,X1,CELLID");
		return sql.toString();
	}
	
	/**
	 * There is no catch here, so an SQLException reaches the caller without being logged. An empty
	 * result gives an empty list; 128 is only the starting capacity.
	 */
	@Override
	public ArrayList<FormCellPo> getPatternCells(String patternId) throws SQLException
	{
		ArrayList<FormCellPo> patternCells = new ArrayList<FormCellPo>(128);
		FormCellPo cellPo = null;

		// getInt returns 0 for SQL NULL, so a missing ENTITYATTRIBUTEID becomes the by-name "0".
		RowSet rs = DbOper.executeQuery("defaultds", getPatternCellsSql(patternId));
		while(rs.next()) 
		{
			cellPo = new FormCellPo();
			cellPo.setPatternId(patternId);
			
			cellPo.setCellId(rs.getInt("CELLID"));
			cellPo.setByName(String.valueOf(rs.getInt("ENTITYATTRIBUTEID")));
			String temp = rs.getString("CELLNAME");
			// Name, label, the three color styles and ASSITINFO turn null into an empty string;
			// VALUEFIELD and TEXTFIELD instead stay null and are only trimmed.
			temp = temp == null ? "" : temp;
			cellPo.setName(temp);
			
			temp = rs.getString("CELLLABEL");
			temp = temp == null ? "" : temp;
			cellPo.setCellLabel(temp);
			
			// The cell type comes from CELLEXTENDTYPEID, not CELLTYPEID; area pseudo-rows
			// therefore get 51.
			cellPo.setCellType(rs.getInt("CELLEXTENDTYPEID"));			
			cellPo.setUserCellTypeid(rs.getString("USERCELLTYPEID"));
			cellPo.setFontId2(rs.getInt("FONTID2"));
			cellPo.setAreaId(rs.getInt("AREAID"));
			cellPo.setX1(rs.getInt("X1"));
			cellPo.setY1(rs.getInt("Y1"));
			cellPo.setMaxSize(rs.getInt("MAXSIZE"));
			cellPo.setWidth(rs.getInt("WIDTH"));
			cellPo.setWidthScale(rs.getObject("WIDTHSCALE")==null?"":rs.getString("WIDTHSCALE"));
			cellPo.setHeight(rs.getInt("HEIGHT"));
			cellPo.setHeightScale(rs.getString("HEIGHTSCALE"));	
			temp = rs.getString("TEXTCOLORSTYLE");
			temp = temp == null ? "" : temp;
			cellPo.setTextColorStyle(temp);
			temp = rs.getString("READBKCOLORSTYLE");
			temp = temp == null ? "" : temp;
			cellPo.setReadBkColorStyle(temp);
			temp = rs.getString("BKCOLORSTYLE");
			temp = temp == null ? "" : temp;
			cellPo.setBkColorStyle(temp);
			cellPo.setAlignStyle(rs.getString("ALIGNSTYLE"));
			cellPo.setFontStyle(rs.getString("FONTSTYLE"));
			cellPo.setBorderStyle(rs.getString("BORDERCOLOR"));
			
			// Print and need-save are only set when the column is exactly 1; otherwise the setter
			// is not called.
			if(rs.getInt("ISPRINT") == 1){
				cellPo.setPrint(true);
			}
			
			cellPo.setCommwordType(rs.getString("COMMWORDTYPE"));
			cellPo.setDtextNum(rs.getInt("DTEXTNUM"));
			cellPo.setCheckCondition(rs.getInt("CHECKCONDITION"));
			
			temp = rs.getString("VALUEFIELD");
			temp = temp == null ? null : temp.trim();
			cellPo.setValueField(temp);
			
			temp = rs.getString("TEXTFIELD");
			temp = temp == null ? null : temp.trim();
			cellPo.setTextField(temp);
			cellPo.setCellProjectId(rs.getString("MEANID"));

			temp = rs.getString("ASSITINFO");
			temp = temp == null ? "" : temp;
			cellPo.setAssitInfo(temp);
			
			cellPo.setLineWidth(rs.getInt("LINEWIDTH"));
			// LIMIT and DEFAULTVALUETIME are ordinals into their enums. Area pseudo-rows always
			// use index 2, and a NULL DEFAULTVALUETIME reads as 0, which picks the first constant.
			cellPo.setLimit(Const.Permit.Limit.values()[rs.getInt("LIMIT")]);
			if(rs.getInt("ISNEEDSAVE")==1){
				cellPo.setNeedSave(true);
			}
			cellPo.setTableLinkId(rs.getString("TABLELINKID"));
			cellPo.setLimitInfo(rs.getString("LIMITINFO"));
			cellPo.setUserDefinfo(rs.getString("USERDEFINFO"));
			cellPo.setzIndex(rs.getString("ZINDEX"));	
			// 默认值触发时机
			cellPo.setDefaultValueTime(Const.Form.Cell.DefaultValueTime.values()[
			rs.getInt("DEFAULTVALUETIME")]);	
			//校验字段含义
			try {
				if(rs.getString("VERIFYMEAN")!=null){				
					Object verifymean = HussarJson.parse(rs.getString("VERIFYMEAN"));
					// The verify means are stored only when the JSON parses to a non-empty array;
					// an empty array or a non-array leaves them unset.
					if(verifymean!=null && verifymean.getClass().isArray() && ((Object[])verifymean).length>0){
						cellPo.setVerifyMeans((String[])HussarJson.parse(rs.getString("VERIFYMEAN")));
					}
				}
			} catch (Exception exp) {
				// Any parse or cast failure is logged with the cell id, and the cell is still
				// added with the remaining fields.
				daoLogger.error("元件的校验字段含义读取错误。cellId:"+cellPo.getCellId());
				exp.printStackTrace();
			}
			
			cellPo.setBgImage(rs.getString("BGIMAGE")); 
			cellPo.setFilePath(rs.getString("FILEPATH")); 
			cellPo.setAllowFileNums(rs.getInt("ALLOWFILENUMS"));
			cellPo.setUpLoadServletUrl(rs.getString("UPLOADSERVLETURL"));
			cellPo.setDownLoadServletUrl(rs.getString("DOWNLOADSERVLETURL"));
			cellPo.setHtmlUrl(rs.getString("HTMLURL"));
			cellPo.setFramePatternId(rs.getString("FRAMEPATTERNID"));
			cellPo.setViewPagesPatternIds(rs.getString("VIEWPAGEPATTERNIDS"));
			cellPo.setItemId(rs.getString("ITEMID"));
			cellPo.setItemType(rs.getString("ITEMTYPE"));
			//加密方式
			cellPo.setEncryptType(rs.getInt("ENCRYPTTYPE"));
			cellPo.setSkinstyle(rs.getString("SKINSTYLE"));
			cellPo.setUserDefinedByName(rs.getString("USERDEFINEDBYNAME"));
			// A READONLY value of 1 makes the cell read-only. Every other value, NULL included,
			// leaves it writable.
			if(rs.getInt("READONLY")!=1){
				
				cellPo.setCanWrite(true);
			}else {
				cellPo.setCanWrite(false);
			}
			cellPo.setTabLocation(rs.getInt("MOBILELABELADDR"));
			
			patternCells.add(cellPo);
		}

		return patternCells;
	}

	/**
	 * Returns one row per cell, action and parameter combination, so an action with three
	 * parameters appears three times with the same action fields.
	 */
	@Override
	public ArrayList<FormCellEventPo> getPatternEvent(String patternId)
			throws SQLException
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT C.CELLID,C.EVENTID,C.ACTIONID,C.PARAMID,C.PARAMNAME");
		sql.append(",C.PARAMVALUE,C.ACTIONORDER,P.PARAMORDER,E.EVENTCODE");
		sql.append(",A.ACTIONCODE,A.ACTIONNAME,A.JSORJAVA,A.PARAMETER");
		sql.append(",ISNEGLECT,CANBACK ,P.PARAMTYPEID,P.DEFAULTVALUE,P.PARAMDESCRIPTION FROM [S].JXD7_PM_CELLACTION C");
		sql.append(" INNER JOIN [S].JXD7_PM_ACTION A ON C.ACTIONID=A.ACTIONID");
		sql.append(" INNER JOIN [S].JXD7_PM_EVENT E ON C.EVENTID=E.EVENTID");
		// The outer join keeps actions that have no matching parameter; for those rows PARAMORDER
		// and PARAMTYPEID read as 0 and the parameter strings are null.
		sql.append(" LEFT OUTER JOIN [S].JXD7_PM_ACTIONPARAM P ON P.PARAMID=C.PARAMID");
		sql.append(" AND P.ACTIONID=A.ACTIONID");
		sql.append(" WHERE C.PATTERNID='");
		// Rows are grouped by cell, then by action order within a cell, then by parameter order
		// within an action.
		sql.append(escapeSql(patternId)).append("' ORDER BY C.CELLID,ACTIONORDER,P.PARAMORDER");
		
		
		RowSet rs = DbOper.executeQuery("defaultds", sql.toString());

		FormCellEventPo model = null;
		ArrayList<FormCellEventPo> cellActions = new ArrayList<FormCellEventPo>();
		while(rs.next())
		{
			model = new FormCellEventPo();

			model.setCellId(rs.getInt("CELLID"));
			model.setEventId(rs.getInt("EVENTID"));
			model.setEventCode(rs.getString("EVENTCODE"));
			model.setActionOrder(rs.getInt("ACTIONORDER"));
			model.setId(rs.getString("ACTIONID"));
			model.setCode(rs.getString("ACTIONCODE"));
			model.setName(rs.getString("ACTIONNAME"));
			model.setParamOrder(rs.getInt("PARAMORDER"));
			model.setParamId(rs.getString("PARAMID"));
			model.setParamName(rs.getString("PARAMNAME"));
			model.setParamValue(rs.getString("PARAMVALUE"));
			model.setParamType(rs.getInt("PARAMTYPEID"));
			model.setDefaultValue(rs.getString("DEFAULTVALUE"));
			model.setDescription(rs.getString("PARAMDESCRIPTION"));
			model.setType(rs.getInt("JSORJAVA"));
			cellActions.add(model);
		}
		// No rows gives null, not an empty list, so callers must check for null.
		if(cellActions.size() == 0){
			cellActions = null;
		}

		return cellActions;
	}
	
	/**
	 * Reads the areas of a pattern, sets each one's permission from its query flag, and records
	 * its parent area.
	 */
	@Override
	public ArrayList<FormAreaPo> getPatternAreas(String patternId) throws SQLException
	{
		ArrayList<FormAreaPo> areaPos = new ArrayList<FormAreaPo>();
		StringBuffer sql = new StringBuffer();
		
		sql.append("SELECT AREAID,AREATYPE,AREASTYLE");
		sql.append(",AREANAME,X1,Y1,AREAWIDTH,AREAHEIGHT");
		sql.append(",DWTYPE,ISQUERY,CELLDWTYPE,NEEDSCROLL, WIDTHSCALE, HEIGHTSCALE,ALIGNSTYLE,AREACELL,ZINDEX FROM ");
		sql.append("[S].JXD7_PM_AREAINFO WHERE PATTERNID='");
		// Sorting by AREACELL first groups areas under the same parent, then orders each group by
		// position.
		sql.append(escapeSql(patternId)).append("' ORDER BY AREACELL,Y1,X1,AREAID");

		FormAreaPo areaPo = null;
		try
		{
			RowSet rs = DbOper.executeQuery("defaultds", sql.toString());

			while(rs.next())
			{
				areaPo = new FormAreaPo();
				
				areaPo.setAreaId(rs.getInt("AREAID"));
				areaPo.setName(rs.getString("AREANAME"));
				areaPo.setByName(rs.getString("AREAID"));
				// The area type comes from the ISQUERY column; the selected AREATYPE column is not
				// read.
				areaPo.setAreaType(rs.getInt("ISQUERY"));
				areaPo.setBaseStyle(rs.getString("AREASTYLE"));
				areaPo.setX1(rs.getInt("X1"));
				areaPo.setY1(rs.getInt("Y1"));
				areaPo.setWidth(rs.getInt("AREAWIDTH"));
				areaPo.setHeight(rs.getInt("AREAHEIGHT"));
				areaPo.setChildPosition(rs.getInt("CELLDWTYPE"));
				areaPo.setScroll(rs.getInt("NEEDSCROLL"));
				// Compares the type that setAreaType stored: query areas become UNVISIBLE and all
				// others READONLY.
				areaPo.setLimit(areaPo.getAreaType() == Const.Form.AreaType.QUERY ? 
						Const.Permit.Limit.UNVISIBLE : Const.Permit.Limit.READONLY);
				areaPo.setWidthScale(rs.getString("WIDTHSCALE"));
				areaPo.setHeightScale(rs.getString("HEIGHTSCALE"));
				areaPo.setParentId(rs.getInt("AREACELL"));
				areaPo.setPatternId(patternId);
				areaPo.setzIndex(rs.getString("ZINDEX"));
				
				areaPos.add(areaPo);
			}
		}
		catch (SQLException e)
		{
			daoLogger.error("读取模版区域表失败,错误为:"
					+e.getMessage()+"\nsql为："+sql);
            throw  e;
		}

		// As in getPatternEvent, an empty result is turned into null.
		if(areaPos.size() == 0){
			areaPos = null;
		}
		
		return areaPos;
	}

	
	/**
	 * Lists the FILEPATH of each script linked to the pattern, leaving out one fixed script SID.
	 * Duplicates are kept, and without an ORDER BY the database decides the order.
	 */
	@Override
	public ArrayList<String> getPatternJsFiles(String patternId) throws SQLException {
		ArrayList<String> jsFiles = new ArrayList<String>();
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT FILEPATH FROM [S].JXD7_PM_SCRIPT S ,[S].JXD7_PM_SCRIPTPATTERN P ");
		sql.append(" WHERE P.SID= S.SID  AND P.SID <>'0BF6CE9E-D07C-4590-A796-10206B9D83DF' AND ");
		sql.append(" P.PATTERNID='").append(escapeSql(patternId)).append("'");

		RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
		while(rs.next())
		{
			jsFiles.add(rs.getString("FILEPATH"));
		}
		
		// Returns null instead of an empty list when the pattern has no scripts.
		if(jsFiles.size()>0){
			return jsFiles;
		}else{
			return null;
		}
	}
	 /**
	  * 获取系统默认的元件皮肤信息
	  */
	@Override
	public Map<Integer,String> getDefaultSkinStyle() throws SQLException{
		// Unlike the list methods, this returns an empty map, not null, when the table has no
		// rows.
		Map<Integer,String> defaultSkinStyle = new HashMap<Integer,String>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CELLEXTENDTYPEID,SKINSTYLE FROM [S].JXD7_DM_CELLTYPE ");

		RowSet rs = DbOper.executeQuery("defaultds", sql.toString());
		while(rs.next())
		{
			// Keys are CELLEXTENDTYPEID; if two rows share a key, the one read later replaces the
			// earlier style.
			defaultSkinStyle.put(rs.getInt("CELLEXTENDTYPEID"), rs.getString("SKINSTYLE"));
		}
		return defaultSkinStyle;
	}

}
