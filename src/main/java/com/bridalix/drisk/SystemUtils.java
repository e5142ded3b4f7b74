/*
 * Static helpers for device identity and for acting on detected risks. handleAttackStrategy and
 * handleVirusStrategy map a strategy code to one of four reactions: nothing, a toast through
 * showToast, moving to the home screen and killing the process, or opening
 * IjiamiActivityOfflineAttack or IjiamiActivityOfflineVirus with the details as Intent extras.
 * getImei starts from the TelephonyManager id and then tries vendor methods by reflection.
 * listProcesses scans /proc for launchable foreground app processes.
 */
package com.bridalix.drisk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.bridalix.drisk.ack.Strategy;
import com.bridalix.drisk.util.ReflectUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：设备信息及风险处理工具类
 */
public class SystemUtils {

    public static String getImei(Context context) {
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String imei = tm.getDeviceId();
        // The fallbacks run only when the id is null, empty or holds an ASCII letter. Each vendor
        // method is tried only when the one before it gave null or empty. If all of them fail, the
        // original value is kept, and a null becomes "".
        if (isEmpty(imei) || containsLetter(imei)) {
            String tempImei = (String)ReflectUtils.invokeDeclaredMethod(TelephonyManager.class,
                    "getImeiInCDMAGSMPhone",tm, new Class[]{}, new Object[]{});
            if (!isEmpty(tempImei)){
                imei = tempImei;
            } else {
                //尝试华为
                tempImei = (String)ReflectUtils.invokeStaticMethod("com.huawei.android.hwnv.HWNVFuncation",
                        "getNvImeiExt",new Class[]{short.class}, new Object[]{(short) 0});
                if (!isEmpty(tempImei)){
                    imei = tempImei;
                } else {
                    //尝试金立
                    tempImei = (String)ReflectUtils.invokeStaticMethod("gionee.telephony.GnTelephonyManager",
                            "getDeviceIdGemini", new Class[]{int.class}, new Object[]{0});
                    if (!isEmpty(tempImei))
                        imei = tempImei;
                }
            }
        }
        return imei == null ? "" : imei;
    }

    public static void showToast(int messageType ,String vtoast) {
        // The Context is the current Application, reached through ActivityThread by reflection, so
        // callers do not pass one.
        Context context = (Context)ReflectUtils.invokeDeclaredMethod("android.app.ActivityThread","getApplication",
                ReflectUtils.invokeStaticMethod("android.app.ActivityThread","currentActivityThread",
                        new Class[]{},new Object[]{}),
                new Class[]{},
                new Object[]{});
        // Type 0 means an attack and type 1 a virus. Any other type leaves the text empty and
        // still shows the toast.
        String showText = "";
        if(messageType == 0) {
            showText = "当前环境存在" + vtoast + "攻击";
            // For the one attack name compared here, the toast shows the app's label with a
            // different message instead of the attack text.
            if(vtoast.equals("JIEMIANJIECHI")){
                String applicationName = AppAttackHelper.getAppLabel(context);
                showText = applicationName + "应用已进入后台运行";
            }
        } else if(messageType == 1) {
            showText = "当前环境存在病毒应用:" + vtoast;
        }
        //Toast需要在有Looper的线程中显示
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(context,showText,Toast.LENGTH_LONG).show();
        }
        else {
            // Shown from the main thread's Looper, so the calling thread goes on.
            final String text = showText;
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,text,Toast.LENGTH_LONG).show());
        }
    }

    public static void handleAttackStrategy(Context mContext, int mStrategy, int mAttackType) {
        // Strategy turns the attack type into the display name that is passed to the toast or to
        // the warning activity.
        Strategy mStrategyObj = new Strategy(mStrategy, mAttackType);
        final String strategyItem = mStrategyObj.getItemName();

            if (mStrategy == Strategy.NONE) {

            } else if (mStrategy == Strategy.TOAST) {
                showToast(0 ,strategyItem);
            } else if (mStrategy == Strategy.DIRECT_EXIT) {
                Intent it = new Intent(Intent.ACTION_MAIN);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.addCategory(Intent.CATEGORY_HOME);

                mContext.startActivity(it);
                // The launcher is started first and then the process is killed. System.exit
                // follows as a second way of ending the app.
                Process.killProcess(Process.myPid());
                System.exit(0);
            } else {
                // Every strategy code not matched above, including unknown ones, opens the attack
                // activity, which decides again from the same code between dialog, exit and
                // closing.
                Intent i;
                try {
                    i = new Intent(mContext, IjiamiActivityOfflineAttack.class);
                    i.putExtra("attackName", strategyItem);
                    i.putExtra("strategy", mStrategy);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(i);
                } catch (Exception e) {
                    // Starting an activity that is not declared in the manifest throws, and the
                    // exception is caught and logged here instead of crashing the caller.
                    Log.e("drisk","please declare IjiamiActivityOfflineAttack activity in your AndroidManifest");
                    e.printStackTrace();
                }
            }
        }

    public static void handleVirusStrategy(Context mContext, String virusName, String suggestion, int mStrategy) {
        if (mStrategy == Strategy.NONE) {

        } else if (mStrategy == Strategy.TOAST) {
            showToast(1, virusName);
        } else if (mStrategy == Strategy.DIRECT_EXIT) {
            Intent it = new Intent(Intent.ACTION_MAIN);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.addCategory(Intent.CATEGORY_HOME);

            mContext.startActivity(it);
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else {
            Intent i;
            try {
                i = new Intent(mContext, IjiamiActivityOfflineVirus.class);
                i.putExtra("virusName", virusName);
                i.putExtra("virusSuggestion", suggestion);
                i.putExtra("strategy", mStrategy);
                // Only FLAG_ACTIVITY_NEW_TASK is set here. Android requires it when the Context
                // used to start the activity is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);

            } catch (Exception e) {
                Log.e("drisk","please declare IjiamiActivityOfflineVirus activity in your AndroidManifest");
                e.printStackTrace();
            }
        }
    }


    /**
     * 判断字符串是否空值
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否包含字母
     */
    private static boolean containsLetter(String str) {
        // Only ASCII letters count. Digits, spaces and non-Latin letters return false.
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z'))
                return true;
        }
        return false;
    }

    /**
     * 获取正在运行且可启动的应用进程列表
     */
    public static List listProcesses(Context context) {
        List runningAndroidApps = new ArrayList() ;

        // Each numeric directory under /proc is a pid. Other entries are skipped by the
        // isDirectory and parseInt checks below.
        File[] processDirs = new File("/proc").listFiles() ;
        PackageManager pm = context.getPackageManager();

        for (File procDir: processDirs) {
            if (!procDir.isDirectory())
                continue ;

            int pid ;
            try {
                pid = Integer.parseInt(procDir.getName()) ;
            } catch (NumberFormatException e) {
                continue ;
            }

            // A ProcessParseException or IOException while reading one process, for example one
            // that exits during the scan, only skips that pid and the scan goes on.
            try {
                //获得进程pid，进程包名
                AndroidAppProcess process = new AndroidAppProcess(pid) ;
                if (!process.foreground)
                    continue ;

                // Uids from 1000 to 9999 inclusive are skipped, so uid 1000 is dropped while an
                // app uid such as 10057 passes.
                if (process.uid >= 1000 && process.uid <= 9999)
                    continue;
                //进程名是否有":"判断
                if (process.cmdline.contains(":")) {
                    // A colon in the process name is Android's form for a package's extra
                    // processes, such as "pkg:remote", so only main processes are kept.
                    continue;
                }

                //获取可以启动的Intent
                Intent intent = pm.getLaunchIntentForPackage(process.getPackageName());
                //是否存在启动的Intent
                if (intent != null) {
                    runningAndroidApps.add(process);
                }
            } catch (ProcessParseException e) {
            } catch (IOException e) {
                Integer.valueOf(pid);
            }
        }
        return runningAndroidApps ;
    }

}
