package com.branoro.iot_common.base.fragment;

import android.content.Context;

/**
 * Presenter of the MVP fragments: MBaseFragment and MBaseLazyFragment create it through TUtil
 * and hand it the fragment (view) and the model. The MVP mall activities do the same through
 * init and then forward their lifecycle to it.
 */
public class BasePresenter<V, M> {

    public V mView;
    public M mModel;
    public Context mContext;

    public void setVM(V view, M model) {
        this.mView = view;
        this.mModel = model;
    }

    public void init(Context context, M model, V view) {
        this.mContext = context;
        setVM(view, model);
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
