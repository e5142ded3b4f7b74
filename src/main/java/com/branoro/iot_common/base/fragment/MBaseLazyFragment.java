/*
 * Counterpart of MBaseFragment built on BaseLazyFragment. It creates the presenter and model from
 * the generic arguments during onCreate, keeps the attached activity as mContext, and repeats
 * BaseFragment's tab tracking. Hooks for EventBus, the loading view and user visibility are given
 * empty, null or false defaults for subclasses to replace. Its static mSelectedPosition is
 * separate from BaseFragment's, so the two fragment families track tabs independently.
 */
package com.branoro.iot_common.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.taldaren.base.event.EventCenter;
import com.taldaren.common.base.fragment.BaseLazyFragment;
import com.branoro.iot_common.base.MeijuBaseActivity;
import com.branoro.iot_common.event.EventShowSoftUpdate;
import com.branoro.iot_common.util.HelperLog;

import org.greenrobot.eventbus.EventBus;

public abstract class MBaseLazyFragment<P extends BasePresenter,E> extends BaseLazyFragment {
    public P mPresenter;
    public E mModel;

    protected static final int USER_FOR_LOGIN = 10000;
    protected static final int FILECHOOSER_RESULTCODE = 10001;
    protected static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 10002;
    protected static final int FOR_WEBVIEW_REFLUSH = 10003;
    protected Context mContext;
    //tag
    protected String TAG = getClass().getSimpleName();
    protected static int mSelectedPosition;
    protected boolean isShow;
    protected static final int PAGE_SIZE = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before any view exists, whereas MBaseFragment waits until
        // onViewCreated.
        this.mPresenter = TUtil.getT(this, 0);
        this.mModel = TUtil.getT(this, 1);
        if(mPresenter != null)
            this.mPresenter.setVM(this, mModel);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The framework calls this overload from onAttach(Context) when the host is an activity,
        // so mContext holds the host activity from attachment onward.
        this.mContext = activity;
    }

    /**
     * Fragment 页卡选中后回调此方法
     */
    public void onSelected(int position) {
        HelperLog.i(TAG," onSelected : "+position);
        mSelectedPosition = position;
        Activity activity = getActivity();
        if (activity != null && activity instanceof MeijuBaseActivity) {
            if (!activity.isFinishing()) {
                boolean isHide = false;
                // Same mapping as in BaseFragment: tabs 1 and 3 post a true flag and all other
                // tabs post false.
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

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComing(EventCenter event){

    }

    /**
     * Finishes the host only when the fragment is attached and the host is not already finishing,
     * so a second call does nothing.
     */
    public void finishActivity(){
        Activity activity = getActivity();
        if(null != activity && !activity.isFinishing()){
            activity.finish();
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


}
