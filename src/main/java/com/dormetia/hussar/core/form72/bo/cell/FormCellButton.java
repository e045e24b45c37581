/*
 * Models a button cell that copies the shared cell settings and records events but stores no
 * value, so its instance-data methods do nothing.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

public class FormCellButton extends FormCellBo
{

  /**
   * Set to BLANK only for CLOSE and OPENASSIST assist info; for any other button, init leaves it
   * null.
   */
  @Expose(serialize=true, deserialize=true)
  protected Const.Permit.Limit buttonFinalLimit;

  public void init(IFormPatternBo formPattern, FormCellPo cellPo)
    throws Exception
  {
    tl_init(formPattern, cellPo);
    // The constants come first in the comparison, so a null assist info simply fails the test.
    if (("CLOSE".equals(cellPo.getAssitInfo())) || ("OPENASSIST".equals(cellPo.getAssitInfo())))
      this.buttonFinalLimit = Const.Permit.Limit.BLANK;
  }

  public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception
  {
  }

  public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance, FormInstanceBo formInstance) throws Exception
  {
  }

  /**
   * A button has no data source, so it reports no cell data and getCellData returns null.
   */
  public boolean hasCellData()
  {
    return false;
  }

  public HussarJsonObject getCellData(String tempfilter) throws Exception
  {
    return null;
  }

  public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData)
  {
  }

  /**
   * Unlike area cells, buttons keep their events, grouped by event id in the shared map.
   */
  public void addEvent(FormCellEventPo eventPo)
    throws Exception
  {
    tl_addEvent(eventPo);
  }

  public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo, PlatEntityInstanceBo platEntityInstanceBo) throws Exception
  {
  }
}
