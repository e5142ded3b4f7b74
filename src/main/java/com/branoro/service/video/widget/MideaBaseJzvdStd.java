/*
 * Extends the stock JZ player view by overriding its hooks. init adds an in-view mobile-data tip;
 * setAllControlsVisiblity and setControllerGone keep the controller hidden after every state
 * change; onPrepared and setSilence keep the mute. The six dialog methods send each call to
 * dialogShower when it is set and to the stock dialog otherwise. The showController and silence
 * flags are plain fields read by those hooks, so they take effect whether they are set before or
 * after playback starts.
 */
package com.branoro.service.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.branoro.service.video.R;
import com.branoro.service.video.dialog.IVideoDialogShower;

/**
 * Base of the app's JZ players. Adds to JzvdStd:
 * <ul>
 * <li>dialogShower: when set, the gesture dialogs (progress, volume, brightness) are shown by it
 * instead of the player's own ones;</li>
 * <li>a mobile-data tip inside the player (tv_continue plays on, tv_cancel closes the tip) in place
 * of the player's alert dialog;</li>
 * <li>setShowController: false keeps the top bar, bottom bar, start button and bottom progress
 * hidden in every state;</li>
 * <li>setSilence: mutes the player, now and after each prepare.</li>
 * </ul>
 */
public class MideaBaseJzvdStd extends JzvdStd {

    /**
     * Public and read on each dialog call, so replacing it takes effect from the next show or
     * dismiss.
     */
    public IVideoDialogShower dialogShower;
    public View mobileTipLayout;
    public TextView tv_continue;
    public TextView tv_cancel;

    private boolean showController = true;
    private boolean silence = false;

    public MideaBaseJzvdStd(Context context) {
        super(context);
    }

    public MideaBaseJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflated without attaching and then added with match-parent params, so the tip covers
        // the whole player; it starts hidden.
        mobileTipLayout = LayoutInflater.from(context).inflate(R.layout.video_layout_mobile_tip, this, false);
        addView(mobileTipLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mobileTipLayout.setVisibility(View.GONE);
        tv_continue = mobileTipLayout.findViewById(R.id.tv_continue);
        tv_cancel = mobileTipLayout.findViewById(R.id.tv_cancel);
        tv_continue.setOnClickListener(v -> {
            mobileTipLayout.setVisibility(View.GONE);
            // Records the user's answer in the static flag that the JZ players share, before
            // playback starts.
            WIFI_TIP_DIALOG_SHOWED = true;
            startVideo();
        });
        // Cancel only hides the tip and does not start or stop playback.
        tv_cancel.setOnClickListener(v -> mobileTipLayout.setVisibility(View.GONE));
    }

    /** Shows the tip inside the player instead of an alert dialog. */
    @Override
    public void showWifiDialog() {
        mobileTipLayout.setVisibility(View.VISIBLE);
        // bringToFront puts the tip above the player's other children so it is not covered.
        mobileTipLayout.bringToFront();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // JZMediaIjk builds a new player on each prepare, so the mute is set again here, after the
        // stock handling has run.
        if (silence && mediaInterface != null) {
            mediaInterface.setVolume(0f, 0f);
        }
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
        // Without a media interface only the flag is stored, and onPrepared applies it later;
        // turning silence off sets full volume 1, not any earlier level.
        if (mediaInterface != null) {
            float volume = silence ? 0f : 1f;
            mediaInterface.setVolume(volume, volume);
        }
    }

    public void setShowController(boolean show) {
        showController = show;
        // Only hiding takes effect at once; after show is turned back on, the bars return at the
        // next state change through the stock visibility call.
        if (!show) {
            setControllerGone();
        }
    }

    public boolean isShowController() {
        return showController;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        // The stock call first sets visibility for the new state, and the override then hides the
        // controller parts again, so every state change passes this check.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        if (!showController) {
            setControllerGone();
        }
    }

    private void setControllerGone() {
        // INVISIBLE rather than GONE, so the hidden bars keep their layout space.
        topContainer.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        // Each show and its dismiss check dialogShower separately; the same test chooses the route
        // in all six dialog methods.
        if (dialogShower != null) {
            dialogShower.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        } else {
            super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (dialogShower != null) {
            dialogShower.dismissProgressDialog();
        } else {
            super.dismissProgressDialog();
        }
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        if (dialogShower != null) {
            dialogShower.showVolumeDialog(deltaY, volumePercent);
        } else {
            super.showVolumeDialog(deltaY, volumePercent);
        }
    }

    @Override
    public void dismissVolumeDialog() {
        if (dialogShower != null) {
            dialogShower.dismissVolumeDialog();
        } else {
            super.dismissVolumeDialog();
        }
    }

    @Override
    public void showBrightnessDialog(int brightnessPercent) {
        if (dialogShower != null) {
            dialogShower.showBrightnessDialog(brightnessPercent);
        } else {
            super.showBrightnessDialog(brightnessPercent);
        }
    }

    @Override
    public void dismissBrightnessDialog() {
        if (dialogShower != null) {
            dialogShower.dismissBrightnessDialog();
        } else {
            super.dismissBrightnessDialog();
        }
    }
}
