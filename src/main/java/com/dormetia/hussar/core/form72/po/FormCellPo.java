/*
 * Holds the full definition of one form cell: ids and names, type and data settings, validation
 * options, geometry, style strings, attachment and upload settings, and linked templates. Nearly
 * every member is a getter or setter that stores or returns its field as given, with no checks.
 * setLimitInfo is the one setter that converts its input: it parses a JSON array string into the
 * list that getLimitInfo returns. canWrite starts true and areaId starts at -1; every other
 * primitive starts at 0 or false, and every object field starts at null.
 */
package com.dormetia.hussar.core.form72.po;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.dormetia.hussar.core.base72.Const;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 单元格的实体类型
 * @ClassName:  FormCellPo   
 * 
 */
public class FormCellPo {
	/**
	 * 主键
	 */
	private int cellId;
	/**
	 * 全局唯一标识
	 */
	private String byName;
	/**
	 * 用户自定义字段
	 */
	@Expose(deserialize = true, serialize = true)
	protected String userDefinedByName;
	/**
	 * 单元格名称
	 */
	private String name;
	/**
	 * 类型
	 */
	private int cellType;
	/**
	 * 所属模板
	 */
	private String patternId;
	/**
	 * 单元格标题
	 */
	private String cellLabel;
	/**
	 * 写入默认值时机
	 */
	private Const.Form.Cell.DefaultValueTime defaultValueTime;
	/**
	 * 单元格数据状态
	 */
	private Const.Data.Status dataStatus;
	/**
	 * 数据类型
	 */
	private Const.Data.Type dataType;
	/**
	 * 创建时间
	 */
	private String createDate;
	/**
	 * 创建人id
	 */
	private String createUserId;
	/**
	 * 单元格内容最大值
	 */
	private int maxSize;
	/**
	 * 参与打印
	 */
	private boolean print;
	/**
	 * 单元格权限限制
	 */
	private Const.Permit.Limit limit;
	/**
	 * 单元格是否可编辑
	 */
	private boolean canWrite = true;
	/**
	 * 是否需要保存
	 */
	private boolean needSave;
	/**
	 * dText 的插入数量
	 */
	private int dtextNum;
	/**
	 * 单元格定义的验证条件
	 */
	private int checkCondition;
	/**
	 * 存储该单元格的值字段
	 */
	private String valueField;
	/**
	 * 显示的字段
	 */
	private String textField;
	/**
	 * 联动ID
	 */
	private String cellProjectId;
	/**
	 * 验证逻辑
	 */
	private String valueVerify;
	/**
	 * 应用表格链接的ID
	 */
	private String tableLinkId;
	/**
	 * 数据字典联动
	 */
	private ArrayList<String> limitInfo;
	/**
	 * 脚本中的计算表达式
	 */
	private String expression;
	/**
	 * 用户自定义字段
	 */
	private String userDefinfo;
	/**
	 * 用户自定义单元格类型ID
	 */
	private String userCellTypeid;
	/**
	 * 单元格所在布局区域，默认 -1
	 */
	private int areaId = -1;

	/**
	 * 单元格基础样式
	 */
	private String baseStyle;
	/**
	 * 编辑部分样式
	 */
	private String editableStyle;
	/**
	 * 只读部分样式
	 */
	private String readonlyStyle;
	/**
	 * 打印部分样式
	 */
	private String printStyle;

	/**
	 * 单元格定位
	 */
	private Const.Form.Position position;
	/**
	 * 单元格滚动属性
	 */
	private Const.Form.Scroll scroll;
	/**
	 * 子对象定位
	 */
	private Const.Form.Position childPosition;
	/**
	 * 起始横坐标
	 */
	private int x1;
	/**
	 * 起始纵坐标
	 */
	private int y1;
	/**
	 * 宽度
	 */
	private int width;
	/**
	 * 高度
	 */
	private int height;
	/**
	 * 宽度百分比
	 */
	private String widthScale;

	/**
	 * 高度百分比
	 */
	private String heightScale;

	/**
	 * 单元格字体
	 */
	private int fontId2;
	/**
	 * 字体的样式
	 */
	private String textColorStyle;
	/**
	 * 读背景色
	 */
	private String readBkColorStyle;
	/**
	 * bkColor编辑部分背景样式
	 */
	private String bkColorStyle;
	/**
	 * 单元格文字对齐样式
	 */
	private String alignStyle;
	/**
	 * 字体的样式，斜体加粗
	 */
	private String fontStyle;
	/**
	 * 单元格边框样式
	 */
	private String borderStyle;
	/**
	 * 线的宽度
	 */
	private int lineWidth;
	/**
	 * zIndex
	 */
	private String zIndex;
	/**
	 * 常用词类型
	 */
	private String commwordType;
	/**
	 * 批注信息
	 */
	private String assitInfo;
	/**
	 * 打印样式 
	 */
	private String printStyleClass;
	 /**
	  * 单据验证方式
	  */
	private String[] verifyMeans;
	/**
	 * 从属单元格
	 */
	private String slaveSignCells;
	/**
	 * 单元格操作
	 */
	private String operation;
	/**
	 * 单元格组信息
	 */
	private String cellGroupInfo;
	/**
	 * 比较文本
	 */
	private String compareText;
	/**
	 * 比较类型id
	 */
	private int compareTypeId;
	/**
	 * 是否允许为空（单据验证）
	 */
	private String  allowNull;
	/**
	 * 背景图片
	 */
	private String bgImage;
	/**
	 * 附件路径
	 */
	private String filePath;
	/**
	 * 允许上传的文件数目
	 */
	private int allowFileNums;
	/**
	 * 文件上传的路径
	 */
	private String upLoadServletUrl;
	/**
	 * 文件下载的路径
	 */
	private String downLoadServletUrl;
	/**
	 * html内容
	 */
	private String htmlUrl;
	/**
	 * 加载模板ID
	 */
	private String framePatternId;
	/**
	 * 分页加载的模板IDS
	 */
	private String viewPagesPatternIds;
	/**
	 * 控件类型
	 */
	private String itemType;
	/**
	 * 控件ID
	 */
	private String itemId;
	/**
	 * 加密方式
	 */
	private int encryptType;
	/**
	 * 样式类名
	 */
	private String skinstyle;
	/**
	 * 标签位置
	 */
	private int tabLocation;
	
	// *******************get set

	public int getTabLocation() {
		return tabLocation;
	}

	public void setTabLocation(int tabLocation) {
		this.tabLocation = tabLocation;
	}

	public String getSkinstyle() {
		return skinstyle;
	}

	public void setSkinstyle(String skinstyle) {
		this.skinstyle = skinstyle;
	}

	/**
	 * The encryption method is kept as a bare int code. Nothing here maps it to an enum or checks
	 * its range, so any int is stored.
	 */
	public int getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * This is a primitive int, so it reads 0 until set. Nothing here ties the count to filePath or
	 * to the upload and download URLs.
	 */
	public  int getAllowFileNums() {
		return allowFileNums;
	}

	public void setAllowFileNums(int allowFileNums) {
		this.allowFileNums = allowFileNums;
	}

	public String getUpLoadServletUrl() {
		return upLoadServletUrl;
	}

	/**
	 * Both servlet URLs are stored verbatim; this class does not join them to a base path or
	 * encode them.
	 */
	public void setUpLoadServletUrl(String upLoadServletUrl) {
		this.upLoadServletUrl = upLoadServletUrl;
	}

	public String getDownLoadServletUrl() {
		return downLoadServletUrl;
	}

	public void setDownLoadServletUrl(String downLoadServletUrl) {
		this.downLoadServletUrl = downLoadServletUrl;
	}
	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getFramePatternId() {
		return framePatternId;
	}

	public void setFramePatternId(String framePatternId) {
		this.framePatternId = framePatternId;
	}

	/**
	 * Every page template id is held in one String. This class never splits it, so the separator
	 * is whatever the writer used.
	 */
	public String getViewPagesPatternIds() {
		return viewPagesPatternIds;
	}

	public void setViewPagesPatternIds(String viewPagesPatternIds) {
		this.viewPagesPatternIds = viewPagesPatternIds;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * 单元格id
	 * 
	 * @return
	 */
	public int getCellId() {
		// A cell id that was never set reads 0, which cannot be told apart from a real id of 0.
		return cellId;
	}

	/**
	 * 单元格id
	 * 
	 * @param cellId
	 */
	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	/**
	 * 单元格byname
	 * 
	 * @return
	 */
	public String getByName() {
		return byName;
	}

	/**
	 * 单元格byname
	 * 
	 * @param byName
	 */
	public void setByName(String byName) {
		this.byName = byName;
	}

	/**
	 * 单元格名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 单元格名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 类型
	 * 
	 * @return
	 */
	public int getCellType() {
		// cellType is kept as a raw int, unlike dataType and dataStatus, which are enums. No range
		// check is made.
		return cellType;
	}

	/**
	 * 类型
	 * 
	 * @param cellType
	 */
	public void setCellType(int cellType) {
		this.cellType = cellType;
	}

	/**
	 * 单元格所属模板
	 * 
	 * @return
	 */
	public String getPatternId() {
		return patternId;
	}

	/**
	 * 单元格所属模板id
	 * 
	 * @param patternId
	 */
	public void setPatternId(String patternId) {
		this.patternId = patternId;
	}

	/**
	 * 单元格标题
	 * 
	 * @return
	 */
	public String getCellLabel() {
		return cellLabel;
	}

	/**
	 * 单元格标题
	 * 
	 * @param cellLabel
	 */
	public void setCellLabel(String cellLabel) {
		this.cellLabel = cellLabel;
	}

	/**
	 * 写入默认值时机
	 * 
	 * @return
	 */
	public Const.Form.Cell.DefaultValueTime getDefaultValueTime() {
		return defaultValueTime;
	}

	/**
	 * 写入默认值时机
	 * 
	 * @param defaultValueTime
	 */
	public void setDefaultValueTime(Const.Form.Cell.DefaultValueTime defaultValueTime) {
		// The value is stored as given. It is null until set, and nothing here supplies a default
		// timing.
		this.defaultValueTime = defaultValueTime;
	}

	/**
	 * 获取单元格状态
	 * 
	 * @return
	 */
	public Const.Data.Status getDataStatus() {
		return dataStatus;
	}

	/**
	 * 设置单元格状态
	 * 
	 * @param dataStatus
	 */
	public void setDataStatus(Const.Data.Status dataStatus) {
		this.dataStatus = dataStatus;
	}

	/**
	 * 单元格的数据类型
	 * 
	 * @return
	 */
	public Const.Data.Type getDataType() {
		return dataType;
	}

	/**
	 * 单元格的数据类型
	 * 
	 * @param dataType
	 */
	public void setDataType(Const.Data.Type dataType) {
		this.dataType = dataType;
	}

	/**
	 * 获取创建时间
	 * 
	 * @return
	 */
	public String getCreateDate() {
		// The creation time stays a String. Nothing here parses or formats it, unlike the Calendar
		// conversion in PlatEntityIndexPo.
		return createDate;
	}

	/**
	 * 设置创建时间
	 * 
	 * @param createDate
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * 获取创建人id
	 * 
	 * @return
	 */
	public String getCreateUserId() {
		return createUserId;
	}

	/**
	 * 创建人id
	 * 
	 * @param createUserId
	 */
	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	/**
	 * 单元格内容最大值
	 * 
	 * @return
	 */
	public int getMaxSize() {
		// This class only records the limit, which reads 0 until set. No setter here checks any
		// content length against it.
		return maxSize;
	}

	/**
	 * 单元格内容最大值
	 * 
	 * @param maxSize
	 */
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public boolean isPrint() {
		// Defaults to false, so a cell takes part in printing only after setPrint(true).
		return print;
	}

	public void setPrint(boolean print) {
		this.print = print;
	}

	public Const.Permit.Limit getLimit() {
		return limit;
	}

	public void setLimit(Const.Permit.Limit limit) {
		this.limit = limit;
	}

	public boolean isNeedSave() {
		// Also false until set. Nothing in this class changes it when other fields change.
		return needSave;
	}

	public void setNeedSave(boolean needSave) {
		this.needSave = needSave;
	}

	public int getDtextNum() {
		return dtextNum;
	}

	public void setDtextNum(int dtextNum) {
		this.dtextNum = dtextNum;
	}

	public int getCheckCondition() {
		return checkCondition;
	}

	/**
	 * The validation condition is a bare int code, stored without interpretation.
	 */
	public void setCheckCondition(int checkCondition) {
		this.checkCondition = checkCondition;
	}

	public String getValueField() {
		return valueField;
	}

	public void setValueField(String valueField) {
		this.valueField = valueField;
	}

	public String getTextField() {
		return textField;
	}

	public void setTextField(String textField) {
		this.textField = textField;
	}

	public String getCellProjectId() {
		return cellProjectId;
	}

	public void setCellProjectId(String cellProjectId) {
		this.cellProjectId = cellProjectId;
	}

	public String getValueVerify() {
		return valueVerify;
	}

	public void setValueVerify(String valueVerify) {
		this.valueVerify = valueVerify;
	}

	public String getTableLinkId() {
		return tableLinkId;
	}

	public void setTableLinkId(String tableLinkId) {
		this.tableLinkId = tableLinkId;
	}

	public ArrayList<String> getLimitInfo() {
		// Returns the stored list itself, not a copy, so changes made through it alter this cell.
		// It is null until setLimitInfo is first called, and again after setLimitInfo receives
		// null, an empty string or NULL.
		return limitInfo;
	}

	/**
	 * 以 JSON 数组字符串设置，空串或 "NULL" 视为无
	 */
	public void setLimitInfo(String limitInfos) {
		// The null test comes first, so equals is never called on null. The NULL match is case
		// sensitive, so any other text, lowercase null included, goes on to Gson.
		if (limitInfos == null || limitInfos.equals("") || limitInfos.equals("NULL")) {
			limitInfo = null;
		} else {
			// A plain Gson instance is built on each call. Because it is not created with
			// excludeFieldsWithoutExposeAnnotation, @Expose annotations play no part in this
			// parse.
			Gson gson =new Gson();
			// The anonymous TypeToken subclass keeps the ArrayList<String> element type that
			// erasure would otherwise drop, so Gson builds String elements.
			Type type = new TypeToken<ArrayList<String>>(){}.getType();  
			// For example, ["a","b"] yields a two-element list of a and b. Malformed or non-array
			// JSON, such as an object, makes Gson throw JsonSyntaxException before the assignment
			// runs, so the previous list stays in place.
			limitInfo = gson.fromJson(limitInfos, type);
		} 

	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getUserDefinfo() {
		return userDefinfo;
	}

	public void setUserDefinfo(String userDefinfo) {
		this.userDefinfo = userDefinfo;
	}

	public String getUserCellTypeid() {
		return userCellTypeid;
	}

	public void setUserCellTypeid(String userCellTypeid) {
		this.userCellTypeid = userCellTypeid;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		// No check against existing areas is made. The initial -1 remains only as long as this
		// setter is never called.
		this.areaId = areaId;
	}

	public Const.Form.Position getPosition() {
		return position;
	}

	public void setPosition(Const.Form.Position position) {
		this.position = position;
	}

	public Const.Form.Scroll getScroll() {
		return scroll;
	}

	public void setScroll(Const.Form.Scroll scroll) {
		// Takes the enum itself, unlike FormAreaPo.setScroll, which maps an int ordinal. So null
		// is accepted and no array index error can arise here. setChildPosition below works the
		// same way.
		this.scroll = scroll;
	}

	public Const.Form.Position getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(Const.Form.Position childPosition) {
		this.childPosition = childPosition;
	}

	public int getX1() {
		return x1;
	}

	public void setX1(int x1) {
		// Coordinates and sizes are plain ints with no bounds or sign checks. The width and height
		// scale fields are separate Strings and are not derived from these.
		this.x1 = x1;
	}

	public int getY1() {
		return y1;
	}

	public void setY1(int y1) {
		this.y1 = y1;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getWidthScale() {
		return widthScale;
	}

	public void setWidthScale(String widthScale) {
		// The percentage is kept as text and never parsed, so its format is whatever the caller
		// stored.
		this.widthScale = widthScale;
	}

	public String getHeightScale() {
		return heightScale;
	}

	public void setHeightScale(String heightScale) {
		this.heightScale = heightScale;
	}

	public int getFontId2() {
		return fontId2;
	}

	public void setFontId2(int fontId) {
		// The property is named fontId2 by this setter and its getter; the parameter name fontId
		// has no effect on bean-style property lookup.
		this.fontId2 = fontId;
	}

	public String getTextColorStyle() {
		return textColorStyle;
	}

	public void setTextColorStyle(String textColorStyle) {
		this.textColorStyle = textColorStyle;
	}

	public String getReadBkColorStyle() {
		return readBkColorStyle;
	}

	public void setReadBkColorStyle(String readBkColorStyle) {
		this.readBkColorStyle = readBkColorStyle;
	}

	public String getBkColorStyle() {
		return bkColorStyle;
	}

	public void setBkColorStyle(String bkColorStyle) {
		this.bkColorStyle = bkColorStyle;
	}

	public String getAlignStyle() {
		return alignStyle;
	}

	public void setAlignStyle(String alignStyle) {
		this.alignStyle = alignStyle;
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public String getBorderStyle() {
		return borderStyle;
	}

	public void setBorderStyle(String borderStyle) {
		this.borderStyle = borderStyle;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public String getzIndex() {
		// Under JavaBeans naming, getzIndex and setzIndex expose a property called zIndex.
		return zIndex;
	}

	public void setzIndex(String zIndex) {
		this.zIndex = zIndex;
	}

	public String getCommwordType() {
		return commwordType;
	}

	public void setCommwordType(String commwordType) {
		this.commwordType = commwordType;
	}

	public String getAssitInfo() {
		return assitInfo;
	}

	public void setAssitInfo(String assitInfo) {
		this.assitInfo = assitInfo;
	}

	public String getEditableStyle() {
		return editableStyle;
	}

	public void setEditableStyle(String editableStyle) {
		this.editableStyle = editableStyle;
	}

	public String getReadonlyStyle() {
		return readonlyStyle;
	}

	public void setReadonlyStyle(String readonlyStyle) {
		this.readonlyStyle = readonlyStyle;
	}

	public String getPrintStyleClass() {
		return printStyleClass;
	}

	public void setPrintStyleClass(String printStyleClass) {
		this.printStyleClass = printStyleClass;
	}

	public void setPrintStyle(String printStyle) {
		// printStyle and printStyleClass are separate fields, and setting one leaves the other
		// unchanged.
		this.printStyle = printStyle;
	}

	public String getPrintStyle() {
		return printStyle;
	}

	public String getBaseStyle() {
		return baseStyle;
	}

	public void setBaseStyle(String baseStyle) {
		this.baseStyle = baseStyle;
	}

	public boolean isCanWrite() {
		// Starts true, the only boolean here with a true default, so a cell is writable unless
		// setCanWrite(false) is called.
		return canWrite;
	}

	public void setCanWrite(boolean canWrite) {
		this.canWrite = canWrite;
	}

	public String[] getVerifyMeans() {
		// Returns the stored array itself. The setter also keeps the caller's array rather than a
		// copy, so later edits to that array show up in this cell.
		return verifyMeans;
	}

	public void setVerifyMeans(String[] verifyMeans) {
		this.verifyMeans = verifyMeans;
	}

	public String getUserDefinedByName() {
		// This value is independent of byName, and setByName does not change it. It is the only
		// field declared protected and the only one marked @Expose.
		return userDefinedByName;
	}

	public void setUserDefinedByName(String userDefinedByName) {
		this.userDefinedByName = userDefinedByName;
	}

}
