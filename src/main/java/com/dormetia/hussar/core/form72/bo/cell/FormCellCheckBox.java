/*
 * Models a check-box group cell whose layout comes from a JSON array in the assist info and whose
 * options come from a combo-box cell project. Value handling goes to the shared FormCellBo
 * helpers, and the project is passed along so combo-box defaults apply.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectComboBox;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.form72.service.support.CellAttributeServices;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

public class FormCellCheckBox extends FormCellBo
{

  @Expose(serialize=true, deserialize=true)
  protected int columnCount;

  @Expose(serialize=true, deserialize=true)
  protected boolean horizontalFirst;

  @Expose(serialize=true, deserialize=true)
  protected boolean nowrap;

  @Expose(serialize=true, deserialize=true)
  protected CellProjectComboBox cellProjectComboBox;

  public void init(IFormPatternBo formPattern, FormCellPo cellPo)
    throws Exception
  {
    tl_init(formPattern, cellPo);
    // Assist info is read as [columnCount, nowrap, horizontalFirst]. For example, ["3","0","1"]
    // gives three columns, wrapping allowed and horizontal first. ["2"] gives two columns with
    // nowrap true and horizontalFirst left false.
    Object[] temp = HussarJson.strToArray(cellPo.getAssitInfo());
    if ((temp != null) && (temp.length > 0))
      try {
        this.columnCount = Integer.parseInt((String)temp[0]);
        if (temp.length >= 2)
          if (((String)temp[1]).equals("1"))
            this.nowrap = true;
          else
            this.nowrap = false;
        else {
          this.nowrap = true;
        }
        if (temp.length >= 3) {
          if ("1".equals((String)temp[2]))
            this.horizontalFirst = true;
          else
            this.horizontalFirst = false;
        }
      }
      catch (NumberFormatException e) {
        this.columnCount = 1;
      }
    else {
      this.columnCount = 1;
    }
    // Only a combo-box attribute is kept; any other attribute type leaves the project null, so
    // hasCellData reports false.
    if (!HussarString.isEmpty(cellPo.getCellProjectId())) {
      Object o = CellAttributeServices.getFormCellAttribute(cellPo.getCellProjectId());
      if ((o instanceof CellProjectComboBox)) {
        this.cellProjectComboBox = ((CellProjectComboBox)o);
      }
    }
  }

  public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance)
    throws Exception
  {
    tl_initEntityInstanceData(formInstance, entityInstance);
  }

  public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance, FormInstanceBo formInstance)
    throws Exception
  {
    // Passing the combo-box project lets setDefaultValue read index, key or keyword defaults
    // against its options.
    tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance, this.cellProjectComboBox);
  }

  public boolean hasCellData() {
    if (this.cellProjectComboBox != null) {
      return this.cellProjectComboBox.hasPatternCellData();
    }
    return false;
  }

  /**
   * Requires a project, since it is called here without a null check; hasCellData returns false
   * when the project is missing.
   */
  public HussarJsonObject getCellData(String tempfilter)
    throws Exception
  {
    return this.cellProjectComboBox.getPatternCellData(tempfilter);
  }

  public void modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData)
  {
    tl_modifyFormInstance(user, formInstanceBo, cellData);
  }

  public void addEvent(FormCellEventPo eventPo)
    throws Exception
  {
    tl_addEvent(eventPo);
  }

  public void initPlatEntityInstanceData(FormInstanceBo formInstanceBo, PlatEntityInstanceBo platEntityInstanceBo)
    throws Exception
  {
    tl_initPlatEntityInstanceData(formInstanceBo, platEntityInstanceBo);
  }
}
