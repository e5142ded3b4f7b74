/*
 * A Weex component that shows a live video stream from the pgLibLiveMultiRender library and is
 * driven from JavaScript. Setting the "data" property initializes the render with login and server
 * settings. It then attaches one of two displays: a pgLibLiveMultiView SurfaceView, or an
 * IjkLivePlayerView fed by a video-out callback that wraps frames into TS. runAPI receives JSON
 * {api, params} requests, dispatches them to live start and stop, recording, image capture,
 * permission and video-setting helpers, and answers through the result or error callback. m_sDevID
 * holds the capture ID from startLive, and the record, capture and parameter helpers fail while it
 * is null. LiveLogout, run on destroy, tears the stream and views down.
 */
package com.branoro.service.weex.component;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.util.permission.PermissionUtil;
import com.branoro.umedia.UmediaUtil;
import com.branoro.unionmedia.player.IjkLivePlayerView;
import com.branoro.unionmedia.player.LiveDataSource;
import com.peergine.android.livemulti.pgLibLiveMultiRender;
import com.peergine.android.livemulti.pgLibLiveMultiView;
import com.peergine.plugin.android.pgDevVideoOut;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@Component(lazyload = false)
public class MSmartWXPPVideo extends WXComponent<FrameLayout> {

    public static final String TAG = "MSmartWXPPVideo";

    /**
     * Sent with the permission request and compared in onRequestPermissionsResult to pick out this
     * component's answer.
     */
    public static int REQUESTCODE_FOR_WRITE_PERMISSION = 1002;


    private LiveDataSource mLiveDataSource;

    private IjkLivePlayerView mIjkLivePlayerView;
    private boolean mPlayWithIjkPlayer = false;
    /**
     * Set true by Open and cleared after each Image, so only the first frame after an Open is
     * wrapped with the first-frame flag.
     */
    private volatile boolean isFirstFrame;

    /**
     * Receives raw video for the Ijk display: Open starts the player, and Image wraps each buffer
     * into TS at the current time and writes it into mLiveDataSource.
     */
    public pgDevVideoOut.OnCallback m_oVideoOutCB = new pgDevVideoOut.OnCallback() {
        @Override
        public int Open(int iX) {
            // The player start is posted to the main looper rather than run inside the callback.
            new Handler(getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mIjkLivePlayerView != null) {
                        mIjkLivePlayerView.start();
                    }
                }
            });
            isFirstFrame = true;
            return 1234;
        }

        @Override
        public void Clean(int iX) {
        }

        @Override
        public void Image(int iX, byte[] oBuf, int iFmt, int iY, int iColor, int iSize, int iCount, int iIdx, int iMode, int iGamma) {
            if (mIjkLivePlayerView != null) {
                // 通过UnionMedia中的mixTSVideo 将视频数据封装成ts格式
                byte[] data = UmediaUtil.mixTSVideo(oBuf, oBuf.length, System.currentTimeMillis(), 15, 0, isFirstFrame);
                // mLiveDataSource is created in init together with mIjkLivePlayerView, so the null
                // check on the view covers both.
                mLiveDataSource.writeBuffer(data, data.length);   // 写入视频流到Ijkplayer

            }

            isFirstFrame = false;
        }

        @Override
        public void Close(int iX) {
        }
    };

    // pgLibLiveMultiRender: Live(显示层接口管理类)
    pgLibLiveMultiRender m_Live = new pgLibLiveMultiRender();

    // SurfaceView: Wnd(Surface显示层)
    SurfaceView m_Wnd = null;

    /**
     * Forwards render events only when the component has a listener for that event type, passing
     * the event text as sData and the live ID as sCapID.
     */
    private pgLibLiveMultiRender.OnEventListener m_OnEvent = new pgLibLiveMultiRender.OnEventListener() {
        @Override
        public void event(String sType, String sEvent, String sLiveID) {

            if (containsEvent(sType)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("sData", sEvent);
                params.put("sCapID", sLiveID);

                fireEvent(sType, params);
            }
        }
    };

    /**
     * Capture ID of the current connection, set by startLive and cleared only by LiveLogout; null
     * makes stopLive, stopRecord and the record, capture and parameter helpers return early.
     */
    String m_sDevID = null;
    /**
     * Path of the recording in progress, set only when RecordStart returns 0, so stopRecord
     * registers only files whose recording started.
     */
    String recordPath = null;

    /**
     * Result callback saved by requestPhotoLibraryAuthorization and invoked later from
     * onRequestPermissionsResult.
     */
    JSCallback permissionCallBack = null;

    public MSmartWXPPVideo(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        DOFLogUtil.i(TAG, TAG + " init");
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        DOFLogUtil.i(TAG, TAG + " initComponentHostView");

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.GREEN);
        return frameLayout;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // The "data" value is left out of the log, since it carries the user and password.
        DOFLogUtil.i(TAG, TAG + " setProperty key ->" + key + ("data".equals(key) ? "" : "  param is ->" + param));

        switch (key){
            case "data": {
                JSONObject data;
                if (param instanceof JSONObject) {
                    data = (JSONObject) param;
                } else {
                    // A value that is not already a JSONObject is parsed from its string form.
                    data = JSONObject.parseObject(param.toString());
                }
                try {
                    // Only JSONException is caught here; any other exception from reading the
                    // fields or from init propagates.
                    init(data.getString("user"),
                            data.getString("password"),
                            data.getString("serverAdd"),
                            data.getString("relayAddr"),
                            data.getInteger("iP2PTryTime"),
                            data.getString("sInitParam"),
                            data.getString("sVideoParam"),
                            data.getString("sAudioParam"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every property, "data" included, is still passed to the superclass.
        return super.setProperty(key, param);
    }

    /**
     * On an Initialize error it returns before any view is added or the event listener set,
     * leaving the component blank.
     */
    private void init(String user, String password, String serverAdd, String relayAddr, int iP2PTryTime, final String iniParam, String videoParam, String audioParam) {
        String param = iniParam;
        if (mPlayWithIjkPlayer) {
            // In Ijk mode the caller's init parameter is replaced by this fixed string.
            param =  "(Debug){1}(VideoOutExtCmp){1}";  // 打开视频数据回调模式

        }
        int iErr = m_Live.Initialize(user, password, serverAdd, relayAddr, iP2PTryTime, param, getContext());
        if (iErr != 0) {
            Log.d("pgLiveRander", "LiveStart: Live.Initialize failed! iErr=" + iErr);
            return;
        }

        FrameLayout layout = getHostView();
        if (mPlayWithIjkPlayer) {
            mIjkLivePlayerView = new IjkLivePlayerView(getContext());
            mLiveDataSource = new LiveDataSource();
            mIjkLivePlayerView.setMediaDataSource(mLiveDataSource);
            View v = mIjkLivePlayerView.getRenderView().getView();
            layout.addView(v);
            //设置视频回调 用于获取视频数据
            pgDevVideoOut.SetCallback(m_oVideoOutCB);

        } else {
            // This "view0" SurfaceView is the one later passed to VideoStart in startLive.
            m_Wnd = pgLibLiveMultiView.Get("view0");
            layout.addView(m_Wnd);
            m_Wnd.setVisibility(View.VISIBLE);
        }
        // 设置事件处理接口
        m_Live.SetEventListener(m_OnEvent);
    }

    /**
     * Always returns true, since the results of Connect, VideoStart and AudioStart are not
     * checked; in Ijk mode audio and sync delay are set whatever enableAudio says.
     */
    private boolean startLive(String captureId, boolean enableAudio) {

        m_sDevID = captureId;

        m_Live.Connect(m_sDevID);

        if (mPlayWithIjkPlayer) {
            m_Live.VideoStart(m_sDevID, 0, "", Integer.valueOf(1));
            m_Live.AudioStart(m_sDevID, 0, "");
            m_Live.AudioSyncDelay(m_sDevID, 0, 0);

            return true;
        }

        this.m_Live.VideoStart(m_sDevID, 0, "", m_Wnd);

        if (enableAudio) {
            m_Live.AudioStart(m_sDevID, 0, "");
        }

        return true;

    }

    /**
     * Stops audio, then video, then disconnects, but leaves m_sDevID set, so recording and capture
     * calls still get past their null check afterwards.
     */
    private void stopLive() {
        if (m_sDevID == null) {
            return;
        }

        m_Live.AudioStop(m_sDevID, 0);
        m_Live.VideoStop(m_sDevID, 0);

        m_Live.Disconnect(m_sDevID);
    }

    /**
     * Records to the given path from the current capture ID; recordPath is cleared when
     * RecordStart fails.
     */
    private boolean startRecord(String path) {
        if (m_sDevID == null) {
            return false;
        }

        int iErr = m_Live.RecordStart(m_sDevID, path, 0, -1);
        this.recordPath = (iErr == 0 ? path : null);

        return iErr == 0;

    }

    /**
     * The result of RecordStop is not checked; the file is added to the album whenever a recording
     * had started.
     */
    private void stopRecord() {
        if (m_sDevID == null) {
            return;
        }

        m_Live.RecordStop(m_sDevID);

        if (this.recordPath != null) {
            updatePhotoAlbum(this.recordPath);
        }
        this.recordPath = null;

    }

    /**
     * With the Ijk display, success is reported as soon as the saving thread starts, before the
     * bitmap is written, and save errors are only printed. If the player is not rendering, iErr
     * stays -1 and false is returned. Otherwise VideoCamera writes the file and the album is
     * updated only on 0.
     */
    private boolean captureImage(String path){
        if (m_sDevID == null) {
            return false;
        }
        int iErr = -1;
        if (mPlayWithIjkPlayer) {
            if (mIjkLivePlayerView != null && mIjkLivePlayerView.isRendenring) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap saveBP = mIjkLivePlayerView.getBitmap();
                            UmediaUtil.saveBitmapToCache(saveBP, path);
                            updatePhotoAlbum(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                iErr = 0;

            }
        } else {
            iErr = this.m_Live.VideoCamera(m_sDevID,0, path);

            if (iErr == 0) {
                updatePhotoAlbum(path);
            }
        }
        return iErr == 0;
    }

    /**
     * Both announces the file to the media scanner and inserts a MediaStore row, an image row for
     * a .jpg and a video row otherwise. The taken date gets the current time in milliseconds, the
     * modified and added dates in seconds, and SIZE is 0 if the file is not on disk yet.
     */
    private void updatePhotoAlbum(String path)    {
        Context context = getHostView().getContext();
        File file = new File(path);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        long dt = System.currentTimeMillis();
        // Only the ".jpg" suffix selects the image table; anything else, such as the .mp4
        // recordings from runAPI, goes into the video table.
        boolean isImage = path.endsWith(".jpg");

        //插入到系统相册（EXTERNAL_CONTENT_URI才是sd卡的路径）
        ContentResolver localContentResolver = context.getContentResolver();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, file.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, isImage ? "image/jpeg" : "video/3gp");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, dt);
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, dt / 1000);
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, dt / 1000);
        localContentValues.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, file.length());
        localContentResolver.insert(isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);

    }

    /**
     * Reports only whether WRITE_EXTERNAL_STORAGE is granted.
     */
    private boolean getPhotoLibraryAuthorizationStatus() {
        Context context = getHostView().getContext();
        return PermissionUtil.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Only an Activity can show the system prompt, so the answer arrives later through
     * onRequestPermissionsResult; any other context fails at once through the error callback.
     */
    private void requestPhotoLibraryAuthorization(JSCallback result, JSCallback error) {
        Context context = getHostView().getContext();
        if (context instanceof Activity) {
            permissionCallBack = result;
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE_FOR_WRITE_PERMISSION);
        } else {
            HashMap<String, String> ret = new HashMap<>();
            ret.put("errorMsg", "not an activity");
            error.invoke(ret);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUESTCODE_FOR_WRITE_PERMISSION) {
            HashMap<String, Object> ret = new HashMap<>();
            // status is 1 only when the first result is granted; a null or empty array counts as
            // denied.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ret.put("status", 1);
            } else {
                ret.put("status", 0);
            }
            if (permissionCallBack != null) {
                permissionCallBack.invoke(ret);
            }
        }
    }




    /**
     * Unlike setVideoParam, this needs no connected capture ID.
     */
    private boolean setVideoModeSize(int videoMode, int width, int height) {
        return this.m_Live.VideoModeSize(videoMode, width, height) == 0;
    }

    private boolean setVideoParam(String str) {
        if (m_sDevID == null) {
            return false;
        }
        return this.m_Live.VideoParam(m_sDevID, 0, str) == 0;
    }

    /**
     * Runs from both onActivityDestroy and destroy; after the first call m_sDevID,
     * mIjkLivePlayerView and m_Wnd are null, so a second call does nothing.
     */
    private void LiveLogout() {

        stopLive();
        m_sDevID = null;
        //内存回收
        if (mPlayWithIjkPlayer && mIjkLivePlayerView != null) {
            pgDevVideoOut.SetCallback(null);
            m_Live.Clean();
            mIjkLivePlayerView.release(true);
            mIjkLivePlayerView = null;
        } else if (m_Wnd != null) {
            FrameLayout layout = getHostView();
            layout.removeView(m_Wnd);
            pgLibLiveMultiView.Release(m_Wnd);
            m_Wnd = null;
            // 删除事件处理接口
            m_Live.SetEventListener(null);
            m_Live.Clean();
        }

    }

    @Override
    public void onActivityDestroy() {
        LiveLogout();
        super.onActivityDestroy();
    }

    @Override
    public void destroy() {
        LiveLogout();
        super.destroy();
    }

    public void runAPI(String paramsString, JSCallback result, JSCallback error) {

        DOFLogUtil.i(TAG, "runAPI params=" + paramsString);

        // Parsing happens outside the try, so malformed JSON throws to the caller instead of
        // reaching the error callback; a missing "params" object makes payload null, and the
        // resulting exception inside the try goes to error.
        JSONObject params = JSON.parseObject(paramsString);
        String api = params.getString("api");
        JSONObject payload = params.getJSONObject("params");
        try {
            HashMap<String, Object> ret = new HashMap<>();
            if ("startLive".equals(api)) {
                // Audio stays off when the key is absent or its value is null.
                boolean enableAudio = false;
                if(payload.containsKey("enableAudio")){
                    Boolean tmp = payload.getBoolean("enableAudio");
                    if(tmp != null){
                        enableAudio = tmp;
                    }
                }
                if (!startLive(payload.getString("captureId"), enableAudio)) {
                    ret.put("errorMsg", "sdk return failed");
                }
            } else if ("stopLive".equals(api)) {
                stopLive();
            } else if ("startRecord".equals(api)) {

                // Files go under DCIM/Camera on external storage, named by the time down to
                // milliseconds, so two calls in the same millisecond get the same name; getPath
                // drops the trailing separator added here.
                String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                String fileName = new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.US).format(new Date()) + ".mp4";
                File file = new File(path, fileName);
                path = file.getPath();

                if (startRecord(path)) {
                    ret.put("path", path);
                } else {
                    ret.put("errorMsg", "sdk return failed");
                }
            } else if ("stopRecord".equals(api)) {
                stopRecord();
            } else if ("captureImage".equals(api)) {

                String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
                String fileName = new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.US).format(new Date()) + ".jpg";
                File file = new File(path, fileName);
                path = file.getPath();

                if (captureImage(path)) {
                    ret.put("path", path);
                } else {
                    ret.put("errorMsg", "sdk return failed");
                }
            } else if ("getPhotoLibraryAuthorizationStatus".equals(api)) {
                if (getPhotoLibraryAuthorizationStatus()) {
                    ret.put("status", 1);
                } else {
                    ret.put("status", 0);
                }
            } else if ("requestPhotoLibraryAuthorization".equals(api)) {
                // Returns without invoking a callback here, because the answer comes later from
                // onRequestPermissionsResult or from the helper's own error call.
                requestPhotoLibraryAuthorization(result, error);
                return;
            } else if ("setVideoModeSize".equals(api)) {
                // getIntValue yields 0 for missing keys, so absent fields are sent as 0.
                if (!setVideoModeSize(payload.getIntValue("mode"), payload.getIntValue("width"), payload.getIntValue("height"))) {
                    ret.put("errorMsg", "setVideoModelSize failed");
                }
            } else if ("setVideoParam".equals(api)) {
                if (!setVideoParam(payload.getString("param"))) {
                    ret.put("errorMsg", "setVideoParam failed");
                }
            } else if ("forwardAlloc".equals(api)) {
                // forwardAlloc and forwardFree return 0, which is treated as success.
                int errCode = forwardAlloc();
                if (errCode != 0) {
                    ret.put("errorMsg", "forwardAlloc failed errorCode:" + errCode);
                }
            } else if ("forwardFree".equals(api)) {
                int errCode = forwardFree();
                if (errCode != 0) {
                    ret.put("errorMsg", "forwardFree failed errorCode:" + errCode);
                }
            }
            // An unknown api adds nothing to ret, so it reaches the result callback with an empty
            // map.
            if (ret.containsKey("errorMsg")) {
                error.invoke(ret);
            } else {
                result.invoke(ret);
            }
        } catch (Throwable e) {
            HashMap<String, String> ret = new HashMap<>();
            ret.put("errorMsg", e.getMessage());
            error.invoke(ret);
        }
    }


    private int forwardAlloc() {
        return 0;
    }

    private int forwardFree() {
        return 0;
    }
}
