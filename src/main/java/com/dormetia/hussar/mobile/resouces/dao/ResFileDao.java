/*
 * Sets out the storage operations for resource files. These cover saving and MD5 lookup, the files
 * to download or delete between a client and a server version code, the server version, user JS
 * files, offline user ids for an IMEI, and checks for database download and resource change.
 */
package com.dormetia.hussar.mobile.resouces.dao;

import com.dormetia.hussar.mobile.resouces.po.ResFilePo;

import java.sql.SQLException;
import java.util.ArrayList;

public abstract interface ResFileDao
{
  public abstract void save(ResFilePo resFile)
    throws SQLException;

  public abstract ResFilePo getResFileByMd5(String md5)
    throws SQLException;

  public abstract ArrayList<ResFilePo> getNeedDownLoadResFiles(String clientResVersionCode, String serverResVersionCode)
    throws SQLException;

  public abstract ArrayList<ResFilePo> getNeedDelResFiles(String clientResVersionCode, String serverResVersionCode)
    throws SQLException;

  /**
   * The server version comes back as an int, while the other methods take version codes as
   * Strings, so callers convert it.
   */
  public abstract int getServerResVersionCode()
    throws SQLException;

  public abstract ArrayList<String> getUserJsFiles()
    throws SQLException;

  /**
   * This is the only method here that declares no SQLException.
   */
  public abstract boolean needDownLoadDb(String clientVersionCode);

  public abstract String getOffLineUserIds(String imei)
    throws SQLException;

  public abstract boolean checkResChange(String tempServerResVersionCode, String serverResVersionCode)
    throws SQLException;
}
