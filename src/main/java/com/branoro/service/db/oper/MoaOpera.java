/*
 * Stores, lists and removes cached tracking events in one SQLite table, through a helper that is
 * created on first use and shared by all calls. insert writes a UserBehavior and sets its id to
 * the new row id. queryAll returns the rows in id order. delete removes rows by id, so its input
 * should come from queryAll or insert.
 */
package com.branoro.service.db.oper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoro.service.db.entity.UserBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cache of tracking events (SQLite database "moa.db", table user_behavior). Each call
 * may throw on a database failure; MopCountly catches and logs.
 */
public class MoaOpera {

    private static final String TABLE = "user_behavior";

    private static DbHelper sHelper;

    /**
     * Synchronized so that concurrent first calls build only one helper; the application context
     * keeps the static field from holding an activity.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (sHelper == null) {
            sHelper = new DbHelper(context.getApplicationContext());
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Every cached event, oldest first.
     */
    public static List<UserBehavior> queryAll(Context context) {
        List<UserBehavior> list = new ArrayList<>();
        // Ordering by _id, which AUTOINCREMENT never reuses, gives insertion order;
        // try-with-resources closes the cursor even when a read throws.
        try (Cursor cursor = db(context).query(TABLE, new String[]{"_id", "topic", "msg_json"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                UserBehavior behavior = new UserBehavior();
                behavior.setId(cursor.getLong(0));
                behavior.setTopic(cursor.getString(1));
                behavior.setMsgJson(cursor.getString(2));
                list.add(behavior);
            }
        }
        return list;
    }

    public static void insert(Context context, UserBehavior behavior) {
        ContentValues values = new ContentValues();
        values.put("topic", behavior.getTopic());
        values.put("msg_json", behavior.getMsgJson());
        // insertOrThrow throws rather than returning -1, so the id stored below is a real row id.
        long id = db(context).insertOrThrow(TABLE, null, values);
        behavior.setId(id);
    }

    /**
     * Deletes the given rows (by id) in one transaction.
     */
    public static void delete(Context context, List<UserBehavior> list) {
        SQLiteDatabase db = db(context);
        // If any delete throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row; an empty list commits nothing.
        db.beginTransaction();
        try {
            for (UserBehavior behavior : list) {
                db.delete(TABLE, "_id = ?", new String[]{String.valueOf(behavior.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "moa.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, topic TEXT, msg_json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
