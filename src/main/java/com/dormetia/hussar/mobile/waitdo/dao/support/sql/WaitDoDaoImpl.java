/*
 * Loads mobile to-do rows for a device resolution and turns each row into a WaitDoItemBo. Each
 * item's content has its [num] token replaced by the row count of the first list style of its
 * pattern. getWaitDoInfo first runs the count built by resolutionFilter. If any message carries
 * the resolution's id, it uses the rows from waitDoFilter; otherwise it takes messages with no
 * resolution ids. Rows that fail a check stay as null entries, so each position in the result
 * matches the query order.
 */
package com.dormetia.hussar.mobile.waitdo.dao.support.sql;

import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectList;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.waitdo.bo.WaitDoItemBo;
import com.dormetia.hussar.mobile.waitdo.dao.WaitDoDao;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.RowSet;

public class WaitDoDaoImpl implements WaitDoDao{
	
	/**
	 * 查询当前移动待办信息
	 * @param resolution 分辨率设备端返回代表字段
	 */
	public ArrayList<WaitDoItemBo> getWaitDoInfo(String resolution) throws SQLException{
		// 返回列表
		ArrayList<WaitDoItemBo> list = new ArrayList<WaitDoItemBo>();
		
		// 分辨率是否过滤查询
		RowSet checkRs = DbOper.executeQuery(resolutionFilter(resolution));
		int count = 0;
		// When the count query returns no row, count stays 0 and the unfiltered branch is taken.
		if(checkRs.next()){
			count = checkRs.getInt("NUM");
		}
		
		// 查询移动待办主信息
		StringBuffer sql = new StringBuffer();
		// For example, a resolution whose id appears in two messages gives a count of 2, so only
		// those messages are read; a count of 0 falls back to messages whose RESOLUTIONIDS is null
		// or empty.
		if(count > 0){
			// 过滤移动待办数据查询
			sql.append(waitDoFilter(resolution));
		}else{
			// 常规移动待办数据查询
			sql.append("SELECT CONTENT,PATTERNID FROM [S].JXD7_M_TODOMESSAGE M WHERE ");
			sql.append(" (M.RESOLUTIONIDS IS NULL OR M.RESOLUTIONIDS='') ORDER BY SHOWORDER  ");
		}

		RowSet rs = DbOper.executeQuery(sql.toString());
		// i counts the rows read so far; after each row the list must hold i+1 entries, and the
		// padding below keeps that true.
		int i = 0;
		while (rs.next()) {
			// 待办项内容
			WaitDoItemBo item =new WaitDoItemBo();
			// 待办项patternId
			item.setPatternId(rs.getString("PATTERNID"));
			// 待办项原信息
			String content = rs.getString("CONTENT");
			if(!HussarString.isEmpty(item.getPatternId())){
				// 查询pattern对应的列表信息查询语句
				StringBuffer listSql = new StringBuffer();
				listSql.append("SELECT ASSITINFO");
				listSql.append(" FROM [S].JXD7_PM_PATTERNCELL P WHERE PATTERNID='");
				listSql.append(escapeSql(item.getPatternId()));
				// Only list cells of type 43 with a non-negative id are read, and the first one in
				// Y1, X1, CELLID order is used.
				listSql.append("' AND CELLID >=0  AND CELLTYPEID=43 ");
				listSql.append(" ORDER BY Y1,X1,CELLID");
				// 如果存在列表（正常只会有一个）
				RowSet rs2 = DbOper.executeQuery(listSql.toString());
				if(rs2.next()){
					// 附加信息
					String[] assitInfo = (String[]) HussarJson.strToArray(rs2.getString("ASSITINFO")); 
					if(assitInfo!=null){
						int len = assitInfo.length;
						if(len>0){
							// 获取第一个列表对应的styleId
							String styleId = assitInfo[0];
							if(!HussarString.isEmpty(styleId)){
								try {
									// 获取列表样式
									CellProjectList listStyle = (CellProjectList)CellAttributeServices.getFormCellAttribute(styleId);
									// 获取列表行数
									int num = listStyle.getRowCount();
									// 行数不为0的 保留数据
									if(!HussarString.isEmpty(content) && num != 0){
										// For example, the content "You have [num] items" with a
										// row count of 5 becomes "You have 5 items".
										content = content.replace("[num]", String.valueOf(num));
										item.setContent(content);
										list.add(item);
									}
								} catch (Exception e) {
									e.printStackTrace();
									// 不符合要求的数据，则置为null，不显示
									list.add(null);
									i++;
									continue;
								}
							}
						}
					}
				}
			}
			// 不符合要求的数据，则置为null，不显示
			if(list.size()<(i+1)){
				// Reached when this row added no item (no pattern, no list cell, an empty style
				// id, empty content or zero rows), so a null fills its slot.
				list.add(null);
			}
			i++;
		}
		return list;
	}

	/**
	 * 分辨率过滤条件
	 * @param resolution 分辨率
	 * @return string
	 */
	public String resolutionFilter(String resolution) {
		StringBuffer checkSql = new StringBuffer();
		checkSql.append("SELECT COUNT(1) AS NUM FROM [S].JXD7_M_TODOMESSAGE M WHERE ");
		checkSql.append(" M.RESOLUTIONIDS LIKE ");
		// The `+` operator puts `%` around the matched RESOLUTIONID. If no resolution row matches,
		// the subquery is NULL, the pattern becomes NULL and the count is 0.
		checkSql.append("'%'+(SELECT  B.RESOLUTIONID  FROM [S].JXD7_M_RESOLUTION B WHERE B.RESOLUTION='" + escapeSql(resolution) + "')+'%'   ");
		
		return checkSql.toString();
	}

	/**
	 * 分辨率过滤条件
	 * @param resolution 分辨率
	 * @return string
	 */
	public String waitDoFilter(String resolution) {
		StringBuffer checkSql = new StringBuffer();
		checkSql.append("SELECT CONTENT,PATTERNID FROM [S].JXD7_M_TODOMESSAGE M WHERE ");
		checkSql.append(" M.RESOLUTIONIDS LIKE ");
		checkSql.append("'%'+(SELECT  B.RESOLUTIONID  FROM [S].JXD7_M_RESOLUTION B WHERE B.RESOLUTION='" + escapeSql(resolution) + "')+'%' ORDER BY SHOWORDER  ");
		
		return checkSql.toString();
	}

	/**
	 * 转义拼入SQL字符串常量的值
	 * @param value 原值
	 * @return string
	 */
	protected String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Doubles single quotes so the value stays inside its quoted literal; for example a'b
		// becomes a''b.
		return value.replace("'", "''");
	}
}
