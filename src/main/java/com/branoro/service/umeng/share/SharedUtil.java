/*
 * Builds share payloads for app screens and sends them to one of three places: the Umeng share
 * panel, direct Umeng sharing to a chosen SHARE_MEDIA, or the Android system chooser. Each share
 * method fills a new ShareParams, logs it, and hands it to a fresh UmengShareHelper instance
 * created with a SHARE_TYPE_* key. Panel shares also pass the option keys from getShareOther,
 * unless an isOtherShare flag is false. refreshLink, copyLink and openLink act on a ShareParams
 * afterward, and log its URL only after filterSecretInfo has run it through StringUtil's URL
 * helpers. The getBuringPointData overloads turn a chosen channel or operation id into a short
 * label string.
 */
package com.branoro.service.umeng.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taldaren.base.event.EventCenter;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.toast.MToast;
import com.branoro.base.util.StringUtil;
import com.branoro.service.umeng.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SharedUtil {

    private final static String TAG = "SharedUtil";
    public static final String SHAER_TYPE_COOK_HOUSE_IMG = "shareCookHouseImg";

    public static final String SHARE_TYPE_CONFIG = "shareConfig";
    public static final String SHARE_TYPE_APPLIANCE = "shareAppliance";
    public static final String SHARE_TYPE_NEWS = "shareNews";
    public static final String SHARE_TYPE_BANNER = "shareBanner";
    public static final String SHARE_TYPE_WEATHER_ALARM = "shareWeatherAlarm";
    public static final String SHARE_TYPE_APP = "shareApp";
    /**
     * Type key for generic shares that have no dedicated type; used by the screen, image, normal
     * and direct shareTo paths.
     */
    public static final String SHARE_TYPE_DEFAULT = "com.umeng.share";

    public static final int MORE_SHARE = 1;//更多分享
    public static final int REFRESH_OPERATOR = 2;//刷新
    public static final int COPY_LINK_OPERATOR = 3;//复制链接
    public static final int OPEN_LINK_OPERATOR = 4;//浏览器打开
    public static final int CUSTOMER_CLICK = 5;//自带小图标点击自定义回调Id
    public static final int CLOSE_SHARE_DIALOG = 6;
    public static final int QRCODE_OPERATOR = 7;//二维码扫描操作Id
    public static final int REPORT_OPERATOR = 8;//举报操作Id
    public static final int FORWARD_DYNAMIC = 9;//转发动态
    public static final int IMGSAVEAS_OPERATE = 10;//图片另存为

    //配置分享链接
    private final static String URL_QRCODE_BASE = "http://qrcode.vendor.example";
    /**
     * Page for configuration-result shares; shareConfig appends its query string to it.
     */
    public final static String SHARE_CONFIG_URL = URL_QRCODE_BASE + "/share/scoreshare_new.html";
    //设备分享链接
    public final static String SHARE_APPLIANCE_URL = URL_QRCODE_BASE + "/share/netshare_new.html";
    //设备分享跳转至APP下载地址
    public final static String SHARE_APP_DOWNLOAD_URL = "http://iot.vendor.example/downloads/app";

    /**
     * deviceType is concatenated into the query without encoding, so the caller must pass a
     * URL-safe value.
     */
    public static void shareAppliance(Activity activity, String deviceType, String deviceName) {
        String shareUrl = SHARE_APPLIANCE_URL + "?deviceType=" + deviceType;
        // Collapses any doubled occurrence of that word in the formatted title into a single one.
        String title = activity.getString(R.string.share_appliance_title, deviceName).replace("智能智能", "智能");

        ShareParams configShareParams = new ShareParams();
        configShareParams.title = title;
        configShareParams.content = activity.getString(R.string.share_appliance_desc);
        configShareParams.url = shareUrl;

        DOFLogUtil.i(TAG, "shareAppliance , params : " + configShareParams);
        // The helper gets a null listener, so this method reports nothing about share results back
        // to the caller.
        UmengShareHelper.newInstance(activity, SHARE_TYPE_APPLIANCE).showShareView(configShareParams, getShareOther(), null);
    }

    /**
     * Differs from shareBannerLink only in the type key passed to UmengShareHelper.
     */
    public static void shareNewsLink(Activity activity, String title, String desc, String link, String imageUrl) {
        DOFLogUtil.i(TAG, "shareNewsLink , title : " + title + " , content : " + desc + " , link : " + link +
                " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = desc;
        params.url = link;
        params.imageUrl = imageUrl;
        UmengShareHelper.newInstance(activity, SHARE_TYPE_NEWS).showShareView(params, getShareOther(), null);
    }

    //banner分享
    public static void shareBannerLink(Activity activity, String title, String desc, String link, String imageUrl) {
        DOFLogUtil.i(TAG, "shareBannerLink , title : " + title + " , content : " + desc + " , link : " + link +
                " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = desc;
        params.url = link;
        params.imageUrl = imageUrl;
        UmengShareHelper.newInstance(activity, SHARE_TYPE_BANNER).showShareView(params, getShareOther(), null);
    }

    /**
     * Captures the whole window, including the status area drawn by the decor view, as the shared
     * bitmap.
     */
    public static void shareScreenView(Activity activity) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        // The bitmap must be copied before the cache is disabled, because disabling releases the
        // cached bitmap that getDrawingCache returned.
        Bitmap cacheBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        ShareParams params = new ShareParams();
        params.bitmap = cacheBitmap;

        DOFLogUtil.i(TAG, "shareScreenView , params : " + params);
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params, getShareOther(), null);
    }

    public static void shareScreenView(Activity activity, Bitmap viewBitmap) {
        // A null bitmap or a finishing activity makes the call return silently, with no panel and
        // no log.
        if (null == activity || activity.isFinishing() || viewBitmap == null) {
            return;
        }
        ShareParams params = new ShareParams();

        params.bitmap = viewBitmap;

        DOFLogUtil.i(TAG, "shareScreenView , params : " + params);
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params, getShareOther(), null);
    }

    /**
     * Only imageUrl is set, so title, content and url keep whatever defaults ShareParams has.
     */
    public static void shareImage(Activity activity, String bitmapTitle, String bitmapUrl) {
        if (null == activity || activity.isFinishing()) {
            return;
        }

        ShareParams params = new ShareParams();

        params.imageUrl = bitmapUrl;

        DOFLogUtil.i(TAG, "shareScreenView , params : " + params);
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params, getShareOther(), null);
    }

    /**
     * Unlike the screen shares, this does not check for a null or finishing activity before
     * showing the panel.
     */
    public static void shareWeatherAlarm(Activity activity, Bitmap bitmap) {
        ShareParams params = new ShareParams();
        params.bitmap = bitmap;

        DOFLogUtil.i(TAG, "shareWeatherAlarm , params : " + params);
        UmengShareHelper.newInstance(activity, SHARE_TYPE_WEATHER_ALARM).showShareView(params, getShareOther(), null);
    }

    public static void shareConfig(Activity activity, int deviceType, int totalTime, int configueTime,
                                   int connectApplianceAPTime, String beatRate, String deviceTypeName) {
        // If encoding fails, the raw name is kept so the URL is still built.
        String encodeName = deviceTypeName;
        try {
            encodeName = URLEncoder.encode(deviceTypeName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the title parameter is URL-encoded; beatRate and the three integers are inserted as
        // they are.
        String shareUrl = SHARE_CONFIG_URL + "?configueTime=" + configueTime + "&scanTime=" + totalTime
                + "&connectApplianceAPTime=" + connectApplianceAPTime
                + "&beatRate=" + beatRate + "&title=" + encodeName;
        // A percent sign is appended to beatRate for the visible title only, not for the URL
        // parameter.
        String title = activity.getString(R.string.share_config_title, beatRate + "%", deviceTypeName);
        // The three phase durations are summed and split into minutes and seconds, for example 50
        // + 40 + 35 = 125 gives min 2 and sec 5.
        int totalAllTime = totalTime + configueTime + connectApplianceAPTime;
        int min = totalAllTime / 60;
        int sec = totalAllTime % 60;
        String timeStr;
        // When the total is under 60 seconds, for example 45, min is 0 and the seconds-only
        // template is used. Otherwise the minute template gets both values.
        if (min <= 0) {
            timeStr = activity.getString(R.string.share_config_time_sec, sec);
        } else {
            timeStr = activity.getString(R.string.share_config_time_min, min, sec);
        }
        String content = activity.getString(R.string.share_config_desc, timeStr);

        ShareParams configShareParams = new ShareParams();
        configShareParams.title = title;
        configShareParams.content = content;
        configShareParams.url = shareUrl;

        DOFLogUtil.i(TAG, "shareConfig , params : " + configShareParams);
        UmengShareHelper.newInstance(activity, SHARE_TYPE_CONFIG).showShareView(configShareParams, getShareOther(), null);
    }

    /**
     * Convenience overload that always includes the extra options and passes no listener.
     */
    public static void shareNormal(Activity activity, String title, String content, String link, String imageUrl) {
        shareNormal(activity, title, content, link, imageUrl, true);
    }

    public static void shareNormal(Activity activity, String title, String content, String link, String imageUrl, UMShareListener listener) {
        shareNormal(activity, title, content, link, imageUrl, true, listener);
    }

    /**
     * With isOtherShare false, null replaces the option list, so the panel is shown without the
     * refresh, copy and open-in-browser entries.
     */
    public static void shareNormal(Activity activity, String title, String content, String link, String imageUrl, boolean isOtherShare) {
        Log.i(TAG, "shareNormal , title : " + title + " , content : " + content + " , link : " + link +
                " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.imageUrl = imageUrl;
        params.url = link;

        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params, isOtherShare ? getShareOther() : null, null);
    }

    /**
     * Same payload as the overload above, but the listener is forwarded to the helper so the
     * caller receives share callbacks.
     */
    public static void shareNormal(Activity activity, String title, String content, String link, String imageUrl,
                                   boolean isOtherShare, UMShareListener listener) {
        DOFLogUtil.i(TAG, "shareNormal , title : " + title + " , content : " + content + " , link : " + link +
                " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.imageUrl = imageUrl;
        params.url = link;
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params, isOtherShare ? getShareOther() : null,
                listener);
    }

    /**
     * Same as shareNormal, except the payload is marked with type "image".
     */
    public static void shareNormalImage(Activity activity, String title, String content, String link, String imageUrl,
                                        boolean isOtherShare) {
        Log.i(TAG, "shareNormal , title : " + title + " , content : " + content + " , link : " + link +
                " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.imageUrl = imageUrl;
        params.url = link;
        params.type = "image";
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params, isOtherShare ? getShareOther() : null, null);
    }


    /**
     * Returns a new list on each call, holding the three option keys in the order refresh, copy,
     * openBrowser.
     */
    private static List<String> getShareOther() {
        ArrayList<String> others = new ArrayList<String>();
        others.add("refresh");
        others.add("copy");
        others.add("openBrowser");
        return others;
    }

    /**
     * Returns null or empty input unchanged. Otherwise it applies the four StringUtil removals in
     * sequence, each working on the previous result.
     */
    public static String filterSecretInfo(String url) {
        String result = url;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        result = StringUtil.getUrlWithoutToken(result);
        result = StringUtil.getUrlWithoutUserId(result);
        result = StringUtil.getUrlWithoutMobile(result);
        result = StringUtil.getUrlWithoutNickName(result);
        return result;
    }

    /**
     * A null params makes this return without doing anything.
     */
    public static void shareBySystem(Context c, ShareParams params) {
        if (params == null) {
            return;
        }
        // Passes an empty imageUrl, so the image Uri is null and the system share is sent as
        // text/plain.
        shareBySystem(c, params.title, params.content, params.url, "");
    }

    /**
     * The URL is only logged; the posted event carries no payload from params.
     */
    public static void refreshLink(ShareParams params) {
        DOFLogUtil.i(TAG, "refreshLink url : " + (params == null ? null : filterSecretInfo(params.url)));
        if (params == null) {
            return;
        }
        // Posted on the default EventBus, so only subscribers registered there receive the refresh
        // request.
        EventBus.getDefault().post(new EventCenter<String>(523));
    }

    public static void copyLink(Context c, ShareParams params) {
        DOFLogUtil.i(TAG, "cppyLink url : " + (params == null ? null : filterSecretInfo(params.url)));
        // Returns without a toast when there is no URL, so the user sees no feedback in that case.
        if (params == null || TextUtils.isEmpty(params.url)) {
            return;
        }
        // Uses the android.text ClipboardManager, which stores the URL as plain clipboard text.
        ClipboardManager cmb = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(params.url);

        MToast.show(c, R.string.copy_link_done);
    }

    public static void openLink(Context c, ShareParams params) {
        DOFLogUtil.i(TAG, "openLink url : " + (params == null ? null : filterSecretInfo(params.url)));
        // Besides null and empty values, the literal text "null" in any letter case is also
        // rejected.
        if (params == null || TextUtils.isEmpty(params.url) || "null".equalsIgnoreCase(params.url)) {
            return;
        }

        Uri url = Uri.parse(params.url);
        // Any failure to start the viewer, including when no app handles the URI, is logged and
        // swallowed, so the caller gets no signal that it failed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            c.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            DOFLogUtil.i(TAG, "openLink url error");
        } catch (Throwable t) {
            DOFLogUtil.i(TAG, "openLink url error");
        }
    }

    /**
     * 调用系统分享；
     *
     * @param c
     * @param title
     * @param desc
     * @param imageUrl 图片地址
     */
    public static void shareBySystem(Context c, String title, String desc, String link, String imageUrl) {
        // The chooser heading comes from the share_top_title string resource, while the title
        // argument becomes EXTRA_SUBJECT.
        DOFLogUtil.i(TAG, "shareBySystem , title : " + title + " , content : " + desc + " , url : " + link + " , imageUrl : " + imageUrl);
        // A non-empty imageUrl is parsed as it is and may be a local or network URI; an empty one
        // yields a text-only share.
        Uri uri = !TextUtils.isEmpty(imageUrl) ? Uri.parse(imageUrl) : null;
        String shareWeiChatTitle = c.getString(R.string.share_top_title);
        shareBySystem(c, shareWeiChatTitle, title, desc, link, uri);
    }

    /**
     * 调用系统分享；
     *
     * @param c
     * @param title
     * @param desc
     * @param imageFile
     */
    public static void shareBySystem(Context c, String title, String desc, String link, File imageFile) {
        // imageFile must be non-null, because exists() is called on it directly.
        DOFLogUtil.i(TAG, "shareBySystem , title : " + title + " , content : " + desc + " , link : " + link +
                " , imageFile : " + imageFile);
        // A missing path or a directory falls back to a text-only share instead of failing.
        Uri uri = imageFile.exists() && imageFile.isFile() ? Uri.fromFile(imageFile) : null;
        String shareWeiChatTitle = c.getString(R.string.share_top_title);
        shareBySystem(c, shareWeiChatTitle, title, desc, link, uri);
    }

    /**
     * 调用系统分享
     *
     * @param c         传入非空的上下文！
     * @param dialogTip 分享弹窗的标题；
     * @param title     分享的标题；
     * @param desc      分享的描述内容；
     * @param link      分享的链接内容；
     * @param imageUri  分享的图片在本地或者网络的uri；
     */
    public static void shareBySystem(Context c, String dialogTip, String title, String desc, String link, Uri imageUri) {
        // Precondition: c must be non-null, since it is used to start the chooser.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        //设置分享内容的类型
        if (null == imageUri) {
            // The MIME type depends on whether imageUri is null, and EXTRA_STREAM is added only
            // when an image is present.
            shareIntent.setType("text/plain");
        } else {
            shareIntent.setType("image/jpg");
            //添加分享内容
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        if (TextUtils.equals(desc, link)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, desc + "  " + link);
        }
        //添加分享内容标题
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The new-task flag on the inner intent covers callers that pass a non-Activity context.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //创建分享的Dialog
        shareIntent = Intent.createChooser(shareIntent, dialogTip);
        // The chooser returned by createChooser is a new intent, so the flag is set on it again;
        // otherwise starting it from a non-Activity context would throw.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(shareIntent);
    }

    /**
     * Convenience overload that passes a null listener.
     */
    public static void shareTo(Activity activity, SHARE_MEDIA type, String bitmapTitle, String desc, String link, String imageUrl,
                               boolean isProgressVisible) {
        shareTo(activity, type, bitmapTitle, desc, link, imageUrl, isProgressVisible, null);
    }

    /**
     * Skips the panel and shares straight to the given SHARE_MEDIA through the helper's
     * shareByUmeng, forwarding the progress flag and the listener.
     */
    public static void shareTo(Activity activity, SHARE_MEDIA type, String bitmapTitle, String desc, String link, String imageUrl,
                               boolean isProgressVisible, UMShareListener listener) {
        Log.i(TAG, "shareto " + type + " , title : " + bitmapTitle + " , content : " + desc + " , link : " + link +
                " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = bitmapTitle;
        params.content = desc;
        params.imageUrl = imageUrl;
        params.url = link;
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).shareByUmeng(type, params, isProgressVisible, listener);
    }

    /**
     * 社交分享
     *
     * @param activity
     * @param type
     * @param bitmapTitle
     * @param desc
     * @param link
     * @param imgPath          图片路径
     * @param isProgressVisible
     */
    public static void shareImgTo(Activity activity, SHARE_MEDIA type, String bitmapTitle, String desc, String link, String imgPath,
                                  boolean isProgressVisible) {
        // Convenience overload that passes a null listener.
        shareImgTo(activity, type, bitmapTitle, desc, link, imgPath, isProgressVisible, null);
    }

    /**
     * 社交分享
     *
     * @param activity
     * @param type
     * @param bitmapTitle
     * @param desc
     * @param link
     * @param imgPath          图片路径
     * @param isProgressVisible
     */
    public static void shareImgTo(Activity activity, SHARE_MEDIA type, String
            bitmapTitle, String desc, String link, String imgPath,
                                  boolean isProgressVisible, UMShareListener listener) {
        // The image path is carried in the imageUrl field, and the helper's shareImgByUmeng is
        // called instead of shareByUmeng.
        Log.i(TAG, "shareto " + type + " , title : " + bitmapTitle + " , content : " + desc + " , link : " + link +
                " , imageUrl : " + imgPath);
        ShareParams params = new ShareParams();
        params.title = bitmapTitle;
        params.content = desc;
        params.imageUrl = imgPath;
        params.url = link;
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).shareImgByUmeng(type, params, listener);
    }

    /*
     * 分享到 微信朋友圈
     */
    public static void shareToWechatTimeline(Activity activity, String bitmapTitle,
                                             String desc, String link, String imageUrl, boolean isProgressVisible, UMShareListener listener) {
        // Each wrapper below only fixes the SHARE_MEDIA constant and delegates to shareTo with the
        // same arguments.
        shareTo(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bitmapTitle, desc, link, imageUrl, isProgressVisible, listener);
    }

    /*
     * 分享到 QQ qzone
     */
    public static void shareToQzone(Activity activity, String bitmapTitle,
                                    String desc, String link, String imageUrl, boolean isProgressVisible, UMShareListener listener) {

        // Fixed target SHARE_MEDIA.QZONE.
        shareTo(activity, SHARE_MEDIA.QZONE, bitmapTitle, desc, link, imageUrl, isProgressVisible, listener);
    }

    /*
     * 分享到 微博
     */
    public static void shareToWeibo(Activity activity, String bitmapTitle,
                                    String desc, String link, String imageUrl, boolean isProgressVisible, UMShareListener listener) {

        // Fixed target SHARE_MEDIA.SINA.
        shareTo(activity, SHARE_MEDIA.SINA, bitmapTitle, desc, link, imageUrl, isProgressVisible, listener);
    }

    /*
     * 分享到 短信
     */
    public static void shareToSMS(Activity activity, String bitmapTitle,
                                  String desc, String link, String imageUrl, boolean isProgressVisible, UMShareListener listener) {

        // Fixed target SHARE_MEDIA.SMS, which has no label in getBuringPointData, so it maps to an
        // empty string there.
        shareTo(activity, SHARE_MEDIA.SMS, bitmapTitle, desc, link, imageUrl, isProgressVisible, listener);
    }

    /*
     * 分享到 QQ
     */
    public static void shareToQQ(Activity activity, String bitmapTitle,
                                 String desc, String link, String imageUrl, boolean isProgressVisible, UMShareListener listener) {

        // Fixed target SHARE_MEDIA.QQ.
        shareTo(activity, SHARE_MEDIA.QQ, bitmapTitle, desc, link, imageUrl, isProgressVisible, listener);
    }

    /*
     * 分享到 微信
     */
    public static void shareToWechat(Activity activity, String bitmapTitle,
                                     String desc, String link, String imageUrl, boolean isProgressVisible, UMShareListener listener) {
        // Fixed target SHARE_MEDIA.WEIXIN.
        shareTo(activity, SHARE_MEDIA.WEIXIN, bitmapTitle, desc, link, imageUrl, isProgressVisible, listener);
    }

    /**
     * 获取总的分享埋点数据
     *
     * @param customerBean
     * @return
     */
    public static String getBuringPointData(MShareItemBean customerBean) {
        // A null bean yields an empty string.
        String buringPointData = "";
        if (null == customerBean) {
            return buringPointData;
        }
        // shareMedia wins whenever it is set, and eventId is read only when shareMedia is null.
        // For example, with shareMedia null and eventId 3 the result is "copyUrl".
        if (customerBean.shareMedia != null) {
            buringPointData = getBuringPointData(customerBean.shareMedia);
        } else {
            buringPointData = getBuringPointData(customerBean.eventId);
        }
        return buringPointData;
    }

    /**
     * 获取关于umengShareMedia的分享埋点数据
     *
     * @param shareMedia
     * @return
     */
    public static String getBuringPointData(SHARE_MEDIA shareMedia) {
        // Only five media have labels; every other value, and null, returns an empty string.
        String data = "";
        if (SHARE_MEDIA.WEIXIN == shareMedia) {
            data = "wx";
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE == shareMedia) {
            data = "wxTimeline";
        } else if (SHARE_MEDIA.QQ == shareMedia) {
            data = "qq";
        } else if (SHARE_MEDIA.QZONE == shareMedia) {
            data = "qzone";
        } else if (SHARE_MEDIA.SINA == shareMedia) {
            data = "weibo";
        }
        return data;
    }

    /**
     * 获取关于CustomerId的分享埋点数据
     *
     * @param customerLId
     * @return
     */
    public static String getBuringPointData(int customerLId) {
        // Only ids 2, 3, 4, 7 and 8 have labels; ids such as MORE_SHARE, CUSTOMER_CLICK,
        // CLOSE_SHARE_DIALOG, FORWARD_DYNAMIC and IMGSAVEAS_OPERATE return an empty string.
        String data = "";
        if (SharedUtil.REFRESH_OPERATOR == customerLId) {
            data = "refresh";
        } else if (SharedUtil.COPY_LINK_OPERATOR == customerLId) {
            data = "copyUrl";
        } else if (SharedUtil.OPEN_LINK_OPERATOR == customerLId) {
            data = "openUrl";
        } else if (SharedUtil.QRCODE_OPERATOR == customerLId) {
            data = "QRCode";
        } else if (SharedUtil.REPORT_OPERATOR == customerLId) {
            data = "report";
        }
        return data;
    }
}
