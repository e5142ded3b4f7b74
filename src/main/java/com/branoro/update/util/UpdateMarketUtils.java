/*
 * Sends the user to this app's details page in an app store. A lazily built singleton holds an
 * ordered list of store package names. gotoMarket picks the first of these that is installed, and
 * launchAppDetail opens a market details link for the app's package. That link is tied to the
 * chosen store, or left for the system to resolve when no listed store is installed. updateByUrl
 * opens a given URL instead.
 */
package com.branoro.update.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateMarketUtils {

    private static UpdateMarketUtils mUpdateUtil;
    /**
     * The order sets the priority: gotoMarket takes the first entry that is installed on the
     * device.
     */
    private List<String> supportMarkets;

    private UpdateMarketUtils() {
        setMarkets();
    }

    public static UpdateMarketUtils getInstance(){
        if(mUpdateUtil == null){
            mUpdateUtil = new UpdateMarketUtils();
        }
        return mUpdateUtil;
    }

    private void setMarkets(){
        supportMarkets = new ArrayList<>();
        supportMarkets.add("com.huawei.appmarket");// 华为商店
        supportMarkets.add("com.xiaomi.market"); // 小米商店

        supportMarkets.add("com.oppo.market");// OPPO商店
        supportMarkets.add("com.bbk.appstore"); // VIVO商店
        supportMarkets.add("com.meizu.mstore");// 魅族商店
        supportMarkets.add("com.qihoo.appstore");// 360商店
        supportMarkets.add("com.tencent.android.qqdownloader"); // 应用宝
        supportMarkets.add("com.android.vending");// 谷歌商店
        supportMarkets.add("com.wandoujia.phoenix2"); // 豌豆荚
        supportMarkets.add("com.pp.assistant");// PP助手
        supportMarkets.add("com.dragon.android.pandaspace"); // 91助手
        supportMarkets.add("com.hiapk.marketpho");// 安智市场
        supportMarkets.add("com.hiapk.marketpho");// 安智市场
        supportMarkets.add("com.sec.android.app.samsungapps");// 三星商店
        supportMarkets.add("zte.com.market");// 中兴商店
        supportMarkets.add("com.lenovo.leos.appstore");// 联想商店
        supportMarkets.add("com.gionee.aora.market"); // 金立应用商店
        supportMarkets.add("com.yulong.android.coolmart");// 酷派应用商店
        supportMarkets.add("com.baidu.appsearch"); // 百度助手
        supportMarkets.add("com.sogou.androidtool"); // 搜狗手机助手
        supportMarkets.add("com.yingyonghui.market");// 应用汇
        supportMarkets.add("com.mappn.gfan");// N多市场
        supportMarkets.add("cn.goapk.market"); // GO市场
    }

    /**
     * 判断当前设备是否安装应用市场
     */
    private boolean isAvailable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Builds the full list of installed package names on every call, so gotoMarket rescans it
        // for each store it tries.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    public void gotoMarket(Context context) {
        String packageName = AppUtils.getAppPackageName();
        // Stays empty when no listed store is installed, and launchAppDetail then leaves the
        // choice of app to the system.
        String market = "";
        for (String item : supportMarkets) {
            if (isAvailable(context, item)) {
                market = item;
                break;
            }
        }
        launchAppDetail(context, packageName, market);
    }

    public static void launchAppDetail(Context mContext, String appPkg, String marketPkg) {
        try {
            // Without an app package there is no details page to open, so it returns without
            // launching anything.
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // Needed because the given context may not be an Activity, and starting an activity
            // from outside one needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Launch failures, such as no app handling market links, are printed rather than
            // thrown.
            e.printStackTrace();
        }
    }

    public static void updateByUrl(Context mContext, String url) {
        // Opens the URL in whatever app handles a view intent for it, such as a browser for a web
        // address.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }
}
