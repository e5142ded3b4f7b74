package com.branoro.iot_common.base.fragment;

/**
 * Presenter of the MVP fragments: MBaseFragment and MBaseLazyFragment create it through TUtil
 * and hand it the fragment (view) and the model.
 */
public class BasePresenter<V, M> {

    public V mView;
    public M mModel;

    public void setVM(V view, M model) {
        this.mView = view;
        this.mModel = model;
    }
}
