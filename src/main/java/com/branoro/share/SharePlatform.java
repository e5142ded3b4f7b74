/*
 * Answers whether QQ or WeChat is installed for the bound Activity, creating a fresh helper on
 * each query and reporting false until init supplies an Activity.
 */
package com.branoro.share;

import android.app.Activity;

import com.branoro.qq.QQShareHelper;
import com.branoro.wechat.WechatShareHelper;

class SharePlatform {
  private Activity mActivity;

  public void init(Activity activity) {
    mActivity = activity;
  }

  public boolean isQQInstall() {
    if (mActivity == null) return false;
    return QQShareHelper.newInstance(mActivity).isInstallQQ();
  }

  public boolean isWeixinInstall() {
    if (mActivity == null) return false;
    return WechatShareHelper.newInstance(mActivity).isWeChatInstall();
  }


}
