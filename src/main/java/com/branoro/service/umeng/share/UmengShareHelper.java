/*
 * Builds and shows a share sheet of installed third-party platforms plus optional operation items,
 * then sends each click to a Umeng ShareAction, the Weibo SDK, an SMS intent or SharedUtil
 * helpers. A newInstance factory calls init, which probes installed apps through SharePlatform and
 * fills the platform list once, using the tags either as a blocklist or as an allowlist;
 * showShareView then adds operator items and opens ShareDialog. The share methods write defaults
 * straight into the ShareParams they receive, so the caller's object is changed. The class also
 * wraps Umeng login: authListener forwards authorization events to UmAuthorizeListener and, on
 * success, fetches the profile for ThirdPlatformInfoListener.
 */
package com.branoro.service.umeng.share;

import android.app.Activity;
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
import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.ui.toast.MToast;
import com.branoro.base.util.StringUtil;
import com.branoro.service.moa.TrackUtil;
import com.branoro.service.umeng.R;
import com.branoro.service.umeng.mall.share.SharePlatform;
import com.branoro.service.umeng.mall.share.UmMinShare;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 友盟分享帮助类
 */
public class UmengShareHelper {

    private static final String TAG = "UmengShareHelper";

    /**
     * 小程序分享缩略图
     */
    UMImage image;

    /**
     * 第三方平台
     */
    private SharePlatform mSharePlatform;
    /**
     * 发起分享的Activity
     */
    private Activity mActivity;

    /**
     * Platform items shown first in the dialog. They are built once during init by addPlatforms or
     * addWhitePlatforms, and both only fill the list while it is null, so the set is fixed for the
     * life of the helper. showShareView reads its size without a null check, so it relies on init
     * having run through one of the newInstance factories.
     */
    private List<MShareItemBean> mPlatforms;
    /**
     * Operation items shown after the platforms. The list stays null until addOperators receives a
     * non-empty tag list or a caller passes custom items, and it is kept across showShareView
     * calls on the same instance.
     */
    private List<MShareItemBean> mOperators;

    /**
     * Passed to ShareDialog on every showShareView. Only the overload that takes a boolean sets
     * it, and the value then sticks for all later calls on this helper.
     */
    private boolean isShowShareMeiju = false;


    /**
     * With no tags the blocklist mode excludes nothing, so every platform whose app is installed
     * is listed.
     */
    public static UmengShareHelper newInstance(Activity context, String title) {

        return newInstance(context, title, null);
    }

    /**
     * The tags here are a blocklist, because init runs with whiteList false: each tag names a
     * platform to leave out of the dialog.
     */
    public static UmengShareHelper newInstance(Activity context, String title, List<String> tags) {

        UmengShareHelper umengShareHelper = new UmengShareHelper();
        umengShareHelper.init(context, title, tags, false);// 默认增加所有
        return umengShareHelper;
    }

    /**
     * The flag is stored on the instance before delegating, so it also affects any later
     * showShareView call on this helper. No custom items are passed on.
     */
    public void showShareView(ShareParams params, List<String> tags, UMShareListener listener, boolean isShowShareMeiju) {
        this.isShowShareMeiju = isShowShareMeiju;
        showShareView(params, tags, null, listener);
    }

    /**
     * whiteList true makes tags the only platforms allowed, and null tags then give no platforms
     * at all. With false the tags are exclusions, as in the other factories.
     */
    public static UmengShareHelper newInstance(Activity context, String title, List<String> tags, boolean whiteList) {

        UmengShareHelper umengShareHelper = new UmengShareHelper();
        umengShareHelper.init(context, title, tags, whiteList);
        return umengShareHelper;
    }

    /**
     * 将base64转换成bitmap图片
     */
    public static Bitmap stringToBitmap(String string) {

        // A null or empty string returns null before any decoding is attempted.
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            // Only the text after the first comma is decoded, which fits a data-URI form such as
            // "data:image/png;base64,<payload>". A string with no comma makes the index out of
            // range, and that exception, like any decode failure, is caught, so the method returns
            // null.
            byte[] bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * base64转为bitmap
     *
     * @param base64Data
     * @return bitmap
     */
    public static Bitmap base64ToBitmap(String base64Data) {

        // The whole string is decoded with no prefix stripped and no exception caught, so input
        // that is not valid Base64 throws from Base64.decode. decodeByteArray returns null when
        // the bytes are not an image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 分享网页
     */
    public static void shareWeb(Activity activity, ShareParams shareParams, SHARE_MEDIA share_media, UMShareListener shareListener) {
        // The card links to shareParams.url. The thumbnail is chosen by priority: a non-empty
        // imageUrl first, then a positive drawable resource id. With neither, the card has no
        // thumbnail.
        UMWeb web = new UMWeb(shareParams.url);
        web.setTitle(shareParams.title);//标题
        web.setDescription(shareParams.content);//描述

        if (!TextUtils.isEmpty(shareParams.imageUrl)) {
            UMImage umImage = new UMImage(activity, shareParams.imageUrl);
            web.setThumb(umImage);  //缩略图
        } else if (shareParams.resID > 0) {
            UMImage umImage = new UMImage(activity, shareParams.resID);
            web.setThumb(umImage);  //缩略图
        }

        // The Umeng SDK carries out the share and reports the outcome to shareListener.
        // sharePSWByUmeng passes null here, so that path gets no callback.
        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }


    /**
     * 分享单张图片
     */
    public static void shareImage(Activity activity, ShareParams shareParams, SHARE_MEDIA share_media, UMShareListener shareListener) {
        // One image source is chosen, in priority order: imageUrl, then imgBase64, then a positive
        // resID. The chosen source is also used as its own thumbnail.
        UMImage image = null;

        if (!TextUtils.isEmpty(shareParams.imageUrl)) {
            // A path starting with "/storage" is treated as a local file and wrapped in a File.
            // Any other imageUrl is handed to UMImage as a URL string.
            if (shareParams.imageUrl.startsWith("/storage")) {
                image = new UMImage(activity, new File(shareParams.imageUrl));//本地文件
                image.setThumb(new UMImage(activity, new File(shareParams.imageUrl)));
            } else {
                image = new UMImage(activity, shareParams.imageUrl);//图片网络地址
                image.setThumb(new UMImage(activity, shareParams.imageUrl));//缩略图
            }
        } else if (!TextUtils.isEmpty(shareParams.imgBase64)) {
            // imgBase64 is decoded as a bare payload. Unlike stringToBitmap, no part before a
            // comma is removed.
            byte[] bitmapArray = Base64.decode(shareParams.imgBase64, Base64.DEFAULT);//base64转byte[]
            image = new UMImage(activity, bitmapArray);//base64解码后的图片
            image.setThumb(new UMImage(activity, bitmapArray));//缩略图
        } else if (shareParams.resID > 0) {
            image = new UMImage(activity, shareParams.resID);//资源文件
            image.setThumb(new UMImage(activity, shareParams.resID));//缩略图
        }
        // With no usable source the method returns quietly, and shareListener receives no callback
        // at all.
        if (image == null) {
            return;
        }
        image.setTitle(shareParams.title);
        image.setDescription(shareParams.content);//描述
        // SCALE makes the SDK shrink the image by resizing it when it has to compress it.
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }


    /**
     * The order matters. mActivity and mSharePlatform must be set before the platform list is
     * built, because the install checks return false while mSharePlatform is null and every item
     * label is read from mActivity's resources.
     */
    private void init(Activity context, String title, List<String> tags, boolean whiteList) {

        this.mActivity = context;
        this.mSharePlatform = new SharePlatform();
        mSharePlatform.init(context);
        if (whiteList) {
            addWhitePlatforms(tags);
        } else {
            addPlatforms(tags);
        }
    }


    /**
     * 黑名单，不添加tags指定的分享渠道
     *
     * @param tags 黑名单渠道
     */
    private void addPlatforms(List<String> tags) {

        // The list is filled only the first time, so a later call with other tags changes nothing.
        // A platform is added when its tag is not in tags (or tags is null) and its app is
        // installed. Example: tags ["qzone","weibo"] with every app installed give WeChat, Moments
        // and QQ, in that fixed order. Items built here have no tag set.
        if (mPlatforms == null) {
            mPlatforms = new ArrayList<>();
            // "wx" and "wxTimeline" both depend on the same WeChat install check, so they appear
            // or disappear together unless one is blocked by tag.
            if ((tags == null || !tags.contains("wx")) && isWeixinInstall()) {
                MShareItemBean item_wechat = getWechatShareItem(mActivity);
                mPlatforms.add(item_wechat);
            }

            if ((tags == null || !tags.contains("wxTimeline")) && isWeixinInstall()) {
                MShareItemBean item_wechat_circle = getWechatCircleShareItem(mActivity);
                mPlatforms.add(item_wechat_circle);
            }

            if ((tags == null || !tags.contains("qq")) && isQQInstall()) {
                MShareItemBean item_qq = getQQShareItem(mActivity);
                mPlatforms.add(item_qq);
            }

            if ((tags == null || !tags.contains("qzone")) && isQzoneInstall()) {
                MShareItemBean item_qq_zone = getQQZoneShareItem(mActivity);
                mPlatforms.add(item_qq_zone);
            }

            if ((tags == null || !tags.contains("weibo")) && isWeiBoInstall()) {
                MShareItemBean item_sina_weibo = getSinaShareItem(mActivity);
                mPlatforms.add(item_sina_weibo);
            }

        }
    }

    /**
     * 通过白名单的方式添加分享渠道
     *
     * @param tags 白名单
     */
    public void addWhitePlatforms(List<String> tags) {

        // The empty list is created before the null check, so null tags leave the dialog with no
        // platforms, and showShareView then refuses to open unless operator tags are given.
        // Platforms are checked in a fixed order (wx, wxTimeline, qq, qzone, weibo), whatever
        // order tags has. Unlike addPlatforms, each item here has its tag set.
        if (mPlatforms == null) {
            mPlatforms = new ArrayList<>();
            if (tags == null) {
                return;
            }
            if (tags.contains("wx")) {
                MShareItemBean item_wechat = getWechatShareItem(mActivity);
                // The item is built and tagged before the install check, so a requested platform
                // whose app is missing is simply left out.
                item_wechat.tag = "wx";
                if (isWeixinInstall()) {
                    mPlatforms.add(item_wechat);
                }
            }

            if (tags.contains("wxTimeline")) {
                MShareItemBean item_wechat_circle = getWechatCircleShareItem(mActivity);
                item_wechat_circle.tag = "wxTimeline";
                if (isWeixinInstall()) {
                    mPlatforms.add(item_wechat_circle);
                }
            }

            if (tags.contains("qq")) {
                MShareItemBean item_qq = getQQShareItem(mActivity);
                item_qq.tag = "qq";
                if (isQQInstall()) {
                    mPlatforms.add(item_qq);
                }
            }
            if (tags.contains("qzone")) {
                MShareItemBean item_qq_zone = getQQZoneShareItem(mActivity);
                item_qq_zone.tag = "qzone";
                if (isQzoneInstall()) {
                    mPlatforms.add(item_qq_zone);
                }
            }

            // Weibo's check goes through the static SharePlatform.isWeiBoInstall with the
            // activity, but isWeiBoInstall still requires mSharePlatform to be set.
            if (tags.contains("weibo")) {
                MShareItemBean item_sina_weibo = getSinaShareItem(mActivity);
                item_sina_weibo.tag = "weibo";
                if (isWeiBoInstall()) {
                    mPlatforms.add(item_sina_weibo);
                }
            }

        }
    }

    /**
     * @param tags 要添加的操作项
     */
    private void addOperators(List<String> tags) {

        // Empty or null tags return before the list is created, so mOperators stays null. Items
        // follow the order of tags. Unknown tags are skipped, and a repeated tag adds a repeated
        // item. The "copy" tag yields an item tagged "copyUrl".
        if (tags == null || tags.size() <= 0) {
            return;
        }
        if (mOperators == null) {
            mOperators = new ArrayList<>();

            for (int i = 0; i < tags.size(); i++) {
                // A switch on a String throws NullPointerException when the value is null, so a
                // null element in tags stops the loop with an exception.
                switch (tags.get(i)) {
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

    /**
     * 显示分享dialog
     *
     * @param shareParams 分享参数
     * @param tags        要添加的操作项的tag
     * @param listener    分享监听器
     */
    public void showShareView(ShareParams shareParams,
                              List<String> tags,
                              List<MShareItemBean> customerShareItemBeans,
                              UMShareListener listener) {

        // Null params return before anything is shown, and the listener gets no callback.
        if (shareParams == null) {
            return;
        }

        // The dialog is refused only when there are no platforms and no operator tags. Custom
        // items don't count here, so with an empty platform list and null tags the custom items
        // are never shown and a toast appears instead.
        if (mPlatforms.size() == 0 && (tags == null || (tags != null && tags.size() == 0))) {
            MToast.show(mActivity, "暂无分享渠道");
            return;
        }


        // Operators are built only while mOperators is still null. Tags passed to later calls
        // on the same instance are ignored once the list exists.
        addOperators(tags);
        // removeAll followed by addAll moves the custom items to the end and keeps an entry that
        // is equal to one of them from appearing twice. Example: operators [refresh, A] with
        // custom [A, B] become [refresh, A, B].
        if (customerShareItemBeans != null) {
            if (mOperators == null) {
                mOperators = new ArrayList<>();
            }
            mOperators.removeAll(customerShareItemBeans);
            mOperators.addAll(customerShareItemBeans);
        }

        // The dialog is given the instance lists themselves, so the removal of custom items after
        // a click acts on the same list this dialog was built with.
        ShareDialog shareDialog = new ShareDialog(mActivity, mPlatforms, mOperators, isShowShareMeiju);
        shareDialog.setOnClickListener(new ShareDialog.OnClickListener() {
            @Override
            public void onClick(MShareItemBean bean) {
                //判断网络是否可用
                ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The network check only shows a toast; the click is still handled when no network
                // is available.
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (!(info != null && info.isAvailable())) {
                    MToast.show(mActivity, "网络未连接，请检查您的网络设置");
                }

                if (bean == null) {
                    return;
                }

                if (bean.eventId != SharedUtil.REFRESH_OPERATOR) {
                    if (!TextUtils.isEmpty(shareParams.url)) {
                        shareParams.url = SharedUtil.filterSecretInfo(shareParams.url);
                        if (shareParams.content != null && (shareParams.content.startsWith("http://") || shareParams.content.startsWith("https://"))) {
                            shareParams.content = SharedUtil.filterSecretInfo(shareParams.content);
                        }
                    }
                }

                // A UMShareCustomerListener is told about every clicked item, platform items
                // included, before the built-in handling runs. The caller's extra items are then
                // taken out of mOperators, so the next showShareView on this instance starts
                // without them.
                if (listener instanceof UMShareCustomerListener) {
                    ((UMShareCustomerListener) listener).onClick(bean);
                    //移除自定义分享
                    if (customerShareItemBeans != null) {
                        mOperators.removeAll(customerShareItemBeans);
                    }
                }
                // Items with a shareMedia are platforms; all others are matched by eventId.
                // Report, forward-dynamic and save-image items match no branch below, so any
                // effect they have comes only from a UMShareCustomerListener.
                if (bean.shareMedia != null) {//平台分享渠道
                    String link_result = "";
                    if (!TextUtils.isEmpty(shareParams.url)) {
                        link_result = shareParams.url;
                    }
                    // Tracking codes by platform: WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3, QZONE 4, SINA
                    // 5. Any other platform keeps -1. Copy link and QR code use 6 and 7 further
                    // down.
                    int shareType = -1;
                    switch (bean.shareMedia) {
                        case WEIXIN:
                            shareType = 1;
                            break;
                        case WEIXIN_CIRCLE:
                            shareType = 2;
                            break;
                        case QQ:
                            shareType = 3;
                            break;
                        case QZONE:
                            shareType = 4;
                            break;
                        case SINA:
                            shareType = 5;
                            break;
                    }
                    // Example: url "u" clicked on QQ gives actionResult "URL_u||", then the
                    // channel label, then "_3". An empty url leaves the part after "URL_" empty.
                    String actionResult = "URL_" + link_result + "||分享渠道" + "_" + shareType;
                    TrackUtil.builder().actionType("share")
                            .pageName("share")
                            .subAction("click")
                            .actionResult(actionResult)
                            .track();
                    // Only the type "image" uses image sharing. Every other value, null included,
                    // uses the web-card path with ptPids true.
                    if (TextUtils.equals(shareParams.type, "image")) {
                        shareImgByUmeng(bean.shareMedia, shareParams, listener);
                    } else {
                        shareByUmeng(bean.shareMedia, shareParams, true, listener);
                    }
                } else if (bean.eventId == SharedUtil.MORE_SHARE) {
                    SharedUtil.shareBySystem(mActivity, shareParams);//更多分享
                } else if (bean.eventId == SharedUtil.REFRESH_OPERATOR) {
                    SharedUtil.refreshLink(shareParams);//刷新链接
                } else if (bean.eventId == SharedUtil.COPY_LINK_OPERATOR) {
                    // Copy link is tracked with code 6 before SharedUtil.copyLink runs, using the
                    // url as it stands after the filtering above.
                    String link_result = "";
                    if (!TextUtils.isEmpty(shareParams.url)) {
                        link_result = shareParams.url;
                    }
                    //复制链接
                    TrackUtil.builder().actionType("share").pageName("share").subAction("click").actionResult("URL_" + link_result + "||" + "分享渠道_6").track();
                    SharedUtil.copyLink(mActivity, shareParams);
                } else if (bean.eventId == SharedUtil.QRCODE_OPERATOR) {
                    // A QR code click is only tracked here with code 7. Any further action is left
                    // to a UMShareCustomerListener.
                    String link_result = "";
                    if (!TextUtils.isEmpty(shareParams.url)) {
                        link_result = shareParams.url;
                    }
                    //二维码分享埋点
                    TrackUtil.builder().actionType("share").pageName("share").subAction("click").actionResult("URL_" + link_result + "||" + "分享渠道_7").track();
                } else if (bean.eventId == SharedUtil.OPEN_LINK_OPERATOR) {
                    SharedUtil.openLink(mActivity, shareParams);//浏览器打开
                }

            }
        });
        shareDialog.show();
    }

    /**
     * No custom items are passed. isShowShareMeiju keeps whatever value an earlier call set.
     */
    public void showShareView(ShareParams shareParams, List<String> tags, UMShareListener listener) {
        showShareView(shareParams, tags, null, listener);

    }

    /**
     * 调用友盟sdk，根据shareMedia指定的渠道执行分享
     *
     * @param shareMedia 分享目标平台
     */
    public void shareByUmeng(SHARE_MEDIA shareMedia, ShareParams shareParams, boolean ptPids, UMShareListener listener) {
        // A null platform returns before shareParams is touched. The defaults below are written
        // into shareParams: when title and content are both empty, both get default texts; when
        // only the title is empty it gets the default and content is kept; when only the content
        // is empty it is copied from the title. Example: title "A", content "" leads to content
        // "A".
        if (shareMedia == null) {
            return;
        }
        if (TextUtils.isEmpty(shareParams.title) && TextUtils.isEmpty(shareParams.content)) {
            shareParams.title = "美好生活，智慧家居";
            shareParams.content = "智慧家App，让每个人和家庭享受到智能家居带来的美好生活";
        } else if (TextUtils.isEmpty(shareParams.title)) {
            shareParams.title = "美好生活，智慧家居";
        } else if (TextUtils.isEmpty(shareParams.content) && !TextUtils.isEmpty(shareParams.title)) {
            shareParams.content = shareParams.title;
        }
        // An empty url is replaced by the app download page. A local "/storage" imageUrl or an
        // empty one is replaced by the default logo address, so the web card below always gets a
        // remote thumbnail.
        if (TextUtils.isEmpty(shareParams.url)) {
            shareParams.url = "http://app.example/downloads/app/index.html?pgfrom=MJ-fx";
        }
        if (!TextUtils.isEmpty(shareParams.imageUrl) && shareParams.imageUrl.startsWith("/storage")) {//本地图片
            shareParams.imageUrl = "https://cdn.example/30001/logo.png";
        } else if (TextUtils.isEmpty(shareParams.imageUrl)) {
            shareParams.imageUrl = "https://cdn.example/30001/logo.png";
        }

        switch (shareMedia) {
            case WEIXIN:
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                // WeChat shares a mini program when both originalId and miniUrl are set, and a web
                // card otherwise.
                if (!TextUtils.isEmpty(shareParams.originalId) && !TextUtils.isEmpty(shareParams.miniUrl)) {
                    shareWxMiniProgram(shareParams, listener);
                } else if (!TextUtils.isEmpty(shareParams.url)) {
                    shareWeb(mActivity, shareParams, SHARE_MEDIA.WEIXIN, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            case WEIXIN_CIRCLE:
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                if (!TextUtils.isEmpty(shareParams.url)) {
                    shareWeb(mActivity, shareParams, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            case QQ:
                if (!isQQInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                if (!TextUtils.isEmpty(shareParams.url)) {
                    shareWeb(mActivity, shareParams, SHARE_MEDIA.QQ, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            case QZONE:
                if (!isQzoneInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                if (!TextUtils.isEmpty(shareParams.url)) {
                    shareWeb(mActivity, shareParams, SHARE_MEDIA.QZONE, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            // Weibo goes through shareToSina and the Weibo SDK instead of a Umeng ShareAction, and
            // no install check runs for it here.
            case SINA:
                if (!TextUtils.isEmpty(shareParams.url)) {
                    shareToSina(shareParams, listener);

                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            // SMS opens the messaging app with the content as the body and no recipient. The
            // listener gets no callback on this path.
            case SMS:
                shareToSms(mActivity, "", shareParams.content);
                break;
            // Any other platform falls through without sharing and without a toast.
            default:
                break;
        }
    }

    /**
     * 分享图片
     */
    public void shareImgByUmeng(SHARE_MEDIA shareMedia, ShareParams shareParams, UMShareListener listener) {
        // A null platform returns before anything else. Only url gets a default here; title,
        // content and image are left as they are. When shareParams holds no image source,
        // shareImage returns without sharing.
        if (shareMedia == null) {
            return;
        }
        if (TextUtils.isEmpty(shareParams.url)) {
            shareParams.url = "http://app.example/downloads/app/index.html?pgfrom=MJ-fx";
        }
        switch (shareMedia) {
            case WEIXIN:
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                if (TextUtils.isEmpty(shareParams.url)) {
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
                if (TextUtils.isEmpty(shareParams.url)) {
                    shareImage(mActivity, shareParams, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                } else {
                    shareImage(mActivity, shareParams, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                }
                break;
            case QQ:
                if (!isQQInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                // QQ and QZONE share the image directly once their app check passes.
                shareImage(mActivity, shareParams, SHARE_MEDIA.QQ, listener);
                break;
            case QZONE:
                if (!isQzoneInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                shareImage(mActivity, shareParams, SHARE_MEDIA.QZONE, listener);
                break;
            case SINA:
                // A local "/storage" image clears url, so shareToSina does not build "title url"
                // text and sets an empty actionUrl.
                if (!TextUtils.isEmpty(shareParams.imageUrl) && shareParams.imageUrl.startsWith("/storage")) {//本地图片无法根据url跳转
                    shareParams.url = "";
                }
                shareToSina(shareParams, listener);
                break;
            default:
                break;
        }
    }

    /**
     * 分享到新浪
     */
    private void shareToSina(ShareParams shareParams, UMShareListener listener) {
        // The text is chosen by priority: sinaContent if set, otherwise "title url" when url is
        // non-empty, otherwise content. Example: title "T", url "u" and no sinaContent give "T u".
        // The image is chosen the same way: imageUrl is loaded in the background, otherwise
        // imgBase64 is decoded at once, otherwise the message is text only.
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.title = shareParams.title;//标题
        textObject.text = shareParams.content;//文本
        if (!TextUtils.isEmpty(shareParams.sinaContent)) {
            textObject.text = shareParams.sinaContent;
        } else if (!TextUtils.isEmpty(shareParams.url)) {
            textObject.text = textObject.title + " " + shareParams.url; //文本
        }
        textObject.actionUrl = shareParams.url;//链接
        weiboMultiMessage.textObject = textObject;
        if (!TextUtils.isEmpty(shareParams.imageUrl)) {
            final LoadingDialog dialog = new LoadingDialog(mActivity);
            dialog.show();
            // A LoadingDialog stays up while the image loads on an io thread. URLs starting with
            // "http" go through Glide's blocking submit().get() at original size; anything else is
            // read as a file path with decodeFile. The result passes through
            // ImageUtils.processBitmap.
            Observable.just(shareParams.imageUrl)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String url) throws Exception {

                            Bitmap bitmap;
                            if (url.startsWith("http")) {
                                bitmap = Glide.with(mActivity).asBitmap()
                                        .load(shareParams.imageUrl)
                                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .get();
                            } else {
                                bitmap = BitmapFactory.decodeFile(shareParams.imageUrl);
                            }
                            return ImageUtils.processBitmap(bitmap);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        // The result arrives on the main thread. The dialog is dismissed before
                        // the bitmap is attached and the Weibo share handler is registered and
                        // called.
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            ImageObject imageObject = new ImageObject();
                            imageObject.setImageObject(bitmap);
                            weiboMultiMessage.imageObject = imageObject;
                            WbShareHandler shareHandler = new WbShareHandler(mActivity);
                            shareHandler.registerApp();
                            shareHandler.shareMessage(weiboMultiMessage, false);
                        }
                    }, new Consumer<Throwable>() {
                        // On any load error the dialog is dismissed and the message is still
                        // shared, only without an image.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            WbShareHandler shareHandler = new WbShareHandler(mActivity);
                            shareHandler.registerApp();
                            shareHandler.shareMessage(weiboMultiMessage, false);
                        }
                    });
        } else if (!TextUtils.isEmpty(shareParams.imgBase64)) {
            // The base64 branch blanks the title and text so that only the image is posted.
            // Decoding runs on the calling thread, and the payload must be bare Base64 with no
            // prefix.
            textObject.title = "";
            textObject.text = "";
            ImageObject imageObject = new ImageObject();
            byte[] bitmapArray = Base64.decode(shareParams.imgBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            imageObject.setImageObject(bitmap);
            weiboMultiMessage.imageObject = imageObject;
            WbShareHandler shareHandler = new WbShareHandler(mActivity);
            shareHandler.registerApp();
            shareHandler.shareMessage(weiboMultiMessage, false);
        } else {
            // The listener argument is not handed to the Weibo SDK, so it gets no callback from
            // any branch of this method.
            WbShareHandler shareHandler = new WbShareHandler(mActivity);
            shareHandler.registerApp();
            shareHandler.shareMessage(weiboMultiMessage, false);
        }
    }

    /**
     * mediaPath picks the channel by string code: "1" gives a WeChat web card, "2" a QQ web card
     * and "3" SMS; other values do nothing. No listener is passed, and title, content and image
     * get no defaults here.
     */
    public void sharePSWByUmeng(String mediaPath, ShareParams shareParams, boolean ptPids) {
        if (mediaPath == null) {
            return;
        }
        if (TextUtils.isEmpty(shareParams.url)) {
            shareParams.url = "http://app.example/downloads/app/index.html?pgfrom=MJ-fx";
        }
        switch (mediaPath) {
            case "1":
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                shareWeb(mActivity, shareParams, SHARE_MEDIA.WEIXIN, null);
                break;
            case "2":
                if (!isQQInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                // For QQ the url is always replaced by the download page root, whatever the caller
                // set.
                shareParams.url = "http://app.example/downloads/app/";
                shareWeb(mActivity, shareParams, SHARE_MEDIA.QQ, null);
                break;
            case "3":
                shareToSms(mActivity, "", shareParams.content);
                break;
            default:
                break;
        }
    }


    /**
     * 跳转到短信界面
     */
    public void shareToSms(Context context, String phoneNumber, String body) {
        // An empty phoneNumber gives "smsto:", so the composer opens with no recipient.
        // startActivity throws ActivityNotFoundException if no app handles ACTION_SENDTO.
        Intent msg = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        msg.putExtra("sms_body", body);
        context.startActivity(msg);
    }


    /**
     * The host activity calls this from its own onActivityResult so that results from platform
     * screens reach UMShareAPI, which then fires the share and authorization callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each install check returns false while no SharePlatform is set, so they can be called before
     * init without throwing.
     */
    public boolean isQQInstall() {
        if (mSharePlatform == null) {
            return false;
        }
        return mSharePlatform.isQQInstall();
    }

    public boolean isQzoneInstall() {
        if (mSharePlatform == null) {
            return false;
        }
        return mSharePlatform.isQzoneInstall();
    }

    public boolean isWeixinInstall() {
        if (mSharePlatform == null) {
            return false;
        }
        return mSharePlatform.isWeixinInstall();
    }

    public boolean isWeiBoInstall() {
        if (mSharePlatform == null) {
            return false;
        }
        return SharePlatform.isWeiBoInstall(mActivity);
    }

    /**
     * Platform builders set shareMedia and leave eventId unset, while the operator builders below
     * set eventId and no shareMedia. The click handler relies on this to tell the two kinds apart.
     */
    private MShareItemBean getWechatShareItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.shareMedia = SHARE_MEDIA.WEIXIN;
        item.name = context.getString(R.string.wechat);
        item.iconResId = R.drawable.ic_share_wechat;
        return item;
    }

    private MShareItemBean getWechatCircleShareItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        item.name = context.getString(R.string.wechat_circle);
        item.iconResId = R.drawable.ic_share_wechat_circle;
        return item;
    }

    private MShareItemBean getQQShareItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.shareMedia = SHARE_MEDIA.QQ;
        item.name = context.getString(R.string.qq);
        item.iconResId = R.drawable.ic_share_qq;
        return item;
    }

    private MShareItemBean getQQZoneShareItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.shareMedia = SHARE_MEDIA.QZONE;
        item.name = context.getString(R.string.qqzone);
        item.iconResId = R.drawable.ic_share_qq_zone;
        return item;
    }

    private MShareItemBean getSinaShareItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.shareMedia = SHARE_MEDIA.SINA;
        item.name = context.getString(R.string.sina_weibo);
        item.iconResId = R.drawable.ic_share_sina;
        return item;
    }

    /**
     * The click handler sends this item's MORE_SHARE event to SharedUtil.shareBySystem.
     */
    private MShareItemBean getSystemShareItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.eventId = SharedUtil.MORE_SHARE;
        item.name = context.getString(R.string.more_share);
        item.iconResId = R.drawable.ic_share_more;
        return item;
    }

    /**
     * Refresh is the only item whose click skips the secret-info filtering of url and content.
     */
    private MShareItemBean getRefreshOperateItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.eventId = SharedUtil.REFRESH_OPERATOR;
        item.tag = "refresh";
        item.name = context.getString(R.string.refresh_txt);
        item.iconResId = R.drawable.ic_share_refresh;
        return item;
    }

    private MShareItemBean getCopyLinkOperateItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.eventId = SharedUtil.COPY_LINK_OPERATOR;
        item.name = context.getString(R.string.copy_link);
        item.tag = "copyUrl";
        item.iconResId = R.drawable.ic_share_copy_link;
        return item;
    }

    private MShareItemBean getOpenLinkOperateItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.eventId = SharedUtil.OPEN_LINK_OPERATOR;
        item.tag = "openBrowser";
        item.name = context.getString(R.string.open_link);
        item.iconResId = R.drawable.ic_share_open_link;
        return item;
    }

    private MShareItemBean getQRcodeOperateItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.eventId = SharedUtil.QRCODE_OPERATOR;
        item.tag = "QRCode";
        item.name = context.getString(R.string.qrcode);
        item.iconResId = R.drawable.ic_share_qrcode;
        return item;
    }

    private MShareItemBean getReportkOperateItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.eventId = SharedUtil.REPORT_OPERATOR;
        item.tag = "report";
        item.name = context.getString(R.string.report);
        item.iconResId = R.drawable.ic_share_report;
        return item;
    }

    private MShareItemBean getForwardDynamic(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.eventId = SharedUtil.FORWARD_DYNAMIC;
        item.tag = "forwardDynamic";
        item.name = context.getString(R.string.share_forward_dynamic);
        item.iconResId = R.drawable.ic_share_transmit;
        return item;
    }

    private MShareItemBean getImgSaveAsItem(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.eventId = SharedUtil.IMGSAVEAS_OPERATE;
        item.tag = "imgSaveAs";
        item.name = context.getString(R.string.img_save);
        item.iconResId = R.drawable.ic_share_save;
        return item;
    }

    /**
     * This item carries shareMedia WEIXIN, so a click on it takes the WeChat platform path and
     * leads to a mini program only when originalId and miniUrl are set.
     */
    private MShareItemBean getWxMinniProgram(Context context) {
        MShareItemBean item = new MShareItemBean();
        item.shareMedia = SHARE_MEDIA.WEIXIN;
        item.name = context.getString(R.string.open_wx_mini);
        item.iconResId = R.drawable.ic_share_wechat;
        return item;
    }

    /**
     * 分享微信小程序
     */
    public void shareWxMiniProgram(ShareParams shareParams, UMShareListener listener) {
        //先判断是否已经安装微信
        if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {

            //测试环境使用小程序预览版
            if (isSit()) {
                // setMiniPreView is a global SDK setting. It is turned on when isSit is true and
                // is not turned back off here.
                Config.setMiniPreView();
            }

            // pageUrl is the page used by WeChat versions that can't open mini programs. The
            // thumbnail comes from imageUrl when set and from resID otherwise. When called from
            // shareByUmeng, imageUrl has already been given a default, so the resID branch is not
            // reached on that path. The result is kept in the instance field image, which each
            // mini program share overwrites.
            UMMin umMin = new UMMin(shareParams.pageUrl);
            if (StringUtil.isEmpty(shareParams.imageUrl)) { //本地数据
                image = new UMImage(mActivity, shareParams.resID);
            } else {
                image = new UMImage(mActivity, shareParams.imageUrl);
            }
            umMin.setThumb(image);
            umMin.setTitle(shareParams.title);  //标题
            umMin.setPath(shareParams.miniUrl); //小程序页面路径
            umMin.setUserName(shareParams.originalId); // 小程序原始id
            umMin.setDescription(shareParams.content); //描述信息

            new ShareAction(mActivity)
                    .withMedia(umMin)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(listener)
                    .share();
        } else {
            //未安装微信，提示用户先安装微信
            mActivity.runOnUiThread(new Runnable() {
                // runOnUiThread posts the toast to the main thread, so this branch also works when
                // the method is called from a background thread.
                @Override
                public void run() {
                    MToast.shortShow(mActivity, "未安装微信");
                }
            });

        }
    }

    private boolean isSit() {

        // Returns true when no IGlobalConfig service is registered or when logging is enabled;
        // shareWxMiniProgram then switches the SDK to the mini program preview.
        IGlobalConfig globalConfig = ServiceLoaderHelper.getService(IGlobalConfig.class);
        return globalConfig == null || globalConfig.isEnableLog();
    }

    /**
     * 分享小程序
     *
     * @param shareParams
     */
    public void shareUmMin(UmMinShare shareParams) {
        //先判断是否已经安装微信
        if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            // Preview mode is used only when the type equals "WXMiniProgramTypePreview" exactly. A
            // null type throws here, because equals is called on it.
            if (shareParams.getMiniprogramType().equals("WXMiniProgramTypePreview")) {
                Config.setMiniPreView();  //微信小程序预览版
            }
            UMMin umMin = new UMMin(shareParams.getWebpageUrl());
            // A non-empty hd image string goes through stringToBitmap, which expects a "prefix,"
            // form; when decoding fails the icon is null. Otherwise a bundled drawable is the
            // thumbnail. The title and description come from string resources, not from
            // shareParams.
            if (StringUtil.isEmpty(shareParams.getHdImageData())) { //本地数据
                image = new UMImage(mActivity, R.drawable.img_wechat_chat);
            } else {
                Bitmap icon = stringToBitmap(shareParams.getHdImageData());
                image = new UMImage(mActivity, icon);
            }
            umMin.setThumb(image);
            umMin.setTitle(mActivity.getResources().getString(R.string.meiju_lite_name));  //标题
            umMin.setPath(shareParams.getPath()); //小程序页面路径
            umMin.setUserName(shareParams.getUserName());
            umMin.setDescription(mActivity.getResources().getString(R.string.meiju_lite_description)); //描述信息
            new ShareAction(mActivity)
                    .withMedia(umMin)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(new UMShareListener() {
                        // The Umeng share callbacks are turned into ThirdPlatformInfoListener
                        // calls, the same listener that receives login profile data. The field is
                        // read when each callback fires, so the listener set at that moment is the
                        // one called.
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            if (mThirdPlatformInfoListener != null) {
                                mThirdPlatformInfoListener.onStart();
                            }
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if (mThirdPlatformInfoListener != null) {
                                // A successful share passes an empty map, which marks it apart
                                // from a login result that carries profile data.
                                Map<String, String> map = new HashMap<>();
                                mThirdPlatformInfoListener.onComplete(map);
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            if (mThirdPlatformInfoListener != null) {
                                mThirdPlatformInfoListener.onError(throwable);
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            if (mThirdPlatformInfoListener != null) {
                                mThirdPlatformInfoListener.onCancel();
                            }
                        }
                    })
                    .share();
        } else {
            //未安装微信，提示用户先安装微信
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MToast.shortShow(mActivity, "未安装微信");
                }
            });
        }
    }

    /**
     * 第三方平台个人信息
     */
    public interface ThirdPlatformInfoListener {

        /**
         * Called from two places: the profile fetch after a successful login and the callbacks of
         * shareUmMin. Every call is skipped while the field is null.
         */
        void onStart();

        void onComplete(Map<String, String> data);

        void onError(Throwable throwable);

        void onCancel();
    }

    /**
     * Shared by the login profile fetch and by shareUmMin, so setting it for one also receives
     * events from the other.
     */
    public ThirdPlatformInfoListener mThirdPlatformInfoListener;

    public ThirdPlatformInfoListener getmThirdPlatformInfoListener() {
        return mThirdPlatformInfoListener;
    }

    public void setmThirdPlatformInfoListener(ThirdPlatformInfoListener thirdPlatformInfoListener) {
        mThirdPlatformInfoListener = thirdPlatformInfoListener;
    }

    //第三方登录
    public void loginByThirdPlatform(SHARE_MEDIA path) {
        // This works as a toggle. If path is already authorized, its authorization is removed;
        // otherwise the login for path starts. Either way authListener receives the
        // outcome.
        if (UMShareAPI.get(mActivity).isAuthorize(mActivity, path)) {
            UMShareAPI.get(mActivity).deleteOauth(mActivity, path, authListener);
        } else {
            UMShareAPI.get(mActivity).doOauthVerify(mActivity, path, authListener);
        }
    }

    /**
     * Umeng第三方登录监听
     */
    UMAuthListener authListener = new UMAuthListener() {
        // Start, error and cancel of the authorization step go to umAuthorizeListener. Success
        // goes on to the profile fetch in onComplete, because UmAuthorizeListener has no
        // completion method.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (umAuthorizeListener != null) {
                umAuthorizeListener.onStart(platform);
            }
        }

        /**
         * @desc 授权完成后获取用户信息
         */
        @Override
        public void onComplete(final SHARE_MEDIA platform, final int action, Map<String, String> map) {
            // The map from the authorization step is not forwarded. A second request fetches the
            // profile, and its four callbacks are passed on to ThirdPlatformInfoListener.
            UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                    if (mThirdPlatformInfoListener != null) {
                        mThirdPlatformInfoListener.onStart();
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                    // The profile map from the SDK is passed on as it is.
                    if (mThirdPlatformInfoListener != null) {
                        mThirdPlatformInfoListener.onComplete(map);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    if (mThirdPlatformInfoListener != null) {
                        mThirdPlatformInfoListener.onError(throwable);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    if (mThirdPlatformInfoListener != null) {
                        mThirdPlatformInfoListener.onCancel();
                    }
                }
            });
        }

        /**
         * @desc 授权失败回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            // The platform, action code and throwable from the SDK are handed on unchanged.
            if (umAuthorizeListener != null) {
                umAuthorizeListener.onError(platform, action, t);
            }
        }

        /**
         * @desc 授权取消回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (umAuthorizeListener != null) {
                umAuthorizeListener.onCancel(platform, action);
            }

        }
    };

    public void setUmAuthorizeListener(UmAuthorizeListener umAuthorizeListener) {
        this.umAuthorizeListener = umAuthorizeListener;
    }

    /**
     * Read on each authorization callback. While it is null those events are dropped; profile
     * results still go to ThirdPlatformInfoListener.
     */
    public UmAuthorizeListener umAuthorizeListener;

    /**
     * 对外提供第三方授权监听
     */
    public interface UmAuthorizeListener {

        /**
         * Receives only authorization start, error and cancel. A successful login shows up as
         * ThirdPlatformInfoListener.onComplete with the profile map.
         */
        void onStart(SHARE_MEDIA platform);

        void onError(SHARE_MEDIA platform, int action, Throwable t);

        void onCancel(SHARE_MEDIA platform, int action);
    }

    /**
     * 清除授权
     *
     * @param shareMedia
     * @param authListener
     */
    public void clearOauth(SHARE_MEDIA shareMedia, UMAuthListener authListener) {
        // Nothing happens without an activity or a listener. The caller's listener is used instead
        // of authListener, so umAuthorizeListener is not told about the removal.
        if (mActivity != null && authListener != null)
            UMShareAPI.get(mActivity).deleteOauth(mActivity, shareMedia, authListener);

    }

}
