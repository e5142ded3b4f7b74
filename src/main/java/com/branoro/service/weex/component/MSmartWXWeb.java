/*
 * Hosts a platform WebView as a page component. The "src" property loads URLs. A WebViewClient
 * reports page start, finish and main-frame errors through one shared helper. Both the
 * activity-destroy and component-destroy paths tear the WebView down.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Web page ("web"): "src" loads a URL in a WebView with JavaScript on. The page's loading is
 * reported as "pagestart" and "pagefinish" (with url) and a failed main page as "error".
 */
public class MSmartWXWeb extends WXComponent<WebView> {

    public MSmartWXWeb(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WebView initComponentHostView(Context context) {
        WebView webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // JavaScript and DOM storage are both enabled for every loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                notifyPage("pagestart", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                notifyPage("pagefinish", url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources such as images or scripts are not reported; only
                // main-frame failures are.
                if (request != null && request.isForMainFrame()) {
                    notifyPage("error", String.valueOf(request.getUrl()));
                }
            }
        });
        return webView;
    }

    private void notifyPage(String event, String url) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("url", url);
        params.put("timeStamp", System.currentTimeMillis());
        fireEvent(event, params);
    }

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        // A null or empty src leaves the current page loaded.
        if (!TextUtils.isEmpty(url)) {
            getHostView().loadUrl(url);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The null check covers an activity that ends before the host view was created.
        if (getHostView() != null) {
            getHostView().destroy();
        }
    }

    @Override
    public void destroy() {
        // The view is read before the base class's teardown, then stopped and destroyed
        // afterwards.
        WebView webView = getHostView();
        super.destroy();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }
}
