/*
 * Carries the top-level list of TreeNodeBo roots as a Gson-exposed field of a HussarJsonObject;
 * each root nests its own children.
 */
package com.dormetia.hussar.core.form72.bo.cellData;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;

import java.util.ArrayList;

public class TreeNodes extends HussarJsonObject
{	
	/**
	 * Null until setTreeNodes is called.
	 */
	@Expose(serialize = true, deserialize = true)
	private ArrayList<TreeNodeBo> treeNodes;

	public ArrayList<TreeNodeBo> getTreeNodes()
	{
		return treeNodes;
	}

	public void setTreeNodes(ArrayList<TreeNodeBo> treeNodes)
	{
		this.treeNodes = treeNodes;
	}	
}
