package com.dormetia.hussar.mobile.form.dao;

import com.dormetia.hussar.mobile.form.bo.cell.MenuItemBo;
import com.dormetia.hussar.mobile.form.po.ChartSrcPo;

import java.sql.SQLException;
import java.util.List;

/**
 * Every method here except saveHandWrite declares SQLException or Exception. saveHandWrite
 * declares none, so its failures can only surface unchecked.
 */
public interface MobileCellDao {
	
	/**
	 * 获取所有的视图分页id
	 * @param formpatternId
	 * @return
	 * @throws SQLException
	 */
    List<String> getViewPageItemIds(String formpatternId) throws SQLException;

    /**
     * 查询菜单子项
     * @param cellId
     * @param layer
     * @return
     * @throws Exception
     */
    List<MenuItemBo> getMenuItems(String cellId, int layer) throws Exception;
    
    /**
     * 获取图片按钮背景图片
     * @param imagebuttonId
     * @param layout
     * @return
     * @throws SQLException 
     */
    String getImageButtonBgImage(String imagebuttonId, int layout) throws SQLException;
    
    /**
     * 获取手写数据
     * @param sql
     * @return
     * @throws SQLException
     */
    String getHandWrite(String sql) throws SQLException;
    
    /**
     * 保存手写数据
     * @param mpwId
     * @param creator
     * @param contentFile
     * @param cellId
     * @return
     */
    String saveHandWrite(String mpwId, String creator, String contentFile, String cellId);
    
	/**
	 * Takes the same cellId and layer pair as getMenuItems.
	 */
	String getFramePageId(String cellId, int layer) throws SQLException;
	
	/**
	 * 获取图表源信息
	 * @param fpId 分页ID
	 * @param pageIndex
	 * @return 图表源信息
	 * @throws SQLException
	 */
	ChartSrcPo getChartSrcInfo(String fpId,int pageIndex) throws SQLException;
}
