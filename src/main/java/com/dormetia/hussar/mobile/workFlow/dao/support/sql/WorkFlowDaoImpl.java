/*
 * Reads workflow node rows from the JXD7_WF_FLOWNODE table through DbOper, building SQL text with
 * single quotes escaped in string values.
 */
package com.dormetia.hussar.mobile.workFlow.dao.support.sql;

import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.workFlow.dao.WorkFlowDao;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

public class WorkFlowDaoImpl implements WorkFlowDao {
	
	/**
	 * 根据流程ID获取流程各节点允许访问的权限组ID
	 */
	@Override
	public  List<String> getFlowNodeLimitGroups(String flowID, int nodeId) throws SQLException{

		// Stays null when no row matches, the column is empty or the parsed array is empty, so
		// callers see null rather than an empty list.
		List<String> groups=null;
		StringBuffer sql=new StringBuffer();
		sql.append(" SELECT LIMITGROUPIDS FROM [S].JXD7_WF_FLOWNODE ");
		sql.append(" WHERE FLOWID='").append(escapeSql(flowID)).append("'");
		// nodeId is an int, so it is appended unquoted; only the first matching row is read.
		sql.append(" AND FLOWNODEID=").append(nodeId);
		RowSet rs=DbOper.executeQuery(sql.toString());
		if(rs.next()){
			String groupStr=rs.getString("LIMITGROUPIDS");
			if(!HussarString.isEmpty(groupStr)){
				String[] grouparray =(String[]) HussarJson.strToArray(groupStr);
				if(grouparray.length>0){
					groups=new ArrayList<String>();
					for(String group:grouparray){
						groups.add(group);
					}
				}
			}
		}
		return groups;
	}
	
	/**
	 * 获取流程节点类型
	 */
	@Override
	public String getFlowNodeType(String flowId, String nodeId) throws SQLException{
		String nodeType=null;
		StringBuffer sql=new StringBuffer();
		sql.append(" SELECT NODETYPE FROM [S].JXD7_WF_FLOWNODE ");
		sql.append(" WHERE FLOWID='").append(escapeSql(flowId)).append("'");
		// Here the node ID is a string and is quoted and escaped, unlike the int form above; null
		// is returned when no row matches.
		sql.append(" AND FLOWNODEID='").append(escapeSql(nodeId)).append("'");
		RowSet rs=DbOper.executeQuery(sql.toString());
		if(rs.next()){
			nodeType=rs.getString("NODETYPE");
		}
		return nodeType;
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value){
		// Doubles each single quote, e.g. a'b becomes a''b; a null value returns null, which
		// StringBuffer.append writes as the text null.
		return value==null ? null : value.replace("'", "''");
	}
}
