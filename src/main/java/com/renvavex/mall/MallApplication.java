package com.renvavex.mall;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.branoro.base.core.AppLifecycle;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.lifecycle.api.AppLifeCycleManager;
import com.branoro.base.core.serviceloader.api.generated.ServiceLoaderInit;
import com.branoro.base.log.DOFLogUtil;
import com.taldaren.common.utils.KVUtil;

/**
 * Starts the framework: services, router, activity tracking and the modules' start-up hooks.
 * What needs the user's consent runs in initAfterAgreePrivacy, once consent is stored.
 */
public class MallApplication extends Application {

    private static final String TAG = "MallApplication";

    private static MallApplication sInstance;

    private boolean mPrivacyInitDone = false;

    public static MallApplication getGlobalApplication() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.init(this);
        ServiceLoaderInit.init();
        DOFRouter.init(this);
        AppLifecycle.init(this);
        AppLifeCycleManager.init(this);
        AppLifeCycleManager.onCreate(this, AppLifeCycleManager.INIT_MAIN);
        new Handler(Looper.getMainLooper()).post(() -> AppLifeCycleManager.onCreate(this, AppLifeCycleManager.INIT_MAIN_DELAY));
        new Thread(() -> AppLifeCycleManager.onCreate(this, AppLifeCycleManager.INIT_SUB_THREAD), "app-like-init").start();
        if (KVUtil.isConfirmPrivacy()) {
            initAfterAgreePrivacy();
        }
    }

    /**
     * Runs once, after the user has agreed to the privacy policy.
     */
    public void initAfterAgreePrivacy() {
        if (mPrivacyInitDone) {
            return;
        }
        mPrivacyInitDone = true;
        DOFLogUtil.i(TAG, "privacy agreed, init done");
    }

    @Override
    public void onTerminate() {
        AppLifeCycleManager.terminate();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLifeCycleManager.lowMemory();
    }
}
