/*
 * Checks which app holds the foreground after one of this app's activities resumes, and if another
 * app is in front, reports that app's package, activity, APK path, version code and requested
 * permissions to native code. onActivityResume records the resumed component in currentActivity
 * and reschedules checkRunnable on the main-thread handler. getForegroundComponent picks one of
 * three detection paths by SDK level and returns a pair of (allow flag, component). pushAttackInfo
 * builds the JSON from that component and hands it to NativeTool.pushInNative. Both of those
 * methods filter with getLauncherPackages and isSystemApp, while excludedPackages is consulted
 * only on the SDK 21–23 path.
 */
package com.bridalix.drisk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAttackHelper {
    /**
     * Packages in this list are dropped from the SDK 21–23 candidates without any package lookup.
     */
    public static List excludedPackages = Arrays.asList(new String[]{ "com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone", "com.taobao.taobao", "com.tencent.android.qqdownloader"});
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Component of the most recently resumed activity; it is written by onActivityResume and read
     * by PushAttackInfoTask on its own thread.
     */
    static ComponentName currentActivity;

    /**
     * A single shared instance, so that removeCallbacks in onActivityResume can cancel a check
     * that is still pending.
     */
    static Runnable checkRunnable = new CheckTriggerTask();

    /**
     * Builds the JSON report and passes it to native code along with "1024". When either component
     * is null, it still sends a report with empty package, activity, permissions and path, and
     * version code "0". Otherwise it returns without sending if the package is a launcher, or, on
     * SDK 19 and below, if the ApplicationInfo is non-null and isSystemApp is false. A missing
     * package throws NameNotFoundException to the caller.
     */
    static void pushAttackInfo(final Context context, ComponentName attackInfoPair, ComponentName activityComponent)
            throws PackageManager.NameNotFoundException, JSONException {
        JSONObject caseCallBackCurrent = new JSONObject();
        String packageName = "";
        String activityName = "";
        String apkPathName = "";

        if (attackInfoPair==null || activityComponent==null) {
            caseCallBackCurrent.put("attack_jiechi_permissions",packageName);
            caseCallBackCurrent.put("attack_jiechi_apkpath",apkPathName);
            caseCallBackCurrent.put("attack_jiechi_versioncode",new String("0"));
        } else {
            String currentActivityName = activityComponent.getClassName();

            packageName = attackInfoPair.getPackageName();
            if (AppAttackHelper.getLauncherPackages(context).contains(packageName)) {
                return;
            }
            activityName = attackInfoPair.getClassName();
            if (activityName.length()>0) {
                activityName = attackInfoPair.getClassName();
            } else {
                activityName = "";
            }

            PackageManager pm = context.getPackageManager();
            // On SDK 19 and below, isSystemApp is false only when FLAG_SYSTEM is set and
            // FLAG_UPDATED_SYSTEM_APP is clear, so such packages are skipped here.
            if (Build.VERSION.SDK_INT <=19) {

                PackageInfo packageInfoForCheckingSystem = context.getPackageManager().getPackageInfo(packageName,0);
                ApplicationInfo ainfoForCheckingSystem = packageInfoForCheckingSystem.applicationInfo;
                if (ainfoForCheckingSystem != null && !AppAttackHelper.isSystemApp(ainfoForCheckingSystem)) {
                    Log.i("IjiamiJNIClassHelper", "dvm filter system app..." + packageName);
                    return;
                }
            }

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            // Only the first ACTION_MAIN activity from the target package is used. If none
            // matches, the report carries only the package and activity, with no version code,
            // permissions or APK path.
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
            for (ResolveInfo info : list) {

                if (info.activityInfo.applicationInfo.packageName
                        .equals(packageName)) {
                    String pathName = info.activityInfo.applicationInfo.sourceDir;
                    apkPathName = pathName;
                    // Version and permissions come from parsing the APK file at sourceDir, not
                    // from the installed package record.
                    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(pathName, PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES);

                    String versionCode = ""+packageInfo.versionCode;
                    caseCallBackCurrent.put("attack_jiechi_versioncode",versionCode);
                    StringBuffer buffer = new StringBuffer();
                    String[] permissionsArray = packageInfo.requestedPermissions;
                    if (permissionsArray!=null) {
                        for (String string : permissionsArray) {
                            // Each permission is followed by a comma, so permissions A and B give
                            // "A,B," and a null array gives an empty string.
                            buffer.append(string).append(",");
                        }
                    }
                    caseCallBackCurrent.put("attack_jiechi_permissions",buffer.toString());
                    caseCallBackCurrent.put("attack_jiechi_apkpath",apkPathName);
                    Log.i("IjiamiJNIClassHelper", "pushInNative=" + packageName);
                    break;
                }

            }
        }
        caseCallBackCurrent.put("attack_jiechi_packagename", packageName);
        caseCallBackCurrent.put("attack_jiechi_activity", activityName);
        NativeTool.pushInNative(caseCallBackCurrent,"1024");
    }

    /**
     * Returns a Pair of (Boolean allow flag, ComponentName or null). An exception whose message
     * mentions INJECT_EVENTS yields (true, null). Any other exception prints its stack trace and
     * makes the flag false, and a null component also makes the flag false.
     */
    static public Pair getForegroundComponent(Context context) {
        ComponentName componentName = null;
        boolean allowPush = true;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // On SDK 24 and above no component is ever set. The top task only causes an early
            // (false, null) when its id is 1 or its top activity belongs to a launcher.
            if (Build.VERSION.SDK_INT >= 24) {
                List<ActivityManager.RunningTaskInfo> appTaskList = am.getRunningTasks(1);
                if (appTaskList.size() > 0) {
                    ActivityManager.RunningTaskInfo topActiveTask = appTaskList.get(0);
                    if (topActiveTask.id == 1) {
                        return Pair.create(false,null);
                    }
                    List<String> launchers = AppAttackHelper.getLauncherPackages(context);
                    boolean isLauncherActive = false;
                    for ( String launchPackage : launchers) {
                        if (topActiveTask.topActivity.getPackageName().equals(launchPackage)) {
                            isLauncherActive = true;
                            break;
                        }
                    }
                    if (isLauncherActive) {
                        return Pair.create(false,null);
                    }
                }
                // Injecting a key event fails without INJECT_EVENTS; the catch below handles that case
                Instrumentation mInstrumentation = new Instrumentation();
                // If this call succeeds, componentName stays null and the result is (false, null);
                // only a failure mentioning INJECT_EVENTS produces (true, null).
                mInstrumentation.sendKeySync(new KeyEvent(
                        SystemClock.uptimeMillis(), SystemClock
                        .uptimeMillis(), KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_UNKNOWN, 0, 0, 16539, 0));
            } else if (Build.VERSION.SDK_INT < 21) {
                // Below SDK 21, the top activity of the top running task is returned directly.
                List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
                ActivityManager.RunningTaskInfo runningTaskInfo = null;
                if (list != null && list.size() > 0) {
                    runningTaskInfo = list.get(0);
                }
                if (runningTaskInfo != null) {
                    componentName = runningTaskInfo.topActivity;
                }
            } else  {
                // On SDK 21–23, processes are sorted with ProcessComparator and the first one left
                // after the filter below is taken. A getPackageInfo failure for any candidate ends
                // in the outer catch with (false, null).
                List<AndroidAppProcess> runningForegroundApps = SystemUtils.listProcesses(context);
                Collections.sort(runningForegroundApps, new ProcessComparator());

                List<AndroidProcess> uselessApps = new ArrayList<AndroidProcess>();
                // A process is kept only if its a field is not in excludedPackages and its
                // ApplicationInfo is null or isSystemApp returns true for it. All other processes
                // are collected and removed after the loop, so the list is not modified while it
                // is being iterated.
                for (AndroidAppProcess runningAppProcess : runningForegroundApps) {
                    if (!excludedPackages.contains(runningAppProcess.a)) {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(runningAppProcess.a, 0);
                        ApplicationInfo ainfo = packageInfo.applicationInfo;
                        if (ainfo == null || AppAttackHelper.isSystemApp(ainfo)) continue;
                    }
                    uselessApps.add(runningAppProcess);
                }
                if (uselessApps.size() > 0) {
                    runningForegroundApps.removeAll(uselessApps);
                }
                if (runningForegroundApps.size() > 0) {
                    AndroidAppProcess myPorcess = runningForegroundApps.get(0);
                    // The class name is empty because the process list gives only the package.
                    componentName = new ComponentName(myPorcess.a, "");

                    boolean IsInjectPermissionForTask = false;
                    try {
                        IsInjectPermissionForTask = new AndroidAppProcess(android.os.Process.myPid()).c;
                    } catch (Exception e) {
                    }
                    // When the c field of this app's own process is true, the result becomes this
                    // app's package, which ForegroundCheckTask treats as nothing to report.
                    if (IsInjectPermissionForTask) componentName = new ComponentName(context.getPackageName(), "");
                }else {
                    Log.e("IjiamiJNIClassHelper", "runningForegroundApps=null or size="+runningForegroundApps.size());
                }
            }
        } catch (Exception e) {

            String exceptionMsg = e.getMessage();
            if (exceptionMsg != null && exceptionMsg.contains("INJECT_EVENTS")){
                return Pair.create(allowPush,componentName);
            }else {
                allowPush = false;
                e.printStackTrace();
            }
        }
        if (componentName==null) {
            allowPush = false;
        }
        return Pair.create(allowPush,componentName);

    }

    /**
     * Returns this app's label, or an empty string if the lookup throws NameNotFoundException.
     */
    public static String getAppLabel(Context context) {
        String str="";
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            str = (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {

        }
        return str;
    }


    /**
     * Throws RuntimeException unless IjiamiJNIClass._ApplicationCntext has been set. Removing the
     * pending runnable before reposting merges resumes that come closer together than the delay
     * into one check. The delay is 2000 ms on SDK 21–23, the process-list path, and 50 ms on every
     * other level.
     */
    public static void onActivityResume(final Activity activity) {
        if (IjiamiJNIClass._ApplicationCntext==null) {
            throw new RuntimeException("请在application中调用IjiamiJNIClass.initavp(application)");
        }
        AppAttackHelper.currentActivity = activity.getComponentName();
        mainHandler.removeCallbacks(checkRunnable);
        long postDelayed = 50;
        if (Build.VERSION.SDK_INT <24 && Build.VERSION.SDK_INT>=21) {
            postDelayed = 2000;
        }
        mainHandler.postDelayed(checkRunnable, postDelayed);
    }

    /**
     * Returns true when FLAG_UPDATED_SYSTEM_APP is set or FLAG_SYSTEM is clear. So an ordinary
     * installed app gives true, and a preinstalled app that has not been updated gives false.
     */
    public static boolean isSystemApp(ApplicationInfo ai) {
        if (0 != (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) {
            return true;
        }
        return (0 == (ai.flags & ApplicationInfo.FLAG_SYSTEM));
    }

    /**
     * Collects the packages of every activity that resolves a HOME intent with MATCH_DEFAULT_ONLY.
     * A package with several home activities appears more than once, which does not change the
     * contains checks.
     */
    static List<String> getLauncherPackages(Context context) {
        List<String> packages = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolveInfoList) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }
}
