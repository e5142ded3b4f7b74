/*
 * Performs the actions behind share dialog items. These are platform shares through the WeChat and
 * QQ helpers after a JumpAppUtil confirmation, the system share chooser, link refresh through an
 * EventBus event, clipboard copy and opening a link in a viewer. The integer constants are the
 * eventId values that ShareHelper's items carry and dispatch on. filterSecretInfo strips token,
 * user id, mobile and nickname parameters from links, and the getBuringPointData overloads turn an
 * item into an analytics key string.
 */
package com.branoro.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.toast.MToast;
import com.branoro.base.util.StringUtil;
import com.branoro.qq.QQShareHelper;
import com.branoro.wechat.WechatShareHelper;
import com.renvavex.mall.wxapi.ShareResultListener;
import com.taldaren.base.event.EventCenter;
import com.taldaren.base.event.EventCode;
import com.taldaren.common.utils.AppPkg;
import com.taldaren.common.utils.JumpAppUtil;

import org.greenrobot.eventbus.EventBus;

public class SharedUtil {
  private static final String TAG = "SharedUtil";

  /**
   * Values for MShareItemBean.eventId; ShareHelper compares the tapped item's value against them
   * to choose an action.
   */
  public static final int MORE_SHARE = 1;
  public static final int REFRESH_OPERATOR = 2;
  public static final int COPY_LINK_OPERATOR = 3;
  public static final int OPEN_LINK_OPERATOR = 4;
  public static final int CUSTOMER_CLICK = 5;
  public static final int CLOSE_SHARE_DIALOG = 6;
  public static final int QRCODE_OPERATOR = 7;
  public static final int REPORT_OPERATOR = 8;
  public static final int FORWARD_DYNAMIC = 9;
  public static final int IMGSAVEAS_OPERATE= 10;
  /**
   * WEIXIN_FAVORITE shares through the WeChat helper like the other WeChat targets, and any other
   * media does nothing. The share itself runs inside the block handed to JumpAppUtil.confirm with
   * the matching app package.
   */
  public static void shareTo(final Activity activity, final SHARE_MEDIA shareType, final ShareParams params, final ShareResultListener shareResultListener) {
    switch (shareType) {
      case WEIXIN:
      case WEIXIN_CIRCLE:
      case WEIXIN_FAVORITE:
        JumpAppUtil.confirm(AppPkg.WECHAT, () -> {
          WechatShareHelper wechatShareHelper = WechatShareHelper.newInstance(activity);
          wechatShareHelper.shareWeb(params, shareType, shareResultListener);
          return null;
        });
        break;
      case QQ:
        JumpAppUtil.confirm(AppPkg.QQ, () -> {
          QQShareHelper.newInstance(activity).shareWeb(params, shareResultListener);
          return null;
        });
        break;
      case QZONE:
        JumpAppUtil.confirm(AppPkg.QZONE, () -> {
          QQShareHelper.newInstance(activity).shareQzone(params, shareResultListener);
          return null;
        });

        break;
      default:
        break;
    }
  }


  /**
   * The four strips run in sequence, each on the previous result; null or empty input comes back
   * unchanged.
   */
  public static String filterSecretInfo(String url){
    if (TextUtils.isEmpty(url)) return url;
    String result = url;
    result = StringUtil.getUrlWithoutToken(result);
    result = StringUtil.getUrlWithoutUserId(result);
    result = StringUtil.getUrlWithoutMobile(result);
    result = StringUtil.getUrlWithoutNickName(result);
    return result;
  }

  public static void shareBySystem(Context contex, ShareParams params) {
    if (params == null) return;

    // An empty image URL makes this a plain-text share.
    shareBySystem(contex, params.title, params.content, params.url, "");
  }

  public static void shareBySystem(Context contex, String title, String content, String url, String imageUrl) {
    DOFLogUtil.i(TAG, "shareBySystem , title : " + title + " , content : " + content + " , url : " + url + " , imageUrl : " + imageUrl);

    String topTitle = contex.getString(R.string.share_top_title);

    Uri mediaUri = null;
    // Only a non-empty image URL becomes a stream extra; otherwise the intent is sent as
    // text/plain.
    if (!TextUtils.isEmpty(imageUrl)) {
      mediaUri = Uri.parse(imageUrl);
    }

    shareBySystem(contex, topTitle, title, content, url, mediaUri);
  }

  /**
   * 调用系统的分享功能（由用户自行选择要分享到的分享渠道）
   */
  public static void shareBySystem(Context context, String topTitle, String itemTitle, String msg, String url, Uri mediaUri) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);

    if (mediaUri == null) {
      shareIntent.setType("text/plain");
    } else {
      shareIntent.setType("image/jpg");
      shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, mediaUri);
    }

    if (TextUtils.equals(msg, url)) {
      shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
    } else {
      shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg + "  " + url);
    }

    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, itemTitle);

    // NEW_TASK on the chooser lets a non-Activity context start it.
    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(Intent.createChooser(shareIntent, topTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

  }

  public static void refreshLink(ShareParams params) {
    // the link is not filtered for refresh, so its contents stay out of the log
    DOFLogUtil.i(TAG, "refreshLink");
    if (params == null) return;
    EventBus.getDefault().post(new EventCenter<String>(EventCode.REFRESH_LINK));
  }

  public static void copyLink(Context context, ShareParams params) {
    // The log shows the filtered URL, but the clipboard gets params.url as it is.
    DOFLogUtil.i(TAG, "cppyLink url : " + (params == null ? null : filterSecretInfo(params.url)));
    if (params == null || TextUtils.isEmpty(params.url)) {
      return;
    }

    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    cmb.setText(params.url);
    MToast.show(context, R.string.copy_link_done);
  }

  public static void openLink(Context context, ShareParams params) {
    DOFLogUtil.i(TAG, "openLink url : " + (params == null ? null : filterSecretInfo(params.url)));
    // The literal text "null", in any letter case, is treated like a missing URL.
    if (params == null || TextUtils.isEmpty(params.url) || "null".equalsIgnoreCase(params.url)) {
      return;
    }

    Uri link = Uri.parse(params.url);
    // A failure to start a viewer, including when no app handles the link, is only logged.
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW, link));
    } catch (ActivityNotFoundException e) {
      DOFLogUtil.i(TAG, "openLink url error");
    } catch (Throwable t) {
      DOFLogUtil.i(TAG, "openLink url error");
    }
  }


  /************************埋点 start****************************/
  public static String getBuringPointData(MShareItemBean bean) {
    // shareMedia takes precedence over eventId, so an item with a media set is keyed by its media.
    if (bean == null) return "";
    if (bean.shareMedia != null)
      return getBuringPointData(bean.shareMedia);
    else
      return getBuringPointData(bean.eventId);
  }

  public static String getBuringPointData(SHARE_MEDIA share_media) {
    if (share_media == SHARE_MEDIA.WEIXIN) {
      return "wx";
    } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
      return "wxTimeline";
    } else if (share_media == SHARE_MEDIA.QQ) {
      return "qq";
    } else if (share_media == SHARE_MEDIA.QZONE) {
      return "qzone";
    }
    // WEIXIN_FAVORITE and any other media map to an empty key.
    return "";
  }

  public static String getBuringPointData(int eventId) {
    if (eventId == REFRESH_OPERATOR) {
      return "refresh";
    } else if (eventId == COPY_LINK_OPERATOR) {
      return "copyUrl";
    } else if (eventId == OPEN_LINK_OPERATOR) {
      return "openUrl";
    } else if (eventId == QRCODE_OPERATOR) {
      return "QRCode";
    } else if (eventId == REPORT_OPERATOR) {
      return "report";
    }
    // MORE_SHARE, FORWARD_DYNAMIC, IMGSAVEAS_OPERATE and other unmapped ids give an empty key.
    // OPEN_LINK_OPERATOR maps to "openUrl", not the "openBrowser" operator key.
    return "";
  }
  /***********************埋点 end**************************/
}
