/*
 * Tree cell for picking a node. On top of the navigation-tree setup, it reads a table id and the
 * id and name column attributes from assitInfo. It uses a shared FormCellDao to turn a stored node
 * id into its display text, both for loaded form data and for the default value.
 */
package com.dormetia.hussar.core.form72.bo.cell.tree;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.IFormCellProjectBo;
import com.dormetia.hussar.core.form72.dao.FormCellDao;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

import java.sql.SQLException;

/**
 * 选择树类型
 *
 */
public class FormCellSelectTree extends FormCellNavigationTree{

	/**
	 * Created once in the static block; if Factory.getDao throws, the exception is printed and dao
	 * stays null.
	 */
	protected static FormCellDao dao;
	/**
	 * 选择框所选节点所在的表的id类似t_0001
	 */
	@Expose(serialize = true, deserialize = true)
	protected  String selectNodeTableId;

	protected String idAttribute;

	protected String nameAttribute;

	static{
		try {
			dao=Factory.getDao(FormCellDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FormCellSelectTree(){
		super();
	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo)
			throws Exception {
		super.init(formPattern, cellPo);

		String[] tmp=null;
		// Re-parses the assitInfo that super.init stored. Entries 12 to 14 are read only when the
		// array has at least 15 entries; otherwise the three fields stay null.
		tmp=(String[])HussarJson.strToArray(assitInfo);

		if(tmp.length>14){
			selectNodeTableId=tmp[12];
			/*从相关属性里面取到idAttribute和nameAttribute*/
			idAttribute=tmp[13];
			nameAttribute=tmp[14];
		}
	}
	@Override
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo,
			FormCellInstanceBo cellData) {
		tl_modifyFormInstance(user, formInstanceBo, cellData);
	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);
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
		// No cell project is passed. Display text is filled in by a dao lookup only when
		// tl_textProperty is null, the cell data exists with empty text, its value is non-empty
		// and projectTree was resolved.
		tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance,null);		
		if(tl_textProperty==null){
			if(formInstance.getData(cellId)!=null&&HussarString.isEmpty(formInstance.getData(cellId).getText())){
				String value=formInstance.getData(cellId).getValue();
				if(!HussarString.isEmpty(value)&&projectTree!=null){

					String text=dao.getTextById(selectNodeTableId,idAttribute,nameAttribute,value);
					formInstance.getData(cellId).setText(text);
				}
			}
		}
	}
	/**
	 * 设置默认值及其显示文本
	 * @param formInstance
	 * @param cellProject
	 * @throws SQLException
	 */
	@Override
	protected void setDefaultValue(FormInstanceBo formInstance,
			IFormCellProjectBo cellProject) throws SQLException {
		FormCellInstanceBo celldata=new FormCellInstanceBo();
		// A non-empty default has its keywords replaced by HussarString.replaceKeyWord, and then
		// both the resulting value and the text looked up for it are stored. An empty default
		// stores null as this cell's data.
		if(!HussarString.isEmpty(tl_defaultValue)){
			String defaultValue=HussarString.replaceKeyWord(tl_defaultValue);
			celldata.setValue(defaultValue);
			String defaultText=dao.getTextById(selectNodeTableId,idAttribute,nameAttribute,defaultValue);
			celldata.setText(defaultText);
		}else{
			celldata=null;
		}
		formInstance.setData(this.getId(), celldata);
	}

}
