package com.branoro.iot_common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * @Description 震动交互
 *
 */
public class VibratorUtil {
    /**
     * @param context
     * @param milliseconds 震动的时长，单位是毫秒
     * @description :  根据Context获取Vibrator对象，然后调用vibrate()方法进行振动，milliseconds指手机振动的时间，单位为毫秒
     *  需要权限：   VIBRATE
     */
    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * @param activity
     * @param pattern  自定义震动模式，其中 pattern[0]：等待时长，单位是毫秒。pattern[1]：震动时长，单位是毫秒。之后等待与震动交替
     * @param isRepeat 是否循环震动，如果设置为true，则从pattern[1]开始一直循环震动；如果设置为false，则按照指定的模式震动一次.
     * @description 可设置按照自定义的震动模式进行震动。
     *  需要权限：   VIBRATE
     */
    public static void Vibrate(final Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops from pattern[1], so the initial wait in pattern[0] plays only once.
        // -1 plays the whole pattern once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }


}
