/*
 * Layout-driven fragment base that inflates the subclass's layout, binds it with ButterKnife, then
 * builds a presenter and a model from the class's own generic arguments. After onCreateView
 * returns the view, onViewCreated runs BaseFragment's binding, then init, then initViewsAndEvents.
 * Subclasses therefore find mPresenter and mModel already set when their view setup runs.
 */
package com.branoro.iot_common.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.branoro.iot_common.util.HelperLog;

public abstract class MBaseFragment<P extends BasePresenter,E>  extends BaseFragment {
    public P mPresenter;
    public E mModel;

    protected static final int USER_FOR_LOGIN = 10000;
    protected static final int FILECHOOSER_RESULTCODE = 10001;
    protected static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 10002;
    protected static final int FOR_WEBVIEW_REFLUSH = 10003;

    protected static final int PAGE_SIZE = 5;

    public void finishActivity(){
        Activity activity = getActivity();
        if(null != activity && !activity.isFinishing()){
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HelperLog.i("",getClass().getSimpleName());
        View view = null;
        // A layout ID of 0 returns a null view, and the fragment framework then skips
        // onViewCreated, so init and initViewsAndEvents never run.
        if (0 != getContentViewLayoutID()) {
            view =  inflater.inflate(getContentViewLayoutID(), null);
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initViewsAndEvents(view);
    }

    public void init(){
        // Index 0 is P and index 1 is E. Either is null when TUtil cannot instantiate it, and
        // setVM is skipped only when the presenter is null.
        this.mPresenter = TUtil.getT(this, 0);
        this.mModel = TUtil.getT(this, 1);
        if(mPresenter != null)
            this.mPresenter.setVM(this, mModel);

    }

    /**
     * 获取当前Fragment的布局，必须实现
     */
    @LayoutRes
    public abstract int getContentViewLayoutID();

    /**
     * 初始化View，必须实现
     * @param view 当前Fragment的根View
     */
    protected abstract void initViewsAndEvents(@Nullable View view);

    public  String getTitle(){
        return "";
    }
}
