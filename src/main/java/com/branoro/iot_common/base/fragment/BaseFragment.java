/*
 * Abstract base for fragments that ties an EventBus subscription and ButterKnife view binding to
 * the fragment lifecycle and records which pager tab is selected. onCreate registers with the
 * default EventBus when the subclass opts in, and onDestroy unregisters under the same test.
 * EventCenter events reach onEventBus on the main thread and are passed on to onEventComing.
 * onViewCreated binds the view and onDestroyView releases that binding. onSelected stores the tab
 * index in a static field and posts an EventShowSoftUpdate carrying a hide flag.
 */
package com.branoro.iot_common.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taldaren.base.event.EventCenter;
import com.branoro.iot_common.base.MeijuBaseActivity;
import com.branoro.iot_common.event.EventShowSoftUpdate;
import com.branoro.iot_common.util.HelperLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础Fragment，封装EventBus
 *
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    //tag
    protected String TAG = getClass().getSimpleName();
    /**
     * Static, so one value is shared by every instance of every BaseFragment subclass, and the
     * last onSelected call on any of them wins.
     */
    protected static int mSelectedPosition;
    Unbinder unbinder = null;
    protected boolean isShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isBindEventBusHere must return the same value here and in onDestroy, so that each
        // register call is paired with one unregister call.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        // Holds the host activity for later use; for example, IBaseFragment.execute reads its
        // error string through it.
        mContext = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bind view
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind view
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fragment 页卡选中后回调此方法
     * @param position 选中的页卡位置
     */
    public void onSelected(int position) {
        HelperLog.i(TAG," onSelected : "+position);
        mSelectedPosition = position;
        Activity activity = getActivity();
        if (activity != null && activity instanceof MeijuBaseActivity) {
            if (!activity.isFinishing()) {
                boolean isHide = false;
                // Tabs 1 and 3 post true and every other index posts false; for example, position
                // 2 posts false. The position is still stored when the host is not a
                // MeijuBaseActivity or is finishing, but in that case nothing is posted.
                if (position == 3 || position == 1) {
                    isHide = true;
                }
                EventBus.getDefault().post(new EventShowSoftUpdate(isHide));
            }
        }
    }

    /**
     * 返回当前选中的页卡位置
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void onFinish(){}

    public void onBackPressed(){}

    public boolean canBack() {
        return false;
    }

    /**
     * 是否在fragment使用EventBus
     *
     * @return 如果你需要在fragment里使用EventBus，请返回true，然后实现onEventComing方法来处理回调的事件
     */
    protected abstract boolean isBindEventBusHere();

    /**
     * 事件回调方法
     *  @param event 收到的事件
     */
    protected abstract void onEventComing(EventCenter event);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventCenter event){
        if(null != event) {
            onEventComing(event);
        }
    }
}
