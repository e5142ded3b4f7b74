/*
 * Child web mall page built on NewMallFragment, set up from newInstance factories or from the
 * "url", "mTitle" and "mShareTitle" argument keys, which override the factory values when present.
 * getUrl hands the stored address to the base class, and onBackPress steps back through web
 * history before finishing the activity. Unlike ChildMallFragment, onResume adds nothing to the
 * base behaviour.
 */
package com.branoro.business.mall.ui;

import android.os.Bundle;
import android.view.View;

import com.branoro.iot_common.util.HelperLog;

public class ChildNewMallFragment extends NewMallFragment {
    private String mUrl;
    /**
     * Only this two-argument factory logs the address; both factories keep their values in plain
     * fields, not in arguments.
     */
    public static ChildNewMallFragment newInstance(String url,String mTitle){
        HelperLog.i("NewMallFragment", "newInstance url:" + url);
        ChildNewMallFragment childMallFragment = new ChildNewMallFragment();
        childMallFragment.setValue(url);
        childMallFragment.mTitle = mTitle;
        return childMallFragment;
    }

    public static ChildNewMallFragment newInstance(String url, String mTitle, String mShareTitle){
        ChildNewMallFragment childMallFragment = new ChildNewMallFragment();
        childMallFragment.setValue(url);
        childMallFragment.mTitle = mTitle;
        childMallFragment.mShareTitle = mShareTitle;
        return childMallFragment;
    }


    public void setValue(String mUrl){
        this.mUrl = mUrl;
    }

    @Override
    protected String getUrl() {
        return mUrl;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the keys only after super.onViewCreated returns; a missing key keeps whatever the
        // factory stored.
        if(getArguments() != null){
            if(getArguments().containsKey("url")){
                mUrl = getArguments().getString("url");
            }

            if(getArguments().containsKey("mTitle")){
                mTitle = getArguments().getString("mTitle");
            }

            if(getArguments().containsKey("mShareTitle")){
                 mShareTitle = getArguments().getString("mShareTitle");
            }
        }
    }

    public void onBackPress() {
        if(getmWebView().canGoBack()) {
            // Clears the error view so it does not stay over the page being returned to.
            getmErrorView().setVisibility(View.GONE);
            getmWebView().goBack();
        }else{
            finishActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isChildMall() {
        return true;
    }
}
