/*
 * Sets up the app each time the process starts. onCreate runs a fixed order: shared utils and the
 * service registry, then HTTP and the IoT SDK, which read the global config from that registry,
 * then the router and the lifecycle managers. Module hooks run in three stages: INIT_MAIN at once,
 * INIT_MAIN_DELAY after the current main-thread work, and INIT_SUB_THREAD on its own thread in
 * parallel. Consent-gated setup runs from onCreate when consent is already stored; otherwise the
 * consent flow calls initAfterAgreePrivacy later, and a flag limits it to one run per process.
 */
package com.renvavex.mall;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.branoro.base.core.AppLifecycle;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.lifecycle.api.AppLifeCycleManager;
import com.branoro.base.core.serviceloader.api.generated.ServiceLoaderInit;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.branoro.base.common.service.plugin.IPluginDownloadInfoService;
import com.branoro.base.http.DOFHttp;
import com.branoro.base.http.multicloud.MultiCloudHostManager;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.navigator.NavigatorManager;
import com.branoro.iot.sdk.MideaSDK;
import com.branoro.iot_common.util.CheckResourceTimerTask;
import com.branoro.iot_common.view.screenshot.observer.ScreenshotLauncher;
import com.branoro.service.moa.MopCountly;
import com.branoro.service.datatracker.DataTracker;
import com.rentara.weex.deivceOpen.PluginDownloadInfoService;
import com.renvavex.mall.main.MainActivity;
import com.taldaren.base.service.IGlobalConfig;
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
        // getGlobalApplication returns null until this point.
        sInstance = this;
        Utils.init(this);
        // Must come before every ServiceLoaderHelper.getService call below, because initHttp and
        // the SDK hosts read IGlobalConfig through it.
        ServiceLoaderInit.init();
        // No generated init registers the plugin lookup that the device pages (WeexDeviceOpen) use.
        ServiceLoader.put(IPluginDownloadInfoService.class, ServiceLoader.DEFAULT_KEY, PluginDownloadInfoService.class, true);
        initHttp();
        // the IoT SDK's ids are the manifest's meta-data; its hosts are the app's MAS domain setting
        MideaSDK sdk = MideaSDK.getInstance().initSDK(this);
        sdk.mIotCommonHost = sdk.mIotTransparentHost = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS_DOMAIN");
        DOFRouter.init(this);
        AppLifecycle.init(this);
        // The managers are initialised before any of their hooks are dispatched below.
        AppLifeCycleManager.init(this);
        AppLifeCycleManager.onCreate(this, AppLifeCycleManager.INIT_MAIN);
        // Posted to the main looper, so this stage runs only after onCreate has returned and the
        // current message has finished.
        new Handler(Looper.getMainLooper()).post(() -> AppLifeCycleManager.onCreate(this, AppLifeCycleManager.INIT_MAIN_DELAY));
        // This stage runs concurrently with the rest of onCreate and with INIT_MAIN_DELAY, so its
        // hooks can't rely on main-thread setup having finished.
        new Thread(() -> AppLifeCycleManager.onCreate(this, AppLifeCycleManager.INIT_SUB_THREAD), "app-like-init").start();
        if (KVUtil.isConfirmPrivacy()) {
            initAfterAgreePrivacy();
        }
    }

    private void initHttp() {
        IGlobalConfig config = ServiceLoaderHelper.getService(IGlobalConfig.class);
        DOFHttp.INSTANCE.init(this, config.getHttpServer("HTTP_SERVER_MAS") + "/", config.getHttpServer("HTTP_SERVER_MUC") + "/",
                config.getHttpServer("HTTP_SERVER_IOT_SECRET"), config.getHttpServer("HTTP_SERVER_MAS_KEY"), config.isEnableLog(), false);
    }

    /**
     * Runs once, after the user has agreed to the privacy policy: what collects data or talks to
     * the servers on its own starts here.
     */
    public void initAfterAgreePrivacy() {
        // The flag blocks a second run when onCreate has already done this and the consent flow
        // calls again. It lives only in memory, so each new process runs the setup once more.
        if (mPrivacyInitDone) {
            return;
        }
        mPrivacyInitDone = true;
        DataTracker.INSTANCE.init(this);
        MultiCloudHostManager.INSTANCE.init(this);
        NavigatorManager.initialize();
        // The alias is registered after initialize, so navigator lookups of "/home/main" open the
        // native home activity.
        NavigatorManager.addNativeClassForAlias("/home/main", MainActivity.class);
        new CheckResourceTimerTask(this).startCheckResource();
        // The analytics base URL is the HTTP_SERVER_MOA host with a trailing slash, built the same
        // way as in initHttp.
        MopCountly.sharedInstance().init(this, ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MOA") + "/");
        // The screenshot observer is initialised before it is switched on.
        ScreenshotLauncher.Companion.getINSTANCE().init(this);
        ScreenshotLauncher.Companion.getINSTANCE().setActive(true);
        DOFLogUtil.i(TAG, "privacy agreed, init done");
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so this teardown can't be relied
        // on for cleanup on a device.
        AppLifeCycleManager.terminate();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The low-memory signal is passed to the module hooks after the framework has handled it.
        AppLifeCycleManager.lowMemory();
    }
}
