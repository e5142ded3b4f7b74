/*
 * Describes the home table: its column names, the content URIs for the whole table and its items,
 * update and create paths, and the ordered column map that MideaDatabaseHelper passes to
 * TableBase.createTable when creating or upgrading the database.
 */
package com.branoro.iot_common.content;

import android.net.Uri;

import java.util.LinkedHashMap;

public class TableHome  extends TableBase implements MideaContent {

  public static final String TABLE_NAME = "Table_Home";
  public static final String FILED_HOME_ID = "home_id";
  public static final String FIELD_HOME_NUMBER = "home_number";
  public static final String FIELD_HOME_NAME = "home_name";
  public static final String FIELD_HOME_NICK_NAME = "home_nickname";
  public static final String FIELD_HOME_DESCRIPTION = "home_description";
  public static final String FIELD_HOME_ADDRESS = "home_address";
  public static final String FIELD_HOME_COORDINATE = "home_coordinate";
  public static final String FIELD_HOME_CREATE_TIME = "home_create_time";
  public static final String FIELD_HOME_PASSWORD = "home_password";
  public static final String FIELD_HOME_CREATE = "is_creator";

  public static final Uri URI_TABLE_HOME =
      Uri.withAppendedPath(CONTENT_URI, TABLE_NAME);
  public static final Uri URI_TABLE_HOME_ITEMS =
      Uri.withAppendedPath(URI_TABLE_HOME, ITEMS);
  public static final Uri URI_TABLE_HOME_UPDATE =
      Uri.withAppendedPath(URI_TABLE_HOME, "UPDATE");
  public static final Uri URI_TABLE_CREATE_HOME =
      Uri.withAppendedPath(URI_TABLE_HOME, "CREATE");
  protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

  static {
    // home_id is an INTEGER PRIMARY KEY and so SQLite's rowid alias; the table has no _id column.
    sFields.put(TableHome.FILED_HOME_ID, SQL_TYPE_INT + SQL_ATTRIBUTE_PRIMARY_KEY);
    sFields.put(TableHome.FIELD_HOME_NUMBER, SQL_TYPE_TEXT);
    sFields.put(TableHome.FIELD_HOME_NAME, SQL_TYPE_TEXT);
    sFields.put(TableHome.FIELD_HOME_NICK_NAME, SQL_TYPE_TEXT);
    sFields.put(TableHome.FIELD_HOME_DESCRIPTION, SQL_TYPE_TEXT);
    sFields.put(TableHome.FIELD_HOME_ADDRESS, SQL_TYPE_TEXT);
    sFields.put(TableHome.FIELD_HOME_COORDINATE, SQL_TYPE_TEXT);
    sFields.put(TableHome.FIELD_HOME_CREATE_TIME, SQL_TYPE_TEXT);
    sFields.put(TableHome.FIELD_HOME_PASSWORD, SQL_TYPE_TEXT);
    // is_creator and home_id are the only INTEGER columns; every other home field is stored as
    // TEXT.
    sFields.put(TableHome.FIELD_HOME_CREATE, SQL_TYPE_INT);
  }
}
