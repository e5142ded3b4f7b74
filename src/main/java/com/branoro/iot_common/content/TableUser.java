/*
 * Describes the user table: its column names, URIs for the table, its items and its update path,
 * and the ordered column map that MideaDatabaseHelper turns into the table's CREATE statement on
 * first open.
 */
package com.branoro.iot_common.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableUser extends TableBase implements MideaContent {
  public final static String TABLE_NAME = "Table_User";
  public static final String FIELD_USER_ID = "user_id";
  public static final String FIELD_NAME = "name";
  public static final String FIELD_NICKNAME = "nick_name";
  public static final String FIELD_SEX = "sex";
  public static final String FIELD_AGE = "age";
  public static final String FIELD_MOBILE = "mobile";
  public static final String FIELD_PHONE = "phone";
  public static final String FIELD_ADDRESS = "address";
  public static final String FIELD_EMAIL = "email";
  public static final String FIELD_HEAD_IMAGE_URL = "head_image";
  public static final String FIELD_SIGNATURE = "personal_sig";

  // 用户表
  public static final Uri URI_User = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
  // 用户表更新
  public static final Uri URI_User_Update =  Uri.withAppendedPath(URI_User, "UPDATE");
  // 用户表条目
  public static final Uri URI_User_Items = Uri.withAppendedPath(URI_User, ITEMS);

  /**
   * Iteration order of this map becomes the column order of the created table.
   */
  protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

  static {
    // As an INTEGER PRIMARY KEY, user_id is the rowid alias, so SQLite rejects a value that is not
    // an integer.
    sFields.put(TableUser.FIELD_USER_ID, TableBase.SQL_TYPE_INT + TableBase.SQL_ATTRIBUTE_PRIMARY_KEY);
    sFields.put(TableUser.FIELD_NAME, SQL_TYPE_TEXT);
    sFields.put(TableUser.FIELD_NICKNAME, SQL_TYPE_TEXT);
    // sex uses NUMERIC affinity, while age is stored as TEXT.
    sFields.put(TableUser.FIELD_SEX, SQL_TYPE_NUMERIC);
    sFields.put(TableUser.FIELD_AGE, SQL_TYPE_TEXT);
    // Column order follows these puts, not the declarations above: address and email come before
    // mobile and phone, and personal_sig before head_image.
    sFields.put(TableUser.FIELD_ADDRESS, SQL_TYPE_TEXT);
    sFields.put(TableUser.FIELD_EMAIL, SQL_TYPE_TEXT);
    sFields.put(TableUser.FIELD_MOBILE, SQL_TYPE_TEXT);
    sFields.put(TableUser.FIELD_PHONE, SQL_TYPE_TEXT);
    sFields.put(TableUser.FIELD_SIGNATURE, SQL_TYPE_TEXT);
    sFields.put(TableUser.FIELD_HEAD_IMAGE_URL, SQL_TYPE_TEXT);
  }

}
