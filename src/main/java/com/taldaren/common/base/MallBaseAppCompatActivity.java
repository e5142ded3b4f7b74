package com.taldaren.common.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.branoro.base.ui.base.feature.INetStateable;
import com.branoro.base.ui.toast.MToast;
import com.taldaren.base.event.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the mall screens: sets the layout the subclass names, registers on the EventBus when
 * asked and hands EventCenter events to onEventComing, plays the chosen transition, and tells a
 * screen that is INetStateable when the network comes or goes.
 */
public abstract class MallBaseAppCompatActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();

    protected Context mContext;

    private NetworkUtils.OnNetworkStatusChangedListener mNetworkListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overrideTransition(true);
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        if (this instanceof INetStateable) {
            final INetStateable netStateable = (INetStateable) this;
            mNetworkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
                @Override
                public void onDisconnected() {
                    netStateable.onNetStateChanged(false, NetworkUtils.NetworkType.NETWORK_NO);
                }

                @Override
                public void onConnected(NetworkUtils.NetworkType networkType) {
                    netStateable.onNetStateChanged(true, networkType);
                }
            };
            NetworkUtils.registerNetworkStatusChangedListener(mNetworkListener);
        }
        initViewsAndEvents();
    }

    @Override
    protected void onDestroy() {
        if (mNetworkListener != null) {
            NetworkUtils.unregisterNetworkStatusChangedListener(mNetworkListener);
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overrideTransition(false);
    }

    private void overrideTransition(boolean enter) {
        TransitionMode mode = getOverridePendingTransitionMode();
        if (!toggleOverridePendingTransition() || mode == null || mode == TransitionMode.DEFAULT) {
            return;
        }
        int anim = mode == TransitionMode.FADE ? android.R.anim.fade_in : android.R.anim.slide_in_left;
        if (enter) {
            overridePendingTransition(anim, android.R.anim.fade_out);
        } else {
            overridePendingTransition(android.R.anim.fade_in, mode == TransitionMode.FADE ? android.R.anim.fade_out : android.R.anim.slide_out_right);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComing(eventCenter);
        }
    }

    /**
     * Whether this screen handles the status bar; read before onCreate, so it must not depend on
     * state that onCreate sets.
     */
    public boolean isSetBarStatus() {
        return true;
    }

    /** Whether the transition of getOverridePendingTransitionMode is played at all. */
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /** The extras the screen was started with, handed over before the layout is set; only when there are any. */
    protected void getBundleExtras(Bundle extras) {
    }

    /** Whether the screen is counted by the analytics; no analytics read it here. */
    protected boolean isBuryingPointHere() {
        return false;
    }

    protected void showToast(int resId) {
        MToast.show(mContext, resId);
    }

    protected void showToast(String message) {
        MToast.show(mContext, message);
    }

    /** The layout to show, or 0 for none. */
    protected abstract int getContentViewLayoutID();

    /** Called once the layout is set. */
    protected abstract void initViewsAndEvents();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComing(EventCenter eventCenter);

    protected abstract TransitionMode getOverridePendingTransitionMode();

    protected abstract boolean isApplyStatusBarTranslucency();

    /**
     * How a screen animates in and out; DEFAULT keeps the system animation.
     */
    public enum TransitionMode {
        DEFAULT, LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }
}
