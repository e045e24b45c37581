/*
 * Reads the system parameter table into plain objects and writes one operation log row per call,
 * both through DbOper against the "defaultds" data source. Both methods catch and log
 * SQLException, so callers never see it: they get an empty or partial list, or the log row is
 * skipped without notice.
 */
package com.dormetia.hussar.core.base72.dao.support.sql;

import com.dormetia.hussar.core.base72.dao.BaseDao;
import com.dormetia.hussar.core.base72.po.SystemLogPo;
import com.dormetia.hussar.core.base72.po.SystemParamPo;
import com.dormetia.hussar.core.utils.HussarDate;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

/**
 * 基本数据访问类
 */
public class BaseDaoImpl implements BaseDao
{
    /**
     * 日志记录对象
     */
    private static Logger logger = Logger.getLogger(BaseDaoImpl.class);

    /**
     * 构造方法 
     */
    private BaseDaoImpl()
    {
    }

    /*
     * (non-Javadoc)
     * @see com.dormetia.hussar.core.base72.dao.BaseDao#loadParams()
     */
    public ArrayList<SystemParamPo> loadParams()
    {
        ArrayList<SystemParamPo> list = new ArrayList<SystemParamPo>();
        String sql = "SELECT MODULEID,PID,PNAME,PVALUE,REMARK FROM [S].JXD7_DM_SYSTEMPARAMETER ORDER BY PID";
        try
        {
            // Rows arrive in PID order; MODULEID is selected but not copied onto the object.
            RowSet rs = DbOper.executeQuery("defaultds", sql);
            SystemParamPo po;
            while (rs.next())
            {
                po = new SystemParamPo();
                po.setParamId(rs.getInt("PID"));
                po.setParamByName(rs.getString("PNAME"));
                po.setParamValue(rs.getString("PVALUE"));
                po.setRemark(rs.getString("REMARK"));
                list.add(po);
            }
        }
        catch (SQLException e)
        {
            // On failure the rows read so far stay in the returned list.
            logger.error("获取系统参数失败,错误为:" + e.getMessage() + "\nsql为：" + sql);
        }
        return list;
    }

    public void log(SystemLogPo log)
    {
        String sql = "INSERT INTO [S].JXD7_XT_LOG (SHEETID,CREATEUSERID,CREATEDATE,MBID,SLID,BZ,CZLX,IP)"
                + " VALUES(?,?,?,?,?,?,?,?)";

        try
        {
            // The array order must match the column list: SHEETID gets the id, CREATEDATE the
            // formatted creation time and CZLX the ordinal of the type, so reordering the log type
            // constants changes what the stored numbers mean.
            DbOper
                    .executeNonQuery("defaultds", sql, new Object[]
                            {
                                    log.getId(), log.getUserId(),
                                    HussarDate.formatDateTime(log.getCreateTime()),
                                    log.getPatternId(), log.getInstanceId(),
                                    log.getBeizu(), log.getType().ordinal(),
                                    log.getIp()
                            });
        }
        catch (SQLException e)
        {
            logger.error(e);
        }
    }
}
