/*
 * Hosts a web mall page whose address, title and share title come either from a newInstance
 * factory or from the "url", "mTitle" and "mShareTitle" argument keys, with the arguments winning
 * when present. getUrl hands the stored address to MallFragment, onBackPress walks the web history
 * before closing the activity, and every resume calls autoLoginTmall(true).
 */
package com.branoro.business.mall.ui;

import android.os.Bundle;
import android.view.View;

public class ChildMallFragment extends MallFragment {
    private String mUrl;
    /**
     * Stores the values in fields rather than arguments, so only the Bundle keys read in
     * onViewCreated come back if the system re-creates the fragment.
     */
    public static ChildMallFragment newInstance(String url,String mTitle){
        ChildMallFragment childMallFragment = new ChildMallFragment();
        childMallFragment.setValue(url);
        childMallFragment.mTitle = mTitle;
        return childMallFragment;
    }

    public static ChildMallFragment newInstance(String url,String mTitle,String mShareTitle){
        ChildMallFragment childMallFragment = new ChildMallFragment();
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
        // Runs after super.onViewCreated returns, so each key present overrides the factory value;
        // absent keys leave it unchanged.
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
            // Hides the error view first so the previous page is not covered by it.
            getmErrorView().setVisibility(View.GONE);
            getmWebView().goBack();
        }else{
            finishActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        autoLoginTmall(true);
    }

    @Override
    protected boolean isChildMall() {
        return true;
    }
}
