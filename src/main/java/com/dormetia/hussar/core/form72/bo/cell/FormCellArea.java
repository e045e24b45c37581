/*
 * Models an area cell of a form pattern, which keeps the shared cell settings plus a background
 * image and stores no value.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;

public class FormCellArea extends FormCellBo
{

  @Expose(serialize=true, deserialize=true)
  private String bgImage;

  /**
   * Copies the shared cell fields through tl_init first, then the background image from the same
   * persisted record.
   */
  public void init(IFormPatternBo formPattern, FormCellPo cellPo)
    throws Exception
  {
    tl_init(formPattern, cellPo);
    this.bgImage = cellPo.getBgImage();
  }

  /**
   * Area cells hold no value, so entity, form and platform instance filling are all left empty.
   */
  public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception
  {
  }

  public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance, FormInstanceBo formInstance) throws Exception
  {
  }

  /**
   * Reports no cell data, which matches getCellData returning null.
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
   * Events are dropped here, unlike buttons and check boxes, which register theirs through
   * tl_addEvent.
   */
  public void addEvent(FormCellEventPo eventPo)
    throws Exception
  {
  }

  public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo, PlatEntityInstanceBo platEntityInstanceBo) throws Exception
  {
  }
}
