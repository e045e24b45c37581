/*
 * Configures a mobile tab cell from its stored cell record. After the inherited tl_init it copies
 * the tab location. It then parses the view-pages string into an array of string arrays and turns
 * each row into a map for the exposed tabInfos list.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellTabs;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileTabs extends FormCellTabs {
	@Expose
	private int tabLocation;
	
	@Expose
	private List<Map<String,String>> tabInfos;
	
	@Override
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
		tabLocation=cellPo.getTabLocation();
		// With no view-pages string the method returns early, and tabInfos stays null rather than
		// becoming an empty list.
		if (HussarString.isEmpty(cellPo.getViewPagesPatternIds()))return;
		tabInfos=new ArrayList<Map<String,String>>(5);
		// each entry is laid out as [id, name, pic]
		String[][] infos = (String[][]) HussarJson.strToArray(cellPo.getViewPagesPatternIds());
		for (int i = 0; i < infos.length; i++) {
			Map<String,String> tabInfo=new HashMap<String,String>();
			String[] info=infos[i];
			// Elements past index 2 are ignored, and a shorter row just gets fewer keys; for
			// example, a row of two elements gives only id and name.
			for(int j=0;j<info.length;j++){
				if(j==0)tabInfo.put("id", info[j]);
				else if(j==1)tabInfo.put("name", info[j]);
				else if(j==2)tabInfo.put("pic", info[j]);
			}
			tabInfos.add(tabInfo);
		}
	}

}
