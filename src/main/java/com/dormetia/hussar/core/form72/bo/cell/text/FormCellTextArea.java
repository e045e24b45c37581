/*
 * Multi-line text cell: init reads a header and optional layout numbers (manual line break, line
 * height, maximum rows) from the JSON array held in assitInfo. The other instance-data steps go to
 * the tl_ helpers with no bound cell project.
 */
package com.dormetia.hussar.core.form72.bo.cell.text;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarJson;

public class FormCellTextArea extends FormCellText{
	
	/**
	 * In this field and the next two, -1 means the matching assitInfo entry was absent or empty.
	 */
	@Expose(serialize = true, deserialize = true)
	protected int withLine=-1; // 手动换行
	
	@Expose(serialize = true, deserialize = true)
	protected int lineHeight=-1;	//行高
	
	
	@Expose(serialize = true, deserialize = true)
	protected  int rowCount=-1;  //最大行数
	
	@Expose(serialize = true, deserialize = true)
	protected  String head="";
	
	public FormCellTextArea(){
		super();
	}
	
	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo)
			throws Exception {
		tl_init(formPattern, cellPo);
		assitInfo=cellPo.getAssitInfo();	
		// Any exception while parsing or reading the array is printed and swallowed, so init
		// returns normally and any field not yet assigned keeps its default.
		try {
			Object[] assit=HussarJson.strToArray(assitInfo);
			if(assit!=null){
				// Entry 0 is the header. When the array has more than one entry, entries 2, 3 and
				// 4 are parsed as integers, each only if its text is non-empty; for example
				// ["h","","1","","5"] gives withLine 1, lineHeight -1 and rowCount 5.
				head=assit[0].toString();
				if(assit.length>1){
					
					if(assit[2].toString().length()!=0){
						
						withLine=Integer.parseInt(assit[2].toString());
					}
					if(assit[3].toString().length()!=0){
						
						lineHeight=Integer.parseInt(assit[3].toString());
					}
					if(assit[4].toString().length()!=0){
						rowCount=Integer.parseInt(assit[4].toString());
					}
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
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
		// Passes null as the cell project, so no combo-box text lookup happens here, unlike in
		// FormCellText.
		tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance,null);
	}
	
	@Override
	public boolean hasCellData() {
		return false;
	}

	@Override
	public void modifyFormInstance(IUserBo user,FormInstanceBo formInstanceBo,
			FormCellInstanceBo cellData) {
		tl_modifyFormInstance(user,formInstanceBo,cellData);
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
