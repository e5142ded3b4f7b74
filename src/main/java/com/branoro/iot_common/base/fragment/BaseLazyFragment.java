package com.branoro.iot_common.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taldaren.base.event.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that tells its subclass when it becomes visible to the user or stops being visible
 * (resumed and not hidden), and delivers EventBus events when it asks for them.
 */
public abstract class BaseLazyFragment extends Fragment {

    private boolean userVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateUserVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateUserVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateUserVisible() {
        boolean visible = isResumed() && !isHidden();
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        if (visible) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventCenter event) {
        if (null != event) {
            onEventComing(event);
        }
    }

    /** Whether this fragment registers on EventBus; events then reach onEventComing. */
    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComing(EventCenter event);

    /** The view a loading or error state covers; null for none. */
    protected abstract View getLoadingTargetView();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();
}
