/*
 * Checks whether share target apps are installed on the device. The QQ, Qzone and WeChat checks
 * ask UMShareAPI through the activity stored by init, so init must run first. The Weibo check is
 * static: it scans the installed package list and needs no prior init.
 */
package com.branoro.service.umeng.mall.new_share;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class SharePlatUntil {
    /**
     * Set only by init. While it is null, every instance check returns false instead of calling
     * UMShareAPI.
     */
    private Activity mActivity;

    /**
     * 初始化对象
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * 判断qq有没有安装
     *
     * @return true:安装；false:未安装
     */
    public boolean isQQInstall() {
        if (null == mActivity) {
            return false;
        }
        return UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ);
    }

    /**
     * 判断qq空间有没有安装
     *
     * @return true:安装；false:未安装
     */
    public boolean isQzoneInstall() {
        if (null == mActivity) {
            return false;
        }
        return UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QZONE);
    }

    /**
     * 判断微信有没有安装
     *
     * @return true:安装；false:未安装
     */
    public boolean isWeixinInstall() {
        if (null == mActivity) {
            return false;
        }
       return UMShareAPI.get(mActivity).isInstall(mActivity,SHARE_MEDIA.WEIXIN);
    }

    /**
     * 判断微博有没有安装
     *
     * @param activity 当前activity信息
     * @return true:安装；false:未安装
     */
    public static boolean isWeiBoInstall(Activity activity) {
        // The activity must not be null, since getApplication is called on it directly with no
        // guard, unlike the instance checks.
        Application application = activity.getApplication();
        PackageManager packageManager = application.getPackageManager();
        // Flag 0 asks only for basic package info. The loop compares each package name exactly and
        // returns at the first match, so a device without Weibo costs a full scan.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (null != packageInfos) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }
}
