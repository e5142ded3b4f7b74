/*
 * Builds a static registry of IAppLike participants, some of them created by reflection from a
 * fixed list of class names, and forwards app lifecycle events to them. init loads the named
 * classes, sorts the whole list by descending priority and splits it into three groups. onCreate
 * runs one group, chosen by its type argument, while the other event methods go to every
 * registered participant. All state lives in static lists shared by every call, so init must run
 * before onCreate or the groups are still empty.
 */
package com.branoro.base.core.lifecycle.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 生命周期管理类
 */
public class AppLifeCycleManager {

    private static final String TAG = "AppLifeCycleManager";

    /**
     * 主线程初始化
     */
    public final static int INIT_MAIN = 0;

    /**
     * 主线程延迟初始化
     */
    public final static int INIT_MAIN_DELAY = 1;

    /**
     * 子线程初始化
     */
    public final static int INIT_SUB_THREAD = 2;

    /**
     * Holds every registered participant, whether added by register or by loadAppLike. After init
     * it is in descending priority order, and it is the list that onCreateByTime and the event
     * methods walk.
     */
    private static List<IAppLike> APP_LIKE_LIST = new ArrayList<>();

    /**
     * 主线程启动
     */
    private static List<IAppLike> MAIN_APP_LIKE_LIST = new ArrayList<>();

    /**
     * 主线程延迟启动
     */
    private static List<IAppLike> MAIN_DELAY_APP_LIKE_LIST = new ArrayList<>();

    /**
     * 子线程启动
     */
    private static List<IAppLike> SUB_THREAD_APP_LIKE_LIST = new ArrayList<>();

    /**
     * Creates one participant through its public no-argument constructor. Null or empty names,
     * classes that are absent or fail to construct, and objects that are not IAppLike are all
     * skipped, so one bad name never stops the rest. Unlike register, it does not check for an
     * existing entry.
     */
    private static void registerAppLike(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        try {
            Class clazz = Class.forName(appName);
            Object object = clazz.getConstructor().newInstance();
            if (object instanceof IAppLike) {
                APP_LIKE_LIST.add(((IAppLike) object));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册生命周期管理对象
     */
    public static void register(IAppLike appLike) {
        // contains uses equals, so an object that is already in the list, or one equal to it, is
        // not added twice. Participants registered after init join no onCreate group.
        if (!APP_LIKE_LIST.contains(appLike)) {
            APP_LIKE_LIST.add(appLike);
        }
    }

    public static void init(Context application) {
        // 注册APT生成的代理类，并按优先级分组
        loadAppLike();
        // Sorting the full list first fixes the order used by onCreateByTime, terminate and the
        // other event methods, and lets each group fill in priority order.
        Collections.sort(APP_LIKE_LIST, new AppLikeComparator());
        for (IAppLike appLike : APP_LIKE_LIST) {
            // Example: priority 5 goes to the main group, 0 and -10 go to the delayed main group,
            // and -11 goes to the sub-thread group.
            if (appLike.getPriority() >= 1) {
                MAIN_APP_LIKE_LIST.add(appLike);
            } else if (appLike.getPriority() >= -10) {
                MAIN_DELAY_APP_LIKE_LIST.add(appLike);
            } else {
                SUB_THREAD_APP_LIKE_LIST.add(appLike);
            }
        }
        // Collections.sort is stable, so within each group equal priorities keep the order in
        // which they were registered.
        Collections.sort(MAIN_APP_LIKE_LIST, new AppLikeComparator());
        Collections.sort(MAIN_DELAY_APP_LIKE_LIST, new AppLikeComparator());
        Collections.sort(SUB_THREAD_APP_LIKE_LIST, new AppLikeComparator());
    }


    /**
     * Runs only the group that matches type, and runs it on the caller's thread. Any other value
     * of type does nothing, and a call made before init finds empty groups.
     */
    public static void onCreate(Context application, int type) {
        if (type == INIT_MAIN) {
            for (IAppLike appLike : MAIN_APP_LIKE_LIST) {
                initAppLike(application, appLike, " onCreate cost:");
            }
        } else if (type == INIT_MAIN_DELAY) {
            for (IAppLike appLike : MAIN_DELAY_APP_LIKE_LIST) {
                initAppLike(application, appLike, " onCreate at main delay cost:");
            }
        } else if (type == INIT_SUB_THREAD) {
            for (IAppLike appLike : SUB_THREAD_APP_LIKE_LIST) {
                initAppLike(application, appLike, " onCreate at sub thread cost:");
            }
        }
    }

    /**
     * Catches Throwable so that one failing participant does not stop the loop. The elapsed
     * milliseconds are still logged even when onCreate threw.
     */
    private static void initAppLike(Context application, IAppLike appLike, String nameTag) {
        long t = System.currentTimeMillis();
        try {
            appLike.onCreate(application);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.i(TAG, appLike.getClass().getSimpleName() + nameTag + (System.currentTimeMillis() - t) + "ms");
    }

    /**
     * Unlike onCreate, it ignores the groups and passes type to every participant in the full
     * list, timing and logging each one the same way.
     */
    public static void onCreateByTime(Context application, int type) {
        for (IAppLike appLike : APP_LIKE_LIST) {
            long t = System.currentTimeMillis();
            try {
                appLike.onCreate(application, type);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.i(TAG, appLike.getClass().getSimpleName() + " onCreateByTime cost:" + (System.currentTimeMillis() - t) + "ms");
        }
    }

    /**
     * Each event method walks the full list in sorted order and catches Throwable per participant,
     * so a failure is printed and the rest still get the call.
     */
    public static void terminate() {
        for (IAppLike appLike : APP_LIKE_LIST) {
            try {
                appLike.onTerminate();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void lowMemory() {
        for (IAppLike appLike : APP_LIKE_LIST) {
            try {
                appLike.onLowMemory();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterBackground() {
        for (IAppLike appLike : APP_LIKE_LIST) {
            try {
                appLike.onEnterBackground();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void enterForeground() {
        for (IAppLike appLike : APP_LIKE_LIST) {
            try {
                appLike.onEnterForeground();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static class AppLikeComparator implements Comparator<IAppLike> {

        @Override
        public int compare(IAppLike lhs, IAppLike rhs) {
            int lp = lhs.getPriority();
            int rp = rhs.getPriority();
            // Returning rp minus lp sorts by descending priority. With lhs 3 and rhs 8 it returns
            // 5, so rhs sorts first.
            return rp - lp;
        }
    }

    /**
     * These strings must match the class names exactly, since the classes are only loaded by
     * reflection. The modules without a proxy are loaded by their own names.
     */
    private static void loadAppLike() {
        // The order of these calls is the registration order, which decides ties between equal
        // priorities. A name whose class is absent is skipped.
        registerAppLike("com.branoro.base.core.lifecycle.apt.proxy.Midea$$VideoAppLike$$Proxy");
        registerAppLike("com.branoro.base.core.lifecycle.apt.proxy.Midea$$WeexAppLike$$Proxy");
        registerAppLike("com.branoro.base.core.lifecycle.apt.proxy.Midea$$EncryptionAppLike$$Proxy");
        registerAppLike("com.branoro.base.log.LogAppLike");
        registerAppLike("com.branoro.base.ui.UIAppLike");
        registerAppLike("com.branoro.base.image.MImageAppLike");
        registerAppLike("com.branoro.business.ad.AdAppLike");
    }

}
