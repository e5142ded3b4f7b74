/*
 * Builds a share sheet for an Android Activity and carries out shares through the Umeng social
 * SDK, with a direct Weibo SDK path for Sina and an SMS intent. A static newInstance overload
 * calls init, which records the Activity, creates a SharePlatform for install checks, and fills
 * mPlatforms from a whitelist or a blacklist of tags. showShareView then adds operator and custom
 * items to mOperators and shows a ShareDialog. On each click it filters the ShareParams and routes
 * to shareByUmeng, shareImgByUmeng or a SharedUtil action. The share methods write default title,
 * content, URL and image values into that same ShareParams object, so they stay there for later
 * clicks, while login and mini-program results reach the ThirdPlatformInfoListener and
 * UmAuthorizeListener fields.
 */
package com.branoro.service.umeng.mall.share;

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
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.ui.toast.MToast;
import com.branoro.base.util.StringUtil;
import com.branoro.service.umeng.R;
import com.branoro.service.umeng.mall.util.ImageUtils;
import com.branoro.service.umeng.mall.util.LoadingDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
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

public class UmengShareHelper {

    private static final String TAG = "UmengShareHelper";

    /**
     * Thumbnail of the latest mini-program share; shareWxMiniProgram and shareUmMin overwrite it
     * on each call, while the static shareWeb and shareImage use their own local image variables
     * instead.
     */
    UMImage image;

    /**
     * 获取新实例
     * @param activity  activity环境
     * @param appId     保留参数，当前未使用
     * @return UmengShareHelper实例
     */
    public static UmengShareHelper newInstance(Activity activity, String appId) {
        // Passes a null blacklist, so every platform whose client is installed is offered.
        return newInstance(activity, appId, null);
    }

    /**
     * The flag set here is kept in the field and also applies to every later showShareView call on
     * this instance; list becomes the operator tags and no custom items are added.
     */
    public void showShareView(ShareParams params, List<String> list,UMShareListener customerListener, boolean isShowShareMeiju){
        isShowCustomerShareMeiju = isShowShareMeiju;
        showShareView(params, list, null, customerListener);
    }

    /**
     * 初始化，自定义服务列表
     * @param activity  activity环境
     * @param appId     保留参数，当前未使用
     * @param blackList 需要过滤掉的分享平台（黑名单）
     * @return  UmengShareHelper实例
     */
    public static UmengShareHelper newInstance(Activity activity, String appId, List<String> blackList) {
        // With false, this list is a blacklist of tags to hide.
        return newInstance(activity, appId, blackList, false);
    }

    /**
     * 初始化，自定义服务列表
     * @param activity      activity环境
     * @param appId         保留参数，当前未使用
     * @param platformList  第三方分享平台列表
     * @param isWhiteList   是否白名单，否则默认黑名单过滤
     * @return  UmengShareHelper实例
     */
    public static UmengShareHelper newInstance(Activity activity, String appId, List<String> platformList, boolean isWhiteList) {
        // init runs before the instance is returned, so mActivity, mSharePlatform and a non-null
        // mPlatforms exist before any other instance method is called.
        UmengShareHelper umengShareHelper = new UmengShareHelper();
        umengShareHelper.init(activity, appId, platformList, isWhiteList);
        return umengShareHelper;
    }

    /**
     * The click handler in showShareView compares item.eventId against these values only; items
     * built with SharedUtil ids get built-in handling there only if those ids equal one of these,
     * otherwise just a UMShareCustomerListener sees the click.
     */
    private static final int EVENT_ID_SHARE_MORE = 1;
    private static final int EVENT_ID_REFRESH_URL = 2;
    private static final int EVENT_ID_COPY_LINK = 3;
    private static final int EVENT_ID_OPEN_LINK = 4;
    private static final int EVENT_ID_QRCODE = 7;
    /**
     * Answers the QQ, Qzone and WeChat install checks; each is*Install method returns false while
     * it is null.
     */
    private SharePlatform mSharePlatform;

    /**
     * Third-party share targets shown in the dialog, built once by addPlatforms or
     * addWhitePlatforms and never rebuilt afterwards.
     */
    private List<MShareItemBean> mPlatforms;
    /**
     * Operator items plus the current custom items; created by the first showShareView call that
     * needs it and reused by later calls.
     */
    private List<MShareItemBean> mOperators;
    /**
     * Custom items appended by the previous showShareView call, taken out of mOperators before the
     * new ones are appended so they don't pile up across calls.
     */
    private List<MShareItemBean> mLastCustomPlatform;
    /**
     * Used for strings, toasts, dialogs, SDK calls and starting intents; set once in init.
     */
    private Activity mActivity;

    /**
     * 字符串转图片
     * @param imgString
     * @return
     */
    public static Bitmap stringToBitmap(String imgString) {
        // Expects a data-URI style string: only the part after the first comma is decoded as
        // Base64. A string without a comma makes the index 1 lookup throw, which the catch turns
        // into a null result, as it does for bad Base64; null or empty input returns null at once.
        if (TextUtils.isEmpty(imgString)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            String base64 = imgString.split(",")[1];
            byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray itself returns null when the bytes are not a decodable image.
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap base64ToBitmap(String imgString) {
        // Unlike stringToBitmap, the whole string is decoded as raw Base64 with no prefix
        // stripping and no catch, so malformed Base64 throws IllegalArgumentException to the
        // caller, and bytes that are not an image give null.
        byte[] bitmapArray = Base64.decode(imgString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }
    /**
     * 分享网页
     *
     * @param activity    activity
     * @param params      分享参数
     * @param share_media 分享平台
     * @param listener    分享回调接口
     */
    public static void shareWeb(Activity activity,
                                ShareParams params,
                                SHARE_MEDIA share_media,
                                UMShareListener listener) {
        //创建网页对象
        UMWeb web = new UMWeb(params.url);
        //设置网页标题
        web.setTitle(params.title);
        //设置网页描述
        web.setDescription(params.content);
        // Thumbnail precedence: a non-empty imageUrl wins, then a positive resource id; with
        // neither, the web card is shared without a thumbnail.
        if(!TextUtils.isEmpty(params.imageUrl)) {
            //设置网页图标缩略图
            UMImage image = new UMImage(activity, params.imageUrl);
            web.setThumb(image);
        } else if(params.resID > 0) {
            //设置网页图标缩略图
            UMImage image = new UMImage(activity, params.resID);
            web.setThumb(image);
        }

        // The outcome arrives through listener, which is null when called from sharePSWByUmeng, so
        // those shares report nothing back.
        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }

    /**
     * 分享图片
     *
     * @param activity    activity
     * @param params      分享参数
     * @param media       分享平台
     * @param listener    分享回调接口
     */
    public static void shareImage(Activity activity, ShareParams params, SHARE_MEDIA media, UMShareListener listener) {
        // Image source precedence is imageUrl, then imgBase64, then resID. With none of them set,
        // nothing is shared.
        UMImage image = null;
        //分享单张图片
        if(!TextUtils.isEmpty(params.imageUrl)) {
            // Paths starting with /storage are treated as local files and wrapped in File, any
            // other string is passed as a URL; the thumbnail always comes from the same source as
            // the main image.
            if (params.imageUrl.startsWith("/storage")) {
                image = new UMImage(activity, new File(params.imageUrl));
                UMImage thumb = new UMImage(activity, new File(params.imageUrl));
                image.setThumb(thumb);
            } else {
                image = new UMImage(activity, params.imageUrl);
                UMImage thumb = new UMImage(activity, params.imageUrl);
                image.setThumb(thumb);
            }
        }else if(!TextUtils.isEmpty(params.imgBase64)){
            // imgBase64 is raw Base64 here, decoded without the comma split that stringToBitmap
            // applies.
            byte[] out = Base64.decode(params.imgBase64, Base64.DEFAULT);
            image = new UMImage(activity, out);
            UMImage thumb = new UMImage(activity, out);
            image.setThumb(thumb);

        } else if(params.resID > 0){
            image = new UMImage(activity, params.resID);
            UMImage thumb = new UMImage(activity, params.resID);
            image.setThumb(thumb);
        }
        if (image == null) {
            return;
        }

        image.setTitle(params.title);
        image.setDescription(params.content);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(image)
                .setCallback(listener)
                .share();
    }

    private void init(Activity activity, String appid, List<String> platformList, boolean isWhiteList) {
        // mActivity must be set before the platform lists are built because the item factories
        // read strings from it and the Weibo check uses it; mSharePlatform must be initialised
        // before any install check runs.
        mActivity = activity;
        mSharePlatform = new SharePlatform();
        mSharePlatform.init(activity);
        // isWhiteList sets the meaning of platformList: true keeps only the listed tags, false
        // hides the listed tags.
        if (isWhiteList) {
            addWhitePlatforms(platformList);
        } else {
            addPlatforms(platformList);
        }
    }

    private void addPlatforms(List<String> passPlatformList) {
        // Blacklist mode: a platform is offered when its tag is not in the list and its client is
        // installed; a null list hides nothing. Order is fixed as wx, wxTimeline, qq, qzone,
        // weibo, and items made here keep a null tag. Example: a list of ["qq"] with every client
        // installed yields four items, the two WeChat entries, Qzone and Weibo. Because of the
        // null guard only the first call has any effect.
        if (mPlatforms == null) {
            mPlatforms = new ArrayList<>();
            if (passPlatformList == null || !(passPlatformList.contains("wx"))) {
                if (isWeixinInstall()) {
                    mPlatforms.add(getWechatShareItem(mActivity));
                }
            }
            // The timeline entry uses the same WeChat install check as the chat entry, so the two
            // appear or vanish together unless one of them is blacklisted.
            if (passPlatformList == null || !(passPlatformList.contains("wxTimeline"))) {
                if (isWeixinInstall()) {
                    mPlatforms.add(getWechatCircleShareItem(mActivity));
                }
            }
            if (passPlatformList == null || !(passPlatformList.contains("qq"))) {
                if (isQQInstall()) {
                    mPlatforms.add(getQQShareItem(mActivity));
                }
            }
            if (passPlatformList == null || !(passPlatformList.contains("qzone"))) {
                if (isQzoneInstall()) {
                    mPlatforms.add(getQQZoneShareItem(mActivity));
                }
            }
            if (passPlatformList == null || !(passPlatformList.contains("weibo"))) {
                if (isWeiBoInstall()) {
                    mPlatforms.add(getSinaShareItem(mActivity));
                }
            }
        }
    }

    /**
     * Whitelist mode. Only listed tags with an installed client are added, in the fixed order
     * below, not the order of the list. A null list leaves no platforms. Items here get their tag
     * set, unlike in blacklist mode. A second call does nothing because mPlatforms already
     * exists.
     */
    public void addWhitePlatforms(List<String> whitePlatformList) {
        if (mPlatforms == null) {
            mPlatforms = new ArrayList<>();

            // An empty but non-null list also leaves mPlatforms empty, since no contains check
            // passes.
            if (whitePlatformList == null) {
                return;
            }
            if (whitePlatformList.contains("wx")) {
                MShareItemBean wechatShareItem = getWechatShareItem(mActivity);
                wechatShareItem.tag = "wx";
                if (isWeixinInstall()) {
                    mPlatforms.add(wechatShareItem);
                }
            }
            if (whitePlatformList.contains("wxTimeline")) {
                MShareItemBean wechatCircleShareItem = getWechatCircleShareItem(mActivity);
                wechatCircleShareItem.tag = "wxTimeline";
                if (isWeixinInstall()) {
                    mPlatforms.add(wechatCircleShareItem);
                }
            }
            if (whitePlatformList.contains("qq")) {
                MShareItemBean qqShareItem = getQQShareItem(mActivity);
                qqShareItem.tag = "qq";
                if (isQQInstall()) {
                    mPlatforms.add(qqShareItem);
                }
            }
            if (whitePlatformList.contains("qzone")) {
                MShareItemBean qzoneShareItem = getQQZoneShareItem(mActivity);
                qzoneShareItem.tag = "qzone";
                if (isQzoneInstall()) {
                    mPlatforms.add(qzoneShareItem);
                }
            }
            if (whitePlatformList.contains("weibo")) {
                MShareItemBean weiboShareItem = getSinaShareItem(mActivity);
                weiboShareItem.tag = "weibo";
                if (isWeiBoInstall()) {
                    mPlatforms.add(weiboShareItem);
                }
            }
        }
    }


    private void addOperators(List<String> operators) {
        // Null or empty operator lists change nothing. Otherwise the list is read only by the
        // first call that reaches the loop; later calls with other tags are ignored because
        // mOperators already exists, including when showShareView created mOperators earlier just
        // to hold custom items.
        if (operators == null || (operators != null && operators.size() <= 0)) {
            return;
        }
        if (mOperators == null) {
            mOperators = new ArrayList<>();
            // Items are added in the caller's order; unknown tags are skipped and a repeated tag
            // adds another item of that kind. Example: ["copy", "bogus", "copy"] gives two
            // copy-link items.
            for (int i = 0; i < operators.size(); i++) {
                switch (operators.get(i)) {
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

                }
            }
        }
    }

    /**
     * 展示分享窗口
     *
     * @param params           分享相关参数，不能为空
     * @param customOperators  自定义操作列表
     * @param customPlatform   自定义增量分享项
     * @param customerListener 分享回调监听
     */
    public void showShareView(ShareParams params, List<String> customOperators,
                              List<MShareItemBean> customPlatform, UMShareListener customerListener) {

        if (params == null) {
            return;
        }
        // The empty check counts installed platforms and operator tags only. Example: no client
        // installed and customOperators null shows the no-channel toast and returns even when
        // customPlatform holds items.
        if (mPlatforms.size() == 0 && (customOperators == null || (customOperators != null && customOperators.size() == 0))) {
            MToast.show(mActivity, "暂无分享渠道");
            return;
        }
        addOperators(customOperators);
        // Custom items join the operator list, not the platform list, and are not counted by the
        // empty check above.
        if (mLastCustomPlatform != null && mOperators != null) {
            // removeAll matches by equals, so the previous call's custom items leave mOperators
            // before this call's list is recorded and appended.
            mOperators.removeAll(mLastCustomPlatform);
        }
        mLastCustomPlatform = customPlatform;
        if (customPlatform != null) {
            if (mOperators == null) {
                mOperators = new ArrayList<>();
            }
            mOperators.addAll(customPlatform);
        }
        // The dialog receives the helper's current platform and operator lists and the
        // isShowCustomerShareMeiju flag.
        ShareDialog shareDialog = new ShareDialog(mActivity, mPlatforms, mOperators, isShowCustomerShareMeiju);
        shareDialog.setOnClickListener(new ShareDialog.OnClickListener() {
            @Override
            public void onClick(MShareItemBean item) {
                NetworkInfo mActiveNetwork = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                // The no-network toast is informational only: handling continues and the share is
                // still attempted.
                if (null == mActiveNetwork || !mActiveNetwork.isAvailable()) {
                    //网络未连接
                    MToast.show(mActivity, "网络未连接，请检查您的网络设置");
                }
                if (item == null) {
                    return;
                }
                // Every item except refresh gets the URL filtered, and content too when it is
                // itself an http or https link. params is the caller's object, so the filtered
                // values are written back and remain for later clicks in the same dialog.
                if ((item.eventId != EVENT_ID_REFRESH_URL) && (!TextUtils.isEmpty(params.url))) {
                    // 过滤链接中的敏感参数
                    params.url = SharedUtil.filterSecretInfo(params.url);

                    if ((params.content != null) && (params.content.startsWith("http://") || params.content.startsWith("https://"))) {
                        params.content = SharedUtil.filterSecretInfo(params.content);
                    }
                }
                // A UMShareCustomerListener sees every clicked item before the built-in handling;
                // afterwards this call's custom items are taken out of mOperators, so later
                // dialogs from this helper lack them unless they are passed again.
                if (customerListener instanceof UMShareCustomerListener) {
                    UMShareCustomerListener listener = (UMShareCustomerListener) customerListener;
                    listener.onClick(item);
                    if (customPlatform != null) {
                        mOperators.removeAll(customPlatform);
                    }
                }
                // Items carrying a shareMedia are platform targets; all others are operators
                // dispatched by eventId.
                if (item.shareMedia != null) {
                    // 触发第三方分享流程
                    String params_url = "";
                    if (!TextUtils.isEmpty(params.url)) {
                        params_url = params.url;
                    }
                    // With only a default branch every platform takes the same route: params.type
                    // equal to "image" selects the image share, and any other value, including
                    // null, selects the web share.
                    switch (item.shareMedia) {
                        default:
                            if (TextUtils.equals(params.type, "image")) {
                                shareImgByUmeng(item.shareMedia, params, customerListener);
                            } else {
                                shareByUmeng(item.shareMedia, params,
                                        true, customerListener);
                            }

                    }
                } else {
                    // The QRCode id and any id not listed here do nothing in this handler.
                    if (item.eventId == EVENT_ID_SHARE_MORE) {
                        SharedUtil.shareBySystem(mActivity, params);
                    } else if (item.eventId == EVENT_ID_REFRESH_URL) {
                        SharedUtil.refreshLink(params);
                    } else if (item.eventId == EVENT_ID_COPY_LINK) {
                        SharedUtil.copyLink(mActivity, params);
                    } else if (item.eventId == EVENT_ID_QRCODE) {
                        // 不支持二维码扫描分享
                    } else if (item.eventId == EVENT_ID_OPEN_LINK) {
                        SharedUtil.openLink(mActivity, params);
                    }
                }
            }
        });
        // The dialog is shown once per call; its click listener works on the params,
        // customPlatform and customerListener captured from this call.
        shareDialog.show();
    }

    public void showShareView(ShareParams params, List<String> customOperators,
                              UMShareListener customerListener) {
        // Shows the dialog with operator tags only and no custom items.
        showShareView(params, customOperators, null, customerListener);
    }

    /**
     * 通过友盟分享
     *
     * @param share_media  第三方平台类型
     * @param params       分享相关参数
     * @param showProgress 未使用
     * @param listener     分享回调接口
     */
    public void shareByUmeng(SHARE_MEDIA share_media,
                             ShareParams params,
                             boolean showProgress,
                             UMShareListener listener) {
        if (share_media == null) {
            return;
        }
        // Missing text is filled before dispatch. Example: title empty with content "Hi" sets only
        // the default title; title "Sale" with content empty copies it, so content becomes "Sale";
        // both empty take both fixed defaults.
        if (TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.content)) {
            params.title = "美好生活，智慧家居";
            params.content = "美的商城，让每个人和家庭享受到智能家居带来的美好生活";
        } else if (TextUtils.isEmpty(params.title)) {
            params.title = "美好生活，智慧家居";
        } else if (TextUtils.isEmpty(params.content) && !TextUtils.isEmpty(params.title)) {
            params.content = params.title;
        }

        // An empty URL falls back to a fixed download page address, which stays in params.
        if (TextUtils.isEmpty(params.url)) {
            params.url = "http://iot.example/downloads/app/index.html?pgfrom=MJ-fx";
        }
        // Both a local /storage path and an empty imageUrl end up as the same fixed remote logo;
        // any other value, such as an http link, is kept.
        if (!TextUtils.isEmpty(params.imageUrl) && params.imageUrl.startsWith("/storage")) {
            //分享图标不是网络图标，不能进行分享
            params.imageUrl = "https://static.example/30001/logo.png";
        } else if (TextUtils.isEmpty(params.imageUrl)) {
            params.imageUrl = "https://static.example/30001/logo.png";
        }

        // Any share_media other than these six cases returns without doing anything.
        switch (share_media) {
            case WEIXIN:
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                // A mini-program share needs both originalId and miniUrl; with either missing, the
                // WeChat share falls back to a web card.
                if (!TextUtils.isEmpty(params.originalId) && !TextUtils.isEmpty(params.miniUrl)) {
                    shareWxMiniProgram(params, listener);
                } else if (!TextUtils.isEmpty(params.url)) {
                    shareWeb(mActivity, params, SHARE_MEDIA.WEIXIN, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;

            case WEIXIN_CIRCLE:
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                // The WeChat timeline, QQ and Qzone take the web card path only; mini-program
                // fields are not read for them.
                if (!TextUtils.isEmpty(params.url)) {
                    shareWeb(mActivity, params, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }

                break;
            case QQ:
                if (!isQQInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                if (!TextUtils.isEmpty(params.url)) {
                    shareWeb(mActivity, params, SHARE_MEDIA.QQ, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }

                break;
            case QZONE:
                if (!isQzoneInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                if (!TextUtils.isEmpty(params.url)) {
                    shareWeb(mActivity, params, SHARE_MEDIA.QZONE, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }

                break;
            case SINA:
                // Sina skips the install check and goes through the Weibo SDK in shareToSina
                // rather than a Umeng ShareAction.
                if (!TextUtils.isEmpty(params.url)) {
                    shareToSina(params, listener);
                } else {
                    MToast.show(mActivity, R.string.share_no_web_url);
                }
                break;
            case SMS:
                // Opens the messaging app with no recipient and the content as body; the URL is
                // not added.
                shareToSms(mActivity, "", params.content);
                break;
        }
    }

    public void shareImgByUmeng(SHARE_MEDIA share_media,
                                ShareParams params,
                                UMShareListener listener) {
        // Image route: the URL default is set for the Sina text, while the other platforms share
        // only the image that shareImage builds from imageUrl, imgBase64 or resID. Any share_media
        // outside these five cases does nothing.
        if (share_media == null) {
            return;
        }
        if (TextUtils.isEmpty(params.url)) {
            params.url = "http://iot.example/downloads/app/index.html?pgfrom=MJ-fx";
        }

        switch (share_media) {
            case WEIXIN:
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                if (TextUtils.isEmpty(params.url)) {
                    shareImage(mActivity, params, SHARE_MEDIA.WEIXIN, listener);
                } else {
                    shareImage(mActivity, params, SHARE_MEDIA.WEIXIN, listener);
                }
                break;

            case WEIXIN_CIRCLE:
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                if (TextUtils.isEmpty(params.url)) {
                    shareImage(mActivity, params, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                } else {
                    shareImage(mActivity, params, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
                }
                break;
            case QQ:
                if (!isQQInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                shareImage(mActivity, params, SHARE_MEDIA.QQ, listener);

                break;
            case QZONE:
                if (!isQzoneInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                shareImage(mActivity, params, SHARE_MEDIA.QZONE, listener);
                break;
            case SINA:
                // A local image sends an empty URL to shareToSina, so its text becomes sinaContent
                // or content alone and actionUrl is empty, while the picture itself is read from
                // the file.
                if (!TextUtils.isEmpty(params.imageUrl) && params.imageUrl.startsWith("/storage")) {
                    //分享图标不是网络图标，不能进行分享
                    params.url = "";
                }
                shareToSina(params, listener);
                break;
        }
    }

    private void shareToSina(ShareParams params, UMShareListener listener) {
        //初始化分享对象
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

        //文本分享
        TextObject textObject = new TextObject();
        textObject.title = params.title;
        textObject.text = params.content;
        // Text precedence: sinaContent if set, otherwise title, a space and the URL when a URL
        // exists, otherwise content. Example: title "New", url "u" and no sinaContent give the
        // text "New u".
        if (!TextUtils.isEmpty(params.sinaContent)) {
            textObject.text = params.sinaContent;
        } else if (!TextUtils.isEmpty(params.url)) {
            textObject.text = textObject.title + " " + params.url;
        }
        textObject.actionUrl = params.url;
        weiboMultiMessage.textObject = textObject;

        // The image is fetched off the main thread: Glide's blocking get() for http sources and
        // decodeFile for the rest run on the io scheduler, and the result comes back on the main
        // thread, where the loading dialog is dismissed and the Weibo share started.
        if (!TextUtils.isEmpty(params.imageUrl)) {
            //加载Loading对话框
            LoadingDialog loadingDialog = new LoadingDialog(mActivity);
            loadingDialog.show();
            /*
             * 异步图片处理方式
             */
            Observable.just(params.imageUrl).subscribeOn(Schedulers.io())
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String path) throws Exception {
                            Bitmap bitmap = null;
                            if (path.startsWith("http")) {
                                //获取网络图片
                                bitmap = Glide.with(mActivity).asBitmap().load(params.imageUrl)
                                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            } else {
                                //获取本地图片
                                bitmap = BitmapFactory.decodeFile(params.imageUrl);
                            }
                            // RxJava 2 rejects a null value returned from map with a
                            // NullPointerException, so a null bitmap here ends up in the error
                            // consumer.
                            bitmap = ImageUtils.processBitmap(bitmap);
                            return bitmap;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            //图片分享
                            ImageObject imageObject = new ImageObject();
                            imageObject.setImageObject(bitmap);
                            weiboMultiMessage.imageObject = imageObject;
                            //初始化微博的分享handle
                            WbShareHandler wbShareHandler = new WbShareHandler(mActivity);
                            // A fresh handler is created and registered before each message is
                            // sent.
                            wbShareHandler.registerApp();
                            wbShareHandler.shareMessage(weiboMultiMessage, false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On any load failure the loading dialog is still dismissed and the
                            // message is shared as text only, without an image object.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            //初始化微博的分享handle
                            WbShareHandler wbShareHandler = new WbShareHandler(mActivity);
                            wbShareHandler.registerApp();
                            wbShareHandler.shareMessage(weiboMultiMessage, false);
                        }
                    });
        } else {
            // With no imageUrl, a Base64 image replaces the text: title and text are cleared so
            // only the picture is posted; with neither, a text-only message is sent.
            if (!TextUtils.isEmpty(params.imgBase64)) {
                textObject.title = "";
                textObject.text = "";
                //图片分享
                ImageObject imageObject = new ImageObject();
                byte[] out = Base64.decode(params.imgBase64, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, and that null is
                // handed to setImageObject.
                Bitmap bitmap = BitmapFactory.decodeByteArray(out, 0, out.length);
                imageObject.setImageObject(bitmap);
                weiboMultiMessage.imageObject = imageObject;
                //初始化微博的分享handle
                WbShareHandler wbShareHandler = new WbShareHandler(mActivity);
                wbShareHandler.registerApp();
                wbShareHandler.shareMessage(weiboMultiMessage, false);
            } else {
                //初始化微博的分享handle
                WbShareHandler wbShareHandler = new WbShareHandler(mActivity);
                wbShareHandler.registerApp();
                wbShareHandler.shareMessage(weiboMultiMessage, false);
            }
        }
    }

    public void sharePSWByUmeng(String sharePlatfrom,
                                ShareParams params,
                                boolean showProgress) {

        // Code-based share with no callback: "1" shares a web card to WeChat, "2" to QQ, "3" opens
        // SMS with the content; a null code or any other code does nothing. showProgress is not
        // read.
        if (sharePlatfrom == null) {
            return;
        }
        if (TextUtils.isEmpty(params.url)) {
            params.url = "http://iot.example/downloads/app/index.html?pgfrom=MJ-fx";
        }

        switch (sharePlatfrom) {
            case "1":
                if (!isWeixinInstall()) {
                    MToast.show(mActivity, R.string.share_no_weixin_client_msg);
                    return;
                }
                shareWeb(mActivity, params, SHARE_MEDIA.WEIXIN, null);
                break;

            case "2":
                if (!isQQInstall()) {
                    MToast.show(mActivity, R.string.share_no_qq_client_msg);
                    return;
                }
                // QQ always receives this fixed download address, overwriting any URL the caller
                // set, and the new value stays in params.
                params.url = "http://iot.example/downloads/app/";
                shareWeb(mActivity, params, SHARE_MEDIA.QQ, null);

                break;

            case "3":
                shareToSms(mActivity, "", params.content);
                break;
        }
    }

    /**
     * 分享手机短信
     *
     */
    public void shareToSms(Context context, String mobile, String content) {
        // An empty mobile gives the bare smsto: URI, leaving the recipient to the user; sms_body
        // prefills the message. startActivity throws ActivityNotFoundException if no app handles
        // SENDTO.
        Uri smsToUri = Uri.parse("smsto:" + mobile);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

    /**
     * Passed to every ShareDialog; holds the value last set by the four-argument showShareView
     * overload, false until then.
     */
    private boolean isShowCustomerShareMeiju = false;

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Hands Activity results to UMShareAPI so the SDK can finish share and authorization flows
        // that return through an activity result.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    public boolean isQQInstall() {
        // Each install check returns false before mSharePlatform exists; newInstance always runs
        // init first, so through it these checks always consult SharePlatform.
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
        // Weibo uses SharePlatform's static check with the Activity; the null guard on
        // mSharePlatform still applies although that instance is not used here.
        return SharePlatform.isWeiBoInstall(mActivity);
    }

    private MShareItemBean getWechatShareItem(Context context) {
        // Platform factories set shareMedia, which makes the click handler treat the item as a
        // share target; the operator factories below set eventId and leave shareMedia null.
        MShareItemBean wechatShareItem = new MShareItemBean();
        wechatShareItem.shareMedia = SHARE_MEDIA.WEIXIN;
        wechatShareItem.name = context.getString(R.string.wechat);
        wechatShareItem.iconResId = R.drawable.ic_share_wechat;
        return wechatShareItem;
    }

    private MShareItemBean getWechatCircleShareItem(Context context) {
        MShareItemBean wechatCircleShareItem = new MShareItemBean();
        wechatCircleShareItem.shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        wechatCircleShareItem.name = context.getString(R.string.wechat_circle);
        wechatCircleShareItem.iconResId = R.drawable.ic_share_wechat_circle;
        return wechatCircleShareItem;
    }

    private MShareItemBean getQQShareItem(Context context) {
        MShareItemBean qqShareItem = new MShareItemBean();
        qqShareItem.shareMedia = SHARE_MEDIA.QQ;
        qqShareItem.name = context.getString(R.string.qq);
        qqShareItem.iconResId = R.drawable.ic_share_qq;
        return qqShareItem;
    }

    private MShareItemBean getQQZoneShareItem(Context context) {
        MShareItemBean zoneShareItem = new MShareItemBean();
        zoneShareItem.shareMedia = SHARE_MEDIA.QZONE;
        zoneShareItem.name = context.getString(R.string.qqzone);
        zoneShareItem.iconResId = R.drawable.ic_share_qq_zone;
        return zoneShareItem;
    }

    private MShareItemBean getSinaShareItem(Context context) {
        MShareItemBean sinaShareItem = new MShareItemBean();
        sinaShareItem.shareMedia = SHARE_MEDIA.SINA;
        sinaShareItem.name = context.getString(R.string.sina_weibo);
        sinaShareItem.iconResId = R.drawable.ic_share_sina;
        return sinaShareItem;
    }

    private MShareItemBean getSystemShareItem(Context context) {
        // Builds the more item with EVENT_ID_SHARE_MORE, which the click handler routes to
        // SharedUtil.shareBySystem.
        MShareItemBean systemShareItem = new MShareItemBean();
        systemShareItem.eventId = EVENT_ID_SHARE_MORE;
        systemShareItem.name = context.getString(R.string.more_share);
        systemShareItem.iconResId = R.drawable.ic_share_more;
        return systemShareItem;
    }

    private MShareItemBean getRefreshOperateItem(Context context) {
        MShareItemBean refreshShareItem = new MShareItemBean();
        refreshShareItem.eventId = EVENT_ID_REFRESH_URL;
        refreshShareItem.tag = "refresh";
        refreshShareItem.name = context.getString(R.string.refresh_txt);
        refreshShareItem.iconResId = R.drawable.ic_share_refresh;
        return refreshShareItem;
    }

    private MShareItemBean getCopyLinkOperateItem(Context context) {
        // Its tag is copyUrl, while addOperators selects this item with the tag copy.
        MShareItemBean copyLinkShareItem = new MShareItemBean();
        copyLinkShareItem.eventId = EVENT_ID_COPY_LINK;
        copyLinkShareItem.name = context.getString(R.string.copy_link);
        copyLinkShareItem.tag = "copyUrl";
        copyLinkShareItem.iconResId = R.drawable.ic_share_copy_link;
        return copyLinkShareItem;
    }

    private MShareItemBean getOpenLinkOperateItem(Context context) {
        MShareItemBean openLinkShareItem = new MShareItemBean();
        openLinkShareItem.eventId = EVENT_ID_OPEN_LINK;
        openLinkShareItem.tag = "openBrowser";
        openLinkShareItem.name = context.getString(R.string.open_link);
        openLinkShareItem.iconResId = R.drawable.ic_share_open_link;
        return openLinkShareItem;
    }

    private MShareItemBean getQRcodeOperateItem(Context context) {
        MShareItemBean qrcodeShareItem = new MShareItemBean();
        qrcodeShareItem.eventId = EVENT_ID_QRCODE;
        qrcodeShareItem.tag = "QRCode";
        qrcodeShareItem.name = context.getString(R.string.qrcode);
        qrcodeShareItem.iconResId = R.drawable.ic_share_qrcode;
        return qrcodeShareItem;
    }

    private MShareItemBean getReportkOperateItem(Context context) {
        // Report, forward and save-as take their ids from SharedUtil, so what a click does depends
        // on whether those ids match the handler's constants and on any UMShareCustomerListener.
        MShareItemBean reportShareItem = new MShareItemBean();
        reportShareItem.eventId = SharedUtil.REPORT_OPERATOR;
        reportShareItem.tag = "report";
        reportShareItem.name = context.getString(R.string.report);
        reportShareItem.iconResId = R.drawable.ic_share_report;
        return reportShareItem;
    }

    private MShareItemBean getForwardDynamic(Context context) {
        MShareItemBean forwardDynamicShareItem = new MShareItemBean();
        forwardDynamicShareItem.eventId = SharedUtil.FORWARD_DYNAMIC;
        forwardDynamicShareItem.tag = "forwardDynamic";
        forwardDynamicShareItem.name = context.getString(R.string.share_forward_dynamic);
        forwardDynamicShareItem.iconResId = R.drawable.ic_share_transmit;
        return forwardDynamicShareItem;
    }

    private MShareItemBean getImgSaveAsItem(Context context) {
        MShareItemBean imgSaveAsShareItem = new MShareItemBean();
        imgSaveAsShareItem.eventId = SharedUtil.IMGSAVEAS_OPERATE;
        imgSaveAsShareItem.tag = "imgSaveAs";
        imgSaveAsShareItem.name = context.getString(R.string.img_save);
        imgSaveAsShareItem.iconResId = R.drawable.ic_share_save;
        return imgSaveAsShareItem;
    }

    private MShareItemBean getWxMinniProgram(Context context) {

        // A WeChat-media item with the mini-program label; like other platform items it routes
        // through shareByUmeng when clicked, where params, not this item, choose the mini-program
        // path.
        MShareItemBean wxMiniItem = new MShareItemBean();
        wxMiniItem.shareMedia = SHARE_MEDIA.WEIXIN;
        wxMiniItem.name = context.getString(R.string.open_wx_mini);
        wxMiniItem.iconResId = R.drawable.ic_share_wechat;
        return wxMiniItem;
    }


    public void shareWxMiniProgram(ShareParams params, UMShareListener listener) {
        // The install check uses UMShareAPI rather than SharePlatform, and the toast is posted
        // with runOnUiThread so the method can be called from a background thread.
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MToast.shortShow(mActivity, "未安装微信");
                }
            });
            return;
        }
        UMMin umMin = new UMMin(params.pageUrl);
        // Without imageUrl the thumbnail comes from resID, whatever its value; either way the
        // result is stored in the image field.
        if (StringUtil.isEmpty(params.imageUrl)) {
            image = new UMImage(mActivity, params.resID);
        } else {
            image = new UMImage(mActivity, params.imageUrl);

        }
        umMin.setThumb(image);
        umMin.setTitle(params.title);
        umMin.setPath(params.miniUrl);
        umMin.setUserName(params.originalId);
        umMin.setDescription(params.content);
        new ShareAction(mActivity)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(listener)
                .share();
    }

    private boolean isSit() {
        // Returns true when no IGlobalConfig service is registered or when it reports logging
        // enabled.
        IGlobalConfig iGlobalConfig = ServiceLoaderHelper.getService(IGlobalConfig.class);
        //测试环境
        return iGlobalConfig == null || iGlobalConfig.isEnableLog();
    }


    /**
     * 分享美居小程序
     *
     * @param shareParams
     */
    public void shareUmMin(final UmMinShare shareParams) {
        // Same WeChat install guard and UI-thread toast as shareWxMiniProgram.
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MToast.shortShow(mActivity, "未安装微信");
                }
            });
            return;
        }

        // A preview program type switches the SDK to preview mode through the global Config before
        // the card is built; other types leave Config untouched here.
        if (shareParams.getMiniprogramType().equals("WXMiniProgramTypePreview")) {
            Config.setMiniPreView();
        }

        UMMin umMin = new UMMin(shareParams.getWebpageUrl());

        // hdImageData is read in the comma-prefixed form that stringToBitmap expects; an empty
        // value uses a bundled drawable instead, and a failed decode gives UMImage a null bitmap.
        if (StringUtil.isEmpty(shareParams.getHdImageData())) {
            image = new UMImage(mActivity, R.drawable.img_wechat_chat);
        } else {
            Bitmap imageBitmap = stringToBitmap(shareParams.getHdImageData());
            image = new UMImage(mActivity, imageBitmap);
        }
        umMin.setThumb(image);
        // Title and description come from app resources, not from shareParams.
        umMin.setTitle(mActivity.getResources().getString(R.string.meiju_lite_name));
        umMin.setPath(shareParams.getPath());
        umMin.setUserName(shareParams.getUserName());
        umMin.setDescription(mActivity.getResources().getString(R.string.meiju_lite_description));
        // SDK share callbacks are mapped onto mThirdPlatformInfoListener, the same listener used
        // for third-party login; a successful share reports an empty map.
        new ShareAction(mActivity)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        if (mThirdPlatformInfoListener != null) {
                            mThirdPlatformInfoListener.onStart();
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (mThirdPlatformInfoListener != null) {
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
    }

    /**
     * Receives results of shareUmMin and of the user-info fetch after login; public, so it can be
     * set directly or through the setter, and every callback checks it for null.
     */
    public ThirdPlatformInfoListener mThirdPlatformInfoListener;

    public ThirdPlatformInfoListener getmThirdPlatformInfoListener() {
        return mThirdPlatformInfoListener;
    }

    public void setmThirdPlatformInfoListener(ThirdPlatformInfoListener mThirdPlatformInfoListener) {
        this.mThirdPlatformInfoListener = mThirdPlatformInfoListener;
    }

    public void loginByThirdPlatform(SHARE_MEDIA platform) {
        // Toggles authorization: an already authorized platform has its authorization deleted,
        // otherwise authorization is requested; both calls report to authListener.
        if (UMShareAPI.get(mActivity).isAuthorize(mActivity, platform)) {
            UMShareAPI.get(mActivity).deleteOauth(mActivity, platform, authListener);
        } else {
            UMShareAPI.get(mActivity).doOauthVerify(mActivity, platform, authListener);//授权
        }
    }

    /**
     * Bridges authorization events: start, error and cancel go to umAuthorizeListener, while a
     * completed authorization triggers a user-info request whose events go to
     * mThirdPlatformInfoListener instead.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d("dbg", "<<<<onStart");
            if (umAuthorizeListener != null) {
                umAuthorizeListener.onStart(share_media);
            }

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.d("dbg", "<<<<onComplete");
            // The share config is set to require authorization when fetching user info, and
            // applied before getPlatformInfo is called.
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(mActivity).setShareConfig(config);
            UMShareAPI.get(mActivity).getPlatformInfo(mActivity, share_media, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    if (mThirdPlatformInfoListener != null) {
                        mThirdPlatformInfoListener.onStart();
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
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

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.d("dbg", "<<<<onError");
            if (umAuthorizeListener != null) {
                umAuthorizeListener.onError(share_media, i, throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.d("dbg", "<<<<onCancel");
            if (umAuthorizeListener != null) {
                umAuthorizeListener.onCancel(share_media, i);
            }
        }
    };

    /**
     * Result listener shared by login and shareUmMin; onComplete carries the platform's user-info
     * map, or an empty map after a share.
     */
    public static interface ThirdPlatformInfoListener {
        void onStart();

        void onComplete(Map<String, String> map);

        void onError(Throwable throwable);

        void onCancel();
    }

    /**
     * Optional; only start, cancel and error of authorization reach it, never completion.
     */
    public UmAuthorizeListener umAuthorizeListener;

    public void setUmAuthorizeListener(UmAuthorizeListener listener) {
        this.umAuthorizeListener = listener;
    }

    public interface UmAuthorizeListener {

        // 开始授权
        void onStart(SHARE_MEDIA platform);

        //取消授权
        void onCancel(SHARE_MEDIA platform, int action);

        //授权失败
        void onError(SHARE_MEDIA platform, int action, Throwable throwable);

    }

    /**
     * 清除授权
     *
     * @param share_media
     * @param listener
     */
    public void clearOauth(SHARE_MEDIA share_media, UMAuthListener listener) {
        // Does nothing when the listener is null or the helper has no Activity.
        if (mActivity != null && listener != null) {
            UMShareAPI.get(mActivity).deleteOauth(mActivity, share_media, listener);
        }
    }
}
