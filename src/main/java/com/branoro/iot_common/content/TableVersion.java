/*
 * Defines the schema of the Table_Version table, which records software versions and their update
 * state. It holds the column-name constants, a content Uri for the table, and an ordered map from
 * each column to its SQL type clause. Other code can name columns through these constants instead
 * of literal strings.
 */
package com.branoro.iot_common.content;

import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * 记录软件版本，更新
 */
public class TableVersion extends TableBase implements MideaContent
{

    /**
     * Table name. It is also appended to the inherited CONTENT_URI to form URI_Version, so
     * renaming it changes that Uri as well.
     */
    protected static final String TABLE_NAME = "Table_Version";

    // 版本号成生成的freme码
    public static final String FIELD_VERSION_TYPE = "version_type";
    //头文件的版本号
    public static final String FIELD_VERSION_CODE = "version_code";
    public static final String FIELD_FILE_NAME = "version_file_name";
    public static final String FIELD_TOTAL_LENGTH = "version_totallength";
    public static final String FIELD_COMPLETE = "version_complete";
    public static final String FIELD_ISUPDATE = "version_isupdate";
    public static final String FIELD_ISINSTALLED = "version_isinstalled";
    public static final String FIELD_CURRENT_VERSION = "version_current_version";
    //UI是否显示
    public static final String FIELD_ISVISABLE = "version_isvisable";


    //服务器更新用数据字段
    public static final String FIELD_VERSION_NAME = "version_name";
    public static final String FIELD_VERSION_DES = "version_des";
    public static final String FIELD_VERSION_SIZE = "version_size";
    public static final String FIELD_VERSION_FRAME = "version_frame";
    public static final String FIELD_UPDATE_TIME = "update_time";

    public static final String FIELD_VERSION_URL = "version_url";

    /**
     * Resolves to CONTENT_URI with "Table_Version" appended as one encoded path segment.
     */
    public static final Uri URI_Version = Uri.withAppendedPath(TableVersion.CONTENT_URI, TABLE_NAME);

    /**
     * Maps each column name to its SQL type clause. LinkedHashMap keeps put order, so iteration
     * lists the columns exactly as the static block adds them, with the primary key first.
     */
    protected static LinkedHashMap<String, String> sFields = new LinkedHashMap<String, String>();

    static
    {
        // version_type is the primary key, so no two rows can share the same non-null
        // version_type.
        sFields.put(FIELD_VERSION_TYPE, " TEXT  PRIMARY KEY ");
        sFields.put(FIELD_VERSION_CODE, " INTEGER ");
        sFields.put(FIELD_FILE_NAME, " TEXT ");
        sFields.put(FIELD_TOTAL_LENGTH, " INTEGER ");
        sFields.put(FIELD_COMPLETE, " INTEGER ");
        sFields.put(FIELD_ISUPDATE, " INTEGER ");
        sFields.put(FIELD_ISINSTALLED, " INTEGER ");
        sFields.put(FIELD_CURRENT_VERSION, " INTEGER ");
        sFields.put(FIELD_ISVISABLE, " INTEGER ");
        sFields.put(FIELD_VERSION_NAME, " TEXT ");
        sFields.put(FIELD_VERSION_DES, " TEXT ");
        // The size is stored as TEXT, unlike the INTEGER total length, so it is read back as a
        // string.
        sFields.put(FIELD_VERSION_SIZE, " TEXT ");
        sFields.put(FIELD_VERSION_FRAME, " TEXT ");
        sFields.put(FIELD_UPDATE_TIME, " TEXT ");
        sFields.put(FIELD_VERSION_URL, " TEXT ");
    }

}
