/*
 * Navigation tree cell. init decodes a positional string array in assitInfo, lets request
 * parameters override some of its flags, and resolves a CellProjectTree that supplies the nodes.
 * getCellData returns the root nodes, optionally wrapped in a synthetic add-root node, after
 * initTreeNode has fetched children recursively down to the open level or through the whole tree.
 * The form and entity data hooks do nothing here; only events are forwarded, to tl_addEvent.
 */
package com.dormetia.hussar.core.form72.bo.cell.tree;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Global;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectTree;
import com.dormetia.hussar.core.form72.bo.cellData.TreeNodeBo;
import com.dormetia.hussar.core.form72.bo.cellData.TreeNodes;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 导航树
 *
 */
public class FormCellNavigationTree extends FormCellBo{
	/**
	 * 树展开层级默认为0，表示不展开，1表示树根节点展开，以此类推
	 */
	@Expose(serialize = true, deserialize = true)
	protected String openLevelCount;
	
	/**
	 * 是否加载所有树节点数据进行初始化
	 */
	@Expose(serialize = true, deserialize = true)
	protected boolean createAllNode;
	
	/**
	 * 是否添加根节点（一般为一个bar按钮“新增根节点”）：默认为false(不添加)
	 */
	@Expose(serialize = true, deserialize = true)
    protected boolean addRootNode=false;
	
	/**
	 * 添加的根节点的名字
	 */
	@Expose(serialize = true, deserialize = true)
    protected String addRootNodeName;
    
	/**
	 * 是否显示checkbox选择框：默认为false，可改变
	 */
	@Expose(serialize = true, deserialize = true)
    protected boolean showCheckBox;
    
	/**
	 * 父节点是否允许勾选：默认false
	 */
	@Expose(serialize = true, deserialize = true)
    protected boolean checkedParent=false; 
    
	/**
	 * 父节点勾选，子节点不选中：默认是选中传递
	 */
	@Expose(serialize = true, deserialize = true)
    protected boolean checkedChild=true; 
	
	/**
	 * 树的数据配置
	 */
	@Expose(serialize = true, deserialize = true)
	protected CellProjectTree projectTree;
	
	public FormCellNavigationTree(){
		super();
	}

	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo)
			throws Exception {
		tl_init(formPattern, cellPo);
		String[] tmp=null;
		assitInfo=cellPo.getAssitInfo();
		// Positions used are 0 show checkbox, 1 add-root flag, 2 load all nodes, 4 add-root label,
		// 5 project id after a colon, 8 open level, 10 parent checkable and 11 child propagation.
		// A flag is on when its entry is "1", except entry 11, which turns propagation off when it
		// is "0".
		tmp=(String[])HussarJson.strToArray(assitInfo);
		showCheckBox=tmp[0].equals("1");
		// A non-empty h_treeShowCheckBox request parameter overrides entry 0: "1" shows checkboxes
		// and any other value hides them.
		if(Global.getContext()!=null&&Global.getContext().getParameter("h_treeShowCheckBox")!=null&&Global.getContext().getParameter("h_treeShowCheckBox").length()!=0){
			if(Global.getContext().getParameter("h_treeShowCheckBox").equals("1")){
				showCheckBox=true;
			}else{
				showCheckBox=false;
			}
			
		}
		createAllNode=tmp[2].equals("1");
		// The open level defaults to "0" when the array has nine or fewer entries, and a non-empty
		// h_treeNodeOpenLevel parameter replaces it.
		openLevelCount=tmp.length>8?tmp[8]:"0";
		if(Global.getContext()!=null&&Global.getContext().getParameter("h_treeNodeOpenLevel")!=null&&Global.getContext().getParameter("h_treeNodeOpenLevel").length()!=0)
		{
			openLevelCount=Global.getContext().getParameter("h_treeNodeOpenLevel");
		}
        if(tmp[1].equals("1")){//具备添加根节点的功能
        	this.addRootNode=true;
        	if(tmp[4].length()!=0){
        		this.addRootNodeName=tmp[4];
        	}else{
           		this.addRootNodeName="增加根节点";
        	}
        }
        // The id is the text after the first colon, so "tree:p1" gives "p1"; with no colon,
        // indexOf returns -1 and the whole entry is used. An empty id falls back to the appID
        // request parameter.
        int tag=tmp[5].indexOf(":");
        String appId=tmp[5].substring(tag+1, tmp[5].length());
        if(appId.length()==0&&Global.getContext()!=null){
        	appId=Global.getContext().getParameter("appID");
        }
        if(!(appId==null||(appId.length()==0)||HussarString.isEmpty(appId))){
        	Object o=CellAttributeServices.getFormCellAttribute(appId);
        	// projectTree is set only when the lookup returns a CellProjectTree; otherwise it
        	// stays unset and getCellData returns null.
        	if(o instanceof CellProjectTree){
        		projectTree=(CellProjectTree)o;
        	}
        }
        //父节点是否允许勾选
        if(tmp.length>10&&tmp[10].equals("1")){
        	checkedParent=true;
        }
        //父节点勾选后不传递子节点
        if(tmp.length>11&&tmp[11].equals("0")){
        	checkedChild=false;
        }
	}

	@Override
	public void initEntityInstanceData(FormInstanceBo formInstance,
			EntityInstanceBo entityInstance) throws Exception {
	}

	@Override
	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance,
			EntityInstanceBo entityInstance, FormInstanceBo formInstance)
			throws Exception {
		
	}

	@Override
	public boolean hasCellData() {
		return true;
	}

	@Override
	public HussarJsonObject getCellData(String tempFilter) throws Exception {
		// 构建树根结点node 和 树节点数组property[nodes]
		// 多次树查询取得数据
		if(projectTree!=null){
			// An empty open level counts as 0, and negative values are raised to 0.
			int openlevel=0;
			if(!"".equals(openLevelCount)){
				openlevel=Integer.parseInt(openLevelCount);
			}
			if(openlevel<0){ // 防止填写负数
			   openlevel =0;
			}
			
			TreeNodes treeNodes=new TreeNodes();
			ArrayList<TreeNodeBo> rootNodeArray = projectTree.getRootNodeArray();
			int deep=0;
			// With an add-root node the real roots sit one level below it, so their depth starts
			// at 1 and they load one level fewer.
			if(this.addRootNode){
				deep=1;
			}
			//该树设置有根节点
			if(rootNodeArray!=null&&rootNodeArray.size()>0){
				for(int i=0;i<rootNodeArray.size();i++){
					TreeNodeBo treeNode = rootNodeArray.get(i);
					if(treeNode != null){
						initTreeNode(treeNode,deep,openlevel,createAllNode);
					}
				}
			}
			if(this.addRootNode){
				// 添加根节点
				ArrayList<TreeNodeBo> addRootNodeArray=new ArrayList<TreeNodeBo>(1);
				TreeNodeBo addRootNode= new TreeNodeBo();
				addRootNode.setId("ADDROOT");
				addRootNode.setText(addRootNodeName);
				addRootNode.setObjectId("ADDROOT");
				// The roots become children of the add-root node only if there are roots and
				// either the open level is above 1 or all nodes are loaded; the node is shown
				// expanded only when the open level is above 1.
				if(rootNodeArray!=null&&rootNodeArray.size()>0&&(openlevel>1||createAllNode)){     
					addRootNode.setChilds(rootNodeArray);
					addRootNode.setGetData(true);
					addRootNode.setHasChilds(true);
					if(openlevel>1){
						addRootNode.setExpanded(true);
					}
				}
				addRootNodeArray.add(addRootNode);
				treeNodes.setTreeNodes(addRootNodeArray);
				return treeNodes;
			}
			treeNodes.setTreeNodes(rootNodeArray);
			return treeNodes;
		}
		return null;
	}



	/**
	 * 递归加载节点的子节点，直到展开层级（或全部加载）
	 * @param treeNode
	 * @param deep
	 * @param openLevelCount
	 * @param createAllNode
	 * @throws SQLException
	 */
	private void initTreeNode(TreeNodeBo treeNode,int deep, int openLevelCount, boolean createAllNode)
			throws SQLException {
		// Children are fetched while the depth is below openLevelCount, or at any depth when
		// createAllNode is set, but expansion still follows the open level. For example, with open
		// level 2 and depth 0, a root loads and expands its children (1 < 2), each child loads its
		// own children without expanding them (2 < 2 is false), and recursion stops at the
		// grandchildren.
		if(createAllNode||deep < openLevelCount){ 
			deep++;
			if(treeNode != null){
				if(treeNode.isHasChilds()){
					ArrayList<TreeNodeBo> childNodes = projectTree.getChildNodeArray(
							treeNode.getTableId(), 
							treeNode.getLinkId(), 
							treeNode.getObjectId(), 
							treeNode.getIsGroup(), 
							treeNode.getGId(),
							treeNode.getId());
					treeNode.setChilds(childNodes);
					treeNode.setGetData(true);
					if(deep < openLevelCount){
						treeNode.setExpanded(true);
					}
					if(childNodes!=null&&childNodes.size()>0){
						for(int i=0;i<childNodes.size();i++){
							TreeNodeBo childNode = childNodes.get(i); 
							if(childNode != null){
								initTreeNode(childNode,deep,openLevelCount,createAllNode);
							}
						}
					}
				}else{
					 // A node without children is still marked as having its data fetched.
					 treeNode.setHasChilds(false);;
					 treeNode.setGetData(true);
				}
			}
		}
	}
	@Override
	public void addEvent(FormCellEventPo eventPo) throws Exception {
		tl_addEvent(eventPo);		
	}

	@Override
	public void modifyFormInstance(IUserBo user,FormInstanceBo formInstanceBo,
			FormCellInstanceBo cellData) {

	}

	@Override
	public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception {
		
	}

}
