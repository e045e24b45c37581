/*
 * Contract for a service that is bound to one entity code and then creates, loads, saves and
 * deletes that entity's instances on behalf of a user, and tracks which user holds an instance
 * open.
 */
package com.dormetia.hussar.core.form72.platEntity72.bo;

import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityPatternBo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

import java.sql.SQLException;

public abstract interface IPlatEntityPatternBo {
	public abstract PlatEntityPatternBo initByCode(String entityCode);

	public abstract void saveInstance(IUserBo userBo,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception;

	public abstract PlatEntityInstanceBo createInstance(IUserBo userBo);

	public abstract PlatEntityInstanceBo loadInstance(IUserBo userBo, String id)
			throws SQLException, Exception;

	public abstract PlatEntityInstanceBo loadInstanceReadOnly(IUserBo userBo,
			String id) throws Exception;

	public abstract void closeFormInstance(IUserBo userBo, String id)
			throws Exception;

	public abstract void deleteInstance(IUserBo userBo,
			String platEntityInstanceId) throws SQLException;

	public abstract void clearOpenFlag(IUserBo userBo, String platEntityId)
			throws Exception;

	/**
	 * Returns whether the caller may hold the instance open; the implementation returns false only
	 * while another user still holds it.
	 */
	public abstract boolean updateOpenFlag(IUserBo userBo,
			PlatEntityInstanceBo platEntityInstanceBo) throws Exception;
}
