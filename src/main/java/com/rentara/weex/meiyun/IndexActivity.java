/*
 * Hosts one Weex page, chosen by the "jsRootPath" intent extra, together with the device and page
 * extras that come with it. onCreate reads those extras and sets up the window and background. It
 * then either renders at once or waits until an offline dialog is dismissed.
 * setParamsFromWxSdkInstance normalizes the path and picks one of four render routes by its form.
 * Afterwards, event-bus events about device status, online state, network, user info and reloads
 * become global events fired on mWXSDKInstance, and push opens further pages as new instances of
 * this activity that inherit the current extras.
 */
package com.rentara.weex.meiyun;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.commons.AbstractWeexActivity;
import com.alibaba.weex.commons.R;
import com.alibaba.weex.commons.util.SoftHideKeyBoardUtil;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.rentara.weex.MideaHomeRender;
import com.rentara.weex.OffLineDialogUtil;
import com.rentara.weex.WeexDOFLog;
import com.branoro.base.common.bean.HomeBackgroundInfo;
import com.taldaren.base.event.EventCenter;
import com.taldaren.base.event.EventCode;
import com.branoro.base.common.service.data.IHomeInfo;
import com.taldaren.base.service.weex.WeexActivityInterface;
import com.taldaren.base.service.weex.WeexActivityListener;
import com.taldaren.base.service.weex.WeexActivityNavBarSetter;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot.sdk.entity.MideaDevice;
import com.branoro.iot.sdk.entity.MideaDeviceState;
import com.branoro.iot.sdk.internal.DevicePoolManager;
import com.branoro.service.weex.component.video.JZVideoPlayer;
import com.stack.WXActivityStackManager;
import com.stack.WxStackInterface;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXSoInstallMgrSdk;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * onCreate pushes the activity onto the activity stack manager and onDestroy pops it; push,
 * required by the stack interface, opens the next page as a new instance of this activity.
 */
public class IndexActivity extends AbstractWeexActivity implements WeexActivityNavBarSetter, WeexActivityInterface, WxStackInterface {

    private static final String TAG = "IndexActivity";

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    /**
     * While sCurrentIp still equals this value, the last render route loads the script from a
     * local file or asset instead of fetching it from the development URL.
     */
    private static final String DEFAULT_IP = "your_current_IP";
    /**
     * Static, so one value is shared by every instance of this activity.
     */
    private static String sCurrentIp = DEFAULT_IP;
    private static String getIndexUrl() {
        return "http://" + sCurrentIp + ":12580/examples/build/vue-web/vue/index.js";
    }

    /**
     * Created on the thread that builds the activity, so pushSubscribeRunnable runs there;
     * onResume and onPause both use it.
     */
    Handler handler = new Handler();

    private ViewGroup mainContainer;
    /**
     * Normalized script path, reassigned on every render pass and exposed by getPath.
     */
    private String path;
    /**
     * Query string appended to path when rendering; null or empty means nothing is appended.
     */
    private String pageParam;

    /**
     * Returned by getViewTag; each render pass sets it from the "viewTag" extra or to "rootView".
     */
    private String viewTag;
    /**
     * Name of the script's parent directory, sent to the instance as the "fileName" track
     * parameter.
     */
    private String fileName = "";

    /**
     * Null when the intent has no "deviceId" extra; then status and online pushes in onEventComing
     * never reach the page.
     */
    private String mDeviceId = null;
    private String mDeviceType = null;
    private String mDeviceSn = null;
    private String mBtMac = null;
    private String mBtToken = null;
    /**
     * Extra devices whose status pushes also reach the page, checked by isPageDevice; null when
     * not supplied.
     */
    private ArrayList<String> mDeviceIdList = null;

    /**
     * When true, the back key is handed to the page as a "hardwareBackClick" message instead of
     * closing the activity.
     */
    private boolean mIsHandlePressBack = false;
    private String mCardNo = null;


    @Override
    protected boolean isWindowTranslucent() {
        return true;
    }

    /**
     * true: 本页需要设置状态栏, 根据需求可以不进行设置.
     */
    @Override
    public boolean isSetBarStatus() {
        // If the base class reports true, this returns false; otherwise it returns true only when
        // neither "deviceSn" nor "deviceId" is in the intent. For example, a false base result
        // with a "deviceId" extra gives false.
        boolean notSetBar =  super.isSetBarStatus();
        if (notSetBar) {
            return false;
        }
        boolean viaDeviceSn = getIntent().hasExtra("deviceSn");
        boolean viaDeviceId = getIntent().hasExtra("deviceId");
        if (viaDeviceSn || viaDeviceId) {
            notSetBar = false;
        } else {
            notSetBar = true;
        }
        return notSetBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WeexDOFLog.d("LAUNCH-TIME", "IndexActivity onCreate: " + System.currentTimeMillis());
        BuglyLog.d(TAG,  "onCreate at " + System.currentTimeMillis());
        // Tags crash reports made while this page is alive; onDestroy resets the tag to 0.
        CrashReport.setUserSceneTag(getApplicationContext(), 156703);
        super.onCreate(savedInstanceState);
        // Pushed before any early return below and popped in onDestroy, so the stack stays
        // balanced even when rendering never starts.
        WXActivityStackManager.getInstance().push(this);
        setContentView(R.layout.weex_business_activity_wx_main);
        mainContainer = findViewById(R.id.index_container);
        setContainer(mainContainer);
        // Missing extras leave mDeviceId, mDeviceIdList, pageParam and mCardNo null, while the
        // serial, type and Bluetooth fields become empty strings.
        mDeviceId = getIntent().hasExtra("deviceId") ? getIntent().getStringExtra("deviceId") : null;
        mDeviceSn = getIntent().hasExtra("deviceSn") ? getIntent().getStringExtra("deviceSn") : "";
        mDeviceType = getIntent().hasExtra("deviceType") ? getIntent().getStringExtra("deviceType"): "";
        mBtMac = getIntent().hasExtra("btMac") ? getIntent().getStringExtra("btMac") : "";
        mBtToken = getIntent().hasExtra("btToken") ? getIntent().getStringExtra("btToken") : "";
        mDeviceIdList = getIntent().hasExtra("deviceIdList") ? getIntent().getStringArrayListExtra("deviceIdList") : null;
        pageParam = getIntent().hasExtra("pageParam") ? getIntent().getStringExtra("pageParam") : null;
        // "defaultPanel" stands for no extra query, so later code appends nothing to the path.
        if ("defaultPanel".equals(pageParam)) {
            pageParam = "";
        }
        mCardNo = getIntent().hasExtra("cardNo") ? getIntent().getStringExtra("cardNo") : null;
        // Runs only on API 21 and later, where setStatusBarColor exists; the layout flags let
        // content draw under the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏透明，并且用浅色的底色，文字图标颜色用深色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            setStatusTextColor(true);
        }
        // On a CPU the native Weex library does not support, onCreate stops here, before any
        // background is set or page rendered.
        if(!WXSoInstallMgrSdk.isCPUSupport()){
            return;
        }

        if(mainContainer!=null&&getIntent().getExtras()!=null) {
            if (getIntent().getExtras().containsKey("bgColor")) {
                int bgColor = getIntent().getExtras().getInt("bgColor");
                mainContainer.setBackgroundColor(bgColor);
                // Removed so the color is not copied into the extras that push hands to the next
                // page.
                getIntent().removeExtra("bgColor");
            } else if (getIntent().getExtras().containsKey("homeBackground")) {
                IHomeInfo service=ServiceLoaderHelper.getService(IHomeInfo.class);
                HomeBackgroundInfo homeBackgroundInfo = service.getCacheHomeBackgroundInfo();
                if (homeBackgroundInfo != null) {
                    if (homeBackgroundInfo.getLocalPath() != null && !homeBackgroundInfo.getLocalPath().isEmpty()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(homeBackgroundInfo.getLocalPath());
                        // Scale 1 keeps the bitmap size, and radius 25 sets the blur strength.
                        Bitmap fastBlurBitmap =ImageUtils.fastBlur(bitmap, 1f, 25f);
                        Drawable drawable = ImageUtils.bitmap2Drawable(fastBlurBitmap); // 将bitmap转换为drawable
                        mainContainer.setBackground(drawable);
                    } else {
                        mainContainer.setBackground(service.getDefaultHomeBackground(true));
                    }
                } else {
                    mainContainer.setBackground(service.getDefaultHomeBackground(true));
                }
            }
        }

        boolean isFirst = getIntent().getBooleanExtra("isFirst", false);
        String isOnLine = getIntent().getStringExtra("isOnline");
        // The dialog appears only on an entry flagged by "isFirst" whose "isOnline" value counts
        // as offline; rendering then waits for the dialog callback.
        boolean isOffLine = isFirst && OffLineDialogUtil.isDeviceOffLine(isOnLine);
        if (isOffLine) {
            OffLineDialogUtil.showOffLineDialog(IndexActivity.this, mDeviceId, (v) -> {
                if (isFinishing()) {
                    return;
                }
                // Clearing "isFirst" keeps the dialog from appearing on pages opened later with
                // copied extras.
                getIntent().removeExtra("isFirst");
                OffLineDialogUtil.release();
                setParamsFromWxSdkInstance();
            });
        } else {
            setParamsFromWxSdkInstance();
        }
        // When rendering waits behind the dialog, path has not been read yet and null is logged.
        BuglyLog.i(TAG, "weex path is :" + path);
    }

    /**
     * Derives path, pageParam, viewTag and fileName from the extras, makes sure an instance exists
     * and starts rendering. It is called from onCreate, the dialog callback, retryRender and the
     * reload events, so it can run several times on one activity; the isFinishing check stops late
     * delayed calls.
     */
    private void setParamsFromWxSdkInstance() {
        if (isFinishing()) {
            return;
        }
        BuglyLog.d(TAG, "setParamsFromWxSdkInstance at " + System.currentTimeMillis());
        if (getIntent().getExtras() == null) {
            return;
        }

        // Read afresh on every call, so a retry starts again from the raw extra and not from a
        // path changed by the previous pass.
        path = getIntent().getExtras().getString("jsRootPath");

        if (TextUtils.isEmpty(path)) {
            return;
        }

        //处理路径中的..
        if(path.startsWith("file:///android_asset/")){
            String restPath=path.substring(0,path.indexOf(".js"));
            // Each pass replaces "/seg/../" and "/./" with "/", where seg has at least one
            // character that is not a dot, caret or slash. The loop repeats until nothing matches,
            // so "/a/b/../../c" becomes "/a/../c" and then "/c".
            while (restPath.matches(".*"+"((/([^/]*[^.^/]{1,}|[^.^/]{1,}[^/]*|[^/]*[^.^/]{1,}[^/]*)/\\.\\./)|(/\\./))"+".*")){
                restPath =restPath.replaceAll("((/([^/]*[^.^/]{1,}|[^.^/]{1,}[^/]*|[^/]*[^.^/]{1,}[^/]*)/\\.\\./)|(/\\./))","/");
            }
            path=restPath+
                    path.substring(path.indexOf(".js"),path.length());
        }

        File f= new File(path);
        try {
            // For "/data/pages/home/index.js" the second-to-last element is "home"; a path with
            // fewer than two elements leaves fileName unchanged.
            String [] dirs = path.split("/");
            if (dirs != null && dirs.length >= 2) {
                fileName = dirs[dirs.length-2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no such file exists, the path holds a query and no pageParam was given, the query
        // moves into pageParam. This also applies to http URLs, which never exist as files. For
        // example, "pages/index.js?tab=2" gives path "pages/index.js" and pageParam "tab=2", which
        // the render routes append again with "?".
        if(!f.exists()&&path.contains("?")&&TextUtils.isEmpty(pageParam)){
            int index=path.indexOf("?");
            String backUpPageParam=path.substring(index + 1,path.length());
            String backUpPath=path.substring(0,index);
            pageParam=backUpPageParam;
            path=backUpPath;
        }
        if (getIntent().hasExtra("jsRootBackupPath")) {
            String jsRootBackpPath = getIntent().getExtras().getString("jsRootBackupPath");
            // The helper may swap in the backup path; a null result, checked below, ends the pass
            // without rendering.
            path = WeexVersionHelper.judgeRootPath(path, jsRootBackpPath, false, this);
        }
        if (getIntent().getExtras().containsKey("viewTag")) {
            viewTag = getIntent().getExtras().getString("viewTag");
        } else {
            viewTag = "rootView";
        }
        WeexDOFLog.i(TAG, "js root path is ->" + path);
        if (path == null) {
            return;
        }

        // These customer service pages resize the window for the soft keyboard through
        // initRootLayout; the page matched just below pans instead.
        if (path.contains("customer-service/maintenance") || path.contains("customer-service/installation") || path.contains("customer-service/antifake")) {
            initRootLayout();
        }

        if(path.contains("T0xAC_22251025")){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }


        // Created only when absent, so retries reuse the instance; the reload events replace it
        // before calling here.
        if (mWXSDKInstance == null) {
            createWeexInstance();
        }
        // Device extras and the directory name are attached to the instance before any render
        // route starts.
        MideaHomeRender.setDeviceInfoToWeex(getIntent(), mWXSDKInstance);
        mWXSDKInstance.addUserTrackParameter("fileName", this.fileName);
        // Asset paths render by URL. pageParam is joined with "&" when the path already has a
        // query and with "?" otherwise, so "index.js?a=1" plus "b=2" gives "index.js?a=1&b=2".
        if (path.startsWith("file:///android_asset/")) {
            String localPath = path;
            if(!TextUtils.isEmpty(pageParam)){
                if(path.contains("?")){
                    localPath=path+"&"+pageParam;
                }else{
                    localPath=path+"?"+pageParam;
                }
            }
            WeexDOFLog.i(TAG, "localPath -> " + localPath);
            renderPageByURL(localPath);
        } else if (path.startsWith("http")) {
            String localPath = path;
            if(!TextUtils.isEmpty(pageParam)){
                if(path.contains("?")){
                    localPath=path+"&"+pageParam;
                }else{
                    localPath=path+"?"+pageParam;
                }
            }
            renderPageByURL(localPath, null);
        } else if (path.contains("/MideaHome/")) {
            WeexDOFLog.i(TAG, "jsRootPath -> " + path);
            String localPath = path;
            if(!TextUtils.isEmpty(pageParam)){
                if(path.contains("?")){
                    localPath=path+"&"+pageParam;
                }else{
                    localPath=path+"?"+pageParam;
                }
            }
            WeexDOFLog.i(TAG, "localPath -> " + localPath);
            MideaHomeRender.render(this, localPath, mWXSDKInstance);
        } else {
            // While sCurrentIp is unchanged, the script text is loaded from a file path or asset
            // and rendered with the development URL as its bundle URL; a "file" URI contributes
            // only its path part. Otherwise the page is fetched from the development URL and path
            // is ignored. pageParam is not appended in either case.
            if (TextUtils.equals(sCurrentIp, DEFAULT_IP)) {
                Uri uri = Uri.parse(path);
                String bundleUrl = "";
                if ("file".equals(uri.getScheme())) {
                    bundleUrl = uri.getPath();
                } else {
                    bundleUrl = uri.toString();
                }
                addUserTrackParameter("file_root", uri.getPath());
                setBundleUrl(bundleUrl);
                renderPage(WXFileUtils.loadFileOrAsset(bundleUrl, getApplicationContext()), getIndexUrl());
            } else {
                renderPageByURL(getIndexUrl());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        WeexDOFLog.i("weex_log", "weex rendersuccess path:" + path);
        // Resets the backoff used by retryRender after a successful render.
        renderCount = 0;
    }

    /**
     * Retries since the last successful render; it sets the growing delay.
     */
    int renderCount = 0;
    /**
     * Each retry waits 100 ms times the retry count, so successive retries wait 100, 200 and 300
     * ms. renderCount is reset only in onRenderSuccess.
     */
    private void retryRender() {
        if (isFinishing()) {
            return;
        }
        renderCount++;
        new Handler().postDelayed(() -> {
            IndexActivity.this.setParamsFromWxSdkInstance();
        }, 100 * renderCount);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        WeexDOFLog.i("weex_log", "weex render fail errorCode:" + errCode + ",msg:" + msg + ", path:" + path);
        // Only error codes containing "1001" trigger a retry; other errors are just logged.
        if (errCode.contains("1001")) {
            retryRender();
        }
    }

    @Override
    public void onDestroy() {
        // Releases this page's player before the base class tears the page down; onStop and
        // onPause only pause it.
        pauseVideo(true);
        super.onDestroy();
        // Balances the push in onCreate, and the crash scene tag set there goes back to 0.
        WXActivityStackManager.getInstance().pop(this);
        CrashReport.setUserSceneTag(getApplicationContext(), 0);
        BuglyLog.d(TAG,  "onDestroy at " + System.currentTimeMillis());
    }

    /**
     * Logs once per run and reposts itself every 60 seconds while the activity is resumed.
     */
    private Runnable pushSubscribeRunnable = new Runnable(){
        @Override
        public void run() {
            WeexDOFLog.i(TAG, "pushSubscribeRunnable RUN...............");
            handler.removeCallbacks(this); // 每次执行的时候清除其他的runnable，保证在进入界面后延迟一段时间再执行一次的目的
            handler.postDelayed(this,60 * 1000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        BuglyLog.d(TAG,  "onResume at " + System.currentTimeMillis());
        // The first run comes 3 seconds after resume; onPause removes pending runs, so the loop
        // stops while the page is in the background.
        handler.postDelayed(pushSubscribeRunnable, 3000);
    }

    /**
     * Acts only when the current player is the Weex video component created with this activity as
     * its context, so players of other pages are left alone. isRelease releases all videos;
     * otherwise playback pauses unless the player has gone full screen. Errors are printed and
     * ignored.
     */
    private void pauseVideo(boolean isRelease) {
        try {
            if (Jzvd.CURRENT_JZVD instanceof JZVideoPlayer) {
                JZVideoPlayer currentJzvd = (JZVideoPlayer) Jzvd.CURRENT_JZVD;
                if (currentJzvd.getContext() == this) {
                    if (isRelease) {
                        JzvdStd.releaseAllVideos();
                    } else {
                        if (!currentJzvd.isGotoFullScreen()) {
                            JzvdStd.goOnPlayOnPause();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        pauseVideo(false);
        super.onStop();
        BuglyLog.d(TAG,  "onStop at " + System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        pauseVideo(false);
        super.onPause();
        handler.removeCallbacks(pushSubscribeRunnable);
        BuglyLog.d(TAG,  "onPause at " + System.currentTimeMillis());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BuglyLog.d(TAG,  "onActivityResult at " + System.currentTimeMillis());
        // Results go to the share SDK and then to the registered listener; a Throwable from the
        // listener is printed, so it cannot crash the activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(mWeexActivityListener!=null) {
        	 try{
        		 mWeexActivityListener.onActivityResult(requestCode,resultCode,data);
             }
             catch (Throwable e){
                 e.printStackTrace();
             }
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BuglyLog.d(TAG,  "onNewIntent at " + System.currentTimeMillis());
        // New intents go only to the registered listener; this method does not call setIntent, so
        // the extras read by later render passes stay those of the first intent.
        if(mWeexActivityListener!=null) {
        	 try{
        		 mWeexActivityListener.onNewIntent(intent);
             }
             catch (Throwable e){
                 e.printStackTrace();
             }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items.
        return true;
    }

    /**
     * Null until setWeexActivityListener is called, so both forwards check it first.
     */
    WeexActivityListener mWeexActivityListener;
    @Override
    public void setWeexActivityListener(WeexActivityListener listener) {
        this.mWeexActivityListener=listener;
    }

    /**
     * Null until setParamsFromWxSdkInstance has run.
     */
    @Override
    public String getViewTag() {
        return viewTag;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {
        BuglyLog.d(TAG,  "onEventComing at " + System.currentTimeMillis() + " " + eventCenter.getEventCode());
        super.onEventComing(eventCenter);
        switch (eventCenter.getEventCode()) {
            case 230: // 设备状态推送
                // Every key of the status bundle is logged before any filtering.
                for (String key : ((Bundle)(eventCenter.getData())).keySet()) {
                    WeexDOFLog.i(TAG, "appliance _ status _ update key ->" + key + " value ->" + ((Bundle)(eventCenter.getData())).get(key));
                }

                // Status pushes are handled only when the page has a device and the bundle names
                // one of the page's devices.
                if (((Bundle)(eventCenter.getData())).containsKey("deviceId") && mDeviceId != null) {
                    String deviceId = ((Bundle)(eventCenter.getData())).getString("deviceId");
                    if (deviceId == null) {
                        return;
                    }

                    String dataString = ((Bundle)(eventCenter.getData())).getString("data_string");
                    if (!isPageDevice(deviceId)) {
                        return;
                    }
                    // With "isOtherEquipment" set to "1", the raw JSON is merged into the message
                    // by pushDataToWeex; otherwise pushMessageToWeex sends the SDK's cached state
                    // along with the raw string.
                    if (((Bundle) (eventCenter.getData())).containsKey("isOtherEquipment")
                            && "1".equals(((Bundle) (eventCenter.getData())).getString("isOtherEquipment"))) {
                        pushDataToWeex(deviceId, dataString);
                    } else {
                        pushMessageToWeex(deviceId, dataString);
                    }
                } else {
                    return;
                }
                break;

            case 229: // 设备离线
                WeexDOFLog.i(TAG, "设备离线推送");
                // The event data is the device id itself; updateOnOffToWeex ignores any id other
                // than mDeviceId.
                String mOfflineDeviceId = (String) eventCenter.getData();
                updateOnOffToWeex(mOfflineDeviceId);
                break;
            case 228: // 设备上线
                if (mDeviceId == null) {
                    return;
                }
                WeexDOFLog.i(TAG, "设备上线推送");
                String mOnlineDeviceId = (String) eventCenter.getData();
                updateOnOffToWeex(mOnlineDeviceId);
                break;
            case EventCode.NET_WORK_STATUS_DISCONNECT: // 网络断开
                // Public static helpers build the network message and return silently when the
                // instance is null.
                uploadNetWorkStatusDisconnect(mWXSDKInstance);
                break;
            case EventCode.NET_WORK_STATUS_CONNET: // 网络连接
                NetworkUtils.NetworkType networkType = (NetworkUtils.NetworkType) eventCenter.getData();
                uploadNetWorkStatusConnect(mWXSDKInstance, networkType);
                break;
            case EventCode.REFRESH_LINK: // 重新创建weex实例并渲染
                // The old instance's render listener is detached before it is destroyed, so its
                // callbacks no longer reach this activity. The new instance registers this
                // activity, and the page renders again from the intent extras.
                mWXSDKInstance.registerRenderListener(null);
                mWXSDKInstance.destroy();
                mWXSDKInstance = new WXSDKInstance(this);
                mWXSDKInstance.registerRenderListener(this);
                setParamsFromWxSdkInstance();
                break;
            case EventCode.WEEX_PAGRE_RELOAD: // 仅当实例id匹配时重新创建weex实例并渲染
                // Only the page whose instance id equals the event data is rebuilt; other pages
                // ignore the event.
                if (eventCenter.getData() != null && eventCenter.getData() instanceof String
                        && ((String) eventCenter.getData()).equals(mWXSDKInstance.getInstanceId())) {
                    mWXSDKInstance.registerRenderListener(null);
                    mWXSDKInstance.destroy();
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    mWXSDKInstance = new WXSDKInstance(this);
                    mWXSDKInstance.registerRenderListener(this);
                    setParamsFromWxSdkInstance();
                }
                break;
            case EventCode.USER_UPDATE_INFO: // 用户信息修改
                Map<String, Object> jsonMessage = new HashMap<>();
                jsonMessage.put("messageType", "modifyUserInfo");

                Bundle bundle = (Bundle) eventCenter.getData();
                Map<String, Object> jsonMessageInnerBody = new HashMap<>();
                if (bundle != null) {
                    for(String key : bundle.keySet()) {
                        jsonMessageInnerBody.put(key, bundle.getSerializable(key));
                    }
                }
                // 发给weex的消息由messageType和messageBody组成
                jsonMessage.put("messageBody", jsonMessageInnerBody);
                mWXSDKInstance.fireGlobalEventCallback("receiveMessageFromApp",jsonMessage);
                break;
            default:
                break;
        }
        // Checked for every event, whatever its code; it asks the page to query device status
        // again.
        if ("service/weex/update/deviceInfo".equals(eventCenter.getEventKey())) {
            WeexDOFLog.i(TAG, "刷新设备");
            if (mWXSDKInstance != null) {
                Map<String, Object> jsonMessage = new HashMap<>();
                jsonMessage.put("messageType", "queryStatusFromApp");
                mWXSDKInstance.fireGlobalEventCallback("receiveMessageFromApp", jsonMessage);
            }
        }
    }

    /** The page's own device, or one of the devices it was opened with. */
    private boolean isPageDevice(String deviceId) {
        // The incoming id is the receiver of equals, so a null mDeviceId is handled, but callers
        // must pass a non-null id.
        return deviceId.equals(mDeviceId) || (mDeviceIdList != null && mDeviceIdList.contains(deviceId));
    }

    /**
     * Sends "receiveMessage" with the SDK's cached state map as "result" (left out when there is
     * no state or map), a fixed errorCode 0, the device id and the raw push string as "data".
     */
    private void pushMessageToWeex(String deviceId, String data) {
        if (mWXSDKInstance != null && !TextUtils.isEmpty(deviceId) && isPageDevice(deviceId)) {
            BuglyLog.d(TAG, "pushMessageToWeex at " + System.currentTimeMillis() + " ," + deviceId);
            Map<String, Object> jsonMessage = new HashMap<>();
            MideaDeviceState mideaDeviceState = MideaSDK.getInstance().getDeviceManager().getDeviceState(deviceId);
            if (mideaDeviceState != null) {
                Map<?, ?> stateMap = mideaDeviceState.getStateMap();
                if (stateMap != null) {
                    jsonMessage.put("result", stateMap);
                }
            }
            jsonMessage.put("errorCode", 0);
            jsonMessage.put("operation", "receiveMessage");
            if (deviceId != null) {
                jsonMessage.put("deviceId", deviceId);
            }
            jsonMessage.put("data", data);
            WeexDOFLog.d("pushMessageToWeex", JSON.toJSONString(jsonMessage));
            mWXSDKInstance.fireGlobalEventCallback("receiveMessage",jsonMessage);
        }
    }

    private void pushDataToWeex(String deviceId, String data) {
        if (mWXSDKInstance != null && !TextUtils.isEmpty(deviceId) && isPageDevice(deviceId)) {
            BuglyLog.d(TAG, "pushDataToWeex at " + System.currentTimeMillis() + " ," + deviceId);
            // Backslashes are stripped before parsing, so an escaped payload such as
            // {\"power\":\"on\"} becomes {"power":"on"}.
            if (data.contains("\\")) {
                data = data.replace("\\", "");
            }
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> error = new HashMap<>();
            map.put("error", error);
            map.put("deviceId", deviceId);
            // Top-level payload keys are copied after "error" and "deviceId", so a payload key
            // with either name replaces that entry.
            Set<Map.Entry<String, Object>> entrys = JSONObject.parseObject(data).entrySet();
            for (Map.Entry<String, Object> entry : entrys) {
                map.put(entry.getKey(), entry.getValue());
            }
            WeexDOFLog.d("pushDataToWeex", data);
            mWXSDKInstance.fireGlobalEventCallback("receiveMessageFromApp",map);
        }
    }

    private void updateOnOffToWeex(String deviceId) {
        // Only the page's main device is reported; ids that appear only in mDeviceIdList are
        // ignored.
        if (mWXSDKInstance != null && !TextUtils.isEmpty(deviceId) && deviceId.equals(mDeviceId)) {
            BuglyLog.d(TAG, "updateOnOffToWeex at " + System.currentTimeMillis() + " ," + deviceId);
            Map<String, Object> jsonMessage = new HashMap<>();
            jsonMessage.put("messageType", "deviceOnlineStatus");

            MideaDevice device  = DevicePoolManager.getInstance().getDeviceByID(deviceId);

            Map<String, Object> jsonMessageInnerBody = new HashMap<>();
            // The device counts as online when either the LAN or the WAN flag is set, and as
            // offline only when both are false.
            boolean isOnLine = device.isLanOnline() || device.isWanOnline();
            if(!isOnLine){
                jsonMessageInnerBody.put("onlineStatus", "offline");
                WeexDOFLog.i(TAG, "device off line ->" + device);
            }else{
                jsonMessageInnerBody.put("onlineStatus", "online");
                WeexDOFLog.i(TAG, "device on line ->" + device);
            }
            jsonMessage.put("messageBody", jsonMessageInnerBody);
            mWXSDKInstance.fireGlobalEventCallback("receiveMessageFromApp",jsonMessage);
        }
    }


    /**
     * Read by onBackPressed; the public setter below switches the page into handling the back key
     * itself.
     */
    public boolean isBackPressHandle() {
        return mIsHandlePressBack;
    }

    public void setBackPressHandle(boolean backPressHandle) {
        mIsHandlePressBack = backPressHandle;
    }

    @Override
    public void onBackPressed() {
        BuglyLog.d(TAG, "onBackPressed at " + System.currentTimeMillis());
        // With the flag set, the page gets a "hardwareBackClick" message and the activity stays
        // open.
        if (this.isBackPressHandle()) {
            Map<String, Object> jsonMessage = new HashMap<>();
            jsonMessage.put("messageType", "hardwareBackClick");
            mWXSDKInstance.fireGlobalEventCallback("receiveMessageFromApp", jsonMessage);
            return;
        } else if (isTaskRoot()) {
            DOFRouter.INSTANCE.create("/common/main")
                    .onArrived(navController -> {
                        super.finish();
                        return null;
                    })
                    .navigate(this);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Sends "networkStatusChanged" with status 0 and no type.
     */
    public static void uploadNetWorkStatusDisconnect(WXSDKInstance wxsdkInstance) {
        if (wxsdkInstance == null) {
            return;
        }
        BuglyLog.d(TAG, "uploadNetWorkStatusDisconnect at " + System.currentTimeMillis());
        Map<String, Object> jsonMessage = new HashMap<>();
        jsonMessage.put("messageType", "networkStatusChanged");

        Map<String, Object> jsonMessageInnerBody = new HashMap<>();
        jsonMessageInnerBody.put("status", 0);
        jsonMessage.put("messageBody", jsonMessageInnerBody);
        wxsdkInstance.fireGlobalEventCallback("receiveMessageFromApp", jsonMessage);
    }

    /**
     * status comes from a fresh connectivity check, not from the event, and type is 1 only for
     * Wi-Fi; connected mobile data gives status 1 and type 0.
     */
    public static void uploadNetWorkStatusConnect(WXSDKInstance wxsdkInstance, NetworkUtils.NetworkType type) {
        if (wxsdkInstance == null) {
            return;
        }
        BuglyLog.d(TAG, "uploadNetWorkStatusConnect at " + System.currentTimeMillis());
        Map<String, Object> jsonMessage = new HashMap<>();
        jsonMessage.put("messageType", "networkStatusChanged");

        Map<String, Object> jsonMessageInnerBody = new HashMap<>();
        int isConnect = NetworkUtils.isConnected()? 1 : 0;
        jsonMessageInnerBody.put("status", isConnect);
        int typeWifi = type == NetworkUtils.NetworkType.NETWORK_WIFI ? 1 : 0;
        jsonMessageInnerBody.put("type", typeWifi);
        jsonMessage.put("messageBody", jsonMessageInnerBody);
        wxsdkInstance.fireGlobalEventCallback("receiveMessageFromApp", jsonMessage);
    }

    /**
     * Null until the first render pass reads "jsRootPath".
     */
    public String getPath() {
        return path;
    }

    @Override
    public boolean push(String params, Map<String, Serializable> localParams) {
        if(isFinishing()){
            return true;
        }
        BuglyLog.d(TAG, "push at " + System.currentTimeMillis());
        WeexDOFLog.i(TAG," push param is ->" + params);
        JSONObject jsonObject = JSON.parseObject(params);
        String url = jsonObject.getString("url");
        String viewTag = jsonObject.getString("viewTag");
        Intent intent = new Intent(this,IndexActivity.class);
        // With "replace" equal to "true" this activity is finished, but the method goes on and
        // still starts the new page.
        if(jsonObject.containsKey("replace")&& "true".equals(jsonObject.getString("replace"))){
            WeexDOFLog.i(TAG,"replace the view path->" + url);
            finish();
        }
        intent.putExtras(getIntent().getExtras()); // 把当前页面的参数一股脑地传递给下一个页面
        if(jsonObject.containsKey("bgColor")){
           // Color.parseColor accepts forms such as "#FF8800"; an unparsable string is ignored and
           // no bgColor extra is added.
           try{
               intent.putExtra("bgColor",Color.parseColor(jsonObject.getString("bgColor")));
           }
           catch (IllegalArgumentException e){

           }

        }
        // localParams are added after the copied extras, so they replace keys with the same name.
        if (localParams != null) {
            for (String paramsKey : localParams.keySet()) {
                intent.putExtra(paramsKey, localParams.get(paramsKey));
            }
        }
        // Set last so neither copied extras nor localParams can override the new path and view
        // tag. pageParam and the backup path are dropped, so the next page takes its query only
        // from url.
        intent.putExtra("jsRootPath",url);
        intent.removeExtra("pageParam");
        intent.putExtra("viewTag",viewTag);
        intent.removeExtra("jsRootBackupPath");
        startActivity(intent);
        return true;
    }

    /**
     * 注意布局的大小
     */
    private void initRootLayout() {
        // Called from setParamsFromWxSdkInstance for the customer service paths; it switches to
        // resize mode and lets the keyboard helper adjust this activity's layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        SoftHideKeyBoardUtil.assistActivity(this);
    }


    /**
     * Value of the "cardNo" extra, or null when it was absent.
     */
    public String getCardNo() {
        return mCardNo;
    }
}
