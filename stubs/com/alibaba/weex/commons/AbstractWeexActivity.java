// Stand-in for AbstractWeexActivity of the Weex commons library (com.alibaba.weex.commons), which no
// registry serves: a screen that holds one WXSDKInstance, renders a page from a template or a URL
// into the container the subclass gives (setContainer) and passes its lifecycle, activity results and
// permission results on to the instance. It builds on the app's MallBaseActivity, whose hooks
// (status bar, event bus, translucency) the Weex screens override.
package com.alibaba.weex.commons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taldaren.common.base.MallBaseActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractWeexActivity extends MallBaseActivity implements IWXRenderListener {

    protected WXSDKInstance mWXSDKInstance;
    private ViewGroup mContainer;
    private String mBundleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createWeexInstance();
        mWXSDKInstance.onActivityCreate();
    }

    /** Drops the current instance, if any, and makes a new one that reports to this screen. */
    protected void createWeexInstance() {
        destroyWeexInstance();
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        if (mBundleUrl != null) {
            mWXSDKInstance.setBundleUrl(mBundleUrl);
        }
    }

    protected void destroyWeexInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance = null;
        }
    }

    /** The view group the rendered page goes into. */
    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    protected void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
        if (mWXSDKInstance != null) {
            mWXSDKInstance.setBundleUrl(bundleUrl);
        }
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    protected void addUserTrackParameter(String key, String value) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.addUserTrackParameter(key, value);
        }
    }

    /** The page name the instance renders under: the screen's class name. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /** Renders the template; source is the address the page knows itself by ("bundleUrl"). */
    protected void renderPage(String template, String source) {
        renderPage(template, source, null);
    }

    protected void renderPage(String template, String source, String jsonInitData) {
        if (mWXSDKInstance == null) {
            createWeexInstance();
        }
        mWXSDKInstance.render(getPageName(), template, options(source), jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    /** Loads the page from url (a file, an asset or http) and renders it. */
    protected void renderPageByURL(String url) {
        renderPageByURL(url, null);
    }

    protected void renderPageByURL(String url, String jsonInitData) {
        if (mWXSDKInstance == null) {
            createWeexInstance();
        }
        mWXSDKInstance.renderByUrl(getPageName(), url, options(url), jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    private static Map<String, Object> options(String bundleUrl) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", bundleUrl);
        return options;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWeexInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Puts the page's view into the container (or makes it the content when there is none). */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        } else {
            setContentView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}
