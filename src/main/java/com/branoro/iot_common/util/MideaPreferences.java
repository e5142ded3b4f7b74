/*
 * Singleton over the private "Midea" SharedPreferences file, exposing typed getters and setters
 * for a few app flags. getInstance(Context) must run first, since it fills the static mPreferences
 * and mEditor that every other method uses. Setters only stage values in the shared editor;
 * nothing is persisted until save() commits them.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MideaPreferences {

    /*
     * SharedPreferences 工具类
     * 第一：获取和写入 第一次打开应用存储标记
     */
    private static final String FIRST_LAUNCHER = "firstLauncher3";
    /**
     * These strings name entries in the preference file; changing one leaves values already stored
     * under the old key unread.
     */
    private static final String CITY_LIST_LOAD_DONE = "city_list_load_done";
    private static final String WELCOM_PAGE_VERSION = "welcomPageVersion";

    /**
     * 节日优惠开关状态
     */
    private static final String HOLIDAY_SWITCH_STATUS = "holiday_status";

    /**
     * 记录新老用户的标志
     */
    public static final int NEW_USER = 0;
    public static final int OLD_USER = 1;
    private static MideaPreferences sInstance = null;
    private static final String PREFERENCE_FILE_NAME = "Midea";
    /**
     * Static, so all callers share one preference object and one editor, set once by the first
     * getInstance call.
     */
    protected static android.content.SharedPreferences mPreferences = null;
    protected static android.content.SharedPreferences.Editor mEditor = null;

    private MideaPreferences() {

    }

    /**
     * If getSharedPreferences throws, the error is printed and the instance is still returned with
     * both static fields left as they were.
     */
    public static MideaPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MideaPreferences();
            try {
                mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME,
                        context.MODE_PRIVATE);
                mEditor = mPreferences.edit();
            } catch (Exception e) {
                System.out.println("user0000001 instance : " + e);
                e.printStackTrace();
            }
        }
        return sInstance;
    }

    /**
     * commit writes all staged edits synchronously and returns false if the write fails; setters
     * have no effect on disk without it.
     */
    public boolean save() {
        return mEditor.commit();
    }

    /**
     * Reports true until false has been set and saved.
     */
    public boolean isFirstLauncher() {
        return mPreferences.getBoolean(FIRST_LAUNCHER, true);
    }

    public void setFirstLauncher(boolean bFirst) {
        mEditor.putBoolean(FIRST_LAUNCHER, bFirst);
    }

    /**
     * Returns -1 when no version has been stored.
     */
    public int getLastWelcomPageVersion() {
        return mPreferences.getInt(WELCOM_PAGE_VERSION, -1);
    }

    public void setWelcomPageVersion(int version) {
        mEditor.putInt(WELCOM_PAGE_VERSION, version);
    }


    public void setHolidaySwitchStatus(boolean status) {
        mEditor.putBoolean(HOLIDAY_SWITCH_STATUS, status);
    }

    public boolean isHolidaySwitchStatus() {
        // Defaults to true when nothing is stored, whereas the city list flag below defaults to
        // false.
        return mPreferences.getBoolean(HOLIDAY_SWITCH_STATUS, true);
    }

    public boolean isCityListLoadSuccess() {
        return mPreferences.getBoolean(CITY_LIST_LOAD_DONE, false);
    }

    public void setCityListLoadSuccess(boolean success) {
        mEditor.putBoolean(CITY_LIST_LOAD_DONE, success);
    }

}
