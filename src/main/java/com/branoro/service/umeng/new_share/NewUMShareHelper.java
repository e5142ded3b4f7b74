/*
 * Shows a share panel and sends the chosen item to WeChat, WeChat Moments, a WeChat mini program,
 * QQ, Qzone or Weibo, or runs a link action (copy, refresh, open in browser). newInstance binds
 * the helper to an Activity and a SharePlatUntil that answers the "is this client installed"
 * checks. showShareView builds the platform and operation rows and shows a UMShareDialog. A tap
 * goes to shareByUmeng, which asks the caller's UMShareBackListener for per-platform
 * UMShareParams, rewrites them in place with filterCode and processEmptyDesc, then dispatches to
 * shareWeb, shareToSina, shareWxMiniProgram or a link method, and finally records a tracking
 * event. Bitmap loading and base64 decoding run on the RxJava io scheduler and the share call runs
 * on the main thread; the Weibo callback listener is held in static state shared by all instances,
 * and the host Activity must forward onActivityResult for Umeng callbacks to arrive.
 */
package com.branoro.service.umeng.new_share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.taldaren.base.event.EventCenter;
import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.toast.MToast;
import com.branoro.base.util.StringUtil;
import com.branoro.service.moa.TrackUtil;
import com.branoro.service.umeng.R;
import com.branoro.service.umeng.share.SharedUtil;
import com.branoro.service.umeng.share.UmengShareHelper;
import com.branoro.service.umeng.mall.new_share.SharePlatUntil;
import com.branoro.service.umeng.mall.util.ImageUtils;
import com.branoro.service.umeng.util.LoadingDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Create instances through newInstance; the implicit constructor leaves mActivity and
 * sharePlatUntil null, so every install check returns false and Activity-based calls fail.
 */
public class NewUMShareHelper {

    private static final String TAG = "NewUMShareHelper";
    private Activity mActivity;
    /**
     * Static, so it is shared by every helper instance: the most recent shareToSina call
     * overwrites it, and it stays set until clearSinaListener is called.
     */
    private static UMShareListener sinaShareListener;
    /**
     * Overwritten by each shareWxMiniProgram call with the cover image of that share; no other
     * shown method reads it.
     */
    UMImage image;
    private SharePlatUntil sharePlatUntil;
    String pageName = "personCenterPage_my_setting_details";
    /**
     * Factory method; it runs init so that mActivity and sharePlatUntil are set before any share
     * or install-check method is used.
     */
    public static NewUMShareHelper newInstance(Activity activity) {
        NewUMShareHelper umShareHelper = new NewUMShareHelper();
        umShareHelper.init(activity);
        return umShareHelper;
    }

    /**
     * SharePlatUntil is created and initialised with the same Activity, so the install checks
     * below reflect the clients visible to that Activity.
     */
    private void init(Activity activity) {
        this.mActivity = activity;
        sharePlatUntil = new SharePlatUntil();
        sharePlatUntil.init(mActivity);
    }

    /**
     * 初始化分享dialog
     */
    public void showShareView(final UMShareBackListener listener, List<ShareType> shareItemList, List<ShareType> operateItemList, UMShareListener umShareListener) {
        // Without a listener there is no source of share parameters, so no dialog is shown at all.
        if (listener == null) {
            return;
        }

        List<UMShareItemBean> socialShareItemBeans = addShareItem(shareItemList);
        List<UMShareItemBean> socialShareOperateItemBeans = addShareOperatorItem(operateItemList);

        // isShowShareMeiju is always false in this class, so the dialog is always built with that
        // option off.
        UMShareDialog shareDialog = new UMShareDialog(mActivity, socialShareItemBeans, socialShareOperateItemBeans, isShowShareMeiju);

        shareDialog.setOnClickListener(new UMShareDialog.OnClickListener() {
            @Override
            public void onClick(UMShareItemBean shareItem) {

                ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // The offline toast is only a warning: the click still continues to shareByUmeng,
                // and each platform SDK handles the lack of network itself.
                if (!(networkInfo != null && networkInfo.isAvailable())) {
                    MToast.show(mActivity, "网络未连接，请检查您的网络设置");
                }

                if (shareItem == null) {
                    return;
                }

                // Every dialog tap goes through the same dispatcher, which passes the caller's
                // umShareListener on to the Umeng share callbacks.
                shareByUmeng(shareItem, listener, true, umShareListener);
            }
        });

        shareDialog.show();
    }

    /**
     * Passing null for both lists makes addShareItem and addShareOperatorItem fall back to their
     * full default sets.
     */
    public void showShareView(final UMShareBackListener listener, UMShareListener umShareListener) {
        showShareView(listener, null, null, umShareListener);
    }

    /**
     * 添加分享平台条目，未指定时按已安装的客户端全部添加
     */
    private List<UMShareItemBean> addShareItem(List<ShareType> shareTypeList) {
        List<UMShareItemBean> socialShareItemBeans = new ArrayList<UMShareItemBean>();
        // An explicit list keeps the caller's order and still drops any platform whose client is
        // missing. Duplicate entries produce duplicate rows, and types with no case here, such as
        // SHARE_COPY, are silently skipped.
        if (shareTypeList != null && shareTypeList.size() > 0) {
            for (ShareType shareType : shareTypeList) {
                switch (shareType) {
                    case SHARE_WX:
                        if (isWeixinInstall()) {
                            socialShareItemBeans.add(getWechatShareItem(mActivity));
                        }
                        break;
                    case SHARE_SINA:
                        if (isWeiBoInstall()) {
                            socialShareItemBeans.add(getSinaShareItem(mActivity));
                        }
                        break;
                    case SHARE_WX_CIRCLE:
                        if (isWeixinInstall()) {
                            socialShareItemBeans.add(getWechatCircleShareItem(mActivity));
                        }
                        break;
                    case SHARE_QQ:
                        if (isQQInstall()) {
                            socialShareItemBeans.add(getQQShareItem(mActivity));
                        }
                        break;
                    case SHARE_QZONE:
                        if (isQzoneInstall()) {
                            socialShareItemBeans.add(getQQZoneShareItem(mActivity));
                        }
                        break;
                    case SHARE_MINI:
                        if (isWeixinInstall()) {
                            socialShareItemBeans.add(getWxMinniProgram(mActivity));
                        }
                        break;
                }
            }
        } else {
            // Default order is WeChat, mini program, Moments, QQ, Qzone, Weibo; the three
            // WeChat-based rows all depend on the single WeChat install check.
            if (isWeixinInstall()) {
                socialShareItemBeans.add(getWechatShareItem(mActivity));
            }
            if (isWeixinInstall()) {
                socialShareItemBeans.add(getWxMinniProgram(mActivity));
            }

            if (isWeixinInstall()) {
                socialShareItemBeans.add(getWechatCircleShareItem(mActivity));
            }
            if (isQQInstall()) {
                socialShareItemBeans.add(getQQShareItem(mActivity));
            }
            if (isQzoneInstall()) {
                socialShareItemBeans.add(getQQZoneShareItem(mActivity));
            }
            if (isWeiBoInstall()) {
                socialShareItemBeans.add(getSinaShareItem(mActivity));
            }
        }

        return socialShareItemBeans;
    }

    /**
     * 添加操作条目，未指定时全部添加
     */
    private List<UMShareItemBean> addShareOperatorItem(List<ShareType> operatorTypeList) {
        // 操作列表
        List<UMShareItemBean> socialShareOperateItemBeans = new ArrayList<UMShareItemBean>();

        // Operation rows are not filtered by any install check. With an explicit list, only the
        // copy, refresh and open-browser types add a row; the default adds all three in that
        // order.
        if (operatorTypeList != null && operatorTypeList.size() > 0) {
            for (ShareType operatorType : operatorTypeList) {
                switch (operatorType) {
                    case SHARE_COPY:
                        socialShareOperateItemBeans.add(getCopyLinkOperateItem(mActivity));
                        break;
                    case SHARE_REFRESH:
                        socialShareOperateItemBeans.add(getRefreshOperateItem(mActivity));
                        break;
                    case SHARE_OPEN_BROWSER:
                        socialShareOperateItemBeans.add(getOpenLinkOperateItem(mActivity));
                        break;
                }
            }
        } else {
            socialShareOperateItemBeans.add(getCopyLinkOperateItem(mActivity));
            socialShareOperateItemBeans.add(getRefreshOperateItem(mActivity));
            socialShareOperateItemBeans.add(getOpenLinkOperateItem(mActivity));
        }

        return socialShareOperateItemBeans;
    }

    /**
     * 友盟公共方法
     *
     * @param platform    分享的平台
     */
    public static void shareWeb(Activity activity, final UMShareParams shareParams, SHARE_MEDIA platform, UMShareListener listener) {
        // 传入了URL
        UMWeb web = new UMWeb(shareParams.url);
        // Title and description are set before a thumbnail is chosen, so each of the three
        // branches below shares the same link card.
        web.setTitle(shareParams.title);
        web.setDescription(shareParams.content);

        // Thumbnail priority is imageUrl, then a positive resID, then imgBase64. When none of
        // these is set, no ShareAction is built and nothing is shared.
        if (!TextUtils.isEmpty(shareParams.imageUrl)) {
            UMImage thumb = new UMImage(activity, shareParams.imageUrl);
            web.setThumb(thumb);
            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(web)
                    .setCallback(listener)
                    .share();
        } else if (shareParams.resID > 0) {
            UMImage image = new UMImage(activity, shareParams.resID);
            web.setThumb(image);
            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(web)
                    .setCallback(listener)
                    .share();
        } else if (!TextUtils.isEmpty(shareParams.imgBase64)) {
            // The base64 payload is decoded off the main thread; the share call waits until the
            // bitmap arrives on the main thread, so this branch returns before the share starts.
            Observable.just(shareParams.imgBase64)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String imgBase64) throws Exception {
                            return UmengShareHelper.base64ToBitmap(imgBase64);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                                   @Override
                                   public void accept(Bitmap bitmap) throws Exception {
                                       UMImage thumb = new UMImage(activity, bitmap);
                                       web.setThumb(thumb);
                                       new ShareAction(activity)
                                               .setPlatform(platform)
                                               .withMedia(web)
                                               .setCallback(listener)
                                               .share();
                                   }
                               },
                            new Consumer<Throwable>() {
                                // A decode error ends the chain here with no share and no call to
                                // the listener, because the listener is only attached inside the
                                // success branch.
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
        }
    }


    /**
     * 图片分享
     * @param platform 分享的平台
     */
    public static void shareImage(Activity activity, final UMShareParams shareParams, SHARE_MEDIA platform, UMShareListener listener) {
        // The main image comes from imageUrl, or from resID when there is no imageUrl. In the
        // base64 branch the decoded bitmap is used as the main image.
        UMImage image = TextUtils.isEmpty(shareParams.imageUrl) && shareParams.resID > 0
                ? new UMImage(activity, shareParams.resID) : new UMImage(activity, shareParams.imageUrl);
        image.setTitle(shareParams.title);
        image.setDescription(shareParams.content);

        // SCALE compression is applied only to this image; the base64 branch builds its own
        // UMImage and sets the style again.
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

        //缩略图可以直接传url，也可以传本地图片和bitmap
        if (!TextUtils.isEmpty(shareParams.imageUrl)) {
            image.setThumb(new UMImage(activity, shareParams.imageUrl));
            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(image)
                    .setCallback(listener)
                    .share();
        } else if (shareParams.resID > 0){
            image.setThumb(new UMImage(activity, shareParams.resID));
            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(image)
                    .setCallback(listener)
                    .share();
        }  else if (!TextUtils.isEmpty(shareParams.imgBase64)) {
            // In the base64 branch the UMImage built above is discarded. With empty imageUrl and
            // no resID it was created from an empty URL, and the decoded bitmap replaces it below.
            Observable.just(shareParams.imgBase64)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String imgBase64) throws Exception {
                            return UmengShareHelper.base64ToBitmap(imgBase64);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                                   @Override
                                   public void accept(Bitmap bitmap) throws Exception {
                                       // The same bitmap is used as both the main image and its
                                       // thumbnail, with title, description and compression copied
                                       // from the params.
                                       UMImage bitmapImage = new UMImage(activity, bitmap);
                                       bitmapImage.setTitle(shareParams.title);
                                       bitmapImage.setDescription(shareParams.content);
                                       bitmapImage.compressStyle = UMImage.CompressStyle.SCALE;
                                       bitmapImage.setThumb(new UMImage(activity, bitmap));
                                       new ShareAction(activity)
                                               .setPlatform(platform)
                                               .withMedia(bitmapImage)
                                               .setCallback(listener)
                                               .share();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
        }
    }

    /**
     * 友盟第三方分享操作类
     *
     * @param info 分享条目，用来区分第三方
     * @param listener 分享回调Listener
     */
    public void shareByUmeng(final UMShareItemBean info, UMShareBackListener umShareBackListener, boolean isSupportRefresh, UMShareListener listener) {
        // The returned params are edited in place by filterCode and processEmptyDesc, so a caller
        // that reuses the same UMShareParams object sees the rewritten values. The
        // isSupportRefresh argument is not read in the shown body.
        if (info == null) {
            return;
        }
        UMShareParams umShareParams;
        String url = "";
        int channelCode = -1;
        // For each platform: check the client (where this method does so), fetch params for that
        // ShareType, return quietly if they are null, filter, then share a web link when a URL is
        // present or show a "no URL" toast otherwise. Every early return also skips tracking.
        switch (info.shareType){
            case SHARE_QQ:
                if (!isQQInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                // Channel codes used for tracking: WeChat 1, Moments 2, QQ 3, Qzone 4, Weibo 5,
                // copy link 6. The mini program, refresh, open-browser and cancel paths leave it
                // at -1, which means they are not tracked.
                channelCode = 3;
                umShareParams = umShareBackListener.getShareParams(ShareType.SHARE_QQ);
                if (umShareParams == null) {
                    return;
                }
                // filterCode runs before url is captured, so the tracked URL is the filtered one,
                // not the value the listener returned.
                filterCode(info,umShareParams);
                if (!TextUtils.isEmpty(umShareParams.url)) {
                    url = umShareParams.url;
                    // processEmptyDesc fills in title, description and image before the share.
                    // Because it always leaves imageUrl non-empty, shareWeb then always takes its
                    // imageUrl-thumbnail branch on this path.
                    processEmptyDesc(umShareParams);
                    NewUMShareHelper.shareWeb(mActivity, umShareParams, SHARE_MEDIA.QQ, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            case SHARE_QZONE:
                if (!isQzoneInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                channelCode = 4;
                umShareParams = umShareBackListener.getShareParams(ShareType.SHARE_QZONE);
                if (umShareParams == null) {
                    return;
                }
                filterCode(info,umShareParams);
                if (!TextUtils.isEmpty(umShareParams.url)) {
                    url = umShareParams.url;
                    processEmptyDesc(umShareParams);
                    NewUMShareHelper.shareWeb(mActivity, umShareParams, SHARE_MEDIA.QZONE, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            case SHARE_WX:
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                channelCode = 1;
                umShareParams = umShareBackListener.getShareParams(ShareType.SHARE_WX);
                if (umShareParams == null) {
                    return;
                }
                filterCode(info,umShareParams);
                if (!TextUtils.isEmpty(umShareParams.url)) {
                    url = umShareParams.url;
                    processEmptyDesc(umShareParams);
                    shareWeb(mActivity, umShareParams, SHARE_MEDIA.WEIXIN, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            // The mini-program path uses neither filterCode nor the SharePlatUntil check;
            // shareWxMiniProgram performs its own WeChat install check through UMShareAPI.
            case SHARE_MINI:
                channelCode = -1;
                umShareParams = umShareBackListener.getShareParams(ShareType.SHARE_MINI);
                if (umShareParams == null) {
                    return;
                }
                processEmptyDesc(umShareParams);
                shareWxMiniProgram(umShareParams, listener);
                break;
            case SHARE_WX_CIRCLE:

                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                channelCode = 2;
                umShareParams = umShareBackListener.getShareParams(ShareType.SHARE_WX_CIRCLE);
                if (umShareParams == null) {
                    return;
                }
                filterCode(info,umShareParams);
                if (!TextUtils.isEmpty(umShareParams.url)) {
                    url = umShareParams.url;
                    processEmptyDesc(umShareParams);
                    shareWeb(mActivity, umShareParams, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            // Weibo goes through shareToSina using the Weibo SDK directly, not Umeng's
            // ShareAction, but still receives the same listener, which is stored statically.
            case SHARE_SINA:
                channelCode = 5;
                umShareParams = umShareBackListener.getShareParams(ShareType.SHARE_SINA);

                if (umShareParams == null) {
                    return;
                }
                filterCode(info,umShareParams);
                if (!TextUtils.isEmpty(umShareParams.url)) {
                    url = umShareParams.url;
                    processEmptyDesc(umShareParams);
                    shareToSina(umShareParams, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            // Here url is captured before filterCode runs, so the tracked URL for copy (channel 6)
            // is the unfiltered value, while copyLink copies the filtered one.
            case SHARE_COPY:
                channelCode = 6;
                umShareParams = umShareBackListener.getShareParams(ShareType.SHARE_COPY);
                if (!TextUtils.isEmpty(umShareParams.url)) {
                    url = umShareParams.url;
                }
                filterCode(info,umShareParams);
                copyLink(mActivity, umShareParams);
                break;
            // Refresh and open-browser rely on those methods' own null checks; neither sets a
            // channel code, so neither is tracked.
            case SHARE_REFRESH:
                umShareParams = umShareBackListener.getShareParams(ShareType.SHARE_REFRESH);
                filterCode(info,umShareParams);
                refreshLink(umShareParams);
                break;
            case SHARE_OPEN_BROWSER:
                umShareParams = umShareBackListener.getShareParams(ShareType.SHARE_OPEN_BROWSER);
                filterCode(info,umShareParams);
                openLink(mActivity, umShareParams);
                break;
            // Cancel only asks the listener for its params, which lets the caller observe the
            // cancel; the result is not used here.
            case SHARE_CANCEL:
                umShareParams = umShareBackListener.getShareParams(ShareType.SHARE_CANCEL);
                break;
        }
        // Example: a WeChat share of URL u records actionResult "URL_u||分享渠道_1". If the URL was
        // empty, a toast is shown but the event is still recorded with "URL_" followed directly by
        // "||".
        if(channelCode != -1) {
            String actionResult = "URL_" + url + "||"
                    + "分享渠道_" + channelCode;
            TrackUtil.builder().actionType("share").pageName("share")
                    .subAction("click").actionResult(actionResult).track();
        }
    }


    private void filterCode(UMShareItemBean info, UMShareParams umShareParams) {
        if (umShareParams != null && info.eventId != SharedUtil.REFRESH_OPERATOR && !TextUtils.isEmpty(umShareParams.url)) {
            umShareParams.url = SharedUtil.filterSecretInfo(umShareParams.url);
            // Only URL-like content is filtered; plain description text is left as is even if a
            // link appears later in the string.
            if (umShareParams.content != null && (umShareParams.content.startsWith("http://") || umShareParams.content.startsWith("https://"))) {
                umShareParams.content = SharedUtil.filterSecretInfo(umShareParams.content);
            }
        }
    }

    /**
     * 图片分享封装
     * @param shareMedia 分享的平台
     * @param shareParams 分享参数
     * @param listener 分享回调Listener
     */
    public void shareImgByUmeng(SHARE_MEDIA shareMedia, UMShareParams shareParams, UMShareListener listener) {
        // Image-only sharing does not run the filterCode, processEmptyDesc or tracking steps that
        // shareByUmeng applies. shareParams must be non-null, and SHARE_MEDIA values without a
        // case do nothing.
        if (shareMedia == null) {
            return;
        }

        switch (shareMedia){
            case WEIXIN:
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                if (!TextUtils.isEmpty(shareParams.url)) {
                    shareImage(mActivity, shareParams, SHARE_MEDIA.WEIXIN, listener);
                } else {
                    shareImage(mActivity, shareParams, SHARE_MEDIA.WEIXIN, listener);
                }
                break;
            case WEIXIN_CIRCLE:
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                if (!TextUtils.isEmpty(shareParams.url)) {
                    shareImage(mActivity, shareParams, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                } else {
                    shareImage(mActivity, shareParams, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                }
                break;
            // Weibo is sent to shareToSina without an install check in this method; the image
            // travels through params.imageUrl as a TextObject plus ImageObject message.
            case SINA:
                shareToSina(shareParams, listener);
                break;
            case QQ:
                if (!isQQInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                shareImage(mActivity, shareParams, SHARE_MEDIA.QQ, listener);
                break;
            case QZONE:
                if (!isQzoneInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                shareImage(mActivity, shareParams, SHARE_MEDIA.QZONE, listener);
                break;
        }
    }

    /**
     * 分享至新浪微博
     */
    private void shareToSina(final UMShareParams params, UMShareListener listener) {
        // Saved statically so that getSinaListener can hand it to the code that receives the Weibo
        // SDK result, which is outside this call.
        sinaShareListener = listener;
        // The text part carries title, content and url as the action link and is sent in every
        // branch below; only the image part is optional.
        final WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.title = params.title;
        textObject.text = params.content;
        textObject.actionUrl = params.url;
        weiboMultiMessage.textObject = textObject;

        // A loading dialog covers the image fetch and is dismissed in both the success and the
        // error consumer before the message is sent.
        if (!TextUtils.isEmpty(params.imageUrl)) {
            final LoadingDialog loadingDialog = new LoadingDialog(mActivity);
            loadingDialog.show();


            Observable.just(params.imageUrl)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String imagepath) throws Exception {
                            Bitmap bitmap = null;
                            // Any path starting with "http" (including https) is fetched by Glide;
                            // anything else is read as a local file path with BitmapFactory.
                            if (imagepath.startsWith("http")) {
                                // Glide's get() blocks until the full-size bitmap is ready, which
                                // is why this map runs on the io scheduler and not on the main
                                // thread.
                                bitmap = Glide.with(mActivity).asBitmap().load(params.imageUrl).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            } else {
                                bitmap = BitmapFactory.decodeFile(params.imageUrl);
                            }
                            // The raw bitmap passes through ImageUtils.processBitmap before it is
                            // attached to the Weibo message.
                            return ImageUtils.processBitmap(bitmap);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                               @Override
                               public void accept(Bitmap bitmap) throws Exception {
                                   if (loadingDialog != null) {
                                       loadingDialog.dismiss();
                                   }
                                   ImageObject imageObject = new ImageObject();
                                   imageObject.setImageObject(bitmap);
                                   weiboMultiMessage.imageObject = imageObject;
                                   // A new WbShareHandler is registered immediately before each
                                   // shareMessage call, in every branch; false is passed as the
                                   // second argument in each case.
                                   WbShareHandler shareHandler = new WbShareHandler(mActivity);
                                   shareHandler.registerApp();
                                   shareHandler.shareMessage(weiboMultiMessage, false);
                               }
                           },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // If loading or processing the image fails, the message is still sent,
                            // only without an image part.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            WbShareHandler shareHandler = new WbShareHandler(mActivity);
                            shareHandler.registerApp();
                            shareHandler.shareMessage(weiboMultiMessage, false);
                        }
                    });
        } else {
            // With no imageUrl, the text-only message is sent at once, with no dialog and no
            // thread switch.
            WbShareHandler shareHandler = new WbShareHandler(mActivity);
            shareHandler.registerApp();
            shareHandler.shareMessage(weiboMultiMessage, false);
        }
    }

    /**
     * 刷新链接
     */
    public void refreshLink(UMShareParams params) {
        // Null params stop the refresh. Otherwise the params are only a gate: none of their fields
        // are used.
        if (params == null) {
            return;
        }
        // The refresh is delegated by posting an EventCenter with code 523 on the default
        // EventBus; whatever subscribes to that code performs it.
        EventBus.getDefault().post(new EventCenter<>(523));
    }

    /**
     * 复制链接
     */
    public void copyLink(Context context, UMShareParams params) {
        DOFLogUtil.i(TAG, "cppyLink params : " + params);
        // Null params or an empty URL return early without a toast, so the user gets no feedback
        // in that case.
        if (params == null || TextUtils.isEmpty(params.url)) {
            return;
        }

        //将文本内容放到系统剪贴板里。
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The URL is copied as plain text with a null label and replaces the current primary
            // clip.
            ClipData cd = ClipData.newPlainText(null, params.url);
            cm.setPrimaryClip(cd);
            if (cm.hasPrimaryClip()) {
                ClipData clipData = cm.getPrimaryClip();
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence str = item.getText();
            }
        }

        // The success toast is shown even when the clipboard service was unavailable.
        MToast.show(context, R.string.copy_link_done);
    }

    public void openLink(Context context, UMShareParams params) {
        DOFLogUtil.i(TAG, "openLink params : " + params);
        // The literal string "null" in any letter case is treated like an empty URL, so no browser
        // Intent is fired for it.
        if (params == null || TextUtils.isEmpty(params.url) || "null".equalsIgnoreCase(params.url)) {
            return;
        }

        Uri uri = Uri.parse(params.url);
        // Both ActivityNotFoundException (no app handles the URI) and any other Throwable are
        // caught and only logged, so a failed open never reaches the caller.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DOFLogUtil.i(TAG, "openLink url error");
        } catch (Throwable e) {
            DOFLogUtil.i(TAG, "openLink url error");
        }
    }

    /**
     * Static accessor for the listener saved by the latest shareToSina; it returns null after
     * clearSinaListener or before any Weibo share.
     */
    public static UMShareListener getSinaListener() {
        return sinaShareListener;
    }
    public static void clearSinaListener() {
        sinaShareListener = null;
    }

    /**
     * 短信发送页面
     *
     * @param mobile 收信号码
     * @param title 短信内容
     */
    public void shareToSms(Context context, String mobile, String title) {
        // Opens the SMS compose screen addressed to mobile with title as the body. Unlike
        // openLink, this call does not catch a missing SMS handler.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
        sendIntent.putExtra("sms_body", title);
        context.startActivity(sendIntent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Umeng delivers share and auth results through this forward, so the host Activity must
        // call it from its own onActivityResult.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    //判断是否安装qq客户端
    public boolean isQQInstall() {
        // Each install check returns false when sharePlatUntil was never set, meaning init did not
        // run.
        return sharePlatUntil == null ? false : sharePlatUntil.isQQInstall();
    }

    //判断是否安装qq空间
    public boolean isQzoneInstall() {
        return sharePlatUntil == null ? false : sharePlatUntil.isQzoneInstall();

    }

    //判断是否安装微信
    public boolean isWeixinInstall() {
        return sharePlatUntil == null ? false : sharePlatUntil.isWeixinInstall();
    }

    //判断是否安装微博
    public boolean isWeiBoInstall() {
        // Unlike the other checks, this one calls a static SharePlatUntil method with the
        // Activity; the instance field only acts as a gate.
        return sharePlatUntil == null ? false : SharePlatUntil.isWeiBoInstall(mActivity);
    }

    /**
     * 获取微信分享的实例
     */
    private UMShareItemBean getWechatShareItem(Context context) {
        // Each row builder sets the ShareType that shareByUmeng switches on, plus a localized
        // label and an icon resource; the builders differ only in these three values.
        UMShareItemBean shareItemBean = new UMShareItemBean();
        shareItemBean.shareType = ShareType.SHARE_WX;
        shareItemBean.name = context.getString(R.string.wechat);
        shareItemBean.iconResId = R.drawable.ic_share_wechat;
        return shareItemBean;
    }

    /**
     * 获取朋友圈的实例
     */
    private UMShareItemBean getWechatCircleShareItem(Context context) {
        UMShareItemBean shareItemBean = new UMShareItemBean();
        shareItemBean.shareType = ShareType.SHARE_WX_CIRCLE;
        shareItemBean.name = context.getString(R.string.wechat_circle);
        shareItemBean.iconResId = R.drawable.ic_share_wechat_circle;
        return shareItemBean;
    }

    private UMShareItemBean getQQShareItem(Context context) {
        UMShareItemBean shareItemBean = new UMShareItemBean();
        shareItemBean.shareType = ShareType.SHARE_QQ;
        shareItemBean.name = context.getString(R.string.qq);
        shareItemBean.iconResId = R.drawable.ic_share_qq;
        return shareItemBean;
    }

    private UMShareItemBean getQQZoneShareItem(Context context) {
        UMShareItemBean shareItemBean = new UMShareItemBean();
        shareItemBean.shareType = ShareType.SHARE_QZONE;
        shareItemBean.name = context.getString(R.string.qqzone);
        shareItemBean.iconResId = R.drawable.ic_share_qq_zone;
        return shareItemBean;
    }

    /**
     * 获取新浪微博的实例
     */
    private UMShareItemBean getSinaShareItem(Context context) {
        UMShareItemBean shareItemBean = new UMShareItemBean();
        shareItemBean.shareType = ShareType.SHARE_SINA;
        shareItemBean.name = context.getString(R.string.sina_weibo);
        shareItemBean.iconResId = R.drawable.ic_share_sina;
        return shareItemBean;
    }

    /**
     * This row sets eventId to SharedUtil.MORE_SHARE but leaves shareType unset, unlike the other
     * row builders.
     */
    private UMShareItemBean getSystemShareItem(Context context) {
        UMShareItemBean shareItemBean = new UMShareItemBean();
        shareItemBean.eventId = SharedUtil.MORE_SHARE;
        shareItemBean.name = context.getString(R.string.more_share);
        shareItemBean.iconResId = R.drawable.ic_share_more;
        return shareItemBean;
    }

    /**
     * 获取刷新的实例
     */
    private UMShareItemBean getRefreshOperateItem(Context context) {
        UMShareItemBean shareItemBean = new UMShareItemBean();
        shareItemBean.shareType = ShareType.SHARE_REFRESH;
        shareItemBean.name = context.getString(R.string.refresh_txt);
        shareItemBean.iconResId = R.drawable.ic_share_refresh;
        return shareItemBean;
    }

    /**
     * 获取复制链接的实例
     */
    private UMShareItemBean getCopyLinkOperateItem(Context context) {
        UMShareItemBean shareItemBean = new UMShareItemBean();
        shareItemBean.shareType = ShareType.SHARE_COPY;
        shareItemBean.name = context.getString(R.string.copy_link);
        shareItemBean.iconResId = R.drawable.ic_share_copy_link;
        return shareItemBean;
    }

    /**
     * 获取打开链接的实例
     */
    private UMShareItemBean getOpenLinkOperateItem(Context context) {
        UMShareItemBean shareItemBean = new UMShareItemBean();
        // The open-link row sets both eventId and shareType; the other operation rows set only
        // shareType.
        shareItemBean.eventId = SharedUtil.OPEN_LINK_OPERATOR;
        shareItemBean.shareType = ShareType.SHARE_OPEN_BROWSER;
        shareItemBean.name = context.getString(R.string.open_link);
        shareItemBean.iconResId = R.drawable.ic_share_open_link;
        return shareItemBean;
    }

    private UMShareItemBean getWxMinniProgram(Context context) {
        UMShareItemBean shareItemBean = new UMShareItemBean();
        shareItemBean.shareType = ShareType.SHARE_MINI;
        // The mini-program row reuses the WeChat label and icon, so in the default set two
        // visually identical WeChat rows appear, one after the other.
        shareItemBean.name = context.getString(R.string.wechat);
        shareItemBean.iconResId = R.drawable.ic_share_wechat;
        return shareItemBean;
    }
    /**
     * 友盟小程序分享
     */
    public void shareWxMiniProgram(final UMShareParams params, UMShareListener listener) {
        // Sends a WeChat mini-program card through Umeng. pageUrl is the fallback web page,
        // miniUrl the page path inside the mini program, and originalId the mini program's account
        // id.
        UMShareAPI umShareAPI = UMShareAPI.get(mActivity);
        //判断是否已经安装微信应用
        if (umShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            // Preview mode is switched on whenever isSit returns true, which includes the case
            // where no IGlobalConfig service is registered.
            if (isSit()) {
                Config.setMiniPreView();
            }
            UMMin umMin = new UMMin(params.pageUrl);
            // Cover image comes from imageUrl when present, otherwise from resID. On the
            // shareByUmeng path processEmptyDesc has already filled imageUrl beforehand.
            if (StringUtil.isEmpty(params.imageUrl)) {
                image = new UMImage(mActivity, params.resID);
            }else {
                image = new UMImage(mActivity, params.imageUrl);
            }
            //小程序消息封面图片
            umMin.setThumb(image);
            //小程序消息title
            umMin.setTitle(params.title);
            //小程序页面路径
            umMin.setPath(params.miniUrl);
            //小程序原始id,在微信平台查询
            umMin.setUserName(params.originalId);
            //小程序消息内容
            umMin.setDescription(params.content);
            // The platform is fixed to WEIXIN, the only platform the Umeng mini-program card is
            // sent to here.
            new ShareAction(mActivity)
                    .withMedia(umMin)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(listener)//回调监听器
                    .share();
        } else {
            // The toast is posted to the UI thread, so this branch also works when the method is
            // called from a background thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MToast.shortShow(mActivity,"未安装微信");
                }
            });

        }
    }

    private boolean isSit() {
        // Returns true when the IGlobalConfig service is absent, otherwise whatever that service's
        // isEnableLog reports.
        IGlobalConfig service = ServiceLoaderHelper.getService(IGlobalConfig.class);
        if (service == null) {
            return true;
        }
        return service.isEnableLog();
    }

    //分享菜单是否有透传布局，默认不透传
    private boolean isShowShareMeiju=false;
    /**
     * Receives the result of the user-profile fetch that follows a successful authorisation in
     * loginByThirdPlatform.
     */
    public interface ThirdPlatformInfoListener {
        void onStart();
        void onError(Throwable throwable);
        void onCancel();
        void onComplete(Map<String, String> map);
    }

    public ThirdPlatformInfoListener getmThirdPlatformInfoListener() {
        return mThirdPlatformInfoListener;
    }

    public void setmThirdPlatformInfoListener(ThirdPlatformInfoListener mThirdPlatformInfoListener) {
        this.mThirdPlatformInfoListener = mThirdPlatformInfoListener;
    }

    /**
     * Must be set before loginByThirdPlatform runs, because the profile callbacks call it without
     * a null check.
     */
    public ThirdPlatformInfoListener mThirdPlatformInfoListener;
    /**
     * An existing authorisation is deleted; otherwise a new one is requested. Both paths report to
     * authListener, whose onComplete then fetches the platform's user profile.
     */
    public void loginByThirdPlatform(SHARE_MEDIA platform) {
        if (UMShareAPI.get(mActivity).isAuthorize(mActivity, platform)) {
            UMShareAPI.get(mActivity).deleteOauth(mActivity, platform, authListener);
        } else {
            UMShareAPI.get(mActivity).doOauthVerify(mActivity, platform, authListener);
        }

    }
    /**
     * Only onComplete does work: it starts the profile fetch. Authorisation errors and cancels end
     * here, so mThirdPlatformInfoListener hears nothing in those cases.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调，随后获取用户资料
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Each profile callback is forwarded one-to-one to mThirdPlatformInfoListener, with
            // the profile map passed on unchanged on success.
            UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    mThirdPlatformInfoListener.onStart();
                }

                /**
                 * @desc 获取用户资料成功的回调
                 * @param platform 平台名称
                 * @param action 行为序号，开发者用不上
                 * @param data 用户资料返回
                 */
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    mThirdPlatformInfoListener.onComplete(data);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    mThirdPlatformInfoListener.onError(t);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    mThirdPlatformInfoListener.onCancel();
                }
            });
        }
        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * base64转为bitmap，数据需带逗号分隔的前缀
     */
    public static Bitmap stringToBitmap(String base64Data) {
        // Empty or null input returns null before any decoding is attempted.
        if (TextUtils.isEmpty(base64Data)) {
            return null;
        }
        try {
            // Only the part after the first comma is decoded, so "prefix,payload" decodes
            // "payload" and any text after a second comma is dropped. Input with no comma makes
            // index 1 throw, which is caught and yields null.
            byte[] decode = Base64.decode(base64Data.split(",")[1], Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Normalises params in place before a share. Example: empty title with content "abc" sets only
     * the default title; title "T" with empty content copies "T" into content; both empty get both
     * defaults.
     */
    private void processEmptyDesc(final UMShareParams params){
        String defaultTitle = "美好生活，智慧家居";
        String defaultDesc = "悦家助手，让每个人和家庭享受到智能家居带来的美好生活";
        String defaultImage = "https://static.example/30001/logo.png";
        if(TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.content)){
            params.title = defaultTitle;
            params.content = defaultDesc;
        }else if(TextUtils.isEmpty(params.title)){
            params.title = defaultTitle;
        }else if(TextUtils.isEmpty(params.content) && !TextUtils.isEmpty(params.title)){

            params.content = params.title;
        }

        // 本地图片无法作为分享图，替换为默认图
        if(!TextUtils.isEmpty(params.imageUrl) && params.imageUrl.startsWith("/storage")){
            // After this step imageUrl is never empty: a path starting with /storage, or an empty
            // value, becomes the default logo URL, while any other value is kept.
            params.imageUrl = defaultImage;
        }else if(TextUtils.isEmpty(params.imageUrl)){
            params.imageUrl = defaultImage;
        }
    }
}
