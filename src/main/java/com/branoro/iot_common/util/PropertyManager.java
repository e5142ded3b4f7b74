/*
 * Reads and writes the "Property" shared-preferences file of whatever Context the caller passes.
 * It stores string entries under the public key constants, plus one private boolean flag for
 * logging. Each call reopens the preferences by name, and each write commits synchronously.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PropertyManager {
    /**
     * Keys for string values stored through setConfig. LAST_SELECT_HOME_ID, TOKEN_ID, LOGIN_ACOUNT
     * and LOGIN_ACOUNT_PASSWORD share their text with keys in PreferenceUtils.
     */
    public static final String RECORD_DEVICE = "record_device";
    public static final String RECORD_DEVICE_COUNT = "record_device_count";
    public static final String DONOT_SHOW_AUTO_UDP = "donot_show_AUTO_UDP";
    public static final String DONOT_SHOW_UPDATE_INFO = "donot_show_update_info";
    public static final String DONOT_SHOW_ADD_MEMEBER = "donot_show_add_memeber";

    public static final String ACCOUNT_TYPE = "account_type";
    public static final String USER_ID = "user_id";
    public static final String LOGIN_ID = "login_id";
    public static final String LAST_SELECT_HOME_ID = "home_id_selected";
    public static final String TOKEN_ID = "token_id";
    public static final String USER_CITY_ID = "user_city_id";
    public static final String ALREADY_LOGIN = "already_login";
    public static final String FIRST_REGIST_LOGIN = "first_regist_login";
    public static final String LOGIN_ACOUNT = "login_acount";
    public static final String LOGIN_ACOUNT_PASSWORD = "login_acount_password";
    public static final String USER_NAME = "user_name";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String TEMP_HEAD_IMAGE_URL = "temp_head_image_url";
    public static final String TEMP_PERSONAL_SIGNATURE = "temp_personal_signature";
    public static final String FIST_INTO_GUIDE = "fist_into_guide";
    public static final String DEFAULT_CITY = "default_city";
    public static final String DEFAULT_CITY_CODE = "default_city_code";
    public static final String DEFAULT_MESSAGE = "default_message";

    public static final String NAME = "Property";
    /**
     * Stored as a boolean, unlike every other entry here. Read it only with getLogEnable, because
     * getString on a boolean entry throws ClassCastException.
     */
    private static final String LOG_ENABLE = "log_enable";

    /**
     * 读取配置文件
     */
    public static String getConfig(Context cont, String key) {
        // A missing key yields an empty string, and a null cont throws before anything is read.
        SharedPreferences preferences =
                cont.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
        return preferences.getString(key, "");
    }

    /**
     * 写入配置文件
     */
    public static void setConfig(Context cont, String key, String value) {
        SharedPreferences preferences = cont.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor config = preferences.edit();
        config.putString(key, value);
        // commit blocks until the write finishes, and its result is discarded.
        config.commit();
    }

    /**
     * 设置日志开关状态
     */
    public static void setLogEnable(Context context, boolean enable) {
        SharedPreferences preferences =
                context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor config = preferences.edit();
        config.putBoolean(LOG_ENABLE, enable);
        config.commit();
    }

    /**
     * 获取日志开关状态
     */
    public static boolean getLogEnable(Context context) {
        // Returns false when the flag has never been set.
        return context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS).getBoolean(LOG_ENABLE, false);
    }
}
