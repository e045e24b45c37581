/*
 * Reads and writes the configuration and device-registration tables of a mobile platform by
 * building SQL text and running it through DbOper. The save/load pairs handle the home-page row in
 * mpf_login, menu rows keyed by pid, and static-menu rows. updataZSSJ writes one named column for
 * a comma-separated set of sheet ids using bound parameters. The device handlers reconcile
 * JXD7_M_YHGLSB, JXD7_M_SJGL and JXD7_M_SJYH for one user, and the replace handler runs delete
 * before add. Most methods print a SQLException and return false or an empty map, while
 * handleAddMobileDevice and handleDeleteMobileDevice let it propagate.
 */
package com.dormetia.hussar.mobile.maintain;

import com.dormetia.pms.platform.data.DbOper;
import com.dormetia.pms.platform.tool.Guid;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.RowSet;

/**
 * Has no fields and only static methods, so calls share nothing except what they leave in the
 * database.
 */
public class MobileRegister
{
	/**
	 * 保存可视化管理平台首页编辑数据
	 * 
	 * @param loginId
	 * @param requestId
	 * @param firstPageId
	 * @param firstPageName
	 * @param isAbsolute
	 * @return
	 */
	public static boolean saveFirstPageData(String loginId, String requestId,
			String firstPageId, String firstPageName, String isAbsolute)
	{
		List sqlList = new ArrayList();
		String queryLoginSQL = "select * from mpf_login";
		String insertLoginSQL = "";
		String updateLoginSQL = "";
		int i = 0;
		Map res = new HashMap();
		try
		{
			// mpf_login is treated as a single-row table: any existing row, whatever its contents,
			// sends the call to the update branch.
			res = DbOper.executeMap(queryLoginSQL);
			if (res.isEmpty())
			{
				// The first two values are fixed ids and the five arguments follow in table order,
				// because the insert lists no columns; it therefore needs mpf_login to have
				// exactly these seven columns in this order.
				insertLoginSQL = new StringBuilder().append(
						"insert into mpf_login values (").append(
						"'105ABFDD-7208-8602-6177-EE5C9FBD86B6', ").append(
						"'B13BE03D-9D0F-47A3-9096-1FD1FDD20A93', '").append(
						escapeSql(loginId)).append("','").append(escapeSql(requestId)).append("','")
						.append(escapeSql(firstPageId)).append("','").append(
								escapeSql(firstPageName)).append("','").append(escapeSql(isAbsolute))
						.append("')").toString();
				sqlList.add(insertLoginSQL);
			} else
			{
				// There is no WHERE clause, so every row in mpf_login takes the new values.
				updateLoginSQL = new StringBuilder().append("update mpf_login ")
						.append("t set t.dlbm = '").append(escapeSql(loginId))
						.append("', ").append("t.qqbm = '").append(escapeSql(requestId))
						.append("', t.homeid   = '")
						.append(escapeSql(firstPageId)).append("', ").append(
								"t.homename = '").append(escapeSql(firstPageName)).append(
								"', t.isabsolute = '").append(escapeSql(isAbsolute)+"'").toString();
				sqlList.add(updateLoginSQL);

				// Keeps the mpf_vdf row or rows with a null psheetid in step with the new home id
				// and name; this runs only on update, not on the first insert.
				String updateVDFSQL = new StringBuilder().append(
						"update mpf_vdf set vdfid = '").append(escapeSql(firstPageId))
				.append("', name = '").append(escapeSql(firstPageName))
				.append("' where psheetid is null").toString();
				sqlList.add(updateVDFSQL);
			}
			// i stays 0 if the query or this call throws, so an exception ends as false.
			i = DbOper.executeNonQuery(sqlList);

		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		if (i <= 0)
		{
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * 加载可视化管理平台首页编辑数据
	 * 
	 * @return
	 */
	public static Map loadFirstPageData()
	{

		// On SQLException the empty HashMap is returned, so a caller sees an error the same way as
		// an empty table.
		String queryLoginSQL = "select * from mpf_login";
		Map res = new HashMap();
		try
		{
			res = DbOper.executeMap(queryLoginSQL);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 保存移动终端首页菜单设置数据
	 * 
	 * @param TOPValue
	 * @param PICValue
	 * @param FONTCOLORValue
	 * @param FONTSIZEValue
	 * @param XSLMValue
	 * @param ZJLJValue
	 * @param SJBValue
	 * @param PIDValue
	 * @return
	 */
	public static boolean saveNewsMenuData(String TOPValue, String PICValue,
			String FONTCOLORValue, String FONTSIZEValue, String XSLMValue,
			String ZJLJValue, String SJBValue, String PIDValue)
	{
		// Each call inserts a new row with a fresh random SHEETID, so repeated saves for one PID
		// add rows rather than replace one.
		String uuid = UUID.randomUUID().toString();
		String sql = new StringBuilder().append(
				"insert into MPF_MENULIST(SHEETID,TOP,PIC,FONTCOLOR,FONTSIZE,XSLM,ZJLJ,SJB,PID) values('")
				.append(uuid).append("','").append(escapeSql(TOPValue)).append("','")
				.append(escapeSql(PICValue)).append("','").append(escapeSql(FONTCOLORValue)).append(
						"','").append(escapeSql(FONTSIZEValue)).append("','").append(
						escapeSql(XSLMValue)).append("','").append(escapeSql(ZJLJValue)).append(
						"','").append(escapeSql(SJBValue)).append("','").append(escapeSql(PIDValue))
				.append("')").toString();
		int i = 0;
		try
		{
			i = DbOper.executeNonQuery(sql);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		// Only an exact 0 counts as failure here, while saveFirstPageData also treats negative
		// counts as failure.
		if (i == 0)
		{
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * 加载移动终端首页菜单设置数据
	 * 
	 * @return
	 */
	public static Map loadNewsMenuData(String pid)
	{
		// A null pid is appended by StringBuilder as the text null, so it matches rows whose pid
		// is that string, not SQL NULL.
		String sql = new StringBuilder().append(
				"select * from MPF_MENULIST WHERE pid='").append(escapeSql(pid)).append(
				"'").toString();
		Map res = new HashMap();
		try
		{
			res = DbOper.executeMap(sql);

		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return res;
	}

	
	/**
	 * 
	 * @param SXNAME : 属性名称  如：SXJH
	 * @param value : 属性值
	 * @param sheetids ： 母表SHEETID
	 * @return
	 */
	public static boolean updataZSSJ(String SXNAME,String value,String sheetids)
	{
		// 属性名须为列名；值与各SHEETID（'a','b'）以参数绑定
		if (SXNAME == null || !SXNAME.matches("\\w+"))
		{
			// SXNAME is placed into the SQL as a column name, so only one or more word characters
			// are accepted; anything else returns false before any database call.
			return false;
		}
		// Binding order follows the placeholders: value for the SET clause first, then one entry
		// per sheet id for the IN list.
		List params = new ArrayList();
		params.add(value);
		StringBuilder marks = new StringBuilder();
		// String.valueOf turns a null sheetids into the text null, which then counts as a single
		// id.
		for (String sheetid : String.valueOf(sheetids).split(","))
		{
			sheetid = sheetid.trim();
			// Strips one pair of enclosing quotes and undoes doubled quotes. For example, 'a', 'b'
			// splits into 'a' and 'b' after the trim, giving ids a and b. The input 'it''s' gives
			// it's, and a bare a is kept as is.
			if (sheetid.length() > 1 && sheetid.startsWith("'") && sheetid.endsWith("'"))
			{
				sheetid = sheetid.substring(1, sheetid.length() - 1).replace("''", "'");
			}
			params.add(sheetid);
			// Puts a comma before every mark except the first, so three ids give ?,?,?.
			marks.append(marks.length() > 0 ? "," : "").append('?');
		}
		// For SXNAME SXJH and two ids, the result is " update JXD7_M_SJZC set SXJH=? where sheetid
		// in(?,?)".
		String updateSql = new StringBuilder().append(" update JXD7_M_SJZC set ")
			.append(SXNAME).append("=? where sheetid in(")
			.append(marks).append(")").toString();
		try
		{
			// The row count is discarded, so true only means no exception was thrown, even when no
			// sheetid matched.
			DbOper.executeNonQuery("defaultds", updateSql, params.toArray());
			return true;
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 方法名:updateStaticMenuInfo
	 * 功能:录入静态列表信息
	 * 参数:@param PID
	 * 参数:@param TOP
	 * 参数:@param PIC
	 * 参数:@param FONTCOLOR
	 * 参数:@param FONTSIZE
	 */
	public static void updateStaticMenuInfo(String PID,String TOP,String PIC,
			String FONTCOLOR,String FONTSIZE)
	{
		// Updates every MPF_JTCDLB row with this PID and inserts nothing when none match; the void
		// return means a failure is visible only in the printed trace.
		String updateSql = new StringBuilder().append(" update MPF_JTCDLB set TOP='")
		.append(escapeSql(TOP)).append("' , PIC='").append(escapeSql(PIC)).append("' ,FONTCOLOR='")
		.append(escapeSql(FONTCOLOR)).append("',FONTSIZE='").append(escapeSql(FONTSIZE)).append("'  where PID ='")
		.append(escapeSql(PID)).append("'").toString();
		try
		{
			DbOper.executeNonQuery(updateSql);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 加载静态列表信息
	 * 
	 * @param pid
	 * @return
	 */
	public static Map loadStaticMenuData(String pid)
	{
		// rownum=1 without ORDER BY keeps one row, so a PID that has several rows yields whichever
		// one the database returns first.
		String sql = new StringBuilder().append(
				"select top,pic,fontcolor,fontsize  from MPF_JTCDLB WHERE pid='").append(escapeSql(pid)).append(
				"' and rownum=1 ").toString();
		Map res = new HashMap();
		try
		{
			res = DbOper.executeMap(sql);

		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 方法名:handleSyncMobileDevice
	 * 功能:经IMEI与设备管理进行对齐，并通过设备关联用户
	 * @param userId 
	 */
	public static void handleSyncMobileDevice( String userId )
	{
		// 查找该用户在用户管理表更新的IMEI
		String sqlYhglsb = "SELECT IMEI FROM [S].JXD7_M_YHGLSB WHERE USERID = '"
				+ escapeSql( userId ) + "'";
		try
		{
			// The first pass joins the IMEIs already recorded for the user in JXD7_M_YHGLSB into a
			// comma-separated string, such as A,B.
			RowSet rs = DbOper.executeQuery( sqlYhglsb );
			String imeiStr = "";
			while ( rs.next() )
			{
				imeiStr += rs.getString( "IMEI" ) + ",";
			}
			// 去除末尾的逗号
			if( imeiStr.length() > 0 )
			{
				imeiStr = imeiStr.substring( 0, imeiStr.length() - 1 );
			}
			// 查找该用户在设备关联表更新的IMEI
			String sqlSjyh = "SELECT IMEI FROM [S].JXD7_M_SJGL SJGL, [S].JXD7_M_SJYH SJYH WHERE USERID = '"
					+ escapeSql( userId ) + "' AND SJYH.VALID = '1' AND SJGL.SHEETID = SJYH.SBID";
			// The second pass walks the IMEIs of devices the user is linked to with VALID '1'. Any
			// IMEI not in the first-pass list is added to JXD7_M_YHGLSB.
			rs = DbOper.executeQuery( sqlSjyh );
			while ( rs.next() )
			{
				boolean hasImei = false;
				String imei = rs.getString( "IMEI" );
				if( imeiStr.length() > 0 )
				{
					// imeiStr is not extended after an insert, so each second-pass row is compared
					// only with the first-pass list, by exact string equality.
					String[] imeiArray = imeiStr.split( "," );
					for ( int i = 0; i < imeiArray.length; i++ )
					{
						if( imeiArray[i].equals( imei ) )
						{
							hasImei = true;
							break;
						}
					}
				}
				if( !hasImei )
				{
					// SHOWORDER is the current maximum across the whole table plus one, read by
					// the insert itself, and SHEETID is a fresh Guid.
					String sql = "INSERT INTO [S].JXD7_M_YHGLSB "
							+ "(DATASTATUSID, DATATYPE, SHEETID, SHEETNAME, "
							+ "SHOWORDER, IMEI, USERID) "
							+ "SELECT '1', NULL, '"
							+ Guid.create()
							+ "', '', MAX(SHOWORDER)+1, '"
							+ escapeSql( imei ) + "', '" + escapeSql( userId )
							+ "' FROM [S].JXD7_M_YHGLSB";
					DbOper.executeNonQuery( sql );
				}
			}
		}
		catch ( SQLException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * 方法名:handleAddMobileDevice
	 * 功能:添加手机
	 * @param userId
	 * @throws SQLException
	 */
	public static void handleAddMobileDevice( String userId )
			throws SQLException
	{
		// One timestamp is taken before the loop, so every link row inserted in this call gets the
		// same ZCSJ.
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		String nowTime = format.format( now );

		// 查找该用户在用户管理表更新的IMEI
		String sqlYhglsb = "SELECT IMEI FROM [S].JXD7_M_YHGLSB WHERE USERID = '"
				+ escapeSql( userId ) + "'";
		try
		{
			RowSet rs = DbOper.executeQuery( sqlYhglsb );
			// Each IMEI gets its own statement list, which is run at the end of its own iteration.
			while ( rs.next() )
			{
				List sqlList = new ArrayList();
				// The IMEI is escaped once here and then spliced unchanged into every statement
				// below.
				String imei = escapeSql( rs.getString( "IMEI" ) );

				String sqlSjgl = "SELECT VALID FROM [S].JXD7_M_SJGL WHERE IMEI = '"
						+ imei + "' ";
				RowSet rsSjgl = DbOper.executeQuery( sqlSjgl );
				// If the device row exists, it is revalidated only when VALID is not '1'.
				// Otherwise a new device row is built from the user's JXD7_XT_USER record with
				// VALID '1' and LOCKED '0'.
				if( rsSjgl.next() )
				{
					if( !"1".equals( rsSjgl.getString( "VALID" ) ) )
					{
						sqlList.add( "UPDATE [S].JXD7_M_SJGL SET VALID = '1' WHERE IMEI = '"
								+ imei + "'" );
					}
				}
				else
				{
					sqlList.add( "INSERT INTO [S].JXD7_M_SJGL "
							+ "(SHEETID,SBNAME,IMEI,VALID,LOCKED,SSBM) "
							+ "SELECT '"
							+ Guid.create()
							+ "' AS SHEETID, "
							+ "USERNAME +'的手机' AS SBNAME, '"
							+ imei
							+ "' AS IMEI, "
							+ "'1' AS VALID, '0' AS LOCKED, DEPTID AS SSBM "
							+ "FROM [S].JXD7_XT_USER WHERE USERID = '" + escapeSql( userId ) + "'" );
				}

				// This lookup runs before the queued list executes. For a device that is only
				// queued for insert, the subquery finds no SHEETID, no link row matches, and the
				// else branch queues a link insert.
				String sqlSjyh = "SELECT VALID FROM [S].JXD7_M_SJYH "
						+ "WHERE SBID = (SELECT SHEETID FROM [S].JXD7_M_SJGL WHERE IMEI = '"
						+ imei + "') AND USERID = '" + escapeSql( userId ) + "'";

				RowSet rsSjyh = DbOper.executeQuery( sqlSjyh );

				if( rsSjyh.next() )
				{
					if( !"1".equals( rsSjyh.getString( "VALID" ) ) )
					{
						sqlList.add( "UPDATE [S].JXD7_M_SJYH SET VALID = '1' "
								+ "WHERE SBID = (SELECT SHEETID FROM [S].JXD7_M_SJGL WHERE IMEI = '"
								+ imei + "') AND USERID = '" + escapeSql( userId ) + "'" );
					}
				}
				else
				{
					// SBID is selected from JXD7_M_SJGL by IMEI, so this must run after the device
					// insert queued above, and the list order provides that.
					sqlList.add( "INSERT INTO [S].JXD7_M_SJYH (SHEETID,USERID,SBID,VALID,LOCKED,ZCSJ) "
							+ "SELECT '" + Guid.create()
							+ "' AS SHEETID, '" + escapeSql( userId )
							+ "',SHEETID AS SBID, '1' AS VALID, "
							+ "'0' AS LOCKED, '" + nowTime
							+ "' AS ZCSJ FROM [S].JXD7_M_SJGL " + "WHERE IMEI = '"
							+ imei + "'" );
				}

				// The list can be empty when both the device row and the link row already have
				// VALID '1'.
				DbOper.executeNonQuery( sqlList );
			}
		}
		catch ( SQLException e )
		{
			e.printStackTrace();
			// The exception is rethrown after printing, so earlier IMEIs keep their executed
			// statements while later IMEIs are not processed.
			throw e;
		}
	}

	/**
	 * 方法名:handleDeleteMobileDevice
	 * 功能:删除手机
	 * @param userId
	 * @throws SQLException
	 */
	public static void handleDeleteMobileDevice( String userId )
			throws SQLException
	{
        // The link delete is only queued here, so the SELECT below still sees the user's links
        // when it runs.
        List sqlList = new ArrayList();
        // 先删用户和设备关联表中的这个用户
        sqlList.add("DELETE FROM [S].JXD7_M_SJYH WHERE USERID = '" + escapeSql( userId )
                + "'");
        // 查找这个用户所对应的手机设备的所有用户是不是只剩下自己
        // 如果只剩下自己那么就把设备也删除
        String sql = "SELECT B.SBID FROM [S].JXD7_M_SJYH A," +
                "[S].JXD7_M_SJYH B WHERE A.USERID = '" + escapeSql( userId )
                + "' AND A.SBID=B.SBID GROUP BY B.SBID HAVING COUNT(1)=1";
        // The self-join keeps each of the user's devices whose only link row is the user's own. A
        // device shared with another user has a count of 2 and is kept.
        RowSet rs = DbOper.executeQuery(sql);
        while (rs.next())
        {
            sqlList.add("DELETE FROM [S].JXD7_M_SJGL WHERE SHEETID = '"
                    + rs.getString("SBID") + "'");
        }
        // Runs the link delete first, then the delete of each device the user alone was linked to.
        DbOper.executeNonQuery(sqlList);
    }

	/**
	 * 方法名:handleAddAndDeleteMobileDevice
	 * 功能:更换手机
	 * @param userId
	 * @throws SQLException
	 */
	public static void handleAddAndDeleteMobileDevice( String userId )
			throws SQLException
	{
		// Delete runs first, clearing the user's links and the devices only that user was linked
		// to; add then rebuilds them from JXD7_M_YHGLSB. If the delete throws, the add does not
		// run.
		handleDeleteMobileDevice( userId );
		handleAddMobileDevice( userId );
	}

	/**
	 * 方法名:delectVDFAndOthers
	 * 功能:删除VDF表、MPF_REQUEST、MPF_LOGIN、MPF_CELL、MPF_DATASOURCE、MPF_NEXTPID表中的数据
	 * @param sheetIds
	 * @return
	 */
	public static boolean delectVDFAndOthers(String[] sheetIds)
	{
		// Statements are grouped so that rows found through a subquery go before the rows that
		// subquery reads. This list holds the nextpid, datasource and cell deletes, which reach
		// their rows through mpf_request.
		List sqlNextPIDList = new ArrayList();
		
		List sqlRequestList = new ArrayList();
		List sqlLoginList = new ArrayList();
		List sqlVDFList = new ArrayList();
		// Each start with / connect by prior sheetid = psheetid subquery expands one sheet id to
		// itself and all its descendants in mpf_vdf, so one id removes a whole subtree.
		for (int n = 0; n < sheetIds.length; n++)
		{
			// 删除NextPID
			String deleteNextPIDSql = new StringBuilder().append(
					"delete from mpf_nextpid where rsheetid in (")
					.append("select sheetid from mpf_request where vsheetid in (")
					.append("select sheetid from mpf_vdf start with sheetid = '")
					.append(sheetIds[n]).append(
							"' connect by prior sheetid = psheetid))").toString();
			sqlNextPIDList.add(deleteNextPIDSql);

			// 删除DataSource
			String deleteDSSql = new StringBuilder().append(
					"delete from mpf_datasource where rsheetid in (").append(
					"select sheetid from mpf_request where vsheetid in (")
					.append("select sheetid from mpf_vdf start with sheetid = '")
					.append(sheetIds[n]).append(
							"' connect by prior sheetid = psheetid))")
					.toString();
			sqlNextPIDList.add(deleteDSSql);

			// 删除Cell
			String deleteCellSql = new StringBuilder().append(
					"delete from mpf_cell where rsheetid in (").append(
					"select sheetid from mpf_request where vsheetid in (")
					.append("select sheetid from mpf_vdf start with sheetid = '")
					.append(sheetIds[n]).append(
							"' connect by prior sheetid = psheetid))")
					.toString();
			sqlNextPIDList.add(deleteCellSql);
			
			// 删除Request表中的所有数据
			String deleteRequestSql = new StringBuilder().append(
					"delete from MPF_REQUEST where VSHEETID in(").append(
					"select sheetid from mpf_vdf start with sheetid= '").append(
					sheetIds[n]).append("' connect by prior sheetid=psheetid)")
					.toString();
			sqlRequestList.add(deleteRequestSql);
			// 删除Login表中的所有数据

			String deleteLoginSql = new StringBuilder().append(
					"delete mpf_login where homeid in(").append(
					"select vdfid from mpf_vdf start with sheetid='").append(
					sheetIds[n]).append("' connect by prior sheetid=psheetid )").toString();
			sqlLoginList.add(deleteLoginSql);

			String deleteVDFSql = new StringBuilder().append(
					"delete mpf_vdf where sheetid in(").append(
					"select sheetid from mpf_vdf start with sheetid='").append(
					sheetIds[n]).append("' connect by prior sheetid=psheetid )").toString();
			sqlVDFList.add(deleteVDFSql);
		}

		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		try
		{
			// The order matters because later batches delete the mpf_request and mpf_vdf rows that
			// earlier subqueries select through. If one batch throws, the later ones do not run
			// and their counts stay 0.
			i = DbOper.executeNonQuery(sqlNextPIDList);
			j = DbOper.executeNonQuery(sqlRequestList);
			k = DbOper.executeNonQuery(sqlLoginList);
			l = DbOper.executeNonQuery(sqlVDFList);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		// Success needs positive counts from the first, request and vdf batches; the login count k
		// is not tested, so removing no mpf_login rows does not cause false.
		if (i <= 0 || j <= 0 || l <= 0)
		{
			return false;
		} else
		{
			return true;
		}
	}

	private static String escapeSql(String value)
	{
		// Doubles each single quote so the value stays inside its '...' literal; for example,
		// O'Brien becomes O''Brien. A null is returned as null and then appended as the text null.
		return value == null ? null : value.replace("'", "''");
	}
}
