/*
 * Checks whether share target apps are installed on the device. The three instance checks ask
 * UMShareAPI through the Activity passed to init and report false until init has run. The static
 * check takes its Activity directly and scans the installed package list itself.
 */
package com.branoro.service.umeng.mall.share;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class SharePlatform {
    private Activity mActivity;

    public void init(Activity activity) {
        this.mActivity = activity;
    }

    public boolean isQQInstall() {
        // With no Activity there is nothing to pass to UMShareAPI, so each instance check reports
        // the app as not installed.
        if (mActivity == null) {
            return false;
        }
        return UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ);
    }

    public boolean isQzoneInstall() {
        if (mActivity == null) {
            return false;
        }
        return UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QZONE);
    }

    public boolean isWeixinInstall() {
        if (mActivity == null) {
            return false;
        }
        return UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN);
    }

    public static boolean isWeiBoInstall(Activity activity) {
        boolean isInstall = false;
        // Flag 0 asks for basic package info only; a null list counts as not installed, and the
        // loop stops at the first exact package-name match.
        List<PackageInfo> pinfo = activity.getApplication().getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    isInstall = true;
                    break;
                }
            }
        }
        return isInstall;
    }

}
