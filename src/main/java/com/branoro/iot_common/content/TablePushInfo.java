/*
 * Describes the push-message table: its columns, its content URI and a CLEAR URI, and the column
 * map used to create it.
 */
package com.branoro.iot_common.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TablePushInfo extends TableBase implements MideaContent {
  public final static String TABLE_NAME = "Table_Push_info";
  public static final String FIELD_ID = "_id";
  public static final String FIELD_USER_ID = "user_id";
  public static final String FIELD_MSG = "msg";
  public static final String FIELD_RECEIVE_TIME = "receive_time";
  public static final String FIELD_IS_READ = "is_read";
  public static final String FIELD_ACCEPT_TYPE = "receive_type";

  public static final Uri URI_TABLE_PUSH_INFO = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);

  public static final Uri URI_CLEAR_DATA = Uri.withAppendedPath(URI_TABLE_PUSH_INFO, "CLEAR");

  public static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

  static {
    // _id is the rowid alias; receive_type is stored as INTEGER while is_read is TEXT.
    sFields.put(TablePushInfo.FIELD_ID, SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
    sFields.put(TablePushInfo.FIELD_USER_ID, SQL_TYPE_TEXT);
    sFields.put(TablePushInfo.FIELD_MSG, SQL_TYPE_TEXT);
    sFields.put(TablePushInfo.FIELD_RECEIVE_TIME, SQL_TYPE_TEXT);
    sFields.put(TablePushInfo.FIELD_IS_READ, SQL_TYPE_TEXT);
    sFields.put(TablePushInfo.FIELD_ACCEPT_TYPE, SQL_TYPE_INT);
  }
}
