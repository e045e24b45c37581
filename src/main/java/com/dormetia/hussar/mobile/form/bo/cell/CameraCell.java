/*
 * Configures a form cell from its stored cell definition and passes its lifecycle work to the base
 * class's tl_ helpers. The fields are marked with Gson's @Expose for both directions, so they
 * travel with the cell when it is serialized. init must run first: it sets up the base cell and
 * then copies the file path, the allowed file count and the upload and download servlet URLs from
 * the definition. The cell reports that it has no cell data of its own.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

import com.google.gson.annotations.Expose;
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

public class CameraCell extends FormCellBo {

	/**
	 * Stays null unless the cell definition supplies a non-empty path during init.
	 */
	@Expose(serialize = true, deserialize = true)
	protected String filePath;

	/**
	 * The 0 here lasts only until init, which always overwrites it.
	 */
	@Expose(serialize = true, deserialize = true)
	protected int allowFileNums = 0;

	// 上传控件上传文件的servlte路径
	@Expose(serialize = true, deserialize = true)
	protected String uploadServletPath = "/servlet/com.dormetia.pms.platform.serviceBreak.Invoke?_sender=page&_c=com.dormetia.hussar.mobile.form.services.ServerMethod&_m=saveFile";

	// 上传控件下载文件的servlte路径
	@Expose(serialize = true, deserialize = true)
	protected String downloadServletPath = "/servlet/com.dormetia.pms.platform.serviceBreak.Invoke?_c=com.dormetia.pms.platform.form.service.cell.Upload&_m=show&_nr=1&_p0=[fileId]";

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {

		// Base setup runs before the cell-specific fields are copied.
		this.tl_init(formPattern, cellPo);

		// An empty or missing value in the definition keeps the current field value instead of
		// clearing it.
		if (!HussarString.isEmpty(cellPo.getFilePath())) {
			this.filePath = cellPo.getFilePath();
		}
		// Unlike the string fields, this copy has no emptiness check, so the definition's value
		// always replaces the default.
		this.allowFileNums = cellPo.getAllowFileNums();
		// 添加servelt路径
		if (!HussarString.isEmpty(cellPo.getUpLoadServletUrl())) {
			this.uploadServletPath = cellPo.getUpLoadServletUrl();
		}
		if (!HussarString.isEmpty(cellPo.getDownLoadServletUrl())) {
			this.downloadServletPath = cellPo.getDownLoadServletUrl();
		}
	}

	/**
	 * 初始化实体实例
	 */
	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {
		tl_initEntityInstanceData(formInstance, entityInstance);
	}

	/**
	 * 初始化表单实例数据
	 */
	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {
		// Passes null as the base helper's fourth argument.
		tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance, null);
	}

	@Override
	public boolean hasCellData() {
		return false;
	}

	@Override
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		// Returns null whatever the filter, in line with hasCellData returning false, so callers
		// must handle a null result.
		return null;
	}

	@Override
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		tl_modifyFormInstance(user, formInstanceBo, cellData);
	}

	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		tl_addEvent(eventPo);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo, PlatEntityInstanceBo platEntityInstanceBo)
			throws Exception {
		tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);
	}
}
