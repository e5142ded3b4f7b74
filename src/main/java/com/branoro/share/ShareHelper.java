/*
 * Builds and shows a share dialog. Factory methods pick which of four social platforms to offer,
 * using a blacklist or whitelist of keys plus whether WeChat or QQ is installed. showShareView
 * adds operator items built from string keys, then any caller-supplied items. On a tap, the click
 * handler checks connectivity, strips secret parameters from the URL, notifies the select-type
 * listener and dispatches to SharedUtil by media type or event id. The platform list is fixed at
 * construction and the operator list is cached after the first non-empty request, so one helper
 * can serve repeated showShareView calls.
 */
package com.branoro.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.ui.toast.MToast;
import com.renvavex.mall.wxapi.ShareResultListener;
import com.taldaren.base.service.IGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
  private Activity mActivity;
  /**
   * Built once by init. Both add methods return early when it already exists, so it is never null
   * after a factory call.
   */
  private List<MShareItemBean> mPlatforms;
  /**
   * Created on the first showShareView that passes a non-empty key list and reused afterwards, so
   * keys passed on later calls are ignored. It stays null until then.
   */
  private List<MShareItemBean> mOperators;
  private SharePlatform mSharePlatform;
  private SelectTypeListener mSelectTypeListener;


  /**
   * Passed to SharedUtil.shareTo for platform shares only and may be null. The click handler reads
   * this field at tap time, so setting it after showShareView still takes effect.
   */
  private ShareResultListener shareResultListener;

  public void setShareResultListener(ShareResultListener shareResultListener) {
    this.shareResultListener = shareResultListener;
  }

  /**
   * No blacklist, so every installed platform is offered.
   */
  public static ShareHelper newInstance(Activity activity) {
    return newInstance(activity, null);
  }

  /**
   * Blacklist mode: keys such as "wx" or "qzone" in the list are excluded, and a null list
   * excludes nothing.
   */
  public static ShareHelper newInstance(Activity activity, List<String> shareBlackList) {
    ShareHelper helper = new ShareHelper();
    helper.init(activity, shareBlackList, false);
    return helper;
  }

  /***
   *
   * @param activity
   * @param shareList
   * @param isWhite 是否是白名单，true是白名单列表
   */
  public static ShareHelper newInstance(Activity activity, List<String> shareList, boolean isWhite) {
    ShareHelper helper = new ShareHelper();
    helper.init(activity, shareList, isWhite);
    return helper;
  }

  /**
   * SharePlatform must be bound to the activity before either add method runs, because the install
   * checks go through it and report false while it is unbound.
   */
  private void init(Activity activity, List<String> platfromList, boolean isWhite) {
    this.mActivity = activity;
    this.mSharePlatform = new SharePlatform();
    mSharePlatform.init(activity);
    if (isWhite) addWhitePlatforms(platfromList);
    else addPlatforms(platfromList);
  }

  /**
   * A platform is added when its key is not blacklisted and its app is installed, always in the
   * order WeChat, WeChat timeline, QQ, QQ zone. For example, a blacklist of ["qq"] with both apps
   * installed yields WeChat, WeChat timeline and QQ zone.
   */
  private void addPlatforms(List<String> shareBlackList) {
    if (mPlatforms == null) {
      mPlatforms = new ArrayList<MShareItemBean>();
      if (shareBlackList == null || !shareBlackList.contains("wx")) {
        if (isWeixinInstall()) mPlatforms.add(getWechatShareItem(mActivity));
      }
      if (shareBlackList == null || !shareBlackList.contains("wxTimeline")) {
        if (isWeixinInstall()) mPlatforms.add(getWechatCircleShareItem(mActivity));
      }
      if (shareBlackList == null || !shareBlackList.contains("qq")) {
        if (isQQInstall()) mPlatforms.add(getQQShareItem(mActivity));
      }
      if (shareBlackList == null || !shareBlackList.contains("qzone")) {
        if (isQQInstall()) mPlatforms.add(getQQZoneShareItem(mActivity));
      }

    }
  }

  /**
   * In whitelist mode a null list leaves mPlatforms empty, so no platform is offered. Items
   * added here carry their key as tag; the blacklist path leaves tag unset.
   */
  public void addWhitePlatforms(List<String> shareList) {
    // The order follows these checks, not the order of shareList. Each item is built and tagged
    // before the install check, so an uninstalled app's item is just dropped. Called again after
    // init, this does nothing because mPlatforms already exists.
    if (mPlatforms == null) {
      mPlatforms = new ArrayList<MShareItemBean>();
      if (shareList == null) {
        return;
      } else {
        if (shareList.contains("wx")) {
          MShareItemBean wxShareItem = getWechatShareItem(mActivity);
          wxShareItem.tag = "wx";
          if (isWeixinInstall()) mPlatforms.add(wxShareItem);
        }
        if (shareList.contains("wxTimeline")) {
          MShareItemBean wxShareItem = getWechatCircleShareItem(mActivity);
          wxShareItem.tag = "wxTimeline";
          if (isWeixinInstall()) mPlatforms.add(wxShareItem);
        }
        if (shareList.contains("qq")) {
          MShareItemBean qqShareItem = getQQShareItem(mActivity);
          qqShareItem.tag = "qq";
          if (isQQInstall()) mPlatforms.add(qqShareItem);
        }
        if (shareList.contains("qzone")) {
          MShareItemBean qzoneShareItem = getQQZoneShareItem(mActivity);
          qzoneShareItem.tag = "qzone";
          if (isQQInstall()) mPlatforms.add(qzoneShareItem);
        }
      }
    }
  }

  /**
   * Null or empty input returns before mOperators is created, so it stays null. Unknown keys
   * are skipped, list order sets display order, and a repeated key adds the item twice. Only the
   * first non-empty call builds the list.
   */
  private void addOperators(List<String> operatorsList) {
    if (operatorsList == null || operatorsList.size() <= 0) {
      return;
    }
    if (mOperators == null) {
      mOperators = new ArrayList<MShareItemBean>();

      for (int i = 0; i < operatorsList.size(); ++i) {
        String operatorKey = operatorsList.get(i);
        // A key and the resulting item's tag can differ: "copy" produces an item tagged "copyUrl".
        switch (operatorKey) {
          case "refresh":
            mOperators.add(getRefreshOperateItem(mActivity));
            break;
          case "copy":
            mOperators.add(getCopyLinkOperateItem(mActivity));
            break;
          case "openBrowser":
            mOperators.add(getOpenLinkOperateItem(mActivity));
            break;
          case "QRCode":
            mOperators.add(getQRcodeOperateItem(mActivity));
            break;
          case "report":
            mOperators.add(getReportkOperateItem(mActivity));
            break;
          case "forwardDynamic":
            mOperators.add(getForwardDynamic(mActivity));
            break;
          case "imgSaveAs":
            mOperators.add(getImgSaveAsItem(mActivity));
            break;

          default:
            break;
        }
      }

    }
  }

  public void setSelectTypeListener(SelectTypeListener selectTypeListener) {
    this.mSelectTypeListener = selectTypeListener;
  }

  /**
   * customerShareItemBeans are appended after the operators but do not count toward the empty
   * check. With no platforms and no operator keys, the dialog is skipped even when custom items
   * are given.
   */
  public void showShareView(
      final ShareParams params, final List<String> operatorsList, final List<MShareItemBean> customerShareItemBeans) {
    if (params == null) {
      return;
    }
    if (mPlatforms.size() == 0 && (operatorsList == null || (operatorsList != null && operatorsList.size() == 0))) {
      MToast.show(mActivity, "暂无分享渠道");
      return;
    }
    addOperators(operatorsList);
    // May still be null here when no operator keys have ever been given.
    List<MShareItemBean> operators = mOperators;
    if (customerShareItemBeans != null) {
      // Custom items go into a copy, so they are not added to the cached mOperators and do not
      // pile up across calls.
      operators = mOperators == null ? new ArrayList<MShareItemBean>() : new ArrayList<MShareItemBean>(mOperators);
      operators.addAll(customerShareItemBeans);
    }
    ShareDialog dialog = new ShareDialog(mActivity, mPlatforms, operators);
    // Runs on each tap and reads params, the listeners and the activity as they are at that
    // moment.
    dialog.setOnClickListener(bean -> {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      boolean isNetwork = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
      // Without a network only a toast is shown; the tap is still handled below.
      if (!isNetwork) {
        MToast.show(mActivity, "网络未连接，请检查您的网络设置");
      }
      if (bean == null) return;
      SHARE_MEDIA shareType = bean.shareMedia; // 具体分享渠道
      int event = bean.eventId;
      // The filter rewrites params in place before the listener and the dispatch, so every later
      // tap and every share target sees the stripped URL. content is filtered only when it is
      // itself an http or https link, and a refresh tap leaves both untouched.
      if (event != SharedUtil.REFRESH_OPERATOR && !TextUtils.isEmpty(params.url)) { // 去除分享链接中的机密信息
        params.url = SharedUtil.filterSecretInfo(params.url);
        if (params.content != null && (params.content.startsWith("http://") || params.content.startsWith("https://"))) {
          params.content = SharedUtil.filterSecretInfo(params.content);
        }
      }
      if (mSelectTypeListener != null) {
        mSelectTypeListener.selectType(bean);
      }
      // A non-null shareMedia wins over eventId. Event ids with no branch here, such as
      // REPORT_OPERATOR, FORWARD_DYNAMIC, IMGSAVEAS_OPERATE and QRCODE_OPERATOR, get no action
      // beyond the select-type listener.
      if (shareType != null) {
        SharedUtil.shareTo(mActivity, shareType, params, shareResultListener);
      } else if (event == SharedUtil.MORE_SHARE) {
        SharedUtil.shareBySystem(mActivity, params);
      } else if (event == SharedUtil.REFRESH_OPERATOR) {
        SharedUtil.refreshLink(params);
      } else if (event == SharedUtil.COPY_LINK_OPERATOR) {
        SharedUtil.copyLink(mActivity, params);
      } else if (event != SharedUtil.QRCODE_OPERATOR && event == SharedUtil.OPEN_LINK_OPERATOR) {
        SharedUtil.openLink(mActivity, params);
      }
    });
    dialog.show();
  }

  public void showShareView(final ShareParams params, final List<String> operatorsList) {
    showShareView(params, operatorsList, null);
  }

  public void shareToSms(Context context, String mobile, String sms) {
    // The smsto: URI carries the recipient number, and the sms_body extra carries the prefilled
    // text.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
    intent.putExtra("sms_body", sms);
    context.startActivity(intent);
  }

  public boolean isQQInstall() {
    if (mSharePlatform == null) return false;
    return mSharePlatform.isQQInstall();
  }

  /**
   * Only WEIXIN and QQ are mapped; any other media, including WEIXIN_CIRCLE and QZONE, returns
   * false.
   */
  public boolean isAppInstall(SHARE_MEDIA share_media) {
    switch (share_media) {
      case WEIXIN:
        return isWeixinInstall();
      case QQ:
        return isQQInstall();
      default:
        return false;
    }
  }

  /**
   * Reports false when SharePlatform has not been created.
   */
  public boolean isWeixinInstall() {
    if (mSharePlatform == null) return false;
    return mSharePlatform.isWeixinInstall();
  }

  /**
   * Platform items set shareMedia, which the click handler checks before eventId, so they are
   * routed through SharedUtil.shareTo.
   */
  private MShareItemBean getWechatShareItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.shareMedia = SHARE_MEDIA.WEIXIN;
    bean.name = context.getString(R.string.wechat);
    bean.iconResId = R.drawable.ic_share_wechat;
    return bean;
  }

  private MShareItemBean getWechatCircleShareItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
    bean.name = context.getString(R.string.wechat_circle);
    bean.iconResId = R.drawable.ic_share_wechat_circle;
    return bean;
  }

  private MShareItemBean getQQShareItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.shareMedia = SHARE_MEDIA.QQ;
    bean.name = context.getString(R.string.qq);
    bean.iconResId = R.drawable.ic_share_qq;
    return bean;
  }

  private MShareItemBean getQQZoneShareItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.shareMedia = SHARE_MEDIA.QZONE;
    bean.name = context.getString(R.string.qqzone);
    bean.iconResId = R.drawable.ic_share_qq_zone;
    return bean;
  }

  private MShareItemBean getSystemShareItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.eventId = SharedUtil.MORE_SHARE;
    bean.name = context.getString(R.string.more_share);
    bean.iconResId = R.drawable.ic_share_more;
    return bean;
  }

  /**
   * Operator items set only eventId, tag, name and icon. The click handler reaches the eventId
   * dispatch only while shareMedia is null.
   */
  private MShareItemBean getRefreshOperateItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.tag = "refresh";
    bean.eventId = SharedUtil.REFRESH_OPERATOR;
    bean.name = context.getString(R.string.refresh_txt);
    bean.iconResId = R.drawable.ic_share_refresh;
    return bean;
  }

  /**
   * The tag "copyUrl" matches the analytics key from SharedUtil.getBuringPointData, not the "copy"
   * key used in addOperators.
   */
  private MShareItemBean getCopyLinkOperateItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.eventId = SharedUtil.COPY_LINK_OPERATOR;
    bean.name = context.getString(R.string.copy_link);
    bean.tag = "copyUrl";
    bean.iconResId = R.drawable.ic_share_copy_link;
    return bean;
  }

  /**
   * The tag "openBrowser" matches the operator key, while the analytics key for this event id is
   * "openUrl".
   */
  private MShareItemBean getOpenLinkOperateItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.eventId = SharedUtil.OPEN_LINK_OPERATOR;
    bean.tag = "openBrowser";
    bean.name = context.getString(R.string.open_link);
    bean.iconResId = R.drawable.ic_share_open_link;
    return bean;
  }

  private MShareItemBean getQRcodeOperateItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.eventId = SharedUtil.QRCODE_OPERATOR;
    bean.tag = "QRCode";
    bean.name = context.getString(R.string.qrcode);
    bean.iconResId = R.drawable.ic_share_qrcode;
    return bean;
  }

  private MShareItemBean getReportkOperateItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.eventId = SharedUtil.REPORT_OPERATOR;
    bean.tag = "report";
    bean.name = context.getString(R.string.report);
    bean.iconResId = R.drawable.ic_share_report;
    return bean;
  }

  private MShareItemBean getForwardDynamic(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.eventId = SharedUtil.FORWARD_DYNAMIC;
    bean.tag = "forwardDynamic";
    bean.name = context.getString(R.string.share_forward_dynamic);
    bean.iconResId = R.drawable.ic_share_transmit;
    return bean;
  }

  private MShareItemBean getImgSaveAsItem(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.eventId = SharedUtil.IMGSAVEAS_OPERATE;
    bean.tag = "imgSaveAs";
    bean.name = context.getString(R.string.img_save);
    bean.iconResId = R.drawable.ic_share_save;
    return bean;
  }

  private MShareItemBean getWxMinniProgram(Context context) {
    MShareItemBean bean = new MShareItemBean();
    bean.shareMedia = SHARE_MEDIA.WEIXIN;
    bean.name = context.getString(R.string.open_wx_mini);
    bean.iconResId = R.drawable.ic_share_wechat;
    return bean;
  }

  private boolean isSit() {
    IGlobalConfig service = ServiceLoaderHelper.getService(IGlobalConfig.class);
    return service == null || service.isEnableLog();
  }

  /**
   * Called for each tapped non-null item after the network check and URL filtering, before the
   * item's own action runs.
   */
  public interface SelectTypeListener {
    void selectType(MShareItemBean shareItemBean);
  }
}
