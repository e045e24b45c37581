/*
 * Holds the stored definition of one form page: its identity and module, paper and page size with
 * separate string scales, orientation, background, page count, main table with its data source and
 * user, linked view, modification time, and the alignment, positioning and screen-mode choices.
 * Each member is a plain accessor pair with no checks or conversions, so whatever a caller sets is
 * read back unchanged. Fields start with defaults (empty strings, a page count of -1, CENTER
 * alignment, ABSOLUTE positioning, ALL screen mode), and an object that is only constructed
 * returns those until they are set.
 */
package com.dormetia.hussar.core.form72.po;

import com.dormetia.hussar.core.base72.Const;

import java.util.Date;

public class FormPatternPo
{
	/**
	 * The id is a string that defaults to "-1", not null, so a caller that never sets it reads
	 * "-1" back.
	 */
	private String id = "-1";// 页面Id
	private String name = "";// 页面名称
	/**
	 * Starts as null while name starts as an empty string, so callers that read both must handle
	 * the two cases differently.
	 */
	private String entityPatternCode = null; // 页面编号
	private String moduleId; // 所属模块
	private String byname; // 页面简名
	private int patternType; // 页面类型
	private int sheetSize; // 纸张大小
	private int width; // 页面宽度
	private int height; // 页面高度
	/**
	 * Width and height scales are kept as strings beside the integer width and height. Nothing
	 * here converts or links the two forms.
	 */
	private String widthScale;
	private String heightScale;
	private int direct; // 页面方向
	private String bgColor; // 页面背景
	private String bgImage; // 页面背景图片
	/**
	 * Defaults to -1 rather than 0, so an unset page count reads back as -1.
	 */
	private int pageCount = -1; // 页面页数
	private String table = ""; // 主表名
	private String dataSourceName = ""; // 数据源ID
	private String dataUserName = ""; // 用户名
	private String linkViewId = ""; // 关联的信息无盖
	/**
	 * Null until set. The setter keeps the Date instance it is given, so later changes to that
	 * instance show through getModifyTime.
	 */
	private Date modifyTime = null; // 修改时间
	/**
	 * Holds an Align enum value even though the name reads like a flag. getIsAutoCenter returns it
	 * unchanged.
	 */
	private Const.Form.Align isAutoCenter = Const.Form.Align.CENTER; // 对齐方式;
	private String m_formEvents = "";
	private String LimitInfo = "";	
	private Const.Form.Position position = Const.Form.Position.ABSOLUTE;// 定位方式
	private Const.Form.ScreenMode screenMode = Const.Form.ScreenMode.ALL;//屏幕模式

	/**
	 * 用户限定模板权限控制
	 * 
	 */
	private String	usedLimitGroupIds;

	public String getUsedLimitGroupIds()
	{
		return usedLimitGroupIds;
	}

	public void setUsedLimitGroupIds(String usedLimitGroupIds)
	{
		this.usedLimitGroupIds = usedLimitGroupIds;
	}


	public String getBgImage()
	{
		return bgImage;
	}
	
	public void setBgImage(String bgImage)
	{
		this.bgImage = bgImage;
	}


	public Const.Form.ScreenMode getScreenMode() {
		return screenMode;
	}

	
	public void setScreenMode(Const.Form.ScreenMode screenMode) {
		this.screenMode = screenMode;
	}

	public String getM_formEvents()
	{
		return m_formEvents;
	}

	public Const.Form.Position getPosition() {
		return position;
	}

	public void setPosition(Const.Form.Position position) {
		this.position = position;
	}

	/**
	 * The parameter name drops the underscore, but the value goes into m_formEvents, which starts
	 * as an empty string.
	 */
	public void setM_formEvents(String mformEvents)
	{
		m_formEvents = mformEvents;
	}

	public String getLimitInfo()
	{
		return LimitInfo;
	}

	public void setLimitInfo(String limitInfo)
	{
		LimitInfo = limitInfo;
	}

	public Const.Form.Align getIsAutoCenter()
	{
		return isAutoCenter;
	}

	public void setIsAutoCenter(Const.Form.Align isAutoCenter)
	{
		this.isAutoCenter = isAutoCenter;
	}

	public String getDataSourceName()
	{
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName)
	{
		this.dataSourceName = dataSourceName;
	}

	public String getTable()
	{
		return table;
	}

	public void setTable(String table)
	{
		this.table = table;
	}

	public int getPageCount()
	{
		return pageCount;
	}

	public void setPageCount(int pageCount)
	{
		this.pageCount = pageCount;
	}

	public String getLinkViewId()
	{
		return linkViewId;
	}

	public void setLinkViewId(String linkViewId)
	{
		this.linkViewId = linkViewId;
	}

	public int getDirect()
	{
		return direct;
	}

	public void setDirect(int direct)
	{
		this.direct = direct;
	}

	public String getBgColor()
	{
		return bgColor;
	}

	public void setBgColor(String bgColor)
	{
		this.bgColor = bgColor;
	}

	public String getDataUserName()
	{
		return dataUserName;
	}

	public void setDataUserName(String dataUserName)
	{
		this.dataUserName = dataUserName;
	}

	public int getSheetSize()
	{
		return sheetSize;
	}

	public void setSheetSize(int sheetSize)
	{
		this.sheetSize = sheetSize;
	}

	public int getPatternType()
	{
		return patternType;
	}

	public void setPatternType(int patternType)
	{
		this.patternType = patternType;
	}

	public String getByname()
	{
		return byname;
	}

	public void setByname(String byname)
	{
		this.byname = byname;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getEntityPatternCode()
	{
		return entityPatternCode;
	}

	public void setEntityPatternCode(String entityPatternCode)
	{
		this.entityPatternCode = entityPatternCode;
	}

	public String getModuleId()
	{
		return moduleId;
	}

	public void setModuleId(String moduleId)
	{
		this.moduleId = moduleId;
	}

	public Date getModifyTime()
	{
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime)
	{
		this.modifyTime = modifyTime;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public String getWidthScale()
	{
		return widthScale;
	}

	public void setWidthScale(String widthScale)
	{
		this.widthScale = widthScale;
	}

	public String getHeightScale()
	{
		return heightScale;
	}

	public void setHeightScale(String heightScale)
	{
		this.heightScale = heightScale;
	}
}
