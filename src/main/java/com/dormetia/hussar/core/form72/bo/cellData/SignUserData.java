/*
 * Holds the result of a user check for a signature cell. Only setters exist here. All three fields
 * are marked for Gson in both directions.
 */
package com.dormetia.hussar.core.form72.bo.cellData;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;

/**
 * 签名单元格的用户校验结果
 */
public class SignUserData extends HussarJsonObject
{
	/**
	 * A primitive, so it reads false until setCheck is called.
	 */
	@Expose(serialize = true, deserialize = true)
	private boolean check;
	@Expose(serialize = true, deserialize = true)
	private String userId;
	@Expose(serialize = true, deserialize = true)
	private String userName;

	public void setCheck(boolean check)
	{
		this.check = check;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}
}
