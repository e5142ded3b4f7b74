/*
 * Opens native pages at the request of Weex scripts. goToMeijuPageWithUrl reads a url field and
 * navigates to it through DOFRouter. goToMeijuPage turns the message into a RouterResultBean with
 * CommonRouter. It then either starts a Weex page activity by implicit intent or hands off to a
 * DOFRouter route. JSON errors and other failures are caught and logged, not reported to the page.
 */
package com.rentara.weex.meiyun.module;

import android.content.Intent;
import android.text.TextUtils;

import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.router.CommonRouter;
import com.rentara.weex.meiyun.module.router.RouterResultBean;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.taldaren.common.utils.CommonUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterModule extends WXModule {

    @JSMethod
    public void goToMeijuPageWithUrl(String message, final JSCallback resultSucCallBack, final JSCallback resultFailCallBack){
        try {
            JSONObject json = new JSONObject(message);
            String url = json.optString("url");

            // An empty or missing url, for which optString returns an empty string, skips
            // navigation entirely.
            if (!TextUtils.isEmpty(url)) {
                DOFRouter.INSTANCE.create(url)
                        .navigate();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /*
    页面路由：
    1. jsPath 以 http 开头时直接作为 weex 页面地址，否则拼接 BASE_PATH，并以 assetsWeex 中的同名文件作为备用地址。
    2. 否则 remoteUrl 为商城地址时通过 mallweexView 路由打开，其他 remoteUrl 作为 weex 页面地址打开。
    3. 以上都不满足时交给 renvavex-mall 路由处理。
 */
    @JSMethod
    public void goToMeijuPage(String message, final JSCallback resultSucCallBack, final JSCallback resultFailCallBack){
        WeexDOFLog.i( "weex_log", " RouterMoudule goToMeijuPage :", message);
        try {
            JSONObject obj = new JSONObject(message);
            RouterResultBean bean = CommonRouter.getRouterBean(obj);

            if(bean!=null) {
                Intent intent = new Intent();
                // Limiting the intent to this app's package means only the app's own activities
                // that match the action and category can receive it.
                intent.setPackage(mWXSDKInstance.getContext().getPackageName());
                intent.setAction("com.renvavex.mall.action.weexpage");
                intent.addCategory("com.renvavex.mall.action.category");
                // viewTag is set before branching, so both intent paths below carry it.
                intent.putExtra("viewTag",bean.getViewTag());

                if( !TextUtils.isEmpty(bean.getJsPath()) ) {
                    // startsWith("http") also accepts https addresses, which are used as-is with
                    // no backup path.
                    if( bean.getJsPath().startsWith("http") ){
                        intent.putExtra("jsRootPath",bean.getJsPath() );
                    }else {
                        intent.putExtra("jsRootPath",CommonUtils.BASE_PATH + bean.getJsPath() );
                        intent.putExtra("jsRootBackupPath", "file:///android_asset/assetsWeex/" + bean.getJsPath());
                    }

                    mWXSDKInstance.getContext().startActivity(intent);

                }else if(!TextUtils.isEmpty(bean.getRemoteUrl() )) {
                    if( bean.isMallUrl() ) {
                        // When isMallUrl is true, the page opens through the mallweexView route,
                        // with the address under URL, TRANSLUCENT set to false and the same
                        // viewTag.
                        DOFRouter.INSTANCE.create("mallweexView").withString("URL", bean.getRemoteUrl()).withBoolean("TRANSLUCENT", false)
                                .withString("viewTag",bean.getViewTag()).navigate();
                    }else{
                        intent.putExtra("jsRootPath",bean.getRemoteUrl());
                        mWXSDKInstance.getContext().startActivity(intent);
                    }

                }else{
                    // When the bean has neither a path nor a remote address, the untouched message
                    // string is passed on as jsonStr.
                    DOFRouter.INSTANCE.create("renvavex-mall").withString("jsonStr",message).navigate();
                }
            }else{
                // A null bean takes the same fallback route with the raw message.
                DOFRouter.INSTANCE.create("renvavex-mall").withString("jsonStr",message).navigate();
            }
        }catch (Exception e) {
            // Any failure ends here, including invalid JSON or a null instance or context, and the
            // page gets no reply.
            WeexDOFLog.i( "weex_log", " RouterMoudule goToMeijuPage occor exception:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
