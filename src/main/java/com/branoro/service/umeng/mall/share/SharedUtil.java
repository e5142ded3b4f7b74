/*
 * Static entry points that build a ShareParams from a share request and pass it either to
 * UmengShareHelper, which shows the share panel or shares straight to one platform, or to an
 * Android ACTION_SEND chooser. Panel methods pair the params with a SHARE_TYPE_* key and, in most
 * cases, the three extra actions from getShareOther. refreshLink, copyLink and openLink act on the
 * URL held in a ShareParams, and they pass it through filterSecretInfo before logging it. The
 * getBuringPointData overloads turn a chosen platform or operator code into a short analytics
 * label.
 */
package com.branoro.service.umeng.mall.share;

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

/**
 * 分享工具
 */
public class SharedUtil {

    private static final String TAG = "SharedUtil";
    private static final String URL_QRCODE_BASE = "http://qrcode.example";
    /**
     * 自定义的分享类型
     */
    public static final String SHAER_TYPE_COOK_HOUSE_IMG = "shareCookHouseImg";

    /**
     * Base page for appliance shares; shareAppliance adds a deviceType query parameter to it.
     */
    public static final String SHARE_APPLIANCE_URL = "http://qrcode.example/share/netshare_new.html";
    /**
     * Base page for setup-score shares; shareConfig adds the timing, beat rate and encoded
     * appliance name as query parameters.
     */
    public static final String SHARE_CONFIG_URL = "http://qrcode.example/share/scoreshare_new.html";

    public static final String SHARE_APP_DOWNLOAD_URL = "http://iot4.example/downloads/app";

    /**
     * The SHARE_TYPE_* values are passed to UmengShareHelper.newInstance as the share type key, so
     * each entry point below is tagged with the kind of content it shares.
     */
    public static final String SHARE_TYPE_CONFIG = "shareConfig";
    public static final String SHARE_TYPE_APPLIANCE = "shareAppliance";
    public static final String SHARE_TYPE_NEWS = "shareNews";
    public static final String SHARE_TYPE_BANNER = "shareBanner";
    public static final String SHARE_TYPE_APP = "shareApp";
    public static final String SHARE_TYPE_DEFAULT = "com.umeng.share";
    public static final String SHARE_TYPE_WEATHER_ALARM = "shareWeatherAlarm";

    /**
     * Operator codes for panel actions. Only REFRESH, COPY_LINK, OPEN_LINK, QRCODE and REPORT map
     * to a label in getBuringPointData(int); every other code, including this one, yields "".
     */
    public static final int MORE_SHARE = 1;
    /**刷新当前页面*/
    public static final int REFRESH_OPERATOR = 2;
    /**复制链接*/
    public static final int COPY_LINK_OPERATOR = 3;
    /**打开链接*/
    public static final int OPEN_LINK_OPERATOR = 4;
    /**自定义的按钮*/
    public static final int QRCODE_OPERATOR = 7;
    /**自定义的按钮*/
    public static final int REPORT_OPERATOR = 8;
    /**自定义的按钮*/
    public static final int FORWARD_DYNAMIC = 9;
    /**自定义的按钮*/
    public static final int CUSTOMER_CLICK = 5;
    /**关闭分享弹出框*/
    public static final int CLOSE_SHARE_DIALOG = 6;
    public static final int IMGSAVEAS_OPERATE = 10;

    /**
     * @description 分享家电链接
     */
    public static void shareAppliance(Activity activity, String
            deviceType, String appliceName) {
        // deviceType is concatenated as it is, without URL encoding.
        String url = SHARE_APPLIANCE_URL + "?deviceType=" + deviceType;
        // The formatted title can end up with "智能" twice in a row, for example when the template
        // supplies the word and the appliance name also starts with it. This collapses the pair
        // into one.
        String title = activity.getString(R.string.share_appliance_title, appliceName).replace("智能智能", "智能");
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = activity.getString(R.string.share_appliance_desc);
        params.url = url;

        DOFLogUtil.i(TAG, "shareAppliance , params : " + params);
        // The share panel shows the default extra actions, and no result listener is attached.
        UmengShareHelper.newInstance(activity, SHARE_TYPE_APPLIANCE).showShareView(params, getShareOther(), null);
    }

    /**
     * @description 分享新闻详情的链接
     */
    public static void shareNewsLink(Activity activity, String title,
                                     String content, String link, String imgurl) {
        DOFLogUtil.i(TAG, "shareNewsLink , title : " + title + " , content : "
                + content + " , link : " + link + " , imageUrl : " + imgurl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.url = link;
        params.imageUrl = imgurl;

        // Same flow as shareAppliance, but the caller supplies the title, text, link and image,
        // and the share is tagged as news.
        UmengShareHelper.newInstance(activity, SHARE_TYPE_NEWS).showShareView(params, getShareOther(), null);
    }
    /**
     * @description 分享广告详情的链接
     */
    public static void shareBannerLink(Activity activity, String title,
                                     String content, String link, String imgurl) {
        DOFLogUtil.i(TAG, "shareBannerLink , title : " + title + " , content : "
                + content + " , link : " + link + " , imageUrl : " + imgurl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.url = link;
        params.imageUrl = imgurl;

        // Same as shareNewsLink except for the SHARE_TYPE_BANNER tag.
        UmengShareHelper.newInstance(activity, SHARE_TYPE_BANNER).showShareView(params, getShareOther(), null);
    }

    /**
     * @description 分享当前页面的截屏
     */
    public static void shareScreenView(Activity activity) {
        // A null or finishing activity means nothing is captured and no panel is shown.
        if (activity != null && !activity.isFinishing()) {
            // 捕获页面
            View view = activity.getWindow().getDecorView();
            // The decor view's drawing cache holds a bitmap of the whole window, including any
            // system decorations the decor view draws.
            view.setDrawingCacheEnabled(true);
            // The cached bitmap is copied before the cache is switched off, because turning the
            // cache off destroys the cached bitmap. The copy is what gets shared.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            ShareParams params = new ShareParams();
            params.bitmap = bitmap;

            DOFLogUtil.i(TAG, "shareScreenView , params : " + params);
            UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params, getShareOther(), null);
        }
    }
    
    /**
     * 分享view
     * @param activity
     * @param bitmap 传入bitmap,不再内部截屏
     */
    public static void shareScreenView(Activity activity, Bitmap bitmap) {
        if (activity != null && !activity.isFinishing()) {
            // A null bitmap ends the call quietly, so no panel opens with nothing to share.
            if (bitmap == null) {
                return;                
            }
            
            ShareParams params = new ShareParams();
            params.bitmap = bitmap;

            DOFLogUtil.i(TAG, "shareScreenView , params : " + params);
            UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params, getShareOther(), null);
        }
    }
    
    /**
     * @description 分享图片
     * @param imageUrl 图片地址
     */
    public static void shareImage (Activity activity, String url, String imageUrl) {
        // Only imageUrl goes into the params. With a null or finishing activity, nothing happens.
        if (activity != null && !activity.isFinishing()) {
            ShareParams params = new ShareParams();
            params.imageUrl = imageUrl;
            DOFLogUtil.i(TAG, "shareScreenView , params : " + params);
            UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params, getShareOther(), null);
        }
    }

    /**
     * @description 分享天气预警图片
     */
    public static void shareWeatherAlarm(Activity activity, Bitmap bitmap) {
        ShareParams params = new ShareParams();
        // The bitmap is used as it is passed in. This method does not check the activity's state
        // or whether the bitmap is null.
        params.bitmap = bitmap;

        DOFLogUtil.i(TAG, "shareWeatherAlarm , params : " + params);
        UmengShareHelper.newInstance(activity, SHARE_TYPE_WEATHER_ALARM).showShareView(params, getShareOther(), null);
    }

    /**
     * @description 分享配网成绩
     */
    public static void shareConfig(Activity activity,int accept,
                                     int scanTime,
                                     int configueTime,
            int connectApplianceAPTime,String beatRate,String applianceName) {
        // If encoding fails, the name goes into the URL unencoded. Java guarantees UTF-8 support,
        // so the catch is not reached in practice.
        String encodedName = applianceName;
        try {
            encodedName = URLEncoder.encode(applianceName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = SHARE_CONFIG_URL + "?configueTime=" + configueTime + "&scanTime=" + scanTime + "&connectApplianceAPTime=" + connectApplianceAPTime +
                "&beatRate=" + beatRate + "&title=" +encodedName;

        // All three phase times are summed and split into whole minutes and leftover seconds. For
        // example, scan 30 + configure 50 + AP 45 = 125, which gives 2 minutes and 5 seconds.
        int totalTime = scanTime + configueTime + connectApplianceAPTime,
                totalMin = totalTime / 60,
                totalSec = totalTime % 60;

        // A total under a minute uses the seconds-only text. For example, a total of 40 gives
        // totalMin 0 and reads as 40 seconds. Otherwise the minutes-and-seconds text is used.
        String timeDesc = totalMin <= 0 ? activity.getString(R.string.share_config_time_sec,totalSec) :
                activity.getString(R.string.share_config_time_min, totalMin, totalSec);

        ShareParams params = new ShareParams();
        // The title appends "%" to beatRate and uses the raw, unencoded appliance name. The
        // encoded form is only used inside the URL.
        params.title = activity.getString(R.string.share_config_title,beatRate+"%",applianceName);
        params.content = activity.getString(R.string.share_config_desc,timeDesc);
        params.url = url;

        DOFLogUtil.i(TAG, "shareConfig , params : " + params);
        UmengShareHelper.newInstance(activity, SHARE_TYPE_CONFIG).showShareView(params, getShareOther(), null);
    }

    /**
     * @description 默认分享
     */
    public static void shareNormal(Activity activity, String title,
                                   String content, String link,
                                   String imageUrl) {
       // Shows the default extra actions and attaches no listener.
       shareNormal(activity,title,content,link,imageUrl,true);
    }


    /**
     * @description 默认分享
     */
    public static void shareNormal(Activity activity, String title,
                                   String content, String link,
                                   String imageUrl,
                                   UMShareListener umShareListener) {
        // Shows the default extra actions and forwards the caller's listener.
        shareNormal(activity,title,content,link,imageUrl,true,umShareListener);
    }

    /**
     * @description 默认分享
     */
    public static void shareNormal(Activity activity, String title,
                                   String content, String link,
                                   String imageUrl,boolean isShowOther) {
        Log.i(TAG, "shareNormal , title : " + title + " , content : " + content
                + " , link : " + link + " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.imageUrl = imageUrl;
        params.url = link;

        // When isShowOther is false, null is passed instead of the extra-action list.
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params,isShowOther ? getShareOther() : null , null);
    }


    /**
     * @description 默认分享
     */
    public static void shareNormal(Activity activity, String title,
                                   String content, String link,
                                   String imageUrl,boolean isShowOther,
                                   UMShareListener umShareListener) {
        DOFLogUtil.i(TAG, "shareNormal , title : " + title + " , content : " + content
                + " , link : " + link + " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.imageUrl = imageUrl;
        params.url = link;

        // Same as the overload above, except that the caller's listener receives the share
        // callbacks.
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params,isShowOther ? getShareOther() : null , umShareListener);
    }


    /**
     * @description 默认的图片分享
     */
    public static void shareNormalImage(Activity activity, String title,
                                   String content, String link,
                                   String imageUrl,boolean isShowOther) {
        Log.i(TAG, "shareNormal , title : " + title + " , content : " + content
                + " , link : " + link + " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.imageUrl = imageUrl;
        params.url = link;
        // Setting type to "image" is the only change from the matching shareNormal params.
        params.type = "image";
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).showShareView(params,isShowOther ? getShareOther() : null , null);
    }

    /**
     * 获取默认的中间按钮
     */
    private static List<String> getShareOther() {
        // A new list is built on every call, so separate panels never share one list instance.
        List<String> otherItems = new ArrayList<>();
        otherItems.add("refresh");
        otherItems.add("copy");
        otherItems.add("openBrowser");
        return otherItems;
    }


    /**
     * @param url
     * @return
     * @anno 过滤敏感信息
     */
    public static String filterSecretInfo(String url) {
        // A null or empty URL is returned unchanged.
        if(TextUtils.isEmpty(url)){
            return url;
        }
        // The StringUtil filters run from the inside out: token, then user id, then mobile number,
        // then nickname. Each one works on the output of the previous filter.
        return StringUtil.getUrlWithoutNickName(StringUtil.getUrlWithoutMobile(StringUtil.getUrlWithoutUserId(StringUtil.getUrlWithoutToken(url))));
    }


    public static void shareBySystem(Context context, ShareParams params) {
        if(params == null)
            return;
        // The empty image URL makes the downstream overload leave the image Uri null, so the
        // system share sends text only.
        shareBySystem(context,params.title,params.content,params.url, "");
    }


    /**
     * Handles a refresh request by posting an EventCenter event with code 523 on the default
     * EventBus. Whatever subscribes to that code carries out the refresh.
     */
    public static void refreshLink(ShareParams params) {
        // The log line is written before the null check, so a null params is logged as "null" and
        // then ignored.
        DOFLogUtil.i(TAG, "refreshLink url : " + (params == null ? null : filterSecretInfo(params.url)));
        if(params == null)
            return;
        EventBus.getDefault().post(new EventCenter<>(523));
    }


    /**
     * Copies the share URL to the clipboard and confirms with a toast. A null params or an empty
     * URL does nothing.
     */
    public static void copyLink(Context context, ShareParams params) {
        DOFLogUtil.i(TAG, "cppyLink url : " + (params == null ? null : filterSecretInfo(params.url)));
        if(params == null || TextUtils.isEmpty(params.url))
            return;
        // The clipboard service is cast to the android.text ClipboardManager, which the platform's
        // clipboard class extends, so setText works on it.
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(params.url);
        MToast.show(context,R.string.copy_link_done);
    }

    /**
     * Opens the share URL in whatever app handles ACTION_VIEW for it.
     */
    public static void openLink(Context context, ShareParams params) {
        DOFLogUtil.i(TAG, "openLink url : " + (params == null ? null : filterSecretInfo(params.url)));
        // The literal string "null" in any letter case, such as "NULL", is treated the same as a
        // missing URL.
        if(params == null || TextUtils.isEmpty(params.url) || "null".equalsIgnoreCase(params.url))
            return;
        Uri content_url = Uri.parse(params.url);
        // Failures to launch are only logged. ActivityNotFoundException covers the case where no
        // app handles the URI, and the Throwable catch covers everything else.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    content_url));
        } catch (ActivityNotFoundException e) {
            DOFLogUtil.i(TAG, "openLink url error");
        }catch(Throwable e){
            DOFLogUtil.i(TAG, "openLink url error");
        }
    }


    /**
     * Turns a string image URL into a Uri only when it is non-empty, then uses the share_top_title
     * resource as the chooser title.
     */
    public static void shareBySystem(Context context, String title, String content, String url, String imageUrl) {
        DOFLogUtil.i(TAG, "shareBySystem , title : " + title + " , content : "
                + content + " , url : " + url + " , imageUrl : " + imageUrl);
        Uri imageUri = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUri = Uri.parse(imageUrl);
        }
        shareBySystem(context,context.getString(R.string.share_top_title),
                title,content,url, imageUri);
    }


    /**
     * Shares with a local file as the image. The file is attached only if it exists and is a
     * regular file, and otherwise the share falls back to text. imgFile is dereferenced directly,
     * so it must not be null.
     */
    public static void shareBySystem(Context context, String title, String content, String link, File imgFile) {
        DOFLogUtil.i(TAG, "shareBySystem , title : " + title + " , content : "
                + content + " , link : " + link + " , imageFile : " + imgFile);
        Uri imageUri = null;
        if (imgFile.exists() && imgFile.isFile()) {
            imageUri = Uri.fromFile(imgFile);
        }
        shareBySystem(context, context.getString(R.string.share_top_title), title,
                content, link, imageUri);

    }

    /**
     * The core system-share builder. Every other shareBySystem overload ends up here.
     */
    public static void shareBySystem(Context context, String topTitle, String title, String content, String link, Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Without an image the intent is plain text. With one, it becomes image/jpg with the Uri
        // in EXTRA_STREAM.
        if (uri == null) {
            shareIntent.setType("text/plain");
        } else {
            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        if(TextUtils.equals(content, link)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, content + "  " + link);
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is set on the chooser intent as well, which lets a non-Activity context such as
        // the application context start it.
        context.startActivity(Intent.createChooser(shareIntent, topTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    /**
     * @description 分享到指定平台
     */
    public static void shareTo(Activity activity, SHARE_MEDIA shareMedia,
                               String title, String content, String link,
                               String imageUrl ,boolean shareLogin) {
        // Delegates to the full overload with no listener.
        shareTo(activity,shareMedia,title,content,link,imageUrl,shareLogin,null);
    }

    /**
     * @description 分享到指定平台
     */
    public static void shareTo(Activity activity, SHARE_MEDIA shareMedia,
                               String title, String content, String link,
                               String imageUrl ,boolean shareLogin,
                               UMShareListener umShareListener) {
        Log.i(TAG, "shareto " + shareMedia + " , title : " + title + " , content : " + content
                + " , link : " + link + " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.imageUrl = imageUrl;
        params.url = link;

        // Shares directly to shareMedia without showing the panel; shareLogin is passed through as
        // given.
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).shareByUmeng(shareMedia, params,shareLogin,umShareListener);
    }

    /**
     * @description 分享图片到指定平台
     */
    public static void shareImgTo(Activity activity, SHARE_MEDIA shareMedia,
                               String title, String content, String link,
                               String imageUrl ,boolean shareLogin) {
        // Delegates to the full overload with a null listener.
        shareImgTo(activity, shareMedia, title, content, link, imageUrl, shareLogin, null);
    }
    
    /**
     * @description 分享图片到指定平台
     */
    public static void shareImgTo(Activity activity, SHARE_MEDIA shareMedia,
                               String title, String content, String link,
                               String imageUrl ,boolean shareLogin,
                               UMShareListener umShareListener) {
        Log.i(TAG, "shareto " + shareMedia + " , title : " + title + " , content : "
                + content + " , link : " + link + " , imageUrl : " + imageUrl);
        ShareParams params = new ShareParams();
        params.title = title;
        params.content = content;
        params.imageUrl = imageUrl;
        params.url = link;

        // Goes straight to the given platform through shareImgByUmeng, without the panel.
        // shareLogin is not part of this call.
        UmengShareHelper.newInstance(activity, SHARE_TYPE_DEFAULT).
                shareImgByUmeng(shareMedia, params, umShareListener);
    }

    /**
     * @description 分享到微信
     */
    public static void shareToWechat(Activity activity, String title,
                                   String content, String link,
                                   String imageUrl ,boolean shareLogin,
                                     UMShareListener umShareListener) {
        // Fixes the target as WEIXIN. The other shareToX wrappers below do the same with their own
        // platforms.
        shareTo(activity,SHARE_MEDIA.WEIXIN,title,content,link, imageUrl,shareLogin, umShareListener);
    }

    /**
     * @description 分享到QQ
     */
    public static void shareToQQ(Activity activity, String title,
                                     String content, String link,
                                     String imageUrl ,boolean shareLogin,
                                 UMShareListener umShareListener) {
        shareTo(activity,SHARE_MEDIA.QQ,title,content,link, imageUrl,shareLogin, umShareListener);
    }

    /**
     * @description 分享到信息
     */
    public static void shareToSMS(Activity activity, String title,
                                 String content, String link,
                                 String imageUrl ,boolean shareLogin,
                                  UMShareListener umShareListener) {
        shareTo(activity,SHARE_MEDIA.SMS,title,content,link, imageUrl,shareLogin, umShareListener);
    }


    /**
     * @description 分享到weibo
     */
    public static void shareToWeibo (Activity activity, String title,
                                  String content, String link,
                                  String imageUrl ,boolean shareLogin,
                                     UMShareListener umShareListener) {
        shareTo(activity,SHARE_MEDIA.SINA,title,content,link, imageUrl,shareLogin, umShareListener);
    }

    /**
     * @description 分享到qzone
     */
    public static void shareToQzone(Activity activity, String title,
                                 String content, String link,
                                 String imageUrl ,boolean shareLogin,
                                    UMShareListener umShareListener) {
        shareTo(activity,SHARE_MEDIA.QZONE,title,content,link, imageUrl,shareLogin,umShareListener);
    }

    /**
     * @description 分享到微信朋友圈
     */
    public static void shareToWechatTimeline(Activity activity, String title,
                                    String content, String link,
                                    String imageUrl ,boolean shareLogin,
                                             UMShareListener umShareListener) {
        shareTo(activity,SHARE_MEDIA.WEIXIN_CIRCLE,title,content,link, imageUrl,shareLogin,umShareListener);
    }


    /**
     * @anno 获取第三方打点数据
     * @param shareItemBean
     * @return
     */
    public static String getBuringPointData(MShareItemBean shareItemBean){
        // A null bean gives "". A bean with a platform set is labelled by that platform, and its
        // eventId is then ignored.
        if(shareItemBean == null)
            return "";
        if(shareItemBean.shareMedia != null){
            return getBuringPointData(shareItemBean.shareMedia);
        }else {
            return getBuringPointData(shareItemBean.eventId);
        }
    }

    /**
     * @anno 获取第三方打点数据
     * @param share_media
     * @return
     */
    public static String getBuringPointData(SHARE_MEDIA share_media) {
        // Only five platforms have labels. Any other value, including SMS or null, gives "".
        if(SHARE_MEDIA.WEIXIN == share_media){
            return "wx";
        }else if(SHARE_MEDIA.WEIXIN_CIRCLE == share_media){
            return "wxTimeline";
        }else if(SHARE_MEDIA.QQ == share_media){
            return "qq";
        }else if(SHARE_MEDIA.QZONE == share_media){
            return "qzone";
        }else if(SHARE_MEDIA.SINA == share_media){
            return "weibo";
        }
        return "";
    }
    /**
     * @anno 获取第三方打点数据
     * @param eventId
     * @return
     */
    public static String getBuringPointData(int eventId){
        // Maps panel operator codes to labels. Codes not listed here, such as MORE_SHARE or
        // CLOSE_SHARE_DIALOG, give "".
        if(eventId == SharedUtil.REFRESH_OPERATOR){
            return "refresh";
        }else if(eventId == SharedUtil.COPY_LINK_OPERATOR){
            return "copyUrl";
        }else if(eventId == SharedUtil.OPEN_LINK_OPERATOR){
            return "openUrl";
        }else if(eventId == SharedUtil.QRCODE_OPERATOR){
            return "QRCode";
        }else if(eventId == SharedUtil.REPORT_OPERATOR){
            return "report";
        }
        return "";
    }
}
