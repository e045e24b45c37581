/*
 * Represents one tree node as Gson-exposed fields, with its children held as a list of the same
 * type so a whole tree serializes as one nested object. The static ToTreeNodeBo builds this form
 * from a TreeNodeBean, copying each scalar field and then converting the bean's child array
 * recursively. After that, callers read and change nodes through plain getters and setters. The
 * group marker is a string, and both isGroup/setGroup and getIsGroup/setIsGroup read and write
 * that same field.
 */
package com.dormetia.hussar.core.form72.bo.cellData;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.utils.IHussarJson;
import com.dormetia.pms.platform.form.model.TreeNodeBean;

import java.util.ArrayList;
import java.util.HashMap;

public class TreeNodeBo implements IHussarJson
{
	// 唯一标识
	@Expose(serialize = true, deserialize = true)
	private String objectId;
	// 若是设计树节点，则与objectId相同；若是数据树节点，则与数据表id相对应
	@Expose(serialize = true, deserialize = true)
	private String id;
	// 节点名称
	@Expose(serialize = true, deserialize = true)
	private String text;
	// 所属表名
	@Expose(serialize = true, deserialize = true)
	private String tableId;
	// 节点的父级ObjectId
	@Expose(serialize = true, deserialize = true)
	private String parentObjectId;
	// 父表名
	@Expose(serialize = true, deserialize = true)
	private String parentId;
	// 是否展开
	@Expose(serialize = true, deserialize = true)
	private boolean isExpanded = false;
	// 节点自己的icon路径
	@Expose(serialize = true, deserialize = true)
	private String iconSrc;
	// 是否在点击后获取其结点的数据
	@Expose(serialize = true, deserialize = true)
	private boolean isGetData = false;
	// 是否标记存在子节点
	@Expose(serialize = true, deserialize = true)
	private boolean hasChilds = false;
	// 是否为组节点
	@Expose(serialize = true, deserialize = true)
	private String isGroup;
	// linelds中group结构使用，存放组结构表id
	@Expose(serialize = true, deserialize = true)
	private String gId;
	// linelds中group结构使用，存放该数据关联表id
	@Expose(serialize = true, deserialize = true)
	private String linkId;
	// 是否选中
	@Expose(serialize = true, deserialize = true)
	private boolean isChecked;
	
	// 扩展字段
	@Expose(serialize = true, deserialize = true)
	public HashMap<String,String> attachField = new HashMap<String,String>();	
	/**
	 * Stays null unless set; ToTreeNodeBo sets it only for beans that have at least one child, so
	 * leaf nodes carry null rather than an empty list.
	 */
	@Expose(serialize = true, deserialize = true)
	private ArrayList<TreeNodeBo> childs;
	
	public ArrayList<TreeNodeBo> getChilds()
	{
		return childs;
	}

	public void setChilds(ArrayList<TreeNodeBo> childs)
	{
		this.childs = childs;
	}

	public String getGId()
	{
		return gId;
	}

	public void setGId(String id)
	{
		gId = id;
	}

	public String getIconSrc()
	{
		return iconSrc;
	}

	public void setIconSrc(String iconSrc)
	{
		this.iconSrc = iconSrc;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public boolean isExpanded()
	{
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded)
	{
		this.isExpanded = isExpanded;
	}

	public boolean isGetData()
	{
		return isGetData;
	}

	public void setGetData(boolean isGetData)
	{
		this.isGetData = isGetData;
	}

	/**
	 * Returns the same string field as getIsGroup, not a boolean, so a caller can get null here.
	 */
	public String isGroup()
	{
		return isGroup;
	}

	public void setGroup(String isGroup)
	{
		this.isGroup = isGroup;
	}

	public String getLinkId()
	{
		return linkId;
	}

	public void setLinkId(String linkId)
	{
		this.linkId = linkId;
	}

	public String getObjectId()
	{
		return objectId;
	}

	public void setObjectId(String objectId)
	{
		this.objectId = objectId;
	}

	public String getParentId()
	{
		return parentId;
	}

	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	public String getParentObjectId()
	{
		return parentObjectId;
	}

	public void setParentObjectId(String parentObjectId)
	{
		this.parentObjectId = parentObjectId;
	}

	public String getTableId()
	{
		return tableId;
	}

	public void setTableId(String tableId)
	{
		this.tableId = tableId;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * Same field as isGroup(); setGroup and setIsGroup also write the same field, so either pair
	 * can be used.
	 */
	public String getIsGroup()
	{
		return isGroup;
	}

	public void setIsGroup(String isGroup)
	{
		this.isGroup = isGroup;
	}
	
	public boolean isChecked()
	{
		return isChecked;
	}

	public void setChecked(boolean isChecked)
	{
		this.isChecked = isChecked;
	}
	
	public boolean isHasChilds()
	{
		return hasChilds;
	}

	public void setHasChilds(boolean hasChilds)
	{
		this.hasChilds = hasChilds;
	}

	// 转换格式
	public static TreeNodeBo ToTreeNodeBo(TreeNodeBean nodeBean)
	{
		// A null bean yields null, and the recursive call passes that on, so a null element in a
		// bean's child array becomes a null entry in childs. attachField is not copied and stays
		// an empty map.
		TreeNodeBo node = null;
		if (nodeBean != null)
		{
			node = new TreeNodeBo();
			node.id = nodeBean.getId();
			node.objectId = nodeBean.getObjectId();
			node.text = nodeBean.getText();
			node.tableId = nodeBean.getTableId();
			node.parentObjectId = nodeBean.getParentObjectId();
			node.parentId = nodeBean.getParentId();
			node.isExpanded = nodeBean.isExpanded();
			node.iconSrc = nodeBean.getIconSrc();
			node.isGetData = nodeBean.isGetData();
			node.isGroup = nodeBean.isGroup();
			node.gId = nodeBean.getGId();
			node.linkId = nodeBean.getLinkId();
			node.isChecked = nodeBean.isChecked();
			if (nodeBean.isGetData() && nodeBean.getChilds() == null)
			{
				node.hasChilds = false;
			}
			else
			{
				node.hasChilds = true;
			}
			// The final flag depends only on the bean's child array: true only when it is non-null
			// with length above zero. For example, a null or zero-length array gives false and
			// leaves childs null, while three children give true.
			node.hasChilds = (nodeBean.getChilds() != null && nodeBean
					.getChilds().length > 0) ? true : false;
			if (node.hasChilds)
			{
				// The capacity of 10 only sizes the list at first; it grows as needed for more
				// children.
				ArrayList<TreeNodeBo> childs = new ArrayList<TreeNodeBo>(10);
				for (TreeNodeBean childNodeBean : nodeBean.getChilds())
				{
					// Each child is converted by the same method, so the recursion goes as deep as
					// the bean tree. For example, a bean with two leaf children becomes a node
					// whose childs holds two nodes, each with hasChilds false and childs null.
					TreeNodeBo childNodeBo = ToTreeNodeBo(childNodeBean);
					childs.add(childNodeBo);
				}
				node.setChilds(childs);
			}
		}
		return node;
	}
}
