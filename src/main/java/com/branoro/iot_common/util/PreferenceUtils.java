/*
 * Reads and writes string entries in the "Property" shared-preferences file of another installed
 * package, reached through a package context created from this module's application. Each call
 * creates that context anew through getSharedContext. When it cannot be created, reads return an
 * empty string and writes are dropped.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.branoro.iot_common.IotCommonAppLike;

public class PreferenceUtils {

    /**
     * Several of these key strings match PropertyManager's keys (login_acount,
     * login_acount_password, token_id, home_id_selected), so both classes address the same entry
     * names.
     */
    public static final String LOGIN_ACOUNT_PASSWORD = "login_acount_password";
    public static final String LOGIN_ACOUNT_MD5PASSWORD = "login_acount_md5_password";
    public static final String LOGIN_ACOUNT_AECPASSWORD = "login_acount_aec_password";
    public static final String LOGIN_ACOUNT = "login_acount";
    public static final String LOGIN_ACOUNT_ID = "login_acount_id";
    public static final String LOGIN_TYPE = "login_type";
    public static final String UNION_ID = "union_id";
    public static final String THIRD_NICK_NAME = "third_nickname";
    public static final String TOKEN_ID = "token_id";
    public static final String LAST_SELECT_HOME_ID = "home_id_selected";
    public static final String FRAGMENT_MALL_CLICKED = "fragmen_mall_clicked";
    public static final String FRAGMENT_DEVICE_SELECTED = "fragmen_device_selected";
    public static final String FRAGMENT_DEVICE_ADD_CLICKED = "fragmen_device_add_clicked";
    public static final String NAME = "Property";

    /**
     * 读取配置文件
     */
    public static String getConfig(String key) {
        // A null context means the target package could not be resolved. The empty string returned
        // here is also what a missing key yields, so callers cannot tell the two cases apart.
        Context context = getSharedContext();
        if (context == null) {
            return "";
        }
        SharedPreferences preferences =
                context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
        return preferences.getString(key, "");
    }

    /**
     * 写入配置文件
     */
    public static void setConfig(String key, String value) {
        Context context =  getSharedContext();
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor config = preferences.edit();
        config.putString(key, value);
        // commit writes synchronously, and its boolean result is ignored.
        config.commit();
    }

    /**
     * Returns null on any failure, including the target package not being installed.
     * CONTEXT_IGNORE_SECURITY asks Android to ignore security restrictions when it creates the
     * context.
     */
    public static Context getSharedContext() {
        String PKG_NAME = "com.branoro.ai.appliances";
        try {
            return IotCommonAppLike.getApplication().createPackageContext(PKG_NAME, Context.CONTEXT_IGNORE_SECURITY);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
