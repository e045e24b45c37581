/*
 * Hyperlink form cell that turns the inherited assist info into a target href and an open type
 * during init. The assist info is read as a JSON array laid out as [openType, href], and shorter
 * arrays fall back to defaults. addEvent is the only lifecycle method that reaches the base class;
 * the instance-data and modify methods are empty, and the cell reports no loadable data.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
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

/**
 * @ClassName FormCellLink
 * @Description 表单链接控件
 */
public class FormCellLink extends FormCellBo {

	@Expose(serialize=true,deserialize=true)
	protected String href;
	@Expose(serialize=true,deserialize=true)
	protected String openType;

	@Override
	public void init(IFormPatternBo formPattern,FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
		// Reads the inherited assitInfo field after tl_init rather than cellPo.getAssitInfo(), so
		// it depends on whatever value that field holds at this point.
		String[] temp = (String[])HussarJson.strToArray(this.assitInfo);
		// Examples: [] gives href "#" and openType "3"; ["a.html"] gives href "a.html" and
		// openType "3"; ["1","a.html"] gives openType "1" and href "a.html". Elements after the
		// second are ignored.
		if(temp.length<1) {
			this.href = "#";
			this.openType = "3";
		}
		else if(temp.length==1) {
			this.href = temp[0];
			this.openType = "3";
		}
		else if(temp.length>1) {
			this.href = temp[1];
			this.openType = temp[0];
		}
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance,EntityInstanceBo entityInstance) throws Exception {
		
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,EntityInstanceBo entityInstance,
			FormInstanceBo formInstance) throws Exception {
		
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
	public void modifyFormInstance(IUserBo user,FormInstanceBo formInstanceBo,FormCellInstanceBo cellData) {
		
	}
	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		// Event registration is handed to the base class, so events configured on the link are
		// still attached even though the link holds no instance data.
		tl_addEvent(eventPo);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		
	}


}
