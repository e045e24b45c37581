/*
 * Builds chart data for a form cell from a stored chart-source record looked up by pattern and
 * cell id. `init` fetches that record through a class-wide DAO, and `getCellData` then builds the
 * chart in one of two ways. For an XML-file source it reads an XML definition and maps its nodes
 * onto a chart object. For any other source type it creates a named class by reflection and calls
 * a named no-argument method that returns the chart. In the XML path, a non-empty SQL node makes
 * query rows replace the static comma-separated title and value strings; `init` must run before
 * `hasCellData` or `getCellData`, which read the record it stores.
 */
package com.dormetia.hussar.mobile.form.bo.cell;

import com.dormetia.hussar.core.base72.Const.Form.Cell.Chart.ColorStyle;
import com.dormetia.hussar.core.base72.Const.Form.Cell.Chart.DataSourceType;
import com.dormetia.hussar.core.base72.Const.Form.Cell.Chart.Valgin;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.base72.bo.HussarJsonObject;
import com.dormetia.hussar.core.entity72.bo.support.entity.EntityInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormCellInstanceBo;
import com.dormetia.hussar.core.form72.bo.FormInstanceBo;
import com.dormetia.hussar.core.form72.bo.IFormPatternBo;
import com.dormetia.hussar.core.form72.bo.cell.FormCellBo;
import com.dormetia.hussar.core.form72.platEntity72.bo.support.PlatEntityInstanceBo;
import com.dormetia.hussar.core.form72.po.FormCellEventPo;
import com.dormetia.hussar.core.form72.po.FormCellPo;
import com.dormetia.hussar.core.permit72.bo.IUserBo;
import com.dormetia.hussar.core.utils.FileTools;
import com.dormetia.hussar.core.utils.HussarString;
import com.dormetia.hussar.mobile.form.bo.cellData.chart.BarAndLineChart;
import com.dormetia.hussar.mobile.form.bo.cellData.chart.BarChart;
import com.dormetia.hussar.mobile.form.bo.cellData.chart.BaseChart;
import com.dormetia.hussar.mobile.form.bo.cellData.chart.DashBoard;
import com.dormetia.hussar.mobile.form.bo.cellData.chart.LineChart;
import com.dormetia.hussar.mobile.form.bo.cellData.chart.PieChart;
import com.dormetia.hussar.mobile.form.bo.cellData.chart.RadarChart;
import com.dormetia.hussar.mobile.form.dao.MobileCellDao;
import com.dormetia.hussar.mobile.form.po.ChartSrcPo;
import com.dormetia.pms.platform.data.DbOper;

import java.lang.reflect.Method;
import java.sql.SQLException;

import javax.sql.RowSet;

import org.dom4j.Document;

public class ChartCell extends FormCellBo{
	/**
	 * One DAO shared by every instance, set once when the class loads; if the lookup throws, the
	 * exception is only printed, the field stays null and later calls through it throw
	 * NullPointerException.
	 */
	private static MobileCellDao mdao = null;
	static{
		try {
			mdao = Factory.getDao(MobileCellDao.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set by init; null before init runs or when the DAO returns no record, which makes
	 * hasCellData false and getCellData return null.
	 */
	private ChartSrcPo chartsrc;
	
	/**
	 * The inherited setup runs first, and the lookup after it reads the inherited patternId and
	 * cellId fields.
	 */
	public void init(IFormPatternBo formPattern, FormCellPo cellPo) throws Exception {
		tl_init(formPattern, cellPo);
		
		// Replaces any earlier record, so calling init again re-reads the source for the current
		// pattern and cell.
		this.chartsrc = mdao.getChartSrcInfo(this.patternId, this.cellId);
	}

	/**
	 * This override and the other empty overrides below leave the cell and the passed instances
	 * untouched.
	 */
	public void initEntityInstanceData(FormInstanceBo formInstance, EntityInstanceBo entityInstance) throws Exception {
	}

	public void initFormInstanceData(PlatEntityInstanceBo platEntityInstance, EntityInstanceBo entityInstance, FormInstanceBo formInstance) throws Exception {
		
	}
	
	/**
	 * Checks only that a record exists, not that it names a file or a class and method, so
	 * getCellData can still return null when this is true.
	 */
	public boolean hasCellData() {
		if(this.chartsrc == null){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Returns null in four cases: when there is no record, when the file info is empty, when the
	 * class or method name is empty, or when the XML chart type matches no branch in
	 * initChartByDoc; otherwise it returns a BaseChart as the cell's JSON data.
	 */
	public HussarJsonObject getCellData(String tempfilter) throws Exception {
		BaseChart chart = null;
		if(chartsrc != null){
			if(chartsrc.getDatasourceType() == DataSourceType.XMLFILE){
				if(!HussarString.isEmpty(chartsrc.getFileInfo())){
					// The stored file info is turned into an absolute path before reading, and the
					// parsed dom4j Document is handed to initChartByDoc.
					String filePath = FileTools.getFileAbsolutePath(chartsrc.getFileInfo());
					Document chartDoc = FileTools.readFile(filePath);
					chart = initChartByDoc(chartDoc);
				}
			}else{
				if(!HussarString.isEmpty(chartsrc.getPacl()) && !HussarString.isEmpty(chartsrc.getMethod())){
					// newInstance needs an accessible no-argument constructor, and getMethod finds
					// only public methods with no parameters. The method's result must be a
					// BaseChart or the cast throws ClassCastException. Exceptions thrown inside
					// the method arrive wrapped in InvocationTargetException and propagate to the
					// caller.
					Class cls = Class.forName(chartsrc.getPacl());
					Object obj = cls.newInstance();
					Method method = cls.getMethod(chartsrc.getMethod());
					method.setAccessible(true);
					chart = (BaseChart) method.invoke(obj);
				}
			}
		}
		return chart;
	}
	
	public void addEvent(FormCellEventPo eventPo) throws Exception{
		
	}
	public void modifyFormInstance(IUserBo user,
			FormInstanceBo formInstanceBo, FormCellInstanceBo cellData) {
		
	}

	public void initPlatEntityInstanceData(
			FormInstanceBo formInstanceBo,
			PlatEntityInstanceBo platEntityInstanceBo)
			throws Exception {
		
	}
	
	/**
	 * Maps a document rooted at char onto one of six chart types chosen by the chartType text. The
	 * branches have no shared helper, so a change to common nodes must be repeated in each.
	 * dom4j's selectSingleNode returns null for a missing node, so every node read without a check
	 * must exist or getText throws NullPointerException. The enum valueOf calls throw
	 * IllegalArgumentException for unknown names.
	 */
	private BaseChart initChartByDoc(Document chartDoc){
		String chartType = chartDoc.selectSingleNode("/char/chartType").getText();
		if("PIECHART".equals(chartType)){
			PieChart p = new PieChart();
			/************************图表基本信息*****************************/
			p.setChartName(chartDoc.selectSingleNode("/char/chartName").getText());
			String chartNameValgin = chartDoc.selectSingleNode("/char/chartNameValgin").getText();
			p.setChartValgin(Valgin.valueOf(chartNameValgin));
			
			String colorStyle = chartDoc.selectSingleNode("/char/colorStyle").getText();
			p.setColorStyle(ColorStyle.valueOf(colorStyle));
			
			// Radius is optional: when empty the chart keeps its own default, and non-numeric text
			// throws NumberFormatException.
			String radius = chartDoc.selectSingleNode("/char/radius").getText();
			if(!HussarString.isEmpty(radius)){
				p.setRadius(Integer.parseInt(radius));
			}
			
			/************************图表数据源信息*****************************/
			String titlesString = chartDoc.selectSingleNode("/char/titlesString").getText();
			String valuesString = chartDoc.selectSingleNode("/char/valuesString").getText();
			
			String dataSql = chartDoc.selectSingleNode("/char/datasource/sql").getText();
			// A non-empty SQL discards both static strings and rebuilds them from the query.
			// Example: rows (A, 1) and (B, 2) give titles "A,B" and values "1,2", while zero rows
			// give two empty strings. A SQL null from getString is appended as the text null.
			if(!dataSql.equals("")){
				String datasourceName = chartDoc.selectSingleNode("/char/datasource/name").getText();
				String valuesColumn = chartDoc.selectSingleNode("/char/datasource/valuesColumn").getText();
				String titlesColumn = chartDoc.selectSingleNode("/char/datasource/titlesColumn").getText();
				
				titlesString ="";
				valuesString="";
				RowSet rs;
				try {
					rs = DbOper.executeQuery(datasourceName, dataSql);
					while(rs.next()){
						titlesString = titlesString +rs.getString(titlesColumn)+",";
						valuesString = valuesString + rs.getString(valuesColumn)+",";
					}
					// Drops the single trailing comma: "A,B," has length 4, so substring(0, 3)
					// gives "A,B". The empty check avoids substring(0, -1) when no rows were read.
					titlesString =titlesString.equals("")?"":titlesString.substring(0,titlesString.length()-1) ;
					valuesString =valuesString.equals("")?"":valuesString.substring(0,valuesString.length()-1) ;
				} catch (SQLException e) {
					// SQLException is rethrown unchecked because this method declares no
					// exceptions; getCellData passes it on to its caller.
					throw new RuntimeException(e);
				}
			}
			p.setTitlesArray(titlesString);
			p.setValuesArray(valuesString);
			return p;
		}else if("BARCHART".equals(chartType)){
			BarChart p = new BarChart();
			/************************图表基本信息*****************************/
			p.setChartName(chartDoc.selectSingleNode("/char/chartName").getText());
			String chartNameValgin = chartDoc.selectSingleNode("/char/chartNameValgin").getText();
			p.setChartValgin(Valgin.valueOf(chartNameValgin));
			
			String colorStyle = chartDoc.selectSingleNode("/char/colorStyle").getText();
			p.setColorStyle(ColorStyle.valueOf(colorStyle));
			
			// Unlike radius, itemWidth and xTitleStyle are required integers here, so empty or
			// non-numeric text throws NumberFormatException.
			p.setItemWidth(Integer.parseInt(chartDoc.selectSingleNode("/char/itemWidth").getText()));
			// The legend is shown only for the text "true" in any letter case; any other text,
			// including empty, hides it.
			p.setShowLegend("true".equalsIgnoreCase(chartDoc.selectSingleNode("/char/showLegend").getText()));
			p.setX_TITLE(chartDoc.selectSingleNode("/char/xTitle").getText());
			p.setX_TITLE_STYLE(Integer.parseInt(chartDoc.selectSingleNode("/char/xTitleStyle").getText()));
			// The same Y-axis and value-name fields are filled again in the line branch, which
			// reads its own node paths for them.
			p.setY_LEFT_TITLE(chartDoc.selectSingleNode("/char/yLiftTitle").getText());
			p.setY_RIGHT_TITLE(chartDoc.selectSingleNode("/char/yRightTitle").getText());
			p.setLeft_valuesName(chartDoc.selectSingleNode("/char/leftValuesName").getText());
			p.setRight_valuesName(chartDoc.selectSingleNode("/char/rightValuesName").getText());
			/************************图表数据源信息*****************************/
			String titlesString = chartDoc.selectSingleNode("/char/titlesString").getText();
			String leftValuesString = chartDoc.selectSingleNode("/char/leftValuesString").getText();
			String rightValuesString = chartDoc.selectSingleNode("/char/rightValuesString").getText();
			// In this branch the datasource name is read whether or not SQL is set, so the node
			// must exist even in static-data documents. The pie branch reads it only inside the
			// SQL block.
			String datasourceName = chartDoc.selectSingleNode("/char/datasource/name").getText();
			String dataSql = chartDoc.selectSingleNode("/char/datasource/sql").getText();
			// The left and right series are cleared before the query runs. An empty column name
			// therefore leaves that series as an empty string instead of restoring its static
			// value, while titles are always collected.
			if(!"".equals(dataSql)){
				String titlesColumn = chartDoc.selectSingleNode("/char/datasource/titlesColumn").getText();
				String leftValuesColumn = chartDoc.selectSingleNode("/char/datasource/leftValuesColumn").getText();
				String rightValuesColumn = chartDoc.selectSingleNode("/char/datasource/rightValuesColumn").getText();
				
				titlesString ="";
				leftValuesString="";
				rightValuesString="";
				RowSet rs;
				try {
					rs = DbOper.executeQuery(datasourceName, dataSql);
					while(rs.next()){
						titlesString = titlesString +rs.getString(titlesColumn)+",";
						// Each series is skipped when its column name is empty, so a chart can
						// take only a left or only a right series from the query.
						if(!"".equals(leftValuesColumn))
						leftValuesString = leftValuesString + rs.getString(leftValuesColumn)+",";
						if(!"".equals(rightValuesColumn))
						rightValuesString = rightValuesString + rs.getString(rightValuesColumn)+",";
					}
					// The same trailing-comma trim is applied to each series separately; a skipped
					// series stays empty and is left untouched.
					titlesString =titlesString.equals("")?"":titlesString.substring(0,titlesString.length()-1) ;
					leftValuesString =leftValuesString.equals("")?"":leftValuesString.substring(0,leftValuesString.length()-1) ;
					rightValuesString =rightValuesString.equals("")?"":rightValuesString.substring(0,rightValuesString.length()-1) ;
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
			p.setTitlesArray(titlesString);
			p.setLeftValuesArray(leftValuesString);
			p.setRightValuesArray(rightValuesString);
			return p;
		}else if("LINECHART".equals(chartType)){
			// Reads the same nodes as the bar branch and fills a LineChart instead of a BarChart.
			LineChart p = new LineChart();
			/************************图表基本信息*****************************/
			p.setChartName(chartDoc.selectSingleNode("/char/chartName").getText());
			String chartNameValgin = chartDoc.selectSingleNode("/char/chartNameValgin").getText();
			p.setChartValgin(Valgin.valueOf(chartNameValgin));
			
			String colorStyle = chartDoc.selectSingleNode("/char/colorStyle").getText();
			p.setColorStyle(ColorStyle.valueOf(colorStyle));
			
			p.setItemWidth(Integer.parseInt(chartDoc.selectSingleNode("/char/itemWidth").getText()));
			p.setShowLegend("true".equalsIgnoreCase(chartDoc.selectSingleNode("/char/showLegend").getText()));
			p.setX_TITLE(chartDoc.selectSingleNode("/char/xTitle").getText());
			p.setX_TITLE_STYLE(Integer.parseInt(chartDoc.selectSingleNode("/char/xTitleStyle").getText()));
			p.setY_LEFT_TITLE(chartDoc.selectSingleNode("/char/yLeftTitle").getText());
			p.setY_RIGHT_TITLE(chartDoc.selectSingleNode("/char/yRightTitle").getText());
			p.setLeft_valuesName(chartDoc.selectSingleNode("/char/leftValuesName").getText());
			p.setRight_valuesName(chartDoc.selectSingleNode("/char/rightValuesName").getText());
			/************************图表数据源信息*****************************/
			String titlesString = chartDoc.selectSingleNode("/char/titlesString").getText();
			String leftValuesString = chartDoc.selectSingleNode("/char/leftValuesString").getText();
			String rightValuesString = chartDoc.selectSingleNode("/char/rightValuesString").getText();
			String datasourceName = chartDoc.selectSingleNode("/char/datasource/name").getText();
			String dataSql = chartDoc.selectSingleNode("/char/datasource/sql").getText();
			// Same query handling as the bar branch: all three strings are reset, titles are
			// always collected, and each value series is collected only when its column name is
			// non-empty.
			if(!"".equals(dataSql)){
				String titlesColumn = chartDoc.selectSingleNode("/char/datasource/titlesColumn").getText();
				String leftValuesColumn = chartDoc.selectSingleNode("/char/datasource/leftValuesColumn").getText();
				String rightValuesColumn = chartDoc.selectSingleNode("/char/datasource/rightValuesColumn").getText();
				
				titlesString ="";
				leftValuesString="";
				rightValuesString="";
				RowSet rs;
				try {
					rs = DbOper.executeQuery(datasourceName, dataSql);
					while(rs.next()){
						titlesString = titlesString +rs.getString(titlesColumn)+",";
						if(!"".equals(leftValuesColumn))
						leftValuesString = leftValuesString + rs.getString(leftValuesColumn)+",";
						if(!"".equals(rightValuesColumn))
						rightValuesString = rightValuesString + rs.getString(rightValuesColumn)+",";
					}
					titlesString =titlesString.equals("")?"":titlesString.substring(0,titlesString.length()-1) ;
					leftValuesString =leftValuesString.equals("")?"":leftValuesString.substring(0,leftValuesString.length()-1) ;
					rightValuesString =rightValuesString.equals("")?"":rightValuesString.substring(0,rightValuesString.length()-1) ;
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
			p.setTitlesArray(titlesString);
			p.setLeftValuesArray(leftValuesString);
			p.setRightValuesArray(rightValuesString);
			return p;
		}else if("BARANDLINECHART".equals(chartType)){
			// Combines bar and line on one chart with four value series, bar and line each on a
			// left and right axis. Each series has its own name, static string and column.
			BarAndLineChart p = new BarAndLineChart();
			/************************图表基本信息*****************************/
			p.setChartName(chartDoc.selectSingleNode("/char/chartName").getText());
			String chartNameValgin = chartDoc.selectSingleNode("/char/chartNameValgin").getText();
			p.setChartValgin(Valgin.valueOf(chartNameValgin));
			
			String colorStyle = chartDoc.selectSingleNode("/char/colorStyle").getText();
			p.setColorStyle(ColorStyle.valueOf(colorStyle));
			
			p.setItemWidth(Integer.parseInt(chartDoc.selectSingleNode("/char/itemWidth").getText()));
			p.setShowLegend("true".equalsIgnoreCase(chartDoc.selectSingleNode("/char/showLegend").getText()));
			p.setX_TITLE(chartDoc.selectSingleNode("/char/xTitle").getText());
			p.setX_TITLE_STYLE(Integer.parseInt(chartDoc.selectSingleNode("/char/xTitleStyle").getText()));
			p.setY_LEFT_TITLE(chartDoc.selectSingleNode("/char/yLeftTitle").getText());
			p.setY_RIGHT_TITLE(chartDoc.selectSingleNode("/char/yRightTitle").getText());
			p.setBar_left_valuesName(chartDoc.selectSingleNode("/char/barLeftValuesName").getText());
			p.setBar_Right_valuesName(chartDoc.selectSingleNode("/char/barRightValuesName").getText());
			p.setLine_left_valuesName(chartDoc.selectSingleNode("/char/lineLeftValuesName").getText());
			p.setLine_Right_valuesName(chartDoc.selectSingleNode("/char/lineRightValuesName").getText());
			
			/************************图表数据源信息*****************************/
			String titlesString = chartDoc.selectSingleNode("/char/titlesString").getText();
			String barLeftValuesString = chartDoc.selectSingleNode("/char/barLeftValuesString").getText();
			String barRightValuesString = chartDoc.selectSingleNode("/char/barRightValuesString").getText();
			String lineLeftValuesString = chartDoc.selectSingleNode("/char/lineLeftValuesString").getText();
			String lineRightValuesString = chartDoc.selectSingleNode("/char/lineRightValuesString").getText();
			String datasourceName = chartDoc.selectSingleNode("/char/datasource/name").getText();
			String dataSql = chartDoc.selectSingleNode("/char/datasource/sql").getText();
			// A non-empty SQL resets all five strings. Each of the four value series is filled
			// only when its column is named, and titles come from every row.
			if(!"".equals(dataSql)){
				String titlesColumn = chartDoc.selectSingleNode("/char/datasource/titlesColumn").getText();
				String barLeftValuesColumn = chartDoc.selectSingleNode("/char/datasource/barLeftValuesColumn").getText();
				String barRightValuesColumn = chartDoc.selectSingleNode("/char/datasource/barRightValuesColumn").getText();
				String lineLeftValuesColumn = chartDoc.selectSingleNode("/char/datasource/lineLeftValuesColumn").getText();
				String lineRightValuesColumn = chartDoc.selectSingleNode("/char/datasource/lineRightValuesColumn").getText();
				
				titlesString ="";
				barLeftValuesString="";
				barRightValuesString="";
				lineLeftValuesString="";
				lineRightValuesString="";
				RowSet rs;
				try {
					rs = DbOper.executeQuery(datasourceName, dataSql);
					while(rs.next()){
						titlesString = titlesString +rs.getString(titlesColumn)+",";
						// The four series checks are independent. For example, naming only
						// barLeftValuesColumn and lineRightValuesColumn leaves the other two
						// series as empty strings.
						if(!"".equals(barLeftValuesColumn))
						barLeftValuesString = barLeftValuesString + rs.getString(barLeftValuesColumn)+",";
						if(!"".equals(barRightValuesColumn))
						barRightValuesString = barRightValuesString + rs.getString(barRightValuesColumn)+",";
						if(!"".equals(lineLeftValuesColumn))
						lineLeftValuesString = lineLeftValuesString + rs.getString(lineLeftValuesColumn)+",";
						if(!"".equals(lineRightValuesColumn))
						lineRightValuesString = lineRightValuesString + rs.getString(lineRightValuesColumn)+",";
					}
					// Each of the five strings is trimmed on its own; strings that collected
					// nothing stay empty.
					titlesString =titlesString.equals("")?"":titlesString.substring(0,titlesString.length()-1) ;
					barLeftValuesString =barLeftValuesString.equals("")?"":barLeftValuesString.substring(0,barLeftValuesString.length()-1) ;
					barRightValuesString =barRightValuesString.equals("")?"":barRightValuesString.substring(0,barRightValuesString.length()-1) ;
					lineLeftValuesString =lineLeftValuesString.equals("")?"":lineLeftValuesString.substring(0,lineLeftValuesString.length()-1) ;
					lineRightValuesString =lineRightValuesString.equals("")?"":lineRightValuesString.substring(0,lineRightValuesString.length()-1) ;
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
			p.setTitlesArray(titlesString);
			p.setBarLeftValuesArray(barLeftValuesString);
			p.setBarRightValuesArray(barRightValuesString);
			p.setLineLeftValuesArray(lineLeftValuesString);
			p.setLineRightValuesArray(lineRightValuesString);
			return p;
		}else if("RADARCHART".equals(chartType)){
			// The radar chart reads the pie chart's nodes plus a fill flag, and uses the same
			// single-series query handling.
			RadarChart p = new RadarChart();
			/************************图表基本信息*****************************/
			p.setChartName(chartDoc.selectSingleNode("/char/chartName").getText());
			String chartNameValgin = chartDoc.selectSingleNode("/char/chartNameValgin").getText();
			p.setChartValgin(Valgin.valueOf(chartNameValgin));
			
			String colorStyle = chartDoc.selectSingleNode("/char/colorStyle").getText();
			p.setColorStyle(ColorStyle.valueOf(colorStyle));
			
			String radius = chartDoc.selectSingleNode("/char/radius").getText();
			if(!HussarString.isEmpty(radius)){
				p.setRadius(Integer.parseInt(radius));
			}
			
			// Fill is on only for the text "true", compared without regard to letter case.
			p.setFill("true".equalsIgnoreCase(chartDoc.selectSingleNode("/char/fill").getText()));
			/************************图表数据源信息*****************************/
			String titlesString = chartDoc.selectSingleNode("/char/titlesString").getText();
			String valuesString = chartDoc.selectSingleNode("/char/valuesString").getText();
			
			String dataSql = chartDoc.selectSingleNode("/char/datasource/sql").getText();
			if(!dataSql.equals("")){
				String datasourceName = chartDoc.selectSingleNode("/char/datasource/name").getText();
				String valuesColumn = chartDoc.selectSingleNode("/char/datasource/valuesColumn").getText();
				String titlesColumn = chartDoc.selectSingleNode("/char/datasource/titlesColumn").getText();
				
				titlesString ="";
				valuesString="";
				RowSet rs;
				try {
					rs = DbOper.executeQuery(datasourceName, dataSql);
					while(rs.next()){
						titlesString = titlesString +rs.getString(titlesColumn)+",";
						valuesString = valuesString + rs.getString(valuesColumn)+",";
					}
					titlesString =titlesString.equals("")?"":titlesString.substring(0,titlesString.length()-1) ;
					valuesString =valuesString.equals("")?"":valuesString.substring(0,valuesString.length()-1) ;
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
			p.setTitlesArray(titlesString);
			p.setValuesArray(valuesString);
			return p;
		}else if("DASHBOARD".equals(chartType)){
			// The dashboard uses a single series like the pie chart. Its extra range and angle
			// settings are each optional.
			DashBoard p = new DashBoard();
			/************************图表基本信息*****************************/
			p.setChartName(chartDoc.selectSingleNode("/char/chartName").getText());
			String chartNameValgin = chartDoc.selectSingleNode("/char/chartNameValgin").getText();
			p.setChartValgin(Valgin.valueOf(chartNameValgin));
			
			String colorStyle = chartDoc.selectSingleNode("/char/colorStyle").getText();
			p.setColorStyle(ColorStyle.valueOf(colorStyle));
			
			// Max, min and angle are each parsed only when non-empty, so any of them can be left
			// at the chart default. A non-numeric value throws NumberFormatException.
			String max = chartDoc.selectSingleNode("/char/max").getText();
			if(!HussarString.isEmpty(max)){
				p.setMax(Integer.parseInt(max));
			}
			String min = chartDoc.selectSingleNode("/char/min").getText();
			if(!HussarString.isEmpty(min)){
				p.setMin(Integer.parseInt(min));
			}
			String angle = chartDoc.selectSingleNode("/char/angle").getText();
			if(!HussarString.isEmpty(angle)){
				p.setAngle(Integer.parseInt(angle));
			}
			/************************图表数据源信息*****************************/
			String titlesString = chartDoc.selectSingleNode("/char/titlesString").getText();
			String valuesString = chartDoc.selectSingleNode("/char/valuesString").getText();
			
			String dataSql = chartDoc.selectSingleNode("/char/datasource/sql").getText();
			// Same query handling as the pie chart: both strings are rebuilt from the rows and
			// then trimmed of the trailing comma.
			if(!dataSql.equals("")){
				String datasourceName = chartDoc.selectSingleNode("/char/datasource/name").getText();
				String valuesColumn = chartDoc.selectSingleNode("/char/datasource/valuesColumn").getText();
				String titlesColumn = chartDoc.selectSingleNode("/char/datasource/titlesColumn").getText();
				
				titlesString ="";
				valuesString="";
				RowSet rs;
				try {
					rs = DbOper.executeQuery(datasourceName, dataSql);
					while(rs.next()){
						titlesString = titlesString +rs.getString(titlesColumn)+",";
						valuesString = valuesString + rs.getString(valuesColumn)+",";
					}
					titlesString =titlesString.equals("")?"":titlesString.substring(0,titlesString.length()-1) ;
					valuesString =valuesString.equals("")?"":valuesString.substring(0,valuesString.length()-1) ;
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
			}
			p.setTitlesArray(titlesString);
			p.setValuesArray(valuesString);
			return p;
		}
		// An unrecognised chartType, including empty text, yields null, which getCellData returns
		// as-is.
		return null;
	}
}
