/*
 * Configures a recorder cell by laying its stored cell record over built-in defaults for the file
 * path, the allowed file count, and the upload and download servlet URLs, all of which are exposed
 * fields. The other lifecycle hooks forward to the inherited tl_ methods, and the cell reports no
 * cell data.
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

public class RecorderCell extends FormCellBo {

    @Expose
    private String filePath;

    /**
     * Starts at 0, but init always overwrites it with the record's value, even when that value is
     * 0.
     */
    @Expose
    private int allowFileNums = 0;

    /**
     * Default upload URL, kept when the record gives no upload URL.
     */
    @Expose
    private String uploadServletPath = "/servlet/com.dormetia.pms.platform.serviceBreak.Invoke"
            + "?_sender=page&_c=com.dormetia.hussar.mobile.form.services.ServerMethod&_m=saveFile";

    /**
     * Default download URL; it carries the literal token [fileId], which nothing in this class
     * replaces.
     */
    @Expose
    private String downloadServletPath = "/servlet/com.dormetia.pms.platform.serviceBreak.Invoke"
            + "?_c=com.dormetia.pms.platform.form.service.cell.Upload" + "&_m=show&_nr=1&_p0=[fileId]";

    @Override
    public void init(IFormPatternBo formPattern, FormCellPo cellPo)
            throws Exception {
        tl_init(formPattern, cellPo);

        // Each string setting replaces its default only when non-empty, so a blank file path
        // leaves filePath null and blank URLs keep the defaults above.
        if (!HussarString.isEmpty(cellPo.getFilePath())) {
            filePath = cellPo.getFilePath();
        }
        allowFileNums = cellPo.getAllowFileNums();
        if (!HussarString.isEmpty(cellPo.getUpLoadServletUrl())) {
            uploadServletPath = cellPo.getUpLoadServletUrl();
        }
        if (!HussarString.isEmpty(cellPo.getDownLoadServletUrl())) {
            downloadServletPath = cellPo.getDownLoadServletUrl();
        }

    }

    @Override
    public void initEntityInstanceData(FormInstanceBo formInstance,
            EntityInstanceBo entityInstance) throws Exception {
        tl_initEntityInstanceData(formInstance, entityInstance);

    }

    @Override
    public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,
            EntityInstanceBo entityInstance, FormInstanceBo formInstance) throws Exception {
        // Passes null as the last argument, as ProcessBar and ScanView do.
        tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance, null);
    }

    @Override
    public boolean hasCellData() {
        // No cell data is reported, and getCellData below returns null to match.
        return false;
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

    @Override
    public HussarJsonObject getCellData(String tempfilter) throws Exception {
        return null;
    }

}
