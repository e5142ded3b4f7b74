/*
 * Contract for routing and third-party hooks. It covers opening the main and guide screens,
 * passing third-party commands that reply through MideaRouter.ICallBack, third-party activity
 * lifecycle notices, and lookups for NFC data and serial numbers. MideaRouter implements it by
 * fanning calls out to its registered routers.
 */
package com.taldaren.base.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface IRouter {
    void toMainActivity(Context context, Bundle bundle);

    void interfaceForThirdParty(Context context, String command, String bundle, MideaRouter.ICallBack callback);

    void onThirdPartyActivityCreate(Context context, String category, String action);

    void onThirdPartyActivityResume(Context context);

    void onThirdPartyActivityDestory(String action);

    void onThirdPartyRelease();

    void gotoGuideActivity(Activity context, String sn, String productId, String deviceId, Bundle bundle);

    String getSnByDeviceId(String devieId);

    String getNfcData();

    void clearNfcData();

    void gotoGuide(Context context, String deviceType, MideaRouter.ICallBack callback);
}
