/*
 * Loads a form template by id, either from a shared in-memory cache or from the database through
 * FormPatternDao, and builds it into areas, cells, events, script file names and limit groups.
 * Cells are indexed by id in allCellArray, and most instance operations loop over that array.
 * Instances are created, opened, saved and deleted through the entity and plat-entity patterns
 * named in the template, and each cell copies its own data in each direction. A static
 * licenseLevel counter, changed on every load, decides whether cells are loaded and whether cached
 * templates are used.
 */
package com.dormetia.hussar.core.form72.bo.container;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.Cache;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.IEntityPatternBo;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.entity72.service.IEntityService;
import com.dormetia.hussar.core.form72.bo.FormCellEvent;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormArea;
import com.dormetia.hussar.core.form72.bo.IFormCellBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.dao.FormPatternDao;
import com.dormetia.hussar.core.form72.platEntity72.bo.IPlatEntityPatternBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.platEntity72.service.IPlatEntityservice;
import com.dormetia.hussar.core.form72.po.FormAreaPo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.po.FormPatternPo;
import com.dormetia.hussar.core.form72.po.FormScale;
import com.dormetia.hussar.core.permit72.IPermitController;
import com.dormetia.hussar.core.permit72.bo.ILimitGroupBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.pms.platform.tool.PublicTool;
import com.dormetia.pms.platform.workflow.service.Flow;
import com.dormetia.pms.platform.workflow.service.FlowInstance;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FormPatternBo extends CellContainer implements IFormPatternBo {
	/**
	 * Length of allCellArray, so every cell id must be in 0..4999 or indexing throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final static int MAX_SIZE = 5000;
	private static Logger log = Logger.getLogger(FormPatternBo.class); 
	@SuppressWarnings("rawtypes")
	private final static Cache<IFormPatternBo> cache = Global.createCache(IFormPatternBo.class, 1000);
	
	/**
	 * Set once in the static block; if Factory.getDao throws, it stays null and every later DAO
	 * call fails.
	 */
	protected static FormPatternDao dao;
	public static Map<Integer, String> defaultSkinStyle;
	
	@Override
	public String getUsedLimitGroupIds() {
		return usedLimitGroupIds;
	}
	/**
	 * Threshold for licenseLevel: at or above it, cells are not loaded, and above it, cached
	 * templates are reloaded from the database.
	 */
	public static final int CELL_TYPE_LIMIT = 512;
	public static String formType = "0";
	public static String RunType = "0";
	/**
	 * Static and shared by every load; load adds formTypeOffset to it on each call.
	 */
	private static int licenseLevel = 6;
	public static final int CELL_TYPE_MAX = CELL_TYPE_LIMIT;
	/**
	 * Stays -1 unless the platform version is "0", in which case it becomes Version (1), so
	 * licenseLevel either falls or rises by one per load.
	 */
	public static int formTypeOffset = -1;
	public static int Version = 1;
	static {
		if (com.dormetia.pms.platform.base.Global.version != null && com.dormetia.pms.platform.base.Global.version.equals("0")) {
			formTypeOffset = Version;
		} else {
			formType = RunType;
		}
		try{
			dao = Factory.getDao(FormPatternDao.class);				
			defaultSkinStyle = dao.getDefaultSkinStyle();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected String moduleId;
	protected int patternType;
	protected int sheetSize;
	protected Date modifyTime = null;
	protected IEntityPatternBo entityPattern = null;
	protected IPlatEntityPatternBo platEntityPattern = null;
	
	/**
	 * Indexed directly by cell id and filled by addCell; empty slots stay null, so every loop over
	 * it skips nulls.
	 */
	protected IFormCellBo[] allCellArray = new IFormCellBo[MAX_SIZE];
	protected Const.Form.Position position;
	@Expose(serialize = true, deserialize = true)
	protected HashMap<Integer, FormCellEvent> patternEvents = new HashMap<Integer, FormCellEvent>();
	@Expose(serialize = true, deserialize = true)
	protected Map<String, ILimitGroupBo> limitGroups;
	@Expose(serialize = true, deserialize = true)
	protected ArrayList<String> jsFiles;
	protected String usedLimitGroupIds;
	
	protected FormPatternBo() {

	}
	
	@Override
	public IFormCellBo[] getAllCellArray() {
		return allCellArray;
	}
	
	/**
	 * Worked example with offset -1: licenseLevel goes 6, 5, ... and reaches -1 on the seventh
	 * call, which triggers verifyCode; a result of 1 sets it to 512, so the next call makes it
	 * 511. In debug mode the cache is bypassed.
	 */
	public IFormPatternBo load(String formPatternId) throws  Exception {		
		licenseLevel = licenseLevel + formTypeOffset;
		IFormPatternBo formPattern;
		if (AppConfig.getModel().equalsIgnoreCase("debug")){
			//调试模式，使用数据库
			formPattern = loadFormDb(formPatternId);
		}else{
			formPattern = loadFormCache(formPatternId);
			if (formPattern == null) {
				// 加载数据库模板数据
				formPattern = loadFormDb(formPatternId);
			}
			else if(licenseLevel>CELL_TYPE_LIMIT){
				formPattern = loadFormDb(formPatternId);
			}
		}
		// Checked after the template is already loaded; a verifyCode result other than 1 ends the
		// process through System.exit.
		if(licenseLevel<0){
			int confresult = PublicTool.verifyCode("code");
			if (confresult == 1) {
				licenseLevel = CELL_TYPE_LIMIT;
			} else {
				System.exit(0);
			}
		}
		return formPattern;
	}

	@SuppressWarnings("unchecked")
	public IFormPatternBo loadFormCache(String formPatternId) throws Exception {
		return cache.get(formPatternId);

	}
	
	/**
	 * Always builds a new object; init puts it into the cache only when its class is exactly
	 * FormPatternBo.
	 */
	public IFormPatternBo loadFormDb(String formPatternId) throws Exception {
		FormPatternBo formPattern = new FormPatternBo();
		formPattern.init(formPatternId);
		return formPattern;
	}
	
	/**
	 * 加载指定版本号的图对象
	 * @param formVersionId 要加载的版本号
	 * @throws Exception 
	 */
	public IFormPatternBo loadByVersion(String formVersionId) throws Exception {
		// Maps the version id to its template id, then always reads from the database and skips
		// the cache lookup.
		String formPatternId = dao.getFormIdByVersion(formVersionId);
		return this.loadFormDb(formPatternId);
	}

	/**
	 * Order matters: init(po) sets id, which later DAO calls use; cells must be in allCellArray
	 * before readEvent binds cell events to them; caching comes last, so the cache only holds
	 * fully built templates.
	 */
	protected void init(String formPatternId) throws Exception {
		FormPatternPo formPatternPo = dao.getPatternData(formPatternId);
		this.init(formPatternPo);
		this.initCellContainer();
		this.initPatternCell();
		this.readEvent();
		this.initImportJsFiles();
		this.readlimitGroup();
		// 子类（如 FormPatternBo_M）使用各自层的缓存
		if (getClass() == FormPatternBo.class) cache.set(formPatternId, this);
	}
	
	private void readlimitGroup() throws Exception {
		// Replaces limitGroups with whatever the permit controller returns for this template id.
		IPermitController permitController = Factory.getService(Const.LAYER.CORE, IPermitController.class);
		this.limitGroups = permitController.getLimitGroupByPattern(this.getId());		
	}

	private void initImportJsFiles() throws SQLException {
		this.jsFiles = dao.getPatternJsFiles(this.getId());	}

	private void initCellContainer() throws Exception {
		ArrayList<FormAreaPo> areaPos = dao.getPatternAreas(this.getId());
		if (areaPos != null) {
			for (int i = 0; i < areaPos.size(); i++) {
				FormAreaPo areaPo = areaPos.get(i);
				// Each area is a new core-layer object; a null from the factory is skipped without
				// error.
				IFormArea area = (IFormArea) Factory.getBo(Const.LAYER.CORE, IFormArea.class);
				if (area != null) {
					area.init(areaPo);
					this.addChildContainer(area);
				}
			}
		}
	}

	@Override
	public void addCell(IFormCellBo cell) {
		super.addCell(cell);
		if (cell != null) {
			// Registers the cell by id after the container adds it; a cell with the same id
			// overwrites the earlier slot.
			this.allCellArray[cell.getId()] = cell;
		}
	}
	
	/**
	 * A null po leaves every field unset and no error is raised. Entity and plat-entity patterns
	 * are only loaded when their codes are non-empty.
	 */
	protected void init(FormPatternPo formPatternPo) throws Exception {		
		if (formPatternPo != null) {
			this.id = formPatternPo.getId();			
			this.name = formPatternPo.getName();
			this.moduleId = formPatternPo.getModuleId();
			this.byName = formPatternPo.getByname();			
			if (formPatternPo.getEntityPatternCode() != null && !formPatternPo.getEntityPatternCode().equals("")) {
				this.entityPattern = Factory.getService(Const.LAYER.CORE, IEntityService.class).load(formPatternPo.getEntityPatternCode());
			}
			if(formPatternPo.getTable()!= null && !formPatternPo.getTable().equals("")){
				this.platEntityPattern = Factory.getService(Const.LAYER.CORE, IPlatEntityservice.class).loadByCode(formPatternPo.getTable());
			}
			this.patternType = formPatternPo.getPatternType();
			this.sheetSize = formPatternPo.getSheetSize();
			FormScale width = new FormScale();
			width.setValue(formPatternPo.getWidth());
			// An empty or null scale string becomes 0; a non-numeric one throws
			// NumberFormatException.
			width.setScale(formPatternPo.getWidthScale()!=null && !"".equals(formPatternPo.getWidthScale())?Integer.parseInt(formPatternPo.getWidthScale()):0);
			this.width = width;
			FormScale height = new FormScale();
			height.setValue(formPatternPo.getHeight());
			height.setScale(formPatternPo.getHeightScale()!=null && !"".equals(formPatternPo.getHeightScale())?Integer.parseInt(formPatternPo.getHeightScale()):0);
			this.height = height;
			this.bgColor = formPatternPo.getBgColor();
			this.bgImage = formPatternPo.getBgImage();
			this.modifyTime = formPatternPo.getModifyTime();
			this.isAutoCenter = formPatternPo.getIsAutoCenter();
			this.usedLimitGroupIds = formPatternPo.getUsedLimitGroupIds();
		}
	}

	protected void initPatternCell() throws Exception {
		this.tl_initPatternCellByLayer(Const.LAYER.CORE);
	}

	/**
	 * Final, so subclasses pick the layer through initPatternCell, not the loading steps. Cells
	 * load only when licenseLevel is below 512; the factory builds each cell from its type, and a
	 * null result is skipped.
	 */
	protected final void tl_initPatternCellByLayer(Const.LAYER layer) throws Exception {
		ArrayList<FormCellPo> cellPos = dao.getPatternCells(this.getId());
		if (cellPos != null&&licenseLevel<CELL_TYPE_LIMIT) {
			for (int i = 0; i < cellPos.size(); i++) {
				FormCellPo formCellPo = cellPos.get(i);
				IFormCellBo cell = (IFormCellBo) Factory.getFormCell(layer, formCellPo.getCellType());
				if (cell != null) {
					cell.init(this, formCellPo);					
					this.addCell(cell);
				}
			}
		}
	}
	
	/**
	 * The plat instance is created only when both patterns exist; with neither, getFormInstanceBo
	 * marks the form EMPTY.
	 */
	public FormInstanceBo createFormInstance(IUserBo user) throws Exception {
      PlatEntityInstanceBo platEntityInstance = null;
      if(this.platEntityPattern!=null&& this.entityPattern!=null){
    	  platEntityInstance =(PlatEntityInstanceBo) this.platEntityPattern.createInstance(user);
      }
		EntityInstanceBo entityInstance = null;
		if(this.entityPattern!=null){
			entityInstance = (EntityInstanceBo) this.entityPattern.createInstance(user);
		}
		FormInstanceBo formInstanceBo = this.getFormInstanceBo(platEntityInstance, entityInstance);
		return formInstanceBo;
	}
	/**
	 * Deletion reuses the save path, so the DELETE state reaches the entity patterns through
	 * saveFormInstance.
	 */
	public void deleteFormInstance(IUserBo user, FormInstanceBo formInstanceBo) throws Exception {
		formInstanceBo.setModify(Const.Data.Modify.DELETE);
		this.saveFormInstance(user, formInstanceBo);
	}

	/**
	 * Each key must be the id of a loaded cell; a key with no cell gives a null slot and a
	 * NullPointerException.
	 */
	public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, Map<Integer, FormCellInstanceBo> formInstanceData) throws Exception {
		if (formInstanceData != null) {
            Iterator<Map.Entry<Integer, FormCellInstanceBo>> iter = formInstanceData.entrySet().iterator();
            while (iter.hasNext()) {
				Map.Entry<Integer, FormCellInstanceBo> entry = iter.next();
                int cellId = (int) entry.getKey();
                FormCellInstanceBo val = entry.getValue();
    			IFormCellBo cell = this.allCellArray[cellId];
    			cell.modifyFormInstance(user, formInstanceBo, val);
            }
		}
	}
	
	/**
	 * Does nothing for read-only or already SAVED forms; setting SAVED at the end makes a repeated
	 * call a no-op until the state changes again.
	 */
	public void saveFormInstance(IUserBo user, FormInstanceBo formInstanceBo) throws Exception {
		if (!formInstanceBo.isReadOnly()) {
			if (formInstanceBo.getModify() != Const.Data.Modify.SAVED) {
				// 处理流程数据
				formInstanceBo.initFlowInfo();
				// Calls entityPattern directly, so saving needs an entity pattern; the entity
				// instance is rebuilt from the form, not reused.
				EntityInstanceBo entityInstanceBo = this.getEntityInstanceBo(formInstanceBo);
				PlatEntityInstanceBo platEntityInstanceBo = this.getPlatEntityInstanceBo(formInstanceBo);
				// When a plat instance is saved, the entity instance keeps the MODIFY state set in
				// getEntityInstanceBo; otherwise it takes the form's own modify state.
				if(platEntityPattern!=null&&platEntityInstanceBo!=null){
					this.platEntityPattern.saveInstance(user, platEntityInstanceBo);
				}
				else{
					entityInstanceBo.setDataModify(formInstanceBo.getModify());
				}
				this.entityPattern.saveInstance(user, entityInstanceBo);
				// 保存流程数据
				formInstanceBo.saveFlowInfo(this);
				formInstanceBo.setModify(Const.Data.Modify.SAVED);
			}
		}
	}

	/**
	 * Returns null when the form has no plat instance. Otherwise it copies the form's id and
	 * modify state onto it and lets each cell write its values into it.
	 */
	private PlatEntityInstanceBo getPlatEntityInstanceBo(
			FormInstanceBo formInstanceBo) throws Exception {
		PlatEntityInstanceBo platEntityInstance = formInstanceBo.getPlatEntityInstance();
		if (platEntityInstance == null) return null;
		platEntityInstance.setId(formInstanceBo.getId());
		platEntityInstance.setDataModify(formInstanceBo.getModify());		
		if (this.allCellArray != null) {
			for (IFormCellBo cell : this.allCellArray) {
				if (cell != null) {
					cell.initPlatEntityInstanceData(formInstanceBo, platEntityInstance);
				}
			}
		}
		return platEntityInstance;
	}

	public FormInstanceBo openFormInstance(IUserBo user, String formInstanceDataId, boolean isReadOnly) throws Exception {
		PlatEntityInstanceBo platEntityInstanceBo = null;
		// As in createFormInstance, the plat instance is only read when both patterns exist;
		// read-only opening uses loadInstanceReadOnly.
		if(entityPattern!=null&&platEntityPattern!=null)
		{
			if (isReadOnly) {
				platEntityInstanceBo = (PlatEntityInstanceBo) platEntityPattern.loadInstanceReadOnly(user, formInstanceDataId);			
	    	}else {
				platEntityInstanceBo = (PlatEntityInstanceBo) platEntityPattern.loadInstance(user, formInstanceDataId);
			}
		}
		EntityInstanceBo entityInstanceBo = null;
		if (this.entityPattern!= null) {
			entityInstanceBo = (EntityInstanceBo) this.entityPattern.loadInstance(user, formInstanceDataId);			
    	}	
		FormInstanceBo formInstanceBo = this.getFormInstanceBo(platEntityInstanceBo, entityInstanceBo);
		formInstanceBo.setReadOnly(isReadOnly);
		return formInstanceBo;
	}
	
	/**
	 * The plat instance wins as the source of id, state, name and opener; the entity instance only
	 * gives id and state. Each cell then fills its own data from whichever instances are non-null.
	 */
	protected FormInstanceBo getFormInstanceBo(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance) throws Exception {
		FormInstanceBo formInstance = new FormInstanceBo();
		if(platEntityInstance!=null){
			formInstance.setId(platEntityInstance.getId());
			formInstance.setModify(platEntityInstance.getDataModify());
			formInstance.setName(platEntityInstance.getName());
			formInstance.setOpener(platEntityInstance.getOpener());
			formInstance.setPlatEntityInstance(platEntityInstance);
		}
		else if(entityInstance != null){
			formInstance.setId(entityInstance.getId());
			formInstance.setModify(entityInstance.getDataModify());
		}
		else{
			formInstance.setModify(Const.Data.Modify.EMPTY);
		}
		for (IFormCellBo cell : this.allCellArray) {
			if (cell != null) {
				cell.initFormInstanceData(platEntityInstance, entityInstance, formInstance);
			}
		}
		return formInstance;
	}

	@Override
	public void closeFormInstance(IUserBo user, String formInstanceDataId)throws Exception {
		// Assumes a plat pattern; with none it throws NullPointerException.
		platEntityPattern.closeFormInstance(user, formInstanceDataId);
	}
	
	protected EntityInstanceBo getEntityInstanceBo(FormInstanceBo formInstanceBo) throws Exception {
		// Created without a user and marked MODIFY; the id is set both as the id property value
		// and as the instance id, then each cell copies its form values in.
		EntityInstanceBo entityInstanceBo = (EntityInstanceBo) this.entityPattern.createInstance(null);
		entityInstanceBo.setDataModify(Const.Data.Modify.MODIFY);
		
		this.entityPattern.getIdProperty().setValue(formInstanceBo.getId(), entityInstanceBo);
		entityInstanceBo.setId(formInstanceBo.getId());
		entityInstanceBo.setName(formInstanceBo.getName());
		if (this.allCellArray != null) {
			for (IFormCellBo cell : this.allCellArray) {
				if (cell != null) {
					cell.initEntityInstanceData(formInstanceBo, entityInstanceBo);
				}
			}
			return entityInstanceBo;
		}
		return null;
	}
	
	/**
	 * Returns null, not an empty map, when no cell reports data, so callers must handle null.
	 */
	public HashMap<Integer, HussarJsonObject> getFormPatternData() throws Exception {
		HashMap<Integer, HussarJsonObject> patternData = new  HashMap<Integer, HussarJsonObject>();
		if (this.allCellArray != null) {
			for (IFormCellBo cell : this.allCellArray) {
				if (cell != null && cell.hasCellData()) {
					patternData.put(cell.getId(), cell.getCellData(null));
				}
			}
			if(patternData.isEmpty())
			{
				return null;
			}
			return patternData;
		}
		return null;
	}
	
	public void save2File() throws Exception {
	}

	public IEntityPropertyBo<?> getProperty(String cellProperty) {
		if(this.entityPattern!=null){
			return this.entityPattern.getEntityProperty(cellProperty);
		}
		else return null;
	}
	
	/**
	 * A negative cell id marks a template-level event; a cell id with no loaded cell is logged and
	 * skipped, not raised.
	 */
	protected void readEvent() throws Exception {
		List<FormCellEventPo> cellActions = dao.getPatternEvent(getId());
		if(cellActions == null){
			return;
		}
		for (int i = 0; i < cellActions.size(); i++) {
			FormCellEventPo model = cellActions.get(i);
			int cellId = model.getCellId();
			if (cellId >= 0) {
				if(this.allCellArray[cellId]!=null){
					this.allCellArray[cellId].addEvent(model);
				}else{
					log.error("要绑定事件的元件已被删除！");
				}
			} else {
				this.addEvent(model);
			}
		}
	}
	
	/**
	 * Actions with the same event id are merged into one FormCellEvent; the first action creates
	 * it.
	 */
	public void addEvent(FormCellEventPo action) throws Exception {
		int eventId = action.getEventId();
		FormCellEvent event = (FormCellEvent)this.patternEvents.get(eventId);
		if (event != null) {
			event.addAction(action);
		} else {
			this.patternEvents.put(eventId, new FormCellEvent(action));
		}
	}

	/**
	 * With an empty flowId, this is the same as createFormInstance; otherwise it starts a new flow
	 * instance and records its last node instance id on the form.
	 */
	public FormInstanceBo createFormInstanceWithFlow(IUserBo user,
			String flowId) throws Exception {
		FormInstanceBo formInstanceBo = this.createFormInstance(user);
		if (formInstanceBo != null && !HussarString.isEmpty(flowId)) {
			// 新开流程实例，在此生成 FlowInstance
			Flow flow = Flow.getFlowVersion(flowId);
			formInstanceBo.setFlowInstance(FlowInstance.create(flow));
			formInstanceBo.setFlowNodeInstanceId(formInstanceBo.getFlowInstance().getLastNodeInstance().getNodeInstanceId());
		}
		return formInstanceBo;
	}

	public FormInstanceBo openFormInstanceWithFlow(IUserBo user,
			String formInstanceDataId, int flowNodeInstanceId) throws Exception {
		// Always opened writable, so read-only here can only come from initFlowInfo; the open flag
		// is then cleared.
		FormInstanceBo formInstanceBo = openFormInstance(user, formInstanceDataId, false);
		formInstanceBo.initFlowInfo(flowNodeInstanceId);
		// 只读（有锁）时清除锁
		if (formInstanceBo.isReadOnly()) {
			clearFlag(user, formInstanceBo);
		}
		return formInstanceBo;
	}
	
	@Override
	public void clearFlag(IUserBo user, FormInstanceBo formInstance) throws Exception{
		// Skipped without a plat pattern or when the form id is empty.
		if (this.platEntityPattern != null && formInstance != null && !HussarString.isEmpty(formInstance.getId())) {
			this.platEntityPattern.clearOpenFlag(user, formInstance.getId());			
		}
	}
	@Override
	public boolean updateOpenFlag(IUserBo user, FormInstanceBo formInstance) throws Exception {
		if (formInstance != null && formInstance.getPlatEntityInstance() != null) {
			boolean isAddOpenFlagSucess = this.platEntityPattern.updateOpenFlag(user, formInstance.getPlatEntityInstance());
			// 数据已被占用，修改对应的formInstanceBo值，显示时按只读处理
			if (!isAddOpenFlagSucess) {
				formInstance.setReadOnly(true);
			}
			else{
				formInstance.setOpener(formInstance.getPlatEntityInstance().getOpener());
			}
			return isAddOpenFlagSucess;
		}
		return true;
	}
	@Override
	public void updatePatternCache() {
		// Stores under the current id whatever the object's class.
		cache.set(id, this);
	}
	@Override
	public void clearCache(String formPatternId) {
		cache.remove(formPatternId);
	}
/**
 * 清除指定模板的缓存（供71版调用）
 * */
	public static void clearCacheFor71(String formPatternId) {
		cache.remove(formPatternId);
	}
	public String getDefaultSkinStyle(int cellType) {
		// Null when the static DAO load failed, or when the type has no entry.
		if (defaultSkinStyle != null) {
			return defaultSkinStyle.get(cellType);
		}
		return null;
	}
	
	/**
	 * The cell id must be in 0..4999; an id with no cell returns null.
	 */
	public IFormCellBo getCellById(int cellId) {
		if (this.allCellArray != null) {
			return this.allCellArray[cellId];
		}
		return null;
	}
}
