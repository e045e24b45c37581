/*
 * Configures a file upload cell: class-level limits come from the upload.sizeMax and
 * upload.saveToDB settings, and init then reads per-cell limits from the cell definition's
 * assist-info JSON array by position. Positions 0 and 1 give the storage type and file count, 3
 * the size in megabytes, 5 the extension list, 6 the path and 7 whether that list is inverted. The
 * remaining hooks hand off to the inherited tl_ helpers.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

/**
 * 文件上传控件
 */
public class FormCellUploadFile extends FormCellBo {
	/** 文件大小 **/
	static long FILE_MAX_SIZE = -1;
	/** 文件扩展名 **/
	static String ALLOWED_EXTENSIONS;
	/** 是否保存到数据库 **/
	public static boolean IS_SAVE_DB = false;

	protected boolean isSaveDb;
	/** 合法扩展名取反 **/
	@Expose(serialize = true, deserialize = true)
	protected boolean oppositeExten = false;
	/** 合法格式 **/
	@Expose(serialize = true, deserialize = true)
	protected String allowedExtensions;
	/**
	 * Fallback list that init applies as a denied list when entry 7 is not "1" and no extension
	 * list was given.
	 */
	protected static String DENIED_EXTENSIONS = "com,exe,bat,cmd,vbs";

	@Expose(serialize = true, deserialize = true)
	protected int maxFileCount = 3;
	protected int ftpType = 0;
	/**
	 * Size limit in bytes, default 1048576; init replaces it with entry 3 in megabytes or, when
	 * the array has fewer than four entries or is absent, with FILE_MAX_SIZE.
	 */
	@Expose(serialize = true, deserialize = true)
	protected long maxSizeAllowed = 1024*1024;
	@Expose(serialize = true, deserialize = true)
	protected String filePath = "";
	@Expose(serialize = true, deserialize = true)
	protected String upLoadUrl = "/servlet/com.dormetia.pms.platform.serviceBreak.Invoke?_sender=page&_c=com.dormetia.pms.platform.form.service.cell.Upload&_m=save";

	@Expose(serialize = true, deserialize = true)
	protected String downLoadUrl = "/servlet/com.dormetia.pms.platform.serviceBreak.Invoke?_c=com.dormetia.pms.platform.form.service.cell.Upload&_m=show&_nr=1&_p0=[fileId]";

	private String assitInfo;
	
	static{
		// Runs once per class load. A parse failure leaves FILE_MAX_SIZE at -1; upload.saveToDB
		// is still read.
		try {
			if (FILE_MAX_SIZE < 0) {

				String maxSizeString = Global.getConfig("upload.sizeMax");

				//去掉末尾的M(以兆为单位)
				if(maxSizeString.endsWith("M")) {
					maxSizeString = maxSizeString.substring(0, maxSizeString.length()-1);
				}

				// The remaining string is parsed as whole megabytes, e.g. "10M" becomes "10" and
				// then 10 * 1024 * 1024 = 10485760 bytes; the product is computed in long because
				// FILE_MAX_SIZE is a long.
				FILE_MAX_SIZE = Integer.parseInt(maxSizeString);
				FILE_MAX_SIZE = FILE_MAX_SIZE * 1024 * 1024;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String savedb = Global.getConfig("upload.saveToDB");

			// Only "true" or "1", in any letter case, switch saving to the database on; any other
			// value, including a missing setting, leaves IS_SAVE_DB false.
			if (null != savedb
					&& ("true".equalsIgnoreCase(savedb) || "1"
							.equalsIgnoreCase(savedb))) {
				IS_SAVE_DB = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo)
			throws Exception {
		tl_init(formPattern, cellPo);

		this.assitInfo = cellPo.getAssitInfo();
		boolean isAllowed = false;
		if (assitInfo != null && assitInfo.length() != 0) {
			try {
			
				// Any failure while reading the array, such as a non-string entry, is printed and
				// skipped, and the fields already set by then keep their new values.
				Object[] tmp = HussarJson.strToArray(assitInfo);

				// Entries 0 and 1 are read only as a pair, so an array with a single entry changes
				// neither.
				if (tmp.length > 1) {
					ftpType = Integer.parseInt((String) tmp[0]);
					maxFileCount = Integer.parseInt((String) tmp[1]);
				}
				if (tmp.length > 3) {
					isAllowed = true;
					try {
						// For example "5" gives 5 * 1024 * 1024 = 5242880 bytes; an unparseable
						// value falls back to 1 MiB but still counts as an explicit limit.
						maxSizeAllowed = Long.parseLong((String) tmp[3])
						* 1024 * 1024;
					} catch (Exception e) {
						maxSizeAllowed = 1024*1024;
					}				
				}

				int length = tmp.length;
				if (tmp.length > 5) {
					allowedExtensions = (String) tmp[5];
				}

				if (tmp.length > 6) {
					filePath = (String) tmp[6];
					filePath = HussarString.replaceKeyWord(filePath);
				}
				//合法扩展名取反
				if (tmp.length > 7) {
					// Any value other than "1" means not inverted. In that case, an empty list
					// takes DENIED_EXTENSIONS as an inverted (denied) list.
					oppositeExten =  "1".equals(tmp[7]) ? true: false;
					if(!oppositeExten && HussarString.isEmpty(allowedExtensions)){
						allowedExtensions = DENIED_EXTENSIONS;
						oppositeExten = true;
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Without an entry 3, the class-wide configured limit applies, which stays -1 if that
		// setting could not be parsed.
		if(!isAllowed){
			maxSizeAllowed = FILE_MAX_SIZE;
		}
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance,
			EntityInstanceBo entityInstance) throws Exception {
		tl_initEntityInstanceData(formInstance, entityInstance);
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,
			EntityInstanceBo entityInstance, FormInstanceBo formInstance)
			throws Exception {
		tl_initFormInstanceData(platEntityInstance, entityInstance,
				formInstance, null);
	}

	@Override
	public boolean hasCellData() {
		return false;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		return null;
	}

	@Override
	public void modifyFormInstance(IUserBo user,
			FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		tl_modifyFormInstance(user, formInstanceBo, cellData);
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		tl_addEvent(eventPo);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);
	}
}
