/*
 * Represents one cell event: a numeric event id is mapped to an event type, and action records for
 * the event are grouped into action objects by their action order. A record whose order slot is
 * already filled adds parameters to that action; any other record creates a new action through the
 * Factory. invoke runs the actions in list order against a form session and stops at the first one
 * that reports failure.
 */
package com.dormetia.hussar.core.form72.bo;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.develop72.service.bo.IActionTypeBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.utils.IHussarJson;

import java.util.ArrayList;

/**
 * <p>
 * Form 单元格事件类
 * </p>
 * 
 */

public class FormCellEvent implements IHussarJson
{

	/**
	 * 单元格事件类型
	 * <p>
	 * 
	 * @param ONCLICK
	 *          鼠标点击
	 * @param ONCHANGE
	 *          内容变化
	 * @param ONLOAD
	 *          加载
	 */
	public enum EVENTTYPE
	{
		ONCLICK, ONCHANGE, ONFOCUS, ONBLUR, ONLOAD, ONRESUME, ONBEFOREUNLOAD, ONSCREENCHANGED, ONSELECTEDCHANGED, ONQUERYCLOSE;

		// 将事件编号映射为事件类型，未知编号按点击处理
		public static EVENTTYPE getEvent(int event)
		{
			// For example, getEvent(2) returns ONCLICK through this default.
			EVENTTYPE res = ONCLICK;
			switch (event)
			{
			case 1:
				res = ONCLICK;
				break;
			case 3:
				res = ONFOCUS;
				break;
			case 4:
				res = ONBLUR;
				break;
			case 5:
				res = ONCHANGE;
				break;
			case 6:
				res = ONSELECTEDCHANGED;
				break;
			case 7:
				res = ONLOAD;
				break;
			case 8:
				res = ONBEFOREUNLOAD;
				break;
			case 45:
				res = ONQUERYCLOSE;
				break;
			case 50:
				res = ONRESUME;
				break;
			case 51:
				res = ONSCREENCHANGED;
				break;
			}
			return res;
		}
	}

	@Expose(serialize = true, deserialize = true)
	private EVENTTYPE eventType; // 事件名称
	@Expose(serialize = true, deserialize = true)
	private ArrayList<IActionTypeBo> actionTypes = new ArrayList<IActionTypeBo>(10); // 事件当中的实施动作

	/**
	 * 执行该事件: 遍历actionType列表调用invoke方法
	 * 
	 * @return 操作成功与否(true或false)
	 */
	public boolean invoke(IFormSessionBo formSession) throws Exception
	{
		// This stays false when the list is empty or holds only nulls; otherwise it is the result
		// of the last action that ran.
		boolean result = false;

		for (int i = 0; i < actionTypes.size(); i++)
		{
			if (actionTypes.get(i) != null)
			{ // actionType list must be correctly sorted before invoke
				result = actionTypes.get(i).invokeAction(formSession);
				if (Boolean.FALSE.equals(result))
					break; // 终止循环
			}
		}
		return result;
	}

	public FormCellEvent(FormCellEventPo action) throws Exception
	{
		// The event type comes only from this first record; later addAction calls do not check the
		// event id.
		this.eventType = EVENTTYPE.getEvent(action.getEventId());
		this.addAction(action);
	}

	public void addAction(FormCellEventPo action) throws Exception
	{
		action.getCellId();
		int order = action.getActionOrder();
		// Example: with two actions stored, order 1 extends the existing action, while order 2
		// appends a new one.
		if (this.actionTypes.size() > order && this.actionTypes.get(order) != null)
		{
			this.actionTypes.get(order).addParam(action);
		}
		else
		{
			IActionTypeBo actionTypeBo = Factory.getBo(Const.LAYER.CORE, IActionTypeBo.class);
			// ArrayList.add(index) shifts the entries at and after order up by one. It throws
			// IndexOutOfBoundsException when order exceeds the current size, so records must
			// arrive with orders no larger than the list size.
			this.actionTypes.add(order, actionTypeBo.loadAction(action));
		}
	}

	public EVENTTYPE getEventType()
	{
		return this.eventType;
	}

}
