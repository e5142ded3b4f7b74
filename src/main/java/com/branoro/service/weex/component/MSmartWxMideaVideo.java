/*
 * A Weex component that wraps a JZVideoPlayer in a vertical LinearLayout, turns Weex attributes
 * into player calls, and reports player state changes back as Weex events. Attributes can arrive
 * in any order, so the setters share state. playStatus values that come before src wait in
 * handleStatus until setSrc replays them, and loop waits in isLoop until src and the media
 * interface both exist. If no cover URL is set, a background task grabs the first frame as a
 * thumbnail; setting a cover later cancels that task and loads the image through Glide.
 */
package com.branoro.service.weex.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.service.video.base.JZMediaIjk;
import com.branoro.service.video.base.LoopAbilityInterface;
import com.branoro.service.weex.component.video.JZVideoPlayer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class MSmartWxMideaVideo extends WXComponent<LinearLayout> {

    /**
     * Created only in initComponentHostView. setVideoTitle, setSilence and setCoverUrl use it
     * without a null check, so they expect the host view to exist already.
     */
    private JZVideoPlayer mJzPlayer;
    private final String TAG = getClass().getSimpleName();

    private boolean isLoop = false;
    private String src = null;
    private boolean mAuto = false;
    private boolean silence = false;  //是否静音
    /**
     * A playStatus received while src was empty; setSrc replays it once and then clears it.
     */
    private String handleStatus = null;
    private boolean isShowController = true;
    /**
     * The most recent first-frame task; only setCoverUrl cancels it, through its flag.
     */
    private PreViewTask preViewTask = null;
    private String videoTitle = "";
    private String videoCoverUrl = "";
    /**
     * Compared as strings with the videoResize attribute; only "1" selects center crop, and any
     * other value falls through to fit center.
     */
    private final String DISPLAY_TYPE_FIT_CENTER = 0 + "";
    private final String DISPLAY_TYPE_CENTER_CROP = 1 + "";
    private String displayType = DISPLAY_TYPE_CENTER_CROP;

    public MSmartWxMideaVideo(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public MSmartWxMideaVideo(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public MSmartWxMideaVideo(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public MSmartWxMideaVideo(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected LinearLayout initComponentHostView(final Context context) {
        mJzPlayer = new JZVideoPlayer(context);   //初始化JZVideoPlayer
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mJzPlayer.setLayoutParams(params);

        // The wrapper is a fixed 400 pixels high, and the player inside it fills that height.
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);
        LinearLayout playLinearLayout = new LinearLayout(context);
        playLinearLayout.setLayoutParams(l_params);
        playLinearLayout.setOrientation(LinearLayout.VERTICAL);
        playLinearLayout.addView(mJzPlayer);

        // Each callback first reapplies controller visibility and then fires a Weex event, but
        // only if the page registered that event name.
        mJzPlayer.setStateListener(new JZVideoPlayer.StateListener() {

            @Override
            public void onStatePlaying() {
                controllerView();
                // The media interface exists by the time playback starts, so a loop value set
                // earlier and held back by controlLoop is applied here.
                controlLoop();
                DOFLogUtil.i(TAG, " 开始播放 onStatePlaying  is auto ->" + mAuto);
                if (getEvents().contains("start")) {
                    MSmartWxMideaVideo.this.notify("start", "play");
                }
            }

            @Override
            public void onStatePause() {
                controllerView();
                DOFLogUtil.i(TAG, " 暂停播放 onStatePlaying  is auto ->" + mAuto);
                if (getEvents().contains("pause")) {
                    MSmartWxMideaVideo.this.notify("pause", "pause");
                }
            }

            @Override
            public void onStateError() {
                controllerView();
                DOFLogUtil.i(TAG, " 播放出现异常 onStateError  is auto ->" + mAuto);
                if (getEvents().contains("fail")) {
                    MSmartWxMideaVideo.this.notify("fail", "stop");
                }
            }

            @Override
            public void onStateAutoComplete() {
                controllerView();
                DOFLogUtil.i(TAG, " 自动播放完毕 onStateAutoComplete  is auto ->" + mAuto);
                if (getEvents().contains("finish")) {
                    MSmartWxMideaVideo.this.notify("finish", "stop");
                }
            }

            @Override
            public void onStatePrepared() {
                controllerView();
                DOFLogUtil.i(TAG, " onStatePrepared  is auto ->" + mAuto + "  is pause ->");
            }

            @Override
            public void onProgress(long progress, long duration) {
                //progress ms
                long remainTime = duration-progress;
                // Both values are truncated to whole seconds; for example, duration 65500 ms and
                // progress 10200 ms give remaining 55300 ms, sent as 55, and total 65.
                notifyProgress((int) (remainTime / 1000), (int) (duration / 1000));
                DOFLogUtil.i(TAG, "进度  onProgress 剩余时间=" + remainTime);
            }
        });
        DOFLogUtil.i(TAG, " initComponentHostView  ->" + mJzPlayer + " jz player hash code ->" + mJzPlayer.hashCode());
        return playLinearLayout;
    }

    /**
     * The params map goes to the listener, and the nested attrs map is passed as DOM changes, so
     * the element's playStatus attribute follows the new status.
     */
    private void notify(String event, String newStatus) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("playStatus", newStatus);
        params.put("timeStamp", System.currentTimeMillis());

        Map<String, Object> domPath = new HashMap<>();
        Map<String, Object> domChanges = new HashMap<>();
        domChanges.put("playStatus", newStatus);
        domPath.put("attrs", domChanges);
        WXSDKManager.getInstance().fireEvent(this.getInstanceId(), this.getRef(), event, params, domPath);
    }

    /**
     * Unlike notify, the status is always "play", and both times are sent as strings of whole
     * seconds.
     */
    private void notifyProgress(int remainTime, int totaltime) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("playStatus", "play");
        params.put("timeStamp", System.currentTimeMillis());
        params.put("remainTime", "" + remainTime);
        params.put("totalTime", "" + totaltime);

        Map<String, Object> domPath = new HashMap<>();
        Map<String, Object> domChanges = new HashMap<>();
        domChanges.put("playStatus", "play");
        domPath.put("attrs", domChanges);
        WXSDKManager.getInstance().fireEvent(this.getInstanceId(), this.getRef(), "progress", params, domPath);
    }

    @WXComponentProp(name = "loop")
    public void isLoop(String loop) {
        // Boolean.valueOf gives true only for "true" in any letter case; null and any other text
        // give false.
        this.isLoop = Boolean.valueOf(loop);
        controlLoop();
    }

    private void controlLoop() {
        // Before src or the media interface exists, the value only stays in isLoop, and the next
        // onStatePlaying applies it.
        if (TextUtils.isEmpty(src) || mJzPlayer.mediaInterface == null) { //防止第一次video没有初始化好mediainterface就调用
            DOFLogUtil.i(TAG, " is loop is ->" + isLoop + " 等待初始化");
        } else {
            if (mJzPlayer.mediaInterface instanceof LoopAbilityInterface) {
                DOFLogUtil.i(TAG, " is loop is ->" + isLoop + " 支持接口设置");
                ((LoopAbilityInterface) mJzPlayer.mediaInterface).setLooping(isLoop);
            } else {
                DOFLogUtil.i(TAG, " is loop is ->" + isLoop + " 重走设置");
                // Without a looping API, setSrc rebuilds the player setup from src; setSrc does
                // not call back into controlLoop, so there is no recursion.
                setSrc(src);
            }
        }
    }

    @WXComponentProp(name = "src")
    public void setSrc(String source) {
        // An empty source, or a call before the host view exists, is ignored and any previous src
        // stays.
        if (TextUtils.isEmpty(source) || getHostView() == null) {
            return;
        }
        src = source;
        DOFLogUtil.i(TAG, "original setSrc src ->" + source + "  is auto ->" + mAuto);
        src = source;
        DOFLogUtil.i(TAG, " setSrc src ->" + source + "  is auto ->" + mAuto + " title is ->" + videoTitle);
        JZDataSource jzDataSource = new JZDataSource(source, videoTitle);
        // The player is set up at index 0 of the data source, with JZMediaIjk as its media
        // interface class.
        mJzPlayer.setUp(jzDataSource, 0, JZMediaIjk.class);
        DOFLogUtil.i(TAG, " the cover url is ->" + videoCoverUrl);
        // A frame is grabbed only when no cover URL is known; a cover that arrives later cancels
        // the task through setCoverUrl.
        if (TextUtils.isEmpty(videoCoverUrl)) {
            preViewTask = new PreViewTask();
            preViewTask.setUrlAndImageRef(source, new WeakReference<ImageView>(mJzPlayer.thumbImageView));
            preViewTask.execute();
        }
        // Replays a status deferred by setPlaystatus now that src is set; handleStatus is cleared
        // so it runs only once.
        if (!TextUtils.isEmpty(handleStatus)) {
            setPlaystatus(handleStatus);
            handleStatus = null;
        }
    }

    /**
     * Cancelling the frame task first keeps its late result from overwriting the Glide cover.
     * Nothing loads when the host Activity is already finishing.
     */
    private void setCoverUrl(String coverUrl) {
        if (preViewTask != null) {
            preViewTask.setCancel(true);
        }
        Context context = getContext();
        if(context instanceof  Activity){
            Activity activity = (Activity)context;
            if(activity.isFinishing()){
                return ;
            }
        }
        RequestBuilder<Bitmap> mBitmapRequest = Glide
                .with(context)
                .asBitmap()
                .load(coverUrl);
        // The scaling follows displayType as it is at call time, which is why
        // setVideoImageDisplayType reloads the cover.
        if (displayType.equals(DISPLAY_TYPE_CENTER_CROP)) {
            mBitmapRequest
                    .centerCrop()
                    .into(mJzPlayer.thumbImageView);
        } else {
            mBitmapRequest
                    .fitCenter()
                    .into(mJzPlayer.thumbImageView);
        }
    }


    @WXComponentProp(name = "controls")
    public void showControls(String show) {
        DOFLogUtil.i(TAG, " showControls  controls ->" + show + "  src ->" + src);
        // A missing or empty value means the controls are shown.
        if (TextUtils.isEmpty(show)) {
            isShowController = true;
        } else {
            isShowController = Boolean.valueOf(show);
        }
        controllerView();
    }

    private void controllerView() {
        if (mJzPlayer == null) {
            return;
        }
        mJzPlayer.setShowController(isShowController);
    }

    @WXComponentProp(name = "videoTitle")
    public void setVideoTitle(String title) {
        DOFLogUtil.i(TAG, " set title is ->" + title);
        // The stored title goes into the JZDataSource built by the next setSrc, and it is also
        // shown at once.
        this.videoTitle = title;
        mJzPlayer.titleTextView.setText(title);
    }

    @WXComponentProp(name = "videoCover")
    public void setCover(String videoCover) {
        DOFLogUtil.i(TAG, " setCover is ->" + videoCover);
        // Stored before loading, so a later setSrc skips the frame grab and videoResize can reload
        // this cover.
        videoCoverUrl = videoCover;
        setCoverUrl(videoCover);
    }

    @WXComponentProp(name = "videoResize")
    public void setVideoImageDisplayType(String videoImageDisplayType) {
        // The new type is always stored for cover scaling, but the static Jzvd display type is
        // changed only once src is set.
        displayType = videoImageDisplayType;
        DOFLogUtil.i(TAG, " displayType is ->" + displayType);
        if (TextUtils.isEmpty(src)) {
            DOFLogUtil.i(TAG, " setVideoImageDisplayType  displayType ->" + videoImageDisplayType + " displayType is null  , return");
        } else if (videoImageDisplayType.equals(DISPLAY_TYPE_CENTER_CROP)) {
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);
        } else {
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        }
        // Reloads the cover so the new crop or fit choice takes effect on the thumbnail.
        if (videoCoverUrl != null && !videoCoverUrl.isEmpty()) {
            setCoverUrl(videoCoverUrl);
        }
    }

    @WXComponentProp(name = "playStatus")
    public void setPlaystatus(String playstatus) {
        DOFLogUtil.i(TAG, " setPlaystatus  playstatus ->" + playstatus + "  src ->" + src);
        // With no source yet, the status is stored, and setSrc applies it later.
        if (TextUtils.isEmpty(src)) {
            DOFLogUtil.i(TAG, " setPlaystatus  playstatus ->" + playstatus + " url is null  , return");
            handleStatus = playstatus;
            return;
        }
        try {
            //这里需要判断状态，暂停的时候需要确保当前处于播放状态
            if (playstatus.equals("play")) {
                // "play" starts from the normal and auto-complete states, resumes from pause, and
                // does nothing in other states, such as preparing.
                if (mJzPlayer.state == Jzvd.STATE_NORMAL) {
                    //未播放 等同于调用的startButton 的onclick
                    mJzPlayer.startVideo();
                } else if (mJzPlayer.state == Jzvd.STATE_PAUSE) {
                    //暂停状态、继续播放
                    mJzPlayer.mediaInterface.start();
                    // Resuming through mediaInterface.start() skips startVideo, so the player
                    // state is moved to playing here.
                    mJzPlayer.onStatePlaying();
                } else if (mJzPlayer.state == Jzvd.STATE_AUTO_COMPLETE) {
                    //完成状态 ，重新开始播放
                    mJzPlayer.startVideo();
                }

            } else if (playstatus.equals("pause") || playstatus.equals("stop")) {
                // Both pause and stop only act in STATE_PLAYING, the state the comment above requires
                // for pausing; in any other state the call does nothing.
                if (mJzPlayer.state == Jzvd.STATE_PLAYING) {
                    DOFLogUtil.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
                    mJzPlayer.mediaInterface.pause();
                    mJzPlayer.onStatePause();
                }
            }
            // Exceptions, such as a null playstatus or a null media interface, are caught and
            // printed so the attribute update does not throw.
            controllerView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "autoplay")
    public void setAutoPlay(String playstatus) {
        DOFLogUtil.i(TAG, " setAutoPlay  playstatus ->" + playstatus + " url ->" + src);
        // Same parsing as loop: only "true", in any letter case, starts playback.
        boolean play = Boolean.valueOf(playstatus);
        this.mAuto = play;
        // autoplay false maps to pause, which does nothing unless the player is already in
        // STATE_PLAYING.
        setPlaystatus(play ? "play" : "pause");
    }

    @WXComponentProp(name = "muted")
    public void setSilence(String silence_str) {
        DOFLogUtil.i(TAG, " hash code is ->"+this.hashCode()+ " setSilence  playstatus ->" + silence_str);
        boolean silence = Boolean.valueOf(silence_str);
        this.silence = silence;
        // The parsed flag is stored in the field and passed straight to the player.
        mJzPlayer.setSilence(silence);
    }

    /**
     * Decodes a thumbnail frame off the main thread and shows it on the main thread, holding the
     * ImageView only weakly.
     */
    private static class PreViewTask extends AsyncTask<String, Integer, Bitmap> {

        WeakReference<ImageView> preViewRef;
        String src = null;
        /**
         * A plain flag checked between steps; cancelling does not stop a decode that is already
         * running, only whether its result is used.
         */
        boolean isCancel = false;

        public void setUrlAndImageRef(String url, WeakReference<ImageView> previewImage) {
            preViewRef = previewImage;
            src = url;
        }

        public void setCancel(boolean cancel) {
            isCancel = cancel;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bmp = null;
            try {
                if (!isCancel) {
                    // The source is opened with an empty header map.
                    retriever.setDataSource(src, new HashMap<String, String>());
                }
                if (!isCancel) {
                    // Takes the sync frame at or after time 0, which is the first keyframe.
                    bmp = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                }
                if (!isCancel) {
                    return bmp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The retriever is released on every path, including cancellation and failure.
                    retriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns null when the task was cancelled or decoding failed.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && preViewRef!=null) {
                ImageView view = preViewRef.get();
                // The bitmap is applied only if the view is still alive and the cover has not
                // replaced it in the meantime.
                if (view != null && !isCancel) {
                    view.setImageBitmap(bitmap);
                }
            }
        }
    }
}
