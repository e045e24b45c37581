/*
 * Declares the contract for a form session that is serialized through IHussarJson and tied to a
 * user and a form pattern. A session is made by create, with or without an instance id and new
 * flag, or by load from a session id. It exposes the form instance, the flow instance, the pattern
 * data keyed by integer and the user's limit groups. It also saves or deletes instances, sets and
 * clears an open flag, and carries a permission flag.
 */
package com.dormetia.hussar.core.form72.bo;

import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.IHussarJson;
import com.dormetia.pms.platform.workflow.service.FlowInstance;

import java.util.List;
import java.util.Map;

public abstract interface IFormSessionBo extends IHussarJson
{
  public abstract IFormSessionBo create(IUserBo user, String patternId, String instanceId, boolean isNew)
    throws Exception;

  public abstract IFormSessionBo create(IUserBo user, String patternId)
    throws Exception;

  public abstract IFormSessionBo load(String sessionId)
    throws Exception;

  public abstract void close(IUserBo user)
    throws Exception;

  public abstract void saveFormInstance(IUserBo user, Map<Integer, FormCellInstanceBo> cellDataList)
    throws Exception;

  public abstract IUserBo getInstanceOpener();

  public abstract void deleteInstance(IUserBo user, FormInstanceBo deleteInstance)
    throws Exception;

  public abstract FlowInstance getFlowInstance();

  public abstract FormInstanceBo getFormInstance();

  public abstract List<String> getUserLimitGroups();

  public abstract boolean updateOpenFlag(IUserBo user)
    throws Exception;

  public abstract void clearOpenFlag(IUserBo user)
    throws Exception;

  public abstract String getId();

  public abstract String getPatternId();

  public abstract Map<Integer, HussarJsonObject> getFormPatternData();

  public abstract void setFormInstance(FormInstanceBo formInstance);

  public abstract boolean isHasPermit();

  public abstract void setHasPermit(boolean hasPermit);
}
