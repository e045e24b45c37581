/*
 * Holds the settings shared by every form cell kind, plus helpers that subclasses call to move a
 * cell's value between a form instance, an entity instance and a platform entity instance. A
 * subclass init calls tl_init to copy the persisted cell record and to resolve its text and value
 * properties through the form pattern. The later tl_ helpers rely on those properties and key data
 * by cellId in the form instance and by byName in the platform instance. The default-value timing
 * decides whether a cell gets its default or the stored data, and events are grouped by event id.
 */
package com.dormetia.hussar.core.form72.bo.cell;

import com.google.gson.annotations.Expose;
import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.entity72.bo.IEntityPropertyBo;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellEvent;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormCellBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.IFormCellProjectBo;
import com.dormetia.hussar.core.form72.bo.cellAttribute.cellProject.CellProjectComboBox;
import com.dormetia.hussar.core.form72.bo.cellData.OptionBo;
import com.dormetia.hussar.core.form72.bo.cellData.Options;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.HussarJson;
import com.dormetia.hussar.core.utils.HussarString;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class FormCellBo
  implements IFormCellBo
{

  @Expose(serialize=true, deserialize=true)
  protected int cellId;

  /**
   * Key for this cell's value in a platform entity instance; the value "-1" makes the platform
   * helpers skip or bypass that instance.
   */
  @Expose(serialize=true, deserialize=true)
  protected String byName;

  @Expose(serialize=true, deserialize=true)
  protected String userDefinedByName;

  @Expose(serialize=true, deserialize=true)
  protected String name;

  @Expose(serialize=true, deserialize=true)
  protected int cellType;

  protected String patternId;

  @Expose(serialize=true, deserialize=true)
  protected int x1;

  @Expose(serialize=true, deserialize=true)
  protected int y1;

  @Expose(serialize=true, deserialize=true)
  protected int width;

  @Expose(serialize=true, deserialize=true)
  protected int height;

  @Expose(serialize=true, deserialize=true)
  protected String baseStyleId;

  @Expose(serialize=true, deserialize=true)
  protected String readonlyStyleId;

  protected String printStyleId;

  protected boolean print;

  @Expose(serialize=true, deserialize=true)
  protected int dtextNum;

  protected String userDefinfo;

  protected String assitInfo;

  @Expose(serialize=true, deserialize=true)
  protected int areaId;

  @Expose(serialize=true, deserialize=true)
  protected Const.Permit.Limit limit;

  @Expose(serialize=true, deserialize=true)
  protected String skinStyle;

  /**
   * Chooses in tl_initFormInstanceData when the default applies: ONCREATE, ONFIRSTEDIT or ALWAYS;
   * any other value fills nothing.
   */
  @Expose(serialize=true, deserialize=true)
  protected Const.Form.Cell.DefaultValueTime tl_defaultValueTime;

  /**
   * Taken from the cell label; for a combo-box project it must parse to a two-element string
   * array, otherwise it is plain text with keywords.
   */
  @Expose(serialize=true, deserialize=true)
  protected String tl_defaultValue;

  @Expose(serialize=true, deserialize=true)
  protected boolean tl_canWrite;

  /**
   * When false, tl_modifyFormInstance removes the cell's data instead of storing submitted values.
   */
  @Expose(serialize=true, deserialize=true)
  protected boolean tl_needSave;

  protected int tl_checkCondition;

  protected String tl_expression;

  protected String tl_commwordType;

  /**
   * Stays null when the record names no text field, and each entity helper then skips the text
   * side.
   */
  protected IEntityPropertyBo<?> tl_textProperty;

  protected IEntityPropertyBo<?> tl_valueProperty;

  /**
   * Keyed by event id; a repeated id adds an action to the existing event instead of replacing it.
   */
  @Expose(serialize=true, deserialize=true)
  protected HashMap<Integer, FormCellEvent> tl_events = new HashMap();

  protected FormCellBo()
  {
  }

  /**
   * Final so every subclass copies the same base fields; it must run before the other tl_ helpers,
   * which read the properties, default settings and byName set here.
   */
  public final void tl_init(IFormPatternBo formPattern, FormCellPo cellPo)
    throws Exception
  {
    this.cellId = cellPo.getCellId();
    this.byName = cellPo.getByName();
    this.name = cellPo.getName();
    this.cellType = cellPo.getCellType();
    this.patternId = cellPo.getPatternId();
    this.tl_defaultValueTime = cellPo.getDefaultValueTime();
    this.print = cellPo.isPrint();
    this.limit = cellPo.getLimit();
    this.tl_canWrite = cellPo.isCanWrite();
    this.tl_needSave = cellPo.isNeedSave();
    this.dtextNum = cellPo.getDtextNum();
    this.tl_checkCondition = cellPo.getCheckCondition();

    // Properties are looked up only for non-empty field names and stay null otherwise.
    if (!HussarString.isEmpty(cellPo.getValueField())) {
      this.tl_valueProperty = formPattern.getProperty(cellPo.getValueField());
    }
    if (!HussarString.isEmpty(cellPo.getTextField())) {
      this.tl_textProperty = formPattern.getProperty(cellPo.getTextField());
    }

    this.tl_expression = cellPo.getExpression();
    this.assitInfo = cellPo.getAssitInfo();
    this.userDefinfo = cellPo.getUserDefinfo();
    this.areaId = cellPo.getAreaId();
    this.tl_commwordType = cellPo.getCommwordType();
    this.baseStyleId = cellPo.getBaseStyle();
    this.readonlyStyleId = cellPo.getReadonlyStyle();
    this.printStyleId = cellPo.getPrintStyle();

    this.x1 = cellPo.getX1();
    this.y1 = cellPo.getY1();
    this.width = cellPo.getWidth();
    this.height = cellPo.getHeight();
    this.tl_defaultValue = cellPo.getCellLabel();
    // An empty skin style falls back to the pattern's default for this cell type.
    if (HussarString.isEmpty(cellPo.getSkinstyle()))
      this.skinStyle = formPattern.getDefaultSkinStyle(this.cellType);
    else {
      this.skinStyle = cellPo.getSkinstyle();
    }
    this.userDefinedByName = cellPo.getUserDefinedByName();
  }

  public String getByName()
  {
    return this.byName;
  }

  public int getId()
  {
    return this.cellId;
  }

  /**
   * Copies the stored text and value from the form instance into the entity under each property's
   * byName; nothing happens when the form instance has no data for this cell.
   */
  protected final void tl_initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance)
    throws Exception
  {
    FormCellInstanceBo o = formInstance.getData(getId());
    if (o != null) {
      if (this.tl_textProperty != null) {
        entityInstance.setData(this.tl_textProperty.getByName(), o.getText());
      }
      if (this.tl_valueProperty != null)
        entityInstance.setData(this.tl_valueProperty.getByName(), o.getValue());
    }
  }

  /**
   * Puts the whole cell data object, which may be null, into the platform instance under byName;
   * cells whose byName is "-1" are skipped.
   */
  protected final void tl_initPlatEntityInstanceData(FormInstanceBo formInstance, PlatEntityInstanceBo platEntityInstance)
    throws Exception
  {
    if (!getByName().equals("-1"))
    {
      FormCellInstanceBo celldata = formInstance.getData(getId());

      platEntityInstance.setData(getByName(), celldata);
    }
  }

  /**
   * Under ONCREATE, a new form with neither instance, or a platform instance marked NEW, gets the
   * default, and otherwise stored data is copied. ONFIRSTEDIT copies stored data only when a value
   * exists and otherwise leaves the cell untouched. ALWAYS writes the default every time.
   */
  protected final void tl_initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance, FormInstanceBo formInstance, IFormCellProjectBo cellProject)
    throws Exception
  {
    if (this.tl_defaultValueTime == Const.Form.Cell.DefaultValueTime.ONCREATE) {
      if ((platEntityInstance == null) && (entityInstance == null)) {
        setDefaultValue(formInstance, cellProject);
      }
      else if ((platEntityInstance != null) && (platEntityInstance.getDataModify() == Const.Data.Modify.NEW)) {
        setDefaultValue(formInstance, cellProject);
      }
      else
        tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance);
    }
    else if (this.tl_defaultValueTime == Const.Form.Cell.DefaultValueTime.ONFIRSTEDIT)
    {
      // A value counts as existing if the platform instance has an entry under byName, or if the
      // entity has a non-empty text or value; the entity values are cast to String here, so these
      // properties must hold strings.
      if (((platEntityInstance != null) && (platEntityInstance.getData(getByName()) != null)) || ((entityInstance != null) && (((this.tl_textProperty != null) && (entityInstance.getData(this.tl_textProperty.getByName()) != null) && (!((String)entityInstance.getData(this.tl_textProperty.getByName())).equals(""))) || ((this.tl_valueProperty != null) && (entityInstance.getData(this.tl_valueProperty.getByName()) != null) && (!((String)entityInstance.getData(this.tl_valueProperty.getByName())).equals(""))))))
        tl_initFormInstanceData(platEntityInstance, entityInstance, formInstance);
    }
    else if (this.tl_defaultValueTime == Const.Form.Cell.DefaultValueTime.ALWAYS)
      setDefaultValue(formInstance, cellProject);
  }

  /**
   * Copies stored data into the form instance. Without a platform instance, or when byName is
   * "-1", data is built from the entity alone and only when at least one property is bound. With a
   * platform instance, its cell data object is reused.
   */
  private final void tl_initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance, FormInstanceBo formInstance)
    throws Exception
  {
    if ((platEntityInstance == null) || ("-1".equals(getByName())))
    {
      // If there is no entity or no property is bound, the form instance is left unchanged on this
      // branch.
      if ((entityInstance != null) && (
        (this.tl_textProperty != null) || (this.tl_valueProperty != null))) {
        FormCellInstanceBo celldata = new FormCellInstanceBo();
        if ((this.tl_textProperty != null) && (entityInstance.getData(this.tl_textProperty.getByName()) != null)) {
          celldata.setText(String.valueOf(entityInstance.getData(this.tl_textProperty.getByName())));
        }
        if ((this.tl_valueProperty != null) && (entityInstance.getData(this.tl_valueProperty.getByName()) != null)) {
          celldata.setValue(String.valueOf(entityInstance.getData(this.tl_valueProperty.getByName())));
        }
        formInstance.setData(this.cellId, celldata);
      }
    }
    else
    {
      FormCellInstanceBo celldata = (FormCellInstanceBo)platEntityInstance.getData(getByName());

      // When the platform has nothing for this cell and the entity cannot supply it, celldata
      // stays null and null is stored for the cell.
      if (celldata == null)
      {
        if ((entityInstance != null) && (
          (this.tl_textProperty != null) || (this.tl_valueProperty != null))) {
          celldata = new FormCellInstanceBo();
          if ((this.tl_textProperty != null) && (entityInstance.getData(this.tl_textProperty.getByName()) != null)) {
            celldata.setText(String.valueOf(entityInstance.getData(this.tl_textProperty.getByName())));
          }
          if ((this.tl_valueProperty != null) && (entityInstance.getData(this.tl_valueProperty.getByName()) != null)) {
            celldata.setValue(String.valueOf(entityInstance.getData(this.tl_valueProperty.getByName())));
          }
        }
      } else if (entityInstance != null)
      {
        // Existing platform data wins; entity values only fill a text or value left empty.
        if ((HussarString.isEmpty(celldata.getText())) && (this.tl_textProperty != null) && (entityInstance.getData(this.tl_textProperty.getByName()) != null))
        {
          celldata.setText(String.valueOf(entityInstance.getData(this.tl_textProperty.getByName())));
        }

        if ((HussarString.isEmpty(celldata.getValue())) && (this.tl_valueProperty != null) && (entityInstance.getData(this.tl_valueProperty.getByName()) != null))
        {
          celldata.setValue(String.valueOf(entityInstance.getData(this.tl_valueProperty.getByName())));
        }
      }

      formInstance.setData(this.cellId, celldata);
    }
  }

  /**
   * Builds new cell data from tl_defaultValue and always stores it, replacing any prior value. An
   * empty default stores an empty data object, and a null or non-combo project stores the default
   * as text with keywords replaced.
   */
  protected void setDefaultValue(FormInstanceBo formInstance, IFormCellProjectBo cellProject)
    throws SQLException
  {
    FormCellInstanceBo celldata = new FormCellInstanceBo();
    if (!HussarString.isEmpty(this.tl_defaultValue))
    {
      if ((cellProject instanceof CellProjectComboBox)) {
        CellProjectComboBox comboxProject = (CellProjectComboBox)cellProject;
        // [kind, value]: "0" = option index, "1" = option key, otherwise a keyword expression
        String[] defaultValueInfo = (String[])HussarJson.strToArray(this.tl_defaultValue);
        // A default array of any other length stores null for the cell instead of empty data.
        if (defaultValueInfo.length == 2) {
          // For example ["0","2"] parses 2 and fetches entry 2 from the options; a non-numeric
          // second entry throws NumberFormatException.
          if ("0".equals(defaultValueInfo[0]))
          {
            // Without pattern cell data the project's own options are used; otherwise the options
            // come from getPatternCellData with a null filter.
            if (!comboxProject.hasPatternCellData())
            {
              OptionBo option = (OptionBo)comboxProject.getOptions().get(Integer.parseInt(defaultValueInfo[1]));
              if (null != option) {
                celldata.setText(option.getText());
                celldata.setValue(option.getValue());
              }
            } else {
              Options options = (Options)comboxProject.getPatternCellData(null);
              OptionBo option = (OptionBo)options.getOpts().get(Integer.parseInt(defaultValueInfo[1]));
              if (null != option) {
                celldata.setText(option.getText());
                celldata.setValue(option.getValue());
              }
            }
          }
          else if ("1".equals(defaultValueInfo[0])) {
            // A key that matches no option leaves text and value unset, but empty data is still
            // stored.
            OptionBo option = (OptionBo)comboxProject.getObject(defaultValueInfo[1]);
            if (null != option) {
              celldata.setText(option.getText());
              celldata.setValue(option.getValue());
            }
          }
          else {
            // Keywords are resolved before the lookup, and double quotes are stripped so the
            // result matches an option key.
            String value = HussarString.replaceKeyWord(defaultValueInfo[1]);
            value = value.replace("\"", "");

            OptionBo option = (OptionBo)comboxProject.getObject(value);
            if (null != option) {
              celldata.setText(option.getText());
              celldata.setValue(option.getValue());
            }
          }
        }else celldata = null;

      }
      else {
        celldata.setText(HussarString.replaceKeyWord(this.tl_defaultValue));
      }
    }
    formInstance.setData(getId(), celldata);
  }

  /**
   * Null input is ignored. A saved cell stores data only if it differs by equals from the current
   * value, and only a SAVED instance is switched to MODIFY, so unchanged submissions leave the
   * flag alone. A cell that does not need saving has its data removed.
   */
  protected final void tl_modifyFormInstance(IUserBo user, FormInstanceBo formInstanceBo, FormCellInstanceBo cellData)
  {
    if (cellData != null) {
      if (this.tl_needSave) {
        if (!cellData.equals(formInstanceBo.getData(this.cellId))) {
          formInstanceBo.setData(this.cellId, cellData);
          if (formInstanceBo.getModify() == Const.Data.Modify.SAVED)
            formInstanceBo.setModify(Const.Data.Modify.MODIFY);
        }
      }
      else {
        formInstanceBo.removeData(this.cellId);
      }
    }
  }

  /**
   * A null record is ignored; the first record for an event id creates the event, and later ones
   * with that id are appended as actions.
   */
  protected final void tl_addEvent(FormCellEventPo eventPo)
    throws Exception
  {
    if (eventPo == null)
      return;
    int eventId = eventPo.getEventId();
    FormCellEvent event = (FormCellEvent)this.tl_events.get(Integer.valueOf(eventId));
    if (event != null) {
      event.addAction(eventPo);
    }
    else {
      this.tl_events.put(Integer.valueOf(eventId), new FormCellEvent(eventPo));
    }
  }

  /**
   * Scans the events and returns the first whose type matches, or null if there is none; HashMap
   * order is unspecified, so with several events of one type the choice among them is not fixed.
   */
  protected final FormCellEvent tl_getEvent(FormCellEvent.EVENTTYPE eventType)
  {
    Iterator iter = this.tl_events.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();

      FormCellEvent val = (FormCellEvent)entry.getValue();
      if ((null != val) && 
        (val.getEventType().equals(eventType))) {
        return val;
      }
    }

    return null;
  }

  /**
   * Returns the enclosing area id as text, for example areaId 12 gives "12".
   */
  public String getContainerID()
  {
    return String.valueOf(this.areaId);
  }
}
