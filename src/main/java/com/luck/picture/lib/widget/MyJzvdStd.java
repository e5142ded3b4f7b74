/*
 * Extends a video player view with a download button, a separate bottom play/pause button,
 * tap-to-toggle on the video surface, and orientation and system-bar handling. init finds the
 * extra views and sends their clicks to onClick, which dispatches by view id. The download button
 * first asks for storage permission; downloadVideo then runs the download behind a
 * DownloadLoadingView while showBadNetworkDownloadTip starts an 8-second timer. setUp needs init
 * to have run, since it touches ivDownload. onInfo stores a rotation that onVideoSizeChanged uses
 * to choose orientation, and onProgress/onError carry the last position across an error.
 */
package com.luck.picture.lib.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.R;
import com.luck.picture.lib.download.DownLoadManager;
import com.branoro.base.http.download.DOFDownload;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.toast.MToast;
import com.branoro.base.util.permission.PermissionUtil;
import com.branoro.service.video.widget.MideaBaseJzvdStd;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * @description 扩展下载按钮
 */
public class MyJzvdStd extends MideaBaseJzvdStd {
    public ImageButton ivBottomStart;
    public ImageView ivDownload;
    DownloadLoadingView downloadLoadingView;
    private String videoUrl;
    /**
     * Stays -1 until onInfo reports a rotation; while it is -1, onVideoSizeChanged leaves the
     * orientation alone.
     */
    private int rotation = -1;
    /**
     * Handle of the latest download subscription. The cancel listener disposes it, and
     * showBadNetworkDownloadTip captures it to test later.
     */
    Disposable downloadDisposable = null;
    /**
     * Prefix shown before the percentage in the loading view.
     */
    private String downloadTip = "保存中...";
    /**
     * Last playback position reported to onProgress; onError copies it into seekToInAdvance.
     */
    private long errorStamp = 0;
    private View topLayout;

    @Override
    public int getLayoutId() {
        return R.layout.picture_layout_std_with_download_button;
    }

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // super.init runs first so that base views such as backButton exist before they are wired
        // below.
        super.init(context);
        ivDownload = findViewById(R.id.iv_download);
        ivBottomStart = findViewById(R.id.ib_bottom_start);
        topLayout = findViewById(R.id.topLayout);
        ivBottomStart.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        // Back finishes whatever activity ActivityUtils reports at the top of the stack, not
        // necessarily the one hosting this view.
        backButton.setOnClickListener(v -> ActivityUtils.getTopActivity().finish());
        downloadLoadingView = new DownloadLoadingView(context);
        downloadLoadingView.setCancelable(false);
        // On cancel, a download still in flight is disposed, reported to the user as failed, and
        // the tip prefix is reset. The lambda returns null to satisfy the listener's return type.
        downloadLoadingView.setOnCancelListener(() -> {
            if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
                downloadDisposable.dispose();
                MToast.show(Utils.getApp(), "下载失败，请稍后重试");
                downloadTip = "保存中...";
            }
            return null;
        });
        // A tap on the video surface reaches onClick, where it toggles between play and pause.
        findViewById(R.id.surface_container).setOnClickListener(this);
    }


    @Override
    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        super.setUp(url, title, screen, mediaInterfaceClass);
        // The url is kept even when null, and the null check then skips the button logic.
        this.videoUrl = url;
        if (videoUrl == null) {
            return;
        }
        // Hides the download button when the url does not start with http, or when
        // DownLoadManager.isFileExist returns true. Otherwise its visibility stays as the layout
        // set it. For example, an https url passes the prefix test because it begins with http.
        if (!videoUrl.startsWith("http") || DownLoadManager.getInstance().isFileExist(videoUrl)) {
            ivDownload.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, so the base player still handles its own ids.
        super.onClick(v);
        if (v.getId() == R.id.iv_download) {
            // The permission request needs an Activity. It comes from the context itself or from
            // one level of ContextWrapper; any deeper wrapping leaves it null, and the click then
            // does nothing.
            Activity activity = null;
            if (getContext() instanceof Activity) {
                activity = (Activity) getContext();
            } else if (getContext() instanceof ContextWrapper
                    && ((ContextWrapper) getContext()).getBaseContext() instanceof Activity) {
                activity = (Activity) ((ContextWrapper) getContext()).getBaseContext();
            }
            if (activity != null) {
                PermissionUtil.request(activity, new PermissionUtil.Callback() {
                    @Override
                    public void onGranted() {
                        // downloadVideo must run first because it assigns downloadDisposable,
                        // which showBadNetworkDownloadTip captures. In the other order, the timer
                        // would test the previous download or null. Denied permission does
                        // nothing.
                        downloadVideo();
                        showBadNetworkDownloadTip();
                    }

                    @Override
                    public void onDenied() {
                    }
                }, "", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        } else if (v.getId() == R.id.ib_bottom_start) {
            // The bottom button reuses the base start button's click handling.
            startButton.performClick();
        } else if (v.getId() == R.id.surface_container) {
            try {
                // Play/pause is toggled directly through mediaInterface and the state callbacks;
                // any exception thrown is logged and swallowed.
                if (state == STATE_PLAYING) {
                    mediaInterface.pause();
                    onStatePause();
                } else {
                    mediaInterface.start();
                    onStatePlaying();
                }
            } catch (Exception e) {
                DOFLogUtil.w("JZVD", e);
            }
        }

    }


    private void downloadVideo() {
        // The path ends with the separator so the file name from DownLoadManager can be appended
        // directly, both for saving and for the scan URI.
        String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/meiju/download" + File.separator;
        // Each call replaces the stored handle, so the cancel listener and later timers see only
        // the newest download.
        downloadDisposable =
                DOFDownload.INSTANCE.download(videoUrl, videoPath, DownLoadManager.getInstance().getFileName(videoUrl), new ProgressListener() {

                    @Override
                    public void onProgress(ProgressInfo progressInfo) {
                        // A finished download triggers a media scan and a success toast. The
                        // loading view is dismissed separately by doFinally when the stream ends.
                        if (progressInfo.isFinish()) {
                            if (getContext() != null) {
                                // The scan request points at the saved file in the download folder.
                                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + videoPath + DownLoadManager.getInstance().getFileName(videoUrl))));
                            }
                            MToast.show(Utils.getApp(), "保存成功");
                        } else {
                            long cureentbytes = progressInfo.getCurrentbytes();
                            long contentLength = progressInfo.getContentLength();
                            // Integer math: 2,500,000 of 10,000,000 bytes gives
                            // 2,500,000*100/10,000,000 = 25, shown as the tip plus "25%". A zero
                            // or unknown length shows the tip alone and avoids dividing by zero.
                            String proStr = contentLength > 0 ? String.valueOf((int) (cureentbytes * 100 / contentLength)) + "%" : "";
                            downloadLoadingView.setTip(downloadTip + proStr);
                        }

                    }

                    @Override
                    public void onError(long id, Exception e) {
                        // Progress errors are only printed, and no failure toast is shown on this
                        // path.
                        e.printStackTrace();
                    }
                })
                        .doOnSubscribe(disposable -> downloadLoadingView.showWithoutAutoDismiss())
                        .doOnError(Throwable::printStackTrace)
                        .doFinally(() -> downloadLoadingView.dismiss())
                        .subscribe(result -> { }, error -> { });
    }

    /**
     * 8秒后显示取消按钮，并将提示改为网络较慢
     */
    private void showBadNetworkDownloadTip() {
        // The timer only acts while the download it was started with is still running. A
        // slower-network tip it sets stays for later downloads until the cancel listener resets it.
        Disposable download = downloadDisposable;
        // timer emits once after 8 seconds and completes. Because of observeOn, doFinally then
        // runs once on the main thread, so the check below happens a single time. An RxJava lambda
        // subscriber reports disposed once its stream has terminated, so a download that ended
        // within 8 seconds changes nothing.
        Observable
                .timer(8, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (download != null && !download.isDisposed()) {
                        downloadLoadingView.setCancelVisible(true);
                        downloadTip = "网络较慢...";
                    }
                })
                .subscribe();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        //竖排的横视频
        if (rotation == -1) {
            return;
        }
        // Rotation of 90 or 270 swaps the displayed axes, so the test flips. A 1920x1080 stream at
        // rotation 90 has height < width and gets portrait, while the same stream at rotation 0
        // gets sensor landscape. A square frame gets landscape in both branches, and 0 or 180 take
        // the else branch.
        if (rotation == 270 || rotation == 90) {
            if (height < width) {
                JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            if (height > width) {
                JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                JZUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        errorStamp = position;
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // After an error, the base player's seekToInAdvance is set to the last position onProgress
        // saw, instead of keeping whatever it held before.
        seekToInAdvance = errorStamp;
    }


    @Override
    public void changeUiToPlayingClear() {
        // Keeps the first three control groups passed to setAllControlsVisiblity visible and hides
        // the other four. It then refreshes the play/pause images.
        setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    public void updateStartImage() {
        // The replay text is always hidden here. ivBottomStart gets the pause icon while playing
        // and the play icon in the fallback branch. In the error and auto-complete branches it
        // keeps its previous image.
        replayTextView.setVisibility(View.GONE);
        if (state == STATE_PLAYING) {
            startButton.setVisibility(View.GONE);
            ivBottomStart.setImageResource(R.drawable.picture_video_pause);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(View.INVISIBLE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.picture_video_play);
        } else {
            ivBottomStart.setImageResource(R.drawable.picture_video_play);
            startButton.setImageResource(R.drawable.picture_video_play);
        }
    }


    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // 10001: 视频旋转角度变化
        if (what == 10001) {
            // extra becomes the rotation that onVideoSizeChanged consults, and the texture view is
            // rotated to match it.
            rotation = extra;
            Jzvd.setTextureViewRotation(rotation);
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // topLayout is null when the layout has no R.id.topLayout, and then the system bars are
        // left unchanged too.
        if (topLayout != null) {
            topLayout.setVisibility(VISIBLE);
            try {
                // Pausing shows the top layout and the system bars. The cast fails for a context
                // that is not an Activity; that failure and any other error are logged and
                // ignored.
                ImmersionBar.with((Activity) getContext()).fullScreen(false).hideBar(BarHide.FLAG_SHOW_BAR).init();
            } catch (Throwable ignore) {
                DOFLogUtil.w("video", ignore);
            }
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Playing hides the top layout and switches to full screen with the bars hidden, which is
        // the reverse of onStatePause.
        if (topLayout != null) {
            topLayout.setVisibility(GONE);
            try {
                ImmersionBar.with((Activity) getContext()).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init();
            } catch (Throwable ignore) {
                DOFLogUtil.w("video", ignore);
            }
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Auto-complete restores the top layout and the bars in the same way as a pause.
        if (topLayout != null) {
            topLayout.setVisibility(VISIBLE);
            try {
                ImmersionBar.with((Activity) getContext()).fullScreen(false).hideBar(BarHide.FLAG_SHOW_BAR).init();
            } catch (Throwable ignore) {
                DOFLogUtil.w("video", ignore);
            }
        }
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // After the base switches to normal screen, the start button is resized to the normal-big
        // dimension. getDimension returns float pixels, which are truncated to int.
        changeStartButtonSize((int) getResources().getDimension(R.dimen.jz_start_button_w_h_normal_big));
    }
}
