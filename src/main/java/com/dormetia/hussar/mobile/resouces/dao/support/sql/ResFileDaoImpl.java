/*
 * Reads and writes JXD7_M_RES_MD5, where each row records a resource file's type, name, path and
 * MD5 under a version code. What a client must fetch or remove comes from comparing the rows of
 * two version codes by MD5 with NOT EXISTS subqueries. getServerResVersionCode supplies the
 * highest version. needDownLoadDb applies the same comparison to '.db' files only. checkResChange
 * compares a temporary version with the current one and deletes the temporary rows when their MD5s
 * match. A version of "" or "0" stands for a client that has nothing yet.
 */
package com.dormetia.hussar.mobile.resouces.dao.support.sql;

import com.dormetia.hussar.mobile.resouces.dao.ResFileDao;
import com.dormetia.hussar.mobile.resouces.po.ResFilePo;
import com.dormetia.pms.platform.data.DbOper;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

public class ResFileDaoImpl implements ResFileDao
{
  private static Logger daoLogger = Logger.getLogger(ResFileDaoImpl.class);

  public ResFileDaoImpl()
  {
  }

  /**
   * Update, then insert if needed. Rows are matched on type, name, path and version, and a new row
   * with the given ID is inserted only when the UPDATE touches nothing. Text values pass through
   * quoteLiteral so that embedded quotes stay inside their literals.
   */
  public void save(ResFilePo rf)
    throws SQLException
  {
    StringBuffer updateSql = new StringBuffer();
    updateSql.append(" UPDATE [S].JXD7_M_RES_MD5  SET MD5='").append(quoteLiteral(rf.getMd5())).append("' WHERE FILETYPE='").append(quoteLiteral(rf.getFileType()));
    updateSql.append("' AND FILENAME='").append(quoteLiteral(rf.getFileName())).append("' AND FILEPATH='").append(quoteLiteral(rf.getFilePath())).append("' ");
    // versionCode is an int, so it is appended without quotes.
    updateSql.append(" AND VERSIONCODE=").append(rf.versionCode);
    StringBuffer insertSql = new StringBuffer();
    insertSql.append("  INSERT INTO [S].JXD7_M_RES_MD5(SHEETID,VERSIONCODE,FILETYPE,FILENAME,FILEPATH,MD5) VALUES('").append(quoteLiteral(rf.getId())).append("',").append(rf.getVersionCode());
    insertSql.append(",'").append(quoteLiteral(rf.getFileType())).append("','").append(quoteLiteral(rf.getFileName())).append("','").append(quoteLiteral(rf.getFilePath())).append("','").append(quoteLiteral(rf.getMd5())).append("')");
    if (DbOper.executeNonQuery(updateSql.toString()) == 0) {
      DbOper.executeNonQuery(insertSql.toString());
    }
  }

  public ResFilePo getResFileByMd5(String md5)
    throws SQLException
  {
    // Looks up the row whose SHEETID equals the argument. Only the first row is mapped, and null
    // is returned when there is none.
    StringBuffer sql = new StringBuffer("SELECT*FROM JXD7_M_RES_MD5 WHERE SHEETID='").append(md5).append("'");

    RowSet rs = DbOper.executeQuery(sql.toString());
    if (rs.next()) {
      ResFilePo rf = new ResFilePo();
      rf.setId(rs.getString("SHEETID"));
      rf.setFileType(rs.getString("FILETYPE"));
      rf.setFileName(rs.getString("FILENAME"));
      rf.setFilePath(rs.getString("FILEPATH"));
      rf.setMd5(rs.getString("MD5"));
      rf.setVersionCode(rs.getInt("VERSIONCODE"));
      return rf;
    }
    return null;
  }

  public ArrayList<ResFilePo> getNeedDownLoadResFiles(String clientResVersionCode, String serverResVersionCode)
    throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    // Returns all files of the server version except those whose MD5 also appears under the client
    // version. Example: server 5 has MD5s a, b, c and client 3 has a, c, so the result holds b.
    // For client "" or "0", every server-version file is returned.
    sql.append(" SELECT * FROM JXD7_M_RES_MD5 P WHERE P.VERSIONCODE=").append(serverResVersionCode);
    if ((!"".equals(clientResVersionCode)) && (!"0".equals(clientResVersionCode))) {
      // A client version that is not a number makes Integer.parseInt throw NumberFormatException
      // before any query runs.
      sql.append(" AND NOT EXISTS (SELECT O.MD5 FROM JXD7_M_RES_MD5 O WHERE   O.MD5=P.MD5  AND   O.VERSIONCODE=").append(Integer.parseInt(clientResVersionCode)).append(")");
    }
    RowSet rs = DbOper.executeQuery(sql.toString());
    ArrayList<ResFilePo> resFiles = new ArrayList<ResFilePo>();
    while (rs.next()) {
      ResFilePo rf = new ResFilePo();
      rf.setId(rs.getString("SHEETID"));
      rf.setFileType(rs.getString("FILETYPE"));
      rf.setFileName(rs.getString("FILENAME"));
      rf.setFilePath(rs.getString("FILEPATH"));
      rf.setMd5(rs.getString("SHEETID"));
      rf.setVersionCode(rs.getInt("VERSIONCODE"));
      resFiles.add(rf);
    }
    return resFiles;
  }

  public ArrayList<ResFilePo> getNeedDelResFiles(String clientResVersionCode, String serverResVersionCode)
    throws SQLException
  {
    // Returns null rather than an empty list when the client has no version, so callers must check
    // for null.
    if (("".equals(clientResVersionCode)) || ("0".equals(clientResVersionCode))) {
      return null;
    }
    StringBuffer sql = new StringBuffer();
    // The reverse of the download query: client-version files whose MD5 is absent from the server
    // version. Example: client 3 has a, c, d and server 5 has a, b, c, so the result holds d.
    sql.append(" SELECT * FROM JXD7_M_RES_MD5 P WHERE P.VERSIONCODE=").append(Integer.parseInt(clientResVersionCode));
    sql.append(" AND NOT EXISTS (SELECT O.MD5 FROM JXD7_M_RES_MD5 O WHERE   O.MD5=P.MD5  AND   O.VERSIONCODE=").append(serverResVersionCode).append(" )");

    RowSet rs = DbOper.executeQuery(sql.toString());
    ArrayList<ResFilePo> resFiles = new ArrayList<ResFilePo>();
    while (rs.next()) {
      ResFilePo rf = new ResFilePo();
      rf.setId(rs.getString("SHEETID"));
      rf.setFileType(rs.getString("FILETYPE"));
      rf.setFileName(rs.getString("FILENAME"));
      rf.setFilePath(rs.getString("FILEPATH"));
      rf.setMd5(rs.getString("SHEETID"));
      rf.setVersionCode(rs.getInt("VERSIONCODE"));
      resFiles.add(rf);
    }
    return resFiles;
  }

  public int getServerResVersionCode()
    throws SQLException
  {
    int versionCode = 0;
    // MAX over an empty table is NULL, and getInt returns 0 for SQL NULL. So an empty table yields
    // 0, the same value the other methods treat as no version.
    String sql = " SELECT MAX(VERSIONCODE) AS VERSION FROM JXD7_M_RES_MD5 ";
    RowSet rs = DbOper.executeQuery(sql);
    if (rs.next()) {
      versionCode = rs.getInt("VERSION");
    }
    return versionCode;
  }

  public ArrayList<String> getUserJsFiles()
    throws SQLException
  {
    // Returns each distinct script file path linked through JXD7_PM_SCRIPTPATTERN to a pattern
    // whose PATTERNTYPE is 100.
    String sql = "SELECT DISTINCT FILEPATH FROM JXD7_PM_SCRIPT S ,JXD7_PM_SCRIPTPATTERN P WHERE P.SID= S.SID  AND  P.PATTERNID IN (SELECT PATTERNID FROM JXD7_PM_PATTERN WHERE PATTERNTYPE=100) ";

    ArrayList<String> jsFiles = new ArrayList<String>();
    RowSet rs = DbOper.executeQuery(sql);
    while (rs.next()) {
      jsFiles.add(rs.getString("FILEPATH"));
    }
    return jsFiles;
  }

  public boolean needDownLoadDb(String clientResVersionCode)
  {
    try
    {
      // Fetches the newest version first, then looks for a '.db' row in it. When the client has a
      // version, only a '.db' row whose MD5 is absent from the client's '.db' rows counts.
      int serverVesionCode = getServerResVersionCode();
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT * FROM JXD7_M_RES_MD5 P WHERE P.VERSIONCODE=").append(serverVesionCode);
      if (("".equals(clientResVersionCode)) || ("0".equals(clientResVersionCode)))
        sql.append(" AND P.FILETYPE='.db' ");
      else {
        sql.append(" AND P.FILETYPE='.db' AND NOT EXISTS (SELECT O.MD5 FROM JXD7_M_RES_MD5 O WHERE   O.MD5=P.MD5   AND O.FILETYPE='.db' AND   O.VERSIONCODE=").append(Integer.parseInt(clientResVersionCode)).append(")");
      }

      RowSet rs = DbOper.executeQuery(sql.toString());
      // Existence is enough; no column is read.
      if (rs.next())
        return true;
      return false;
    }
    catch (SQLException e) {
      // Any SQLException is printed, and the method answers false.
      e.printStackTrace();
    }return false;
  }

  public String getOffLineUserIds(String imei)
    throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    // Finds users linked to the phone with this IMEI through Y.SBID=S.SHEETID. Returns them as
    // quoted, comma-joined IDs such as 'u1','u2', or "" when there are none.
    sql.append("SELECT USERID FROM JXD7_M_SJYH Y ,JXD7_M_SJGL S WHERE Y.SBID=S.SHEETID AND S.IMEI='").append(quoteLiteral(imei)).append("'");
    StringBuffer userIds = new StringBuffer();
    RowSet rs = DbOper.executeQuery(sql.toString());
    while (rs.next()) {
      if (userIds.length() > 0) userIds.append(",");
      userIds.append("'").append(rs.getString("USERID")).append("'");
    }
    return userIds.toString();
  }

  private static String quoteLiteral(String value)
  {
    // Doubles single quotes only, so it's becomes it''s. A null passes through, and
    // StringBuffer.append then writes it as the text null.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Returns true when the temporary version and the current version differ in any file MD5,
   * checked in both directions. It also returns true when the two codes are equal, or when the
   * current code is "" or "0". Only when the MD5s match does it delete the temporary rows and
   * return false. Example: temp 6 holds a, b and current 5 holds a, b, so neither query finds a
   * row, version 6 is deleted and the result is false. If 6 also held c, the first query would
   * find c and return true without deleting anything.
   */
  public boolean checkResChange(String tempServerResVersionCode, String serverResVersionCode) throws SQLException {
    if (tempServerResVersionCode.equals(serverResVersionCode)) {
      return true;
    }
    StringBuffer checkAddsql = new StringBuffer();
    checkAddsql.append(" SELECT 1 FROM JXD7_M_RES_MD5 P WHERE P.VERSIONCODE=").append(tempServerResVersionCode);
    if ((!"".equals(serverResVersionCode)) && (!"0".equals(serverResVersionCode))) {
      checkAddsql.append(" AND NOT EXISTS (SELECT O.MD5 FROM JXD7_M_RES_MD5 O WHERE   O.MD5=P.MD5  AND   O.VERSIONCODE=").append(Integer.parseInt(serverResVersionCode)).append(")");
    }
    RowSet addrs = DbOper.executeQuery(checkAddsql.toString());
    if (addrs.next())
    {
      return true;
    }
    StringBuffer checkDelsql = new StringBuffer();
    checkDelsql.append(" SELECT 1 FROM JXD7_M_RES_MD5 P WHERE P.VERSIONCODE=").append(serverResVersionCode);
    // Without a NOT EXISTS filter, the first query returned true for any temporary row. So this
    // point is reached only when the temporary version has no rows, and a missing current version
    // still counts as a change.
    if (("".equals(serverResVersionCode)) || ("0".equals(serverResVersionCode))) {
      return true;
    }
    checkDelsql.append(" AND NOT EXISTS (SELECT O.MD5 FROM JXD7_M_RES_MD5 O WHERE   O.MD5=P.MD5  AND   O.VERSIONCODE=").append(Integer.parseInt(tempServerResVersionCode)).append(")");
    RowSet delrs = DbOper.executeQuery(checkDelsql.toString());
    if (delrs.next())
    {
      return true;
    }

    StringBuffer delTempDataSql = new StringBuffer();
    // Removes the temporary version's rows, since they carry the same MD5s as the current version.
    delTempDataSql.append("DELETE FROM JXD7_M_RES_MD5 WHERE VERSIONCODE='").append(tempServerResVersionCode).append("'");
    DbOper.executeNonQuery(delTempDataSql.toString());
    return false;
  }
}
