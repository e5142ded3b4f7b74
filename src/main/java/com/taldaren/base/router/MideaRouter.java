/*
 * Singleton IRouter that passes each call to every registered router, in the order they were
 * added. Routers join through addRouter and leave through deleteRouter. Void calls reach all of
 * them, while the two String lookups ask only the first router. The list is a plain ArrayList
 * shared by all callers, and only getInstance takes a lock.
 */
package com.taldaren.base.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MideaRouter implements IRouter {
    private static MideaRouter mManager;
    /**
     * Registration order sets the call order and decides which router answers getSnByDeviceId and
     * getNfcData. Duplicates are allowed, so a router added twice is called twice.
     */
    private List<IRouter> mRouters = new ArrayList<>();

    public static MideaRouter getInstance() {
        // The whole body runs under the class lock, so concurrent first calls still create exactly
        // one instance.
        synchronized (MideaRouter.class) {
            if (mManager == null) {
                synchronized (MideaRouter.class) {
                    if (mManager == null) {
                        mManager = new MideaRouter();
                    }
                }
            }
            return mManager;
        }
    }

    /**
     * The constructor is private, so getInstance is the only way to get the router.
     */
    private MideaRouter() {
    }

    public void addRouter(IRouter router) {
        mRouters.add(router);
    }

    /**
     * Removes only the first equal entry. Returns false when the router is not registered.
     */
    public boolean deleteRouter(IRouter router) {
        return mRouters.remove(router);
    }

    /**
     * Reply channel for interfaceForThirdParty and gotoGuide. Every registered router receives the
     * same callback object, so replies may come from several routers.
     */
    public interface ICallBack {

        void onSuccess(String message);

        void onFailure(String message);
    }

    @Override
    public void toMainActivity(Context context, Bundle bundle) {
        // When no router is registered, this and every other fan-out method does nothing.
        for (IRouter r : mRouters) {
            r.toMainActivity(context, bundle);
        }
    }

    @Override
    public void interfaceForThirdParty(Context context, String command, String bundle, ICallBack callback) {
        for (IRouter r : mRouters) {
            r.interfaceForThirdParty(context, command, bundle, callback);
        }
    }

    @Override
    public void onThirdPartyActivityCreate(Context context, String category, String action) {
        for (IRouter r : mRouters) {
            r.onThirdPartyActivityCreate(context, category, action);
        }
    }

    @Override
    public void onThirdPartyActivityResume(Context context) {
        for (IRouter r : mRouters) {
            r.onThirdPartyActivityResume(context);
        }
    }

    @Override
    public void onThirdPartyActivityDestory(String action) {
        for (IRouter r : mRouters) {
            r.onThirdPartyActivityDestory(action);
        }
    }

    @Override
    public void onThirdPartyRelease() {
        for (IRouter r : mRouters) {
            r.onThirdPartyRelease();
        }
    }

    @Override
    public void gotoGuideActivity(Activity context, String sn, String productId, String deviceId, Bundle bundle) {
        for (IRouter r : mRouters) {
            r.gotoGuideActivity(context, sn, productId, deviceId, bundle);
        }
    }

    @Override
    public String getSnByDeviceId(String devieId) {
        // At least one router must be registered first, otherwise get(0) throws
        // IndexOutOfBoundsException. Later routers are never asked.
        return mRouters.get(0).getSnByDeviceId(devieId);
    }

    @Override
    public String getNfcData() {
        // Has the same precondition: only the first registered router supplies the value.
        return mRouters.get(0).getNfcData();
    }

    @Override
    public void clearNfcData() {

        for (IRouter r : mRouters) {
            r.clearNfcData();
        }
    }

    @Override
    public void gotoGuide(Context context, String deviceType, ICallBack callback) {

        for (IRouter r : mRouters) {
            r.gotoGuide(context, deviceType, callback);
        }
    }
}
