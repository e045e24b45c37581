/*
 * Holds the state of one opened form: cell values keyed by integer cell id, the platform entity
 * instance behind them, and the workflow position the form was opened at. Only fields marked with
 * Expose take part in Gson serialization, so flowInstance, platEntityInstance and the node option
 * list are not carried across it. The flow instance id and flow node id are read through
 * platEntityInstance, and the private flow setters write both it and a local copy, so
 * platEntityInstance must be set before any flow setter runs. For a form opened by a flow,
 * initFlowInfo(int) finds the node instance and loads the FlowInstance. After that, initFlowInfo()
 * executes the node, or saveFlowInfo(pattern) copies the cell values into the flow.
 */
package com.dormetia.hussar.core.form72.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.form72.bo.cellData.OptionBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.mobile.base.AppConfig;
import com.dormetia.hussar.mobile.base.bo.MobileResponseBo;
import com.dormetia.pms.platform.form.model.TreeNodeBean;
import com.dormetia.pms.platform.tool.StringTool;
import com.dormetia.pms.platform.workflow.service.Flow;
import com.dormetia.pms.platform.workflow.service.FlowInstance;
import com.dormetia.pms.platform.workflow.service.FlowNode;
import com.dormetia.pms.platform.workflow.service.FlowNodeInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class FormInstanceBo {
	private static Logger log = Logger.getLogger(FormInstanceBo.class);
	@Expose(serialize = true, deserialize = true)
	protected String id;
	protected String name;
	protected IUserBo opener;
	/**
	 * 数据修改状态
	 */
	@Expose(serialize = true, deserialize = true)
	protected Const.Data.Modify modify;

	@Expose(serialize = true, deserialize = true)
	protected boolean isReadOnly = false;

	protected PlatEntityInstanceBo platEntityInstance;

	/**
	 * Cell instances keyed by the cell's integer id; the same id is later used as an index into
	 * the pattern's cell array in saveFlowInfo.
	 */
	@Expose(serialize = true, deserialize = true)
	protected HashMap<Integer, FormCellInstanceBo> data;
	protected boolean isOpenByFlow = false;
	private FlowInstance flowInstance;

	/**
	 * -1 means no node instance has been chosen yet; initFlowInfo(int) tests for exactly this
	 * value.
	 */
	@Expose(serialize = true, deserialize = true)
	private int flowNodeInstanceId = -1;
	/** 最新流程 id和 实例id **/
	@Expose(serialize = true, deserialize = true)
	private int flowNodeId = -1;
	@Expose(serialize = true, deserialize = true)
	private String flowInstanceId;
	//当节点为多个时，将实例待办节点放入到该数组中
	private ArrayList<OptionBo> flowNodes;

	public FormInstanceBo() {
		this.data = new HashMap<Integer, FormCellInstanceBo>(100);
	}

	public ArrayList<OptionBo> getFlowNodes() {
		return flowNodes;
	}

	public void setFlowNodes(ArrayList<OptionBo> flowNodes) {
		this.flowNodes = flowNodes;
	}

	public PlatEntityInstanceBo getPlatEntityInstance() {
		return platEntityInstance;
	}

	public void setPlatEntityInstance(PlatEntityInstanceBo platEntityInstance) {
		this.platEntityInstance = platEntityInstance;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IUserBo getOpener() {
		return opener;
	}

	public void setOpener(IUserBo opener) {
		this.opener = opener;
	}

	/**
	 * Returns null when no instance is stored for the cell id.
	 */
	public FormCellInstanceBo getData(int cellId) {
		return data.get(cellId);
	}

	public void setData(int cellId, FormCellInstanceBo data) {
		this.data.put(cellId, data);
	}

	public void removeData(int cellId) {
		this.data.remove(cellId);
	}

	/**
	 * A null map is ignored; entries whose cell id already exists replace the stored instance.
	 */
	public void addData(HashMap<Integer, FormCellInstanceBo> addData) {
		if (addData != null) {
			this.data.putAll(addData);
		}
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public Const.Data.Modify getModify() {
		return modify;
	}

	public void setModify(Const.Data.Modify modify) {
		this.modify = modify;
	}

	public static String replaceParaValue(String text, FormInstanceBo form) {
		return text;
	}

	/**
	 * Reads from platEntityInstance rather than the local flowInstanceId field, and returns null
	 * when there is no entity instance.
	 */
	public String getFlowInstanceId() {
		if (this.platEntityInstance != null)
			return this.platEntityInstance.getFlowInstanceId();
		return null;
	}

	public int getFlowNodeId() {
		if (this.platEntityInstance != null)
			return this.platEntityInstance.getFlowNodeId();
		return 0;
	}

	public FlowInstance getFlowInstance() {
		return flowInstance;
	}

	/**
	 * The argument must be non-null because its id is read at once, and platEntityInstance must
	 * already be set because the id is copied into it.
	 */
	public void setFlowInstance(FlowInstance flowInstance) {
		this.flowInstance = flowInstance;
		this.setFlowInstanceId(this.flowInstance.getId());
	}

	public boolean isOpenByFlow() {
		return isOpenByFlow;
	}

	public void setOpenByFlow(boolean isOpenByFlow) {
		this.isOpenByFlow = isOpenByFlow;
	}

	public int getFlowNodeInstanceId() {
		return this.flowNodeInstanceId;
	}

	/**
	 * Does nothing unless the form was opened by a flow; it needs flowInstance and a valid
	 * flowNodeInstanceId from initFlowInfo(int). It executes that node instance, then records the
	 * flow id, the instance id and data status 1 on the entity instance.
	 */
	public void initFlowInfo() throws Exception {
		if (isOpenByFlow) {
			int flowFormId = 0;
			int nodeInstanceId = 0;
			Flow flow = Flow.getFlow(flowInstance.getFlowId());
			FlowNodeInstance nodeInstance = flowInstance.getFlowNodeInstance(this
				.getFlowNodeInstanceId());
			nodeInstanceId = nodeInstance.getNodeInstanceId();
			int id = nodeInstance.getFlowNodeId();
			flowInstance.exec(nodeInstanceId);
			this.setFlowid(flowInstance.getFlowId());
			this.setFlowInstanceId(flowInstance.getId());
			this.setDataStatusId(1);
		}
	}

	/**
	 * Only for flow-opened forms: attaches this form instance to the node's default form, then
	 * passes the cell data to FlowInstance.save as three maps keyed by a variable id.
	 */
	public void saveFlowInfo(IFormPatternBo pattern) throws Exception {
		if (isOpenByFlow) {
			int flowFormId = 0;
			int nodeInstanceId = 0;
			Flow flow = Flow.getFlow(flowInstance.getFlowId());
			FlowNodeInstance nodeInstance = flowInstance.getFlowNodeInstance(this
				.getFlowNodeInstanceId());
			int flowNodeId = nodeInstance.getFlowNodeId();
			FlowNode flowNode = flow.getNodeById(flowNodeId);
			flowFormId = flowNode.getDefaultForm();
			nodeInstanceId = nodeInstance.getNodeInstanceId();
			flowInstance.addFormInstance(flowFormId, this.getId(), nodeInstanceId);
			Map<String, String> formVar = new HashMap<String, String>();
			Map<String, String> formVarValue = new HashMap<String, String>();
			Map<String, String> formVarText = new HashMap<String, String>();
			for (Map.Entry<Integer, FormCellInstanceBo> entry : this.data.entrySet()) {
				if (entry.getValue() != null) {
					String cellValue = entry.getValue().getValue();
					// formVar prefers the value and falls back to the text. For example, value ""
					// and text "Alice" give formVar "Alice", formVarValue "" and formVarText
					// "Alice".
					if (cellValue == null || cellValue.length() == 0){
						cellValue = entry.getValue().getText();
					}
					IFormCellBo[] cells = pattern.getAllCellArray();
					if (cells != null) {
						// The map key is used directly as an array index, so a cell id outside the
						// pattern's array throws; a null slot skips that cell.
						IFormCellBo cell = cells[entry.getKey()];
						if (cell != null) {
							// The variable id joins the cell's by-name and the pattern's by-name,
							// so the same cell name in two patterns yields different ids.
							String varId = StringTool.arrayToStr(new String[] { cell.getByName(),
									pattern.getByName() });
							formVar.put(varId, cellValue);
							formVarValue.put(varId, entry.getValue().getValue());
							formVarText.put(varId, entry.getValue().getText());
						}
					}
				}
			}
			Map formParam = new HashMap();
			flowInstance.save(formVar, formVarValue, formVarText, flowFormId, formParam);
		}
	}

	/**
	 * 设置数据库中数据状态
	 * 
	 * @param i
	 */
	private void setDataStatusId(int i) {
		this.platEntityInstance.setDataStatusId(i);
	}

	/**
	 * The argument is written both to the entity instance's node-instance id and to the local
	 * flowNodeId.
	 */
	public void setFlowNodeId(int nodeInstanceId) {
		this.platEntityInstance.setFlowNodeInstanceId(nodeInstanceId);
		this.flowNodeId = nodeInstanceId;
	}

	/**
	 * 设置从数据库中存放的流程实例id
	 * 
	 * @param flowInstanceId
	 */
	private void setFlowInstanceId(String flowInstanceId) {
		// Updates the entity instance first, which the public getter reads, and keeps the
		// serialized local copy in step.
		this.platEntityInstance.setFlowInstanceId(flowInstanceId);
		this.flowInstanceId = flowInstanceId;
	}

	private void setFlowid(String flowId) {
		this.platEntityInstance.setFlowid(flowId);
	}

	/**
	 * With -1, the node instance is picked from the instance's running nodes; otherwise the given
	 * one is used and the flow instance is loaded directly. Both paths finish by caching the flow
	 * node id from platEntityInstance.
	 */
	public void initFlowInfo(int flowNodeInstanceId) throws Exception {
		this.setFlowNodeInstanceId(flowNodeInstanceId);
		//获取流程实例id
		String flowInstanceId = this.getFlowInstanceId();
		if (this.getFlowNodeInstanceId() == -1) {
			Map result = FlowInstance.getAllRunStatusNodeInstance(flowInstanceId);
			// Three cases by count of running node instances. One: adopt it and load the flow.
			// Several: offer them as options without loading the flow. None: load the flow, take
			// the last instance of the current node, and make the form read-only.
			TreeNodeBean[] nodes = (TreeNodeBean[]) result.get("nodes");
			//按运行中节点实例的个数分别处理
			if (nodes.length == 1) {
				// The node id must be numeric text, or Integer.parseInt throws
				// NumberFormatException.
				this.setFlowNodeInstanceId(Integer.parseInt(nodes[0].getId()));
				this.setFlowInstance(FlowInstance.loadFromDb(flowInstanceId));
				//获取退回原因
				Map<String, String> untreatReason = FlowInstance.getUntreadReason(this
					.getFlowInstance().getId(), String.valueOf(this.getFlowNodeInstanceId()));
				//添加退回意见
				if (untreatReason.size() > 0) {
					// A non-empty return record becomes a three-line message: reason, returner and
					// time. It is set on the shared mobile response.
					MobileResponseBo res = AppConfig.getMobileResponse();
					StringBuffer reason = new StringBuffer();
					reason.append("退回原因：").append(untreatReason.get("reason")).append("\n");
					reason.append("退回人：").append(untreatReason.get("createUser")).append("\n");
					reason.append("退回时间：").append(untreatReason.get("createDate")).append("\n");
					res.setMsg(reason.toString());
				}
			}
			else if (nodes.length > 1) {
				// 将多个节点实例作为选项保存
				ArrayList<OptionBo> flowNodes = new ArrayList();
				// Each option's text is the node's display text, and its value is the node
				// instance id as a string.
				for (TreeNodeBean node : nodes) {
					OptionBo opt = new OptionBo();
					opt.setText(node.getText());
					opt.setValue(node.getId());
					flowNodes.add(opt);
				}
				this.setFlowNodes(flowNodes);
			}
			else {
				this.setFlowInstance(FlowInstance.loadFromDb(flowInstanceId));
				// getLastNodeInstance is looked up by the flow node id read from
				// platEntityInstance.
				this.setFlowNodeInstanceId(this.flowInstance.getLastNodeInstance(this.getFlowNodeId()).getNodeInstanceId());
				this.setReadOnly(true);
			}
		}
		else {
			// The caller supplied the node instance, so only the flow instance is loaded and the
			// return reason is shown.
			this.setFlowInstance(FlowInstance.loadFromDb(flowInstanceId));
			//获取退回原因
			Map<String, String> untreatReason = FlowInstance.getUntreadReason(this.getFlowInstance()
				.getId(), String.valueOf(this.getFlowNodeInstanceId()));
			//添加退回意见
			if (untreatReason.size() > 0) {
				MobileResponseBo res = AppConfig.getMobileResponse();
				StringBuffer reason = new StringBuffer();
				reason.append("退回原因：").append(untreatReason.get("reason")).append("\n");
				reason.append("退回人：").append(untreatReason.get("createUser")).append("\n");
				reason.append("退回时间：").append(untreatReason.get("createDate")).append("\n");
				res.setMsg(reason.toString());
			}
		}
		// 从数据库中获取当前 流程id和节点id
		this.flowNodeId = this.getFlowNodeId();
	}

	/**
	 * Only stores the id; it loads nothing and does not touch platEntityInstance.
	 */
	public void setFlowNodeInstanceId(int flowNodeInstanceId) {
		// 数据库中流程实例表中的节点实例id
		this.flowNodeInstanceId = flowNodeInstanceId;
	}
}
