package com.taldaren.common.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateUtils {

	private List<String> supportMarkets;

	private UpdateUtils() {
		setMarkets();
	}

	private static UpdateUtils mUpdateUtil;

	/**
	 * Lazily created on first call and reused afterwards; the store list is built once, in the
	 * constructor.
	 */
	public static UpdateUtils getInstance() {
		if (mUpdateUtil == null) {
			mUpdateUtil = new UpdateUtils();
		}
		return mUpdateUtil;
	}

	/**
	 * List order sets priority: gotoMarket opens the earliest entry that is installed, so the
	 * Huawei store wins over Google Play when both are present.
	 */
	private void setMarkets() {
		supportMarkets = new ArrayList<>();
		supportMarkets.add("com.huawei.appmarket");// 华为应用市场
		supportMarkets.add("com.xiaomi.market");// 小米应用商店
		supportMarkets.add("com.oppo.market");// oppo应用商店
		supportMarkets.add("com.bbk.appstore");// VIVO应用商店
		supportMarkets.add("com.meizu.mstore");// 魅族应用商店
		supportMarkets.add("com.qihoo.appstore");// 360手机助手
		supportMarkets.add("com.tencent.android.qqdownloader");// 应用宝
		supportMarkets.add("com.android.vending");// google play
		supportMarkets.add("com.wandoujia.phoenix2");// 豌豆荚
		supportMarkets.add("com.pp.assistant");// PP助手
		supportMarkets.add("com.dragon.android.pandaspace");// 91助手
		supportMarkets.add("com.hiapk.marketpho");// 安智市场
		supportMarkets.add("com.hiapk.marketpho");// 安智市场
		supportMarkets.add("com.sec.android.app.samsungapps");// 三星
		supportMarkets.add("zte.com.market");//ZTE应用商店
		supportMarkets.add("com.lenovo.leos.appstore");// 联想应用商店
		supportMarkets.add("com.gionee.aora.market");// 金立应用商店
		supportMarkets.add("com.yulong.android.coolmart");// 酷派
		supportMarkets.add("com.baidu.appsearch");// 百度手机助手
		supportMarkets.add("com.sogou.androidtool");// 搜狗手机助手
		supportMarkets.add("com.yingyonghui.market"); //应用汇市场
		supportMarkets.add("com.mappn.gfan");// Gfan
		supportMarkets.add("cn.goapk.market");// 安卓市场
	}

	// 判断手机上是否安装了应用市场
	private boolean isAvilible(Context context, String packageName) {

		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager

		// Flag 0 asks only for basic package info. The whole installed list is fetched again on
		// every call, and gotoMarket may call this once per store entry.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名

		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}

		// Exact package-name match; an empty list (null pinfo) gives false.
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	// 跳转到应用商店
	public void gotoMarket(Context context) {
		String willOpenMarket = "";
		for (String market : supportMarkets) {
			if (isAvilible(context, market)) {
				willOpenMarket = market;
				break;
			}
		}
		launchAppDetail(context, AppUtils.getAppPackageName(), willOpenMarket);
	}

	/**
	 * 启动到应用商店app详情界面
	 *
	 * @param appPkg 目标应用 pkg，传空则直接返回
	 * @param marketPkg （应用商店）pkg 如果不打开特定应用商店，则传空
	 */
	public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
		try {
			// A null or empty app package returns silently without starting anything.
			if (TextUtils.isEmpty(appPkg)) return;

			Uri uri = Uri.parse("market://details?id=" + appPkg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(marketPkg)) {
				intent.setPackage(marketPkg);
			}
			// Needed so startActivity works from a non-Activity context such as the application
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateByUrl(Context context, String url) {
		Uri uri = Uri.parse(url); //Url 就是你要打开的网址
		// Unlike launchAppDetail, this adds no NEW_TASK flag and catches nothing, so an
		// unresolvable URL throws to the caller and an Activity context is expected.
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
