/*
 * Declares the queries behind mobile resource sync: storing each version's file MD5 records,
 * finding the newest server version, and comparing two versions to list the files to fetch or
 * delete, plus lookups for user scripts and the user IDs linked to a device.
 */
package com.dormetia.hussar.mobile.resouces.dao;

import com.dormetia.hussar.mobile.resouces.po.ResFilePo;

import java.sql.SQLException;
import java.util.ArrayList;

public abstract interface ResFileDao
{
  public abstract void save(ResFilePo paramResFilePo)
    throws SQLException;

  public abstract ResFilePo getResFileByMd5(String paramString)
    throws SQLException;

  /**
   * In the implementations shown, the first argument is the client's version and the second is the
   * server's.
   */
  public abstract ArrayList<ResFilePo> getNeedDownLoadResFiles(String paramString1, String serverCode)
    throws SQLException;

  /**
   * Can return null rather than an empty list when the client version is empty or "0".
   */
  public abstract ArrayList<ResFilePo> getNeedDelResFiles(String paramString1, String serverCode)
    throws SQLException;

  public abstract int getServerResVersionCode()
    throws SQLException;

  public abstract ArrayList<String> getUserJsFiles()
    throws SQLException;

  public abstract boolean needDownLoadDb(String clientVersionCode);

  public abstract String getOffLineUserIds(String imei)
    throws SQLException;

  public abstract boolean checkResChange(String paramString1, String paramString2)
    throws SQLException;
}
