/*
 * Builds WeChat share requests for text, web pages and mini programs, and sends them through an
 * IWXAPI handle that newInstance creates and registers. A helper should come from newInstance,
 * because regist stores the context and the api handle that every share path uses. shareWeb picks
 * the mini-program path or the web-page path. Both paths, when an image url is given, load the
 * cover image on the io scheduler and show a loading dialog. They then scale the image on the main
 * thread into a thumbnail and call sendReq. If loading fails they fall back to a drawable
 * resource.
 */
package com.branoro.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.branoro.base.core.AppLifecycle;
import com.branoro.base.ui.dialog.LoadingDialog;
import com.branoro.base.ui.mvp.util.RxLifecycleUtils;
import com.branoro.base.ui.toast.MToast;
import com.branoro.share.R;
import com.branoro.share.SHARE_MEDIA;
import com.branoro.share.ShareParams;
import com.branoro.util.ImageUtils;
import com.renvavex.mall.wxapi.ShareResultListener;
import com.renvavex.mall.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class WechatShareHelper {

    /**
     * Side length in pixels of the square thumbnail. Both send paths scale the cover to exactly
     * 150 x 150, so a non-square image is stretched rather than cropped.
     */
    private static final int THUMB_SIZE = 150;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    /**
     * Scene read only by shareTxt. It starts as a one-to-one chat, and nothing in this class
     * changes it.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;


    /**
     * Set only by regist. A helper built with the default constructor instead of newInstance
     * leaves both this field and api null.
     */
    private Context mContext;

    /**
     * Each call builds and registers a new helper. The context is kept
     * for dialogs, Glide loads and toasts.
     */
    public static WechatShareHelper newInstance(Context context) {
        WechatShareHelper helper = new WechatShareHelper();
        helper.regist(context);

        return helper;
    }

    /**
     * Binds the handle to the app id and registers that id. This must happen before any share
     * call, since every send path dereferences api.
     */
    private void regist (Context context){
        mContext = context;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        // 将应用的appId注册到微信(并非注册微信帐号)
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 分享文本
     */
    private void shareTxt(String text) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // 文本
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        // The same text is used both as the payload and as the message description.
        msg.mediaObject = textObj;

        msg.description = text;

        // 补充设置一个消息条目附加消息内容，可选
        msg.mediaTagName = "我是mediaTagName啊";

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "text" prefix plus the current millisecond clock; for example, a clock of 1234 gives
        // text1234.
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求

        // 该请求的信息
        req.message = msg;
        req.scene = mTargetScene;

        // 向微信发送请求
        api.sendReq(req);
    }

    /**
     * 分享网页
     */
    public void shareWeb(final ShareParams params, final SHARE_MEDIA shareType, ShareResultListener shareResultListener) {
        // The listener is stored in a static field of WXEntryActivity before any work starts, so
        // each later share call replaces it for every helper.
        WXEntryActivity.shareResultListener = shareResultListener;
        // A mini-program share needs a non-empty originalId and miniUrl and the WEIXIN target.
        // WEIXIN_CIRCLE with both fields set still goes to the web-page share.
        if (!TextUtils.isEmpty(params.originalId) && !TextUtils.isEmpty(params.miniUrl) && shareType == SHARE_MEDIA.WEIXIN) {
            // 分享小程序
            shareWxMiniProgram(params);
        } else {
            if (!TextUtils.isEmpty(params.imageUrl)) {
                final LoadingDialog loadingDialog = new LoadingDialog(mContext);
                loadingDialog.show();
                // The map step runs on the io scheduler and the result is delivered on the main
                // thread. The subscription is bound to the current top activity, which the cast
                // requires to be a LifecycleOwner.
                Observable.just(params.imageUrl)
                        .subscribeOn(Schedulers.io())
                        .map(new Function<String, Bitmap>() {
                            @Override
                            public Bitmap apply(@NonNull String s) throws Exception {
                                Bitmap bitmap;
                                // A string starting with http, including https, is fetched by
                                // Glide at full size, and get() blocks this io thread. Any other
                                // string is read as a local file path.
                                if (s.startsWith("http")) {
                                    // The copy is a new bitmap, so when sendWeChatWebReq recycles
                                    // its input, the bitmap Glide returned is left untouched.
                                    bitmap = Glide.with(mContext)
                                            .asBitmap()
                                            .load(params.imageUrl)
                                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                            .get()
                                            .copy(Bitmap.Config.ARGB_8888, false);
                                } else {
                                    // decodeFile returns null for an unreadable file. In RxJava 2
                                    // a null from map becomes an error, which routes to the
                                    // fallback consumer below.
                                    bitmap = BitmapFactory.decodeFile(params.imageUrl);
                                }
                                return bitmap;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(RxLifecycleUtils.bindLifecycle((LifecycleOwner) AppLifecycle.get().getTopActivity()))
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(@NonNull Bitmap bitmap) throws Exception {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                // The dialog is dismissed before sending, so it closes on success
                                // as well as on failure.
                                sendWeChatWebReq(params, shareType, bitmap);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                // Any network, decode or null-bitmap failure ends here, and the
                                // share goes ahead with the launcher icon as thumbnail.
                                sendWeChatWebReq(params, shareType, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
                            }
                        });
            } else {
                // With no image url there is no dialog or background work, and the launcher icon
                // is used immediately.
                sendWeChatWebReq(params, shareType, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher));
            }
        }
    }

    /**
     * Takes ownership of bitmap: after scaling, the input is recycled unless createScaledBitmap
     * returned that same object.
     */
    private void sendWeChatWebReq(ShareParams params, SHARE_MEDIA shareType, Bitmap bitmap) {
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.url;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = params.title;
        msg.description = params.content;

        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // createScaledBitmap may return the source itself when it already has the target size
        if (thumb != bitmap) {
            bitmap.recycle();
        }
        msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);  // 设置缩略图

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // For example, a clock of 1234 gives webpage1234.
        req.transaction = buildTransaction("webpage");// transaction字段用于唯一标识一个请求
        req.message = msg;
        // The share type maps to chat, timeline or favorites. Any other type leaves scene at the
        // value the Req was created with.
        if (shareType == SHARE_MEDIA.WEIXIN)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else if (shareType == SHARE_MEDIA.WEIXIN_CIRCLE)
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        else if (shareType == SHARE_MEDIA.WEIXIN_FAVORITE)
            req.scene = SendMessageToWX.Req.WXSceneFavorite;


        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享小程序
     */
    public void shareWxMiniProgram(final ShareParams shareParams) {
        // If WeChat is not installed, only a toast is shown and no image load or request happens.
        if (api.isWXAppInstalled()) {
            if (!TextUtils.isEmpty(shareParams.imageUrl)) {
                final LoadingDialog loadingDialog = new LoadingDialog(mContext);
                loadingDialog.show();
                Observable.just(shareParams.imageUrl)
                        .subscribeOn(Schedulers.io())
                        .map(new Function<String, Bitmap>() {
                            @Override
                            public Bitmap apply(@NonNull String s) throws Exception {
                                Bitmap bitmap;
                                // Unlike the web path, no copy is made here, and sendWeChatMiniReq
                                // does not recycle its input bitmap.
                                if (s.startsWith("http")) {
                                    bitmap = Glide.with(mContext)
                                            .asBitmap()
                                            .load(shareParams.imageUrl)
                                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                            .get();
                                } else {
                                    bitmap = BitmapFactory.decodeFile(shareParams.imageUrl);
                                }
                                return bitmap;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(RxLifecycleUtils.bindLifecycle((LifecycleOwner) AppLifecycle.get().getTopActivity()))
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(@NonNull Bitmap bitmap) throws Exception {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                sendWeChatMiniReq(shareParams, bitmap);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                // The fallback decodes shareParams.resID from the application
                                // resources, not the launcher icon the web path uses.
                                sendWeChatMiniReq(shareParams, BitmapFactory.decodeResource(Utils.getApp().getResources(), shareParams.resID));
                            }
                        });
            } else {
                sendWeChatMiniReq(shareParams, BitmapFactory.decodeResource(Utils.getApp().getResources(), shareParams.resID));
            }
        } else {
            MToast.shortShow(mContext, mContext.getString(R.string.not_install_wechat));
        }
    }

    /**
     * Always sends to a one-to-one chat, whatever share type reached shareWeb, and sets no
     * transaction id.
     */
    private void sendWeChatMiniReq(ShareParams shareParams, Bitmap bitmap) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareParams.pageUrl; // 网页链接
        miniProgramObj.userName = shareParams.originalId;     // 小程序原始id
        miniProgramObj.path = shareParams.miniUrl;            //小程序页面路径
        // The mini-program type is passed through from ShareParams unchanged.
        miniProgramObj.miniprogramType = shareParams.wxMiniType;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

        msg.title = shareParams.title;                    // 小程序消息title
        msg.description = shareParams.content;               // 小程序消息desc

        // 小程序消息封面图片
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
        api.sendReq(req);

    }

    // transaction字段用于唯一标识一个请求
    private String buildTransaction(final String type) {
        // With a type, the type name is prefixed to the millisecond clock, so "webpage" at 1234
        // gives webpage1234. With null, the result is just 1234.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns false both when no handle was created and when WeChat is not installed.
     */
    public boolean isWeChatInstall() {
        if(api != null && api.isWXAppInstalled()){
            return true;
        }

        return false;
    }

}
