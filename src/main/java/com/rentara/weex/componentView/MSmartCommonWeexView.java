/*
 * Weex component that hosts a WeexFragment inside an inflated FrameLayout and loads a page into it
 * from a remote "src" URL or a "router" JSON description. The fragment is created and attached
 * only on the first measure of the layout's subFrame, and until then both property setters just
 * store their value. Once the fragment exists the stored values are applied again, so properties
 * set early still load. A ViewStub holds an error layout that is shown when a router cannot be
 * resolved to a page.
 */
package com.rentara.weex.componentView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.weex.commons.R;
import com.alibaba.weex.commons.WeexFragment;
import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.router.CommonRouter;
import com.rentara.weex.meiyun.module.router.RouterResultBean;
import com.branoro.iot_common.util.FileUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中台建议插件容器
 */
public class MSmartCommonWeexView extends WXComponent<FrameLayout> {
    private final String TAG = getClass().getSimpleName();
    /**
     * Null until the subFrame's first measure, so setters called before then load nothing.
     */
    WeexFragment fragment = null;

    //没找到jsname 提示view
    View errorTip = null;

    public MSmartCommonWeexView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public MSmartCommonWeexView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        //首次测量时再把fragment添加到activity里面
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.weex_business_common_plugin, null);
        // generateContent appends an extra full-size FrameLayout and the error ViewStub; the
        // fragment itself goes into the layout's own R.id.subFrame, found next.
        generateContent(frameLayout);
        WxFragmentReplaceFrameLayout subFrame = frameLayout.findViewById(R.id.subFrame);
        // Runs once, on the subFrame's first measure, when the view is being laid out and the
        // fragment container can be filled.
        subFrame.setOnAddToViewParentListener(() -> {
            WeexDOFLog.i(TAG, " setOnAddToViewParentListener ");
            //添加到frame里面
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            // The host may not have layout params yet; in that case it is made to fill its parent
            // in both directions.
            if(layoutParams == null){
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            {
                fragment = WeexFragment.getWeexFragment();
                fragment.setForeground(true);
                // Precondition: the component's context must be an AppCompatActivity, otherwise
                // this cast throws ClassCastException.
                AppCompatActivity activity = (AppCompatActivity) context;


                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // commitAllowingStateLoss lets the replace go through even after the activity has
                // saved its state, where commit would throw.
                transaction.replace(R.id.subFrame, fragment).commitAllowingStateLoss();
            }

            frameLayout.setLayoutParams(layoutParams);

            //将参数再次赋值，确保赋值成功
            setUrlSrc(url);
            // Router is applied after src, so when both are set the router page is the one loaded
            // last.
            setRouterPath(router);
        });

        return frameLayout;
    }

    private int subFrameViewId;
    private int viewStubId;

    private void generateContent(FrameLayout frameLayout) {
        FrameLayout subFrame = new FrameLayout(getContext());
        FrameLayout.LayoutParams subFrameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A generated id keeps this extra frame from clashing with ids from the inflated layout.
        subFrameViewId = View.generateViewId();
        subFrame.setId(subFrameViewId);
        subFrame.setLayoutParams(subFrameLayoutParams);
        frameLayout.addView(subFrame);

        ViewStub viewStub = new ViewStub(getContext());
        FrameLayout.LayoutParams viewStubLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // setRouterPath finds the stub through this id, since the stub is not part of the layout
        // resource.
        viewStubId = View.generateViewId();
        viewStub.setId(viewStubId);
        viewStub.setLayoutParams(viewStubLayoutParams);
        viewStub.setLayoutResource(R.layout.wx_common_error);
        frameLayout.addView(viewStub);
    }


    String url = null;

    //只加载http开头的远程地址
    @WXComponentProp(name = "src")
    public void setUrlSrc(String url) {
        // The value is kept even when the fragment is null, so the first-measure callback can
        // apply it again.
        this.url = url;
        if (fragment != null && !TextUtils.isEmpty(url)) {
            // Only values starting with "http", which includes "https", are loaded, with the same
            // URL as backup; any other non-empty value is stored but not loaded.
            if (url.startsWith("http")) {
                fragment.setUserVisibleHint(true);
                fragment.setUrl(url);
                fragment.setBackupUrl(url);
                fragment.loadPage();
            }
        }
    }

    String router = null;

    //承接</router path="xxxxx.js"></router> 标签
    @WXComponentProp(name = "router")
    public void setRouterPath(String routerPath) {
        router = routerPath;
        if (fragment != null && !TextUtils.isEmpty(routerPath)) {
            WeexDOFLog.i(TAG, " WeexFragment set etUrlSrc is ->" + routerPath + " fragment ->" + fragment);
            //解析routerpath path中 js文件是获取
            try {
                // routerPath must be a JSON object string; on a JSONException the stack trace is
                // printed and the fragment and error view stay as they were.
                JSONObject json = new JSONObject(routerPath);
                RouterResultBean routerResultBean = CommonRouter.getRouterBean(json);
                // A route counts as missing when no bean comes back or both its JS path and its
                // remote URL are empty.
                if (routerResultBean == null || (TextUtils.isEmpty(routerResultBean.getJsPath()) && TextUtils.isEmpty(routerResultBean.getRemoteUrl()))) {
                    //显示没有对应路由的提示view
                    if (errorTip == null) {
                        ViewStub viewStub = getHostView().findViewById(viewStubId);
                        // A ViewStub can be inflated only once, so the inflated view is kept and
                        // reused for later missing routes.
                        errorTip = viewStub.inflate();
                    }
                    errorTip.setVisibility(View.VISIBLE);
                    return;
                }
                //隐藏view
                if (errorTip != null) {
                    errorTip.setVisibility(View.GONE);
                }
                String assetsFilePath = routerResultBean.getJsPath();
                String remoteUrl = routerResultBean.getRemoteUrl();
                fragment.setUserVisibleHint(true);
                if (!TextUtils.isEmpty(assetsFilePath)) {
                    //本地路径，备用为assets中的文件
                    fragment.setUrl(FileUtils.CUSPATH + assetsFilePath);
                    fragment.setBackupUrl("file:///android_asset/assetsWeex/" + assetsFilePath);
                } else if (!TextUtils.isEmpty(remoteUrl)) {
                    fragment.setUrl(remoteUrl);
                    // A remote URL has no fallback, so the backup is cleared rather than left over
                    // from an earlier local load.
                    fragment.setBackupUrl(null);
                }
                fragment.loadPage();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
