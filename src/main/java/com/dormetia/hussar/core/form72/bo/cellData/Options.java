/*
 * Wraps a list of OptionBo entries as a Gson-exposed field of a HussarJsonObject, creating the
 * list on the first add.
 */
package com.dormetia.hussar.core.form72.bo.cellData;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;

import java.util.ArrayList;

public class Options extends HussarJsonObject
{	
	@Expose(serialize = true, deserialize = true)
	private ArrayList<OptionBo> opts;

	public ArrayList<OptionBo> getOpts()
	{
		return opts;
	}

	public void setOpts(ArrayList<OptionBo> opts)
	{
		this.opts = opts;
	}
	
	/**
	 * Creates the list when it is still null, so callers need not call setOpts first; the option
	 * is appended as given, duplicates and nulls included.
	 */
	public void addOpts(OptionBo opt)
	{
		if(opts!=null)
		{
			opts.add(opt);
		}
		else
		{
			opts=new ArrayList<OptionBo>();
			opts.add(opt);
		}
	}	
	

}
