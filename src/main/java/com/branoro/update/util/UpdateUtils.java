/*
 * Decides whether an update is needed and whether the prompt is due. compareVersion compares
 * version strings through Version, and needShowUpdateDialog checks the release config and prompt
 * time stored under the SharedPreferencesConstants keys. Day spans are counted in calendar days by
 * moving both timestamps to local midnight.
 */
package com.branoro.update.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.branoro.update.bean.UpdateCheckConfig;
import com.branoro.update.bean.Version;

import java.util.Calendar;

public class UpdateUtils {
    private static final int MILLISECONDS_ONE_DAY = 24 * 60 * 60 * 1000;

    private static final int DEFAULT_INTERVAL_DAY = 1;

    /**
     * 比较当前版本版本号和服务器版本号大小
     * @return (targetVersionName - currentVersionName)
     * > 0 : 需要更新版本（任一版本号为空时也返回 1）
     * = 0 ：当前就是最新版本
     * < 0 : 服务器版本低于当前版本
     */
    public static int compareVersion(String currentVersionName, String targetVersionName) {

        // Starting at 1 makes a missing version on either side count as an update; otherwise the
        // sign comes from Version.compareTo of the server version against the current one.
        int compareNum = 1;
        if (!TextUtils.isEmpty(currentVersionName) && !TextUtils.isEmpty(targetVersionName)) {
            Version currentVersion = new Version(currentVersionName);
            Version serverVersion = new Version(targetVersionName);
            compareNum = serverVersion.compareTo(currentVersion);
        }
        return compareNum;
    }

    /**
     *
     * @param currentTime  当前时间戳
     * @param configInfo 当前检测到的版本信息
     * @return
     * true：需要显示更新弹窗
     * false：不需要显示更新弹窗
     */
    public static boolean needShowUpdateDialog(long currentTime, UpdateCheckConfig.Release configInfo) {
        String previousConfigStr = SPUtils.getInstance().getString(SharedPreferencesConstants.UPDATE_RELEASE_BEAN, "");
        if (TextUtils.isEmpty(previousConfigStr)) { // 首次检测到（或者卸载重装后）
            return true;
        }
        int interval = configInfo.getInterval();
        Gson gson = new Gson();
        String currentConfigStr = gson.toJson(configInfo);
        // The stored string is compared with the new config serialized by Gson, so a change in any
        // serialized field shows the dialog.
        if (previousConfigStr.equals(currentConfigStr)) { // 服务器配置未变化
            long openDialogLastTime = SPUtils.getInstance().getLong(SharedPreferencesConstants.OPEN_DIALOG_TIMESTAMP, 0L);
            if (openDialogLastTime==0){
                return true;
            }
            // A zero or negative interval falls back to one day; with an interval of 3 the dialog
            // stays hidden at spans 1 and 2 and shows again from 3.
            interval = interval > 0 ? interval : DEFAULT_INTERVAL_DAY;
            // 距上次弹窗的天数
            int delta = computeDaySpan(openDialogLastTime,currentTime);
            // A negative span means the current day is earlier than the day of the last prompt,
            // and the dialog is shown.
            if (delta<0){
                return true;
            }
            // 达到间隔天数后再次显示
            return !(delta < interval);
        } else {  // 本次服务器数据与之前版本不匹配，需要及时显示
            return true;
        }
    }

    //把时间转换为自然日计算，避免时间戳转天数大于1但是不隔天的现象
    public static int computeDaySpan(long timeStampOne, long timeStampTwo){
        // A prompt at 23:50 and a check at 00:10 the next day are 20 minutes apart, but they
        // truncate to midnights one day apart, giving 1.
        timeStampOne = getDatePartOfTime(timeStampOne);
        timeStampTwo = getDatePartOfTime(timeStampTwo);
        return (int)((timeStampTwo - timeStampOne) / MILLISECONDS_ONE_DAY);
    }

    public static long getDatePartOfTime(long currentTime){
        // Calendar.getInstance uses the default time zone, so each time is cut back to local
        // midnight.
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTimeInMillis(currentTime);
        calendarInstance.set(Calendar.HOUR_OF_DAY,0);
        calendarInstance.set(Calendar.MINUTE,0);
        calendarInstance.set(Calendar.SECOND,0);
        calendarInstance.set(Calendar.MILLISECOND,0);
        return calendarInstance.getTimeInMillis();
    }
}
