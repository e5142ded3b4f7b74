/*
 * Opens the SQLite file midea2.db at schema version 2 through one shared helper. A fresh file gets
 * the TableUser, TableVersion and TablePushInfo tables plus the home and holiday tables; a
 * version-1 file gains only the home and holiday tables. Each CREATE statement comes from
 * TableBase.createTable and runs through execSQL.
 */
package com.branoro.iot_common.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.iot_common.util.HelperLog;

/**
 * 数据库帮助类
 */
public class MideaDatabaseHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "midea2.db";
  private static final int DATABASE_VERSION = 2;
  private static MideaDatabaseHelper sInstance;
  private static final String TAG = "MideaDatabaseHelper";

  private MideaDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * The Context passed on the first call is the one kept; arguments to later calls are ignored.
   */
  public static MideaDatabaseHelper getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new MideaDatabaseHelper(context);
    }
    return sInstance;
  }

  /**
   * Catching every exception means a failing statement, such as CREATE TABLE for a table that
   * already exists, is only logged as a warning, and the remaining statements still run.
   */
  private static void execSQL(SQLiteDatabase db, String sql) {
    try {
      db.execSQL(sql);
    } catch (Exception e) {
      HelperLog.w(TAG, "db execSQL exception:" + e.getMessage());
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // 用户信息表
    execSQL(db, TableBase.createTable(TableUser.TABLE_NAME, TableUser.sFields));

    // 版本信息表
    execSQL(db, TableBase.createTable(TableVersion.TABLE_NAME, TableVersion.sFields));

    // 推送表
    execSQL(db, TableBase.createTable(TablePushInfo.TABLE_NAME, TablePushInfo.sFields));

    // Shared with onUpgrade, so a fresh install and an upgraded version-1 file end with the same
    // five tables.
    createHomeTables(db);
  }

  /**
   * Version 2 adds the home and holiday tables; the tables of version 1 and their rows stay.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion < 2) {
      createHomeTables(db);
    }
  }

  private static void createHomeTables(SQLiteDatabase db) {
    execSQL(db, TableBase.createTable(TableHome.TABLE_NAME, TableHome.sFields));
    execSQL(db, TableBase.createTable(TableHolidayInfo.TABLE_NAME, TableHolidayInfo.sFields));
  }
}
