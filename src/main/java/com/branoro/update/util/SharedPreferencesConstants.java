/*
 * Preference keys read by UpdateUtils: the stored release config string and the time of the last
 * prompt.
 */
package com.branoro.update.util;

public class SharedPreferencesConstants {
    public static final String UPDATE_RELEASE_BEAN = "com.branoro.update.util.updateReleaseBean"; //版本更新内容
    public static final String OPEN_DIALOG_TIMESTAMP = "com.branoro.update.util.openDialogTimestamp"; //提示版本号更新的时间
}
