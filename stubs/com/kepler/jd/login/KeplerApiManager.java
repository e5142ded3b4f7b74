/*
 * Stand-in for the JD Kepler SDK's KeplerApiManager, which no registry serves: only the members
 * the app calls. No JD service is here: the login check and login answer failure, cart calls
 * answer their callback with an error, and pages opened with a status callback report a status
 * other than 1 (done, not opened). Pages opened without a callback are only logged.
 */
package com.kepler.jd.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import org.json.JSONException;

public class KeplerApiManager {

    private static final String TAG = "KeplerApiManager";
    private static final String NOT_AVAILABLE = "JD Kepler is not available here";
    private static final int CODE_NOT_AVAILABLE = -1;
    private static final int STATUS_NOT_OPENED = -1;

    private static KeplerApiManager sWebViewService;

    private final Handler mMain = new Handler(Looper.getMainLooper());

    private KeplerApiManager() {
    }

    public static synchronized KeplerApiManager getWebViewService() {
        if (sWebViewService == null) {
            sWebViewService = new KeplerApiManager();
        }
        return sWebViewService;
    }

    public void checkLoginState(ActionCallBck callback) {
        error(callback);
    }

    public void login(Activity activity, final LoginListener listener) {
        if (listener != null) {
            mMain.post(() -> listener.authFailed(CODE_NOT_AVAILABLE));
        }
    }

    public void add2Cart(Activity activity, String[] skus, int[] numbers, ActionCallBck callback) {
        error(callback);
    }

    public void addSkusToCar(Activity activity, String unionId, String appId, String skuIds, String skuNums,
                             String refer, String subUnionId, ActionCallBck callback) {
        error(callback);
    }

    public KelperTask openItemDetailsPage(String skuId, KeplerAttachParameter parameter, Context context,
                                          OpenAppAction action, int timeOut) throws JSONException {
        return notOpened(action);
    }

    public KelperTask openOrderListPage(KeplerAttachParameter parameter, Context context,
                                        OpenAppAction action, int timeOut) throws JSONException {
        return notOpened(action);
    }

    public void openCartWebViewPage(KeplerAttachParameter parameter) {
        Log.w(TAG, NOT_AVAILABLE + "; the cart page was not opened");
    }

    public void openOrderListWebViewPage(KeplerAttachParameter parameter) {
        Log.w(TAG, NOT_AVAILABLE + "; the order list page was not opened");
    }

    public void openJDUrlWebViewPage(String url, KeplerAttachParameter parameter) {
        Log.w(TAG, NOT_AVAILABLE + "; the page was not opened: " + url);
    }

    private void error(final ActionCallBck callback) {
        if (callback != null) {
            mMain.post(() -> callback.onErrCall(CODE_NOT_AVAILABLE, NOT_AVAILABLE));
        }
    }

    private KelperTask notOpened(final OpenAppAction action) {
        if (action != null) {
            mMain.post(() -> action.onStatus(STATUS_NOT_OPENED));
        }
        // Unlike the real SDK, whose returned task can be cancelled to stop an open that is still
        // under way, this task is tied to nothing, so setCancel stops nothing.
        return new KelperTask();
    }
}
