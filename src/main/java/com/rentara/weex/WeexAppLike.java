/*
 * Application lifecycle hook that first initializes Weex through WeexManager and then adds two
 * environment options: whether the device runs API 21 or higher, and the configured environment
 * name in lowercase. This appEnv is written after initWeex sets its own appEnv option.
 */
package com.rentara.weex;

import android.content.Context;
import android.os.Build;

import com.branoro.base.core.lifecycle.api.DefaultAppLike;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.taldaren.base.service.IGlobalConfig;
import com.taobao.weex.WXEnvironment;

public class WeexAppLike extends DefaultAppLike {
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        WeexDOFLog.d("WeexAppLike", "onCreate");

        WeexManager.initWeex();
        WXEnvironment.addCustomOptions("isImmersion", String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP));
        WXEnvironment.addCustomOptions("appEnv", ServiceLoaderHelper.getService(IGlobalConfig.class).getEnv().toLowerCase());
    }
}
