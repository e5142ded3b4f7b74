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
  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade, not onCreate, for an existing midea2.db.
   */
  private static final int DATABASE_VERSION = 1;
  private static MideaDatabaseHelper sInstance;
  private static final String TAG = "MideaDatabaseHelper";

  private MideaDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * The first context passed is kept; later calls return that helper whatever context they pass.
   */
  public static MideaDatabaseHelper getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new MideaDatabaseHelper(context);
    }
    return sInstance;
  }

  /**
   * Errors are logged, not thrown, so one failed CREATE does not stop the tables after it.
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
    execSQL(db, TableBase.createTable("Table_Version", TableVersion.sFields));

    // 推送表
    execSQL(db, TableBase.createTable(TablePushInfo.TABLE_NAME, TablePushInfo.sFields));
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
