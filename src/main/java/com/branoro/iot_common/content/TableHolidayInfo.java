/*
 * Describes the holiday-info table: its name, its column names, its content URI, and the ordered
 * column map that MideaDatabaseHelper passes to TableBase.createTable.
 */
package com.branoro.iot_common.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableHolidayInfo extends TableBase implements MideaContent {
  public final static String TABLE_NAME = "Table_Holiday_info";
  public static final String FIELD_ID = "_id";
  public static final String FIELD_TITLE = "title";
  public static final String FIELD_URI = "uri";
  public static final String FIELD_MESSAGE = "message";
  public static final String FIELD_IS_READ = "is_read";
  public static final String FIELD_START_TIME = "starttime";
  public static final String FIELD_END_TIME = "endtime";
  public static final String FIELD_RECEIVE_TIME = "receive_time";
  public static final String FIELD_IS_DELETE = "is_delete";
  public static final String FIELD_IS_CLICK = "is_click";
  public static final Uri URI_TABLE_HOLIDAY_INFO = Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
  protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

  static {
    // Insertion order sets column order in the CREATE statement and differs from the declarations
    // above: is_read follows endtime, and receive_time follows is_delete. An INTEGER PRIMARY KEY
    // column is SQLite's rowid alias, so _id gets a value when an insert leaves it out.
    sFields.put(TableHolidayInfo.FIELD_ID, SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
    sFields.put(TableHolidayInfo.FIELD_TITLE, SQL_TYPE_TEXT);
    sFields.put(TableHolidayInfo.FIELD_URI, SQL_TYPE_TEXT);
    sFields.put(TableHolidayInfo.FIELD_MESSAGE, SQL_TYPE_TEXT);
    sFields.put(TableHolidayInfo.FIELD_START_TIME, SQL_TYPE_TEXT);
    sFields.put(TableHolidayInfo.FIELD_END_TIME, SQL_TYPE_TEXT);
    sFields.put(TableHolidayInfo.FIELD_IS_READ, SQL_TYPE_TEXT);
    sFields.put(TableHolidayInfo.FIELD_IS_DELETE, SQL_TYPE_INT);
    sFields.put(TableHolidayInfo.FIELD_RECEIVE_TIME, SQL_TYPE_TEXT);
    sFields.put(TableHolidayInfo.FIELD_IS_CLICK, SQL_TYPE_TEXT);
  }
}
