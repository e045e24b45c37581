/*
 * Builds drop-down option lists from one of three sources and stores uploaded files as BLOB rows,
 * both through DbOper: the options on the named data source, the files on defaultds.
 */
package com.dormetia.pms.platform.form.dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;

import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.bo.cellData.OptionBo;
import com.dormetia.hussar.core.form72.dao.CellProjectDao;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.form.model.DropDownOptionBean;
import com.dormetia.pms.platform.tool.DateTool;

public class PatternDao {
	private static Logger log = Logger.getLogger(PatternDao.class);

	/**
	 * 下拉选项：assitInfo 为字段含义的辅助信息(JSON：["2",[表,文本列,值列,条件,排序]] 取自数据表，
	 * 否则 [类型,["值,文本",...]])，或一条SQL(第一列为值，第二列为文本)
	 */
	public List getdropDownOption(String dataSourceName, String assitInfo, String tempFilter) throws SQLException {
		List<DropDownOptionBean> options = new ArrayList<DropDownOptionBean>();
		if (!assitInfo.trim().startsWith("[")) {
			RowSet rs = DbOper.executeQuery(dataSourceName, assitInfo);
			while (rs.next()) {
				options.add(new DropDownOptionBean(rs.getString(1), rs.getString(2)));
			}
			return options;
		}
		Object[] assist = HussarJson.strToArray(assitInfo);
		// With only the type present, info is empty and the static branch adds no options.
		String[] info = assist.length > 1 ? (String[]) assist[1] : new String[0];
		if ("2".equals(assist[0])) {
			// 选项取自数据表：与下拉框显示方案相同，交给 CellProjectDao
			CellProjectDao dao;
			try {
				dao = Factory.getDao(CellProjectDao.class);
			} catch (Exception e) {
				// Wrapping keeps the method's SQLException contract.
				throw new SQLException(e);
			}
			for (OptionBo option : dao.getMeanOptions(dataSourceName, info[0], info[2],
					info[1], info.length > 3 ? info[3] : null, info.length > 4 ? info[4] : null, tempFilter)) {
				options.add(new DropDownOptionBean(option.getValue(), option.getText()));
			}
		} else {
			for (String str : info) {
				// "a,b,c" ignores c. An entry of just "," splits to an empty array and is skipped,
				// while "" splits to one empty string and yields an empty option.
				String[] strs = str.split(",");
				if (strs.length > 0) {
					options.add(new DropDownOptionBean(strs[0], strs.length > 1 ? strs[1] : strs[0]));
				}
			}
		}
		return options;
	}

	/** 保存上传文件到 JXD7_PM_FILE */
	public boolean saveCommonsFile(String fileId, String fileType, String userId, FileItem item, String sheetId,
			String path) {
		try {
			byte[] data = item.get();
			DbOper.executeNonQuery("defaultds",
					"INSERT INTO [S].JXD7_PM_FILE(ID,FILENAME,CONTENTTYPE,FILESIZE,CREATEUSERID,CREATEDATE,FILETYPE,STARTDATA,ENDDATA,SHEETID,FILEDATA) VALUES(?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { fileId, item.getName(), item.getContentType(), Integer.valueOf(data.length), userId,
							DateTool.getNow(), fileType, Integer.valueOf(0), Integer.valueOf(data.length), sheetId, data });
			return true;
		} catch (Exception e) {
			log.error("保存上传文件失败:" + fileId, e);
			return false;
		}
	}
}
