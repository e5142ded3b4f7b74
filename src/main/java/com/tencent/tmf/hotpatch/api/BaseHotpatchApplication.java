/*
 * Acts as the Tinker application delegate. When the base context is attached, it publishes itself
 * and the application and context through static holders. It then installs Tinker with the
 * project's patch listener, load and patch reporters and result service. If a patch was loaded, it
 * records that patch's version number and current version string in static fields. Other code
 * reads these statics, so they only hold values after onBaseContextAttached has run in this
 * process.
 */
package com.tencent.tmf.hotpatch.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.TinkerRuntimeException;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.tencent.tmf.hotpatch.impl.service.HotPatchResultService;

import java.util.HashMap;

import tinkersupport.AppContextHolder;
import tinkersupport.TinkerLoadReporter;
import tinkersupport.TinkerLogImpl;
import tinkersupport.TinkerPatchListener;
import tinkersupport.TinkerPatchReporter;

public class BaseHotpatchApplication extends DefaultApplicationLike {

    /**
     * Set in onBaseContextAttached, so getTinkerApplication returns null before that callback.
     */
    private static ApplicationLike sApplicationLike;
    /**
     * Current version string of the loaded patch; stays null when no patch loaded successfully.
     */
    public static String mTinkerMd5;
    /**
     * Parsed from the loaded patch's VERSION entry; stays 0 if no patch loaded, the entry is
     * absent or it is not an integer.
     */
    public static int mTinkerVersion;

    public BaseHotpatchApplication(Application application,
                                   int tinkerFlags,
                                   boolean tinkerLoadVerifyFlag,
                                   long applicationStartElapsedTime,
                                   long applicationStartMillisTime,
                                   Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static ApplicationLike getTinkerApplication() {
        return sApplicationLike;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // The subclass hook runs before sApplicationLike and AppContextHolder are filled, so it
        // cannot rely on them.
        onAttachedBaseContext(base);
        sApplicationLike = this;
        Application application = getApplication();
        AppContextHolder.application = application;
        AppContextHolder.sContext = base;
        TinkerInstaller.setLogIml(new TinkerLogImpl());
        TinkerPatchListener listener = new TinkerPatchListener(application);
        TinkerLoadReporter loadReporter = new TinkerLoadReporter(application);
        TinkerPatchReporter patchReporter = new TinkerPatchReporter(application);
        // An install failure is only printed, so startup continues without patch support.
        try {
            TinkerInstaller.install(this, listener, loadReporter, patchReporter, HotPatchResultService.class, new UpgradePatch());
        } catch (TinkerRuntimeException tinkerE) {
            tinkerE.printStackTrace();
        }
        if (TinkerApplicationHelper.isTinkerLoadSuccess(this)) {
            Intent intent = getTinkerResultIntent();
            if (intent!=null) {
                HashMap<String, String> patchInfo = ShareIntentUtil.getIntentPackageConfig(intent);
                if (patchInfo!=null) {
                    try {
                        // Integer.valueOf throws on a null or non-numeric value; the empty catch
                        // then leaves mTinkerVersion unchanged.
                        mTinkerVersion = Integer.valueOf(patchInfo.get("VERSION"));
                    } catch (Throwable throwable) {

                    }
                }
            }
            mTinkerMd5 = TinkerApplicationHelper.getCurrentVersion(this);
        }
    }

    public void onAttachedBaseContext(Context base) {

    }
}
