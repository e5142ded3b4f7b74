/*
 * Builds SQL statement strings from fixed fragments; the table classes extend it to reach the
 * fragments and createTable, which turns an ordered column map into a CREATE TABLE statement.
 */
package com.branoro.iot_common.content;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TableBase {
  public static final String SQL_CREATE_TABLE = "CREATE TABLE ";
  public static final String SQL_BRACKET_LEFT = " ( ";
  public static final String SQL_BRACKET_RIGHT = " ) ";
  public static final String SQL_COMMA = " , ";
  public static final String SQL_ATTRIBUTE_PRIMARY_KEY = " PRIMARY KEY ";
  public static final String SQL_TYPE_INT = " INTEGER ";
  public static final String SQL_TYPE_TEXT = " TEXT ";
  public static final String SQL_TYPE_BLOB = " BLOB ";
  public static final String SQL_TYPE_BYTE = " BYTE ";
  public static final String SQL_TYPE_NUMERIC = " NUMERIC ";
  public static final String SQL_TYPE_DATE = "DATETIME";
  public static final String SQL_TYPE_TIME = "TIME";
  public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS ";
  public static final String SQL_RENAME_TO = "  RENAME TO  ";
  public static final String SQL_ALTER_TABLE = " ALTER TABLE ";
  public static final String SQL_SEMICOLON = " ; ";
  public static final String SQL_INSERT_INTO = "INSERT INTO ";
  public static final String SQL_FROM = "FROM ";
  public static final String SQL_SELECT   = " SELECT ";
  public static final String SQL_ASC   = "ASC";
  public static final String SQL_DESC   = "DESC";

  public static final String SQL_OFFSET   = "OFFSET";
  public static final String SQL_LIMIT   = "LIMIT";
  public static final String SQL_DEFALUT   = "DEFAULT";


  /**
   * Columns come out in the map's iteration order, each name followed directly by its type, so a
   * type must start with a space. Example: {_id -> " INTEGER  PRIMARY KEY ", msg -> " TEXT "} for
   * T gives "CREATE TABLE T ( _id INTEGER  PRIMARY KEY  , msg TEXT  ) ". An empty map gives
   * "CREATE TABLE T (  ) ", which SQLite rejects.
   */
  protected static String createTable(String tableName, Map<String, String> map) {
    StringBuilder sb = new StringBuilder();
    Set<String> followSet = map.keySet();
    sb.append(SQL_CREATE_TABLE);
    sb.append(tableName);
    sb.append(SQL_BRACKET_LEFT);
    for (Iterator<String> follow = followSet.iterator(); follow.hasNext(); ) {
      String key = follow.next();
      sb.append(key);
      sb.append(map.get(key));
      if (follow.hasNext()) {
        sb.append(SQL_COMMA);
      }
    }
    sb.append(SQL_BRACKET_RIGHT);
    return sb.toString();
  }

  protected static String dropTable(String tableName) {
    return SQL_DROP_TABLE + tableName + SQL_SEMICOLON;
  }

  /**
   * The source table comes first here, the opposite of copyTable, whose first argument is the
   * destination.
   */
  protected static String renameTable(String srcTable, String dstTable) {
    return SQL_ALTER_TABLE + srcTable + SQL_RENAME_TO + dstTable + SQL_SEMICOLON;
  }

  /**
   * Produces "INSERT INTO dst SELECT * FROM src ; ", which copies by column position, so both
   * tables need the same column count and order.
   */
  protected static String copyTable(String dstTable, String srcTable) {
    return SQL_INSERT_INTO + dstTable + SQL_SELECT + "* " + SQL_FROM + srcTable + SQL_SEMICOLON;
  }
}
