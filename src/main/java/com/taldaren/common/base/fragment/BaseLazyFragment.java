/*
 * Drives a fragment's first-load hook from two independent signals: the activity being created and
 * the first visible hint. Both call initPrepare, and only the second of those calls fires
 * onFirstUserVisible, whichever order they arrive in. Later visible and invisible hints go to
 * onUserVisible and onUserInvisible, and the EventBus registration follows the view's lifetime.
 */
package com.taldaren.common.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taldaren.base.event.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment that loads lazily: onFirstUserVisible runs once the fragment is both created and
 * shown to the user (setUserVisibleHint(true)), later showings call onUserVisible. EventCenter
 * events reach onEventComing once the fragment is registered on the EventBus.
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * Cleared by the first true hint, which then goes through initPrepare instead of
     * onUserVisible.
     */
    private boolean isFirstVisible = true;
    /**
     * The first false hint is swallowed, so onUserInvisible only runs from the second false hint
     * onwards.
     */
    private boolean isFirstInvisible = true;
    /**
     * Set by whichever of the two initPrepare calls comes first; if setUserVisibleHint(true) never
     * arrives, that stays the only call and onFirstUserVisible never runs.
     */
    private boolean isPrepared = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the registration follows the view
        // rather than the fragment.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        initViewsAndEvents(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * Example: a true hint before the activity is created sets isPrepared, and onActivityCreated
     * then finds it set and calls onFirstUserVisible; the reverse order gives the same single
     * call.
     */
    private synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void onDestroyView() {
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComing(eventCenter);
        }
    }

    /** Runs once, when the fragment is first created and visible. */
    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    protected abstract void initViewsAndEvents(View view);

    /** The layout to inflate, or 0 when the subclass makes its own view. */
    protected abstract int getContentViewLayoutID();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComing(EventCenter eventCenter);

    protected abstract View getLoadingTargetView();
}
