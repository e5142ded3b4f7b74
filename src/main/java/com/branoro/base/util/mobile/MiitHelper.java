/*
 * Obtains the device OAID through the imported identifier SDK and hands it to an AppIdsUpdater
 * callback. getDeviceIds starts the SDK and reports null at once for the listed error codes. For
 * any other code, the SDK later calls OnSupport, which validates the value and either reports it
 * or retries. The retry counter lives on the instance and is shared by every attempt, so at most
 * three extra attempts run before null is reported.
 */
package com.branoro.base.util.mobile;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MobileUtil";
    private Context mContext;
    private AppIdsUpdater _listener;
    private static final int RETRY_COUNT = 3;
    /**
     * Counts retries over the life of this instance and is never reset, including after a success.
     */
    private int retryCount = 0;

    public MiitHelper(Context context, AppIdsUpdater callback) {
        // Only the application context is kept, and retries reuse it rather than the context given
        // to getDeviceIds.
        mContext = context.getApplicationContext();
        _listener = callback;
    }

    public void getDeviceIds(Context context) {

        long timeStart = System.currentTimeMillis();
        // The returned code decides whether a result is reported here; code 1008614 and any
        // unlisted code report nothing, leaving any result to OnSupport.
        int errCode = CallFromReflect(context);
        long timeCost = System.currentTimeMillis() - timeStart;
        // error codes returned by the MSA SDK init
        if (errCode == 1008612) {
            onIdsAvailable(null);
        } else if (errCode == 1008613) {
            onIdsAvailable(null);
        } else if (errCode == 1008611) {
            onIdsAvailable(null);
        } else if (errCode == 1008614) {
            //直接end
        } else if (errCode == 1008615) {
            onIdsAvailable(null);
        }
    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int DirectCall(Context context) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(context, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A missing supplier counts as a failed attempt and goes through retry.
        if (_supplier == null) {
            retry();
            return;
        }
        String oaid = _supplier.getOAID();
        // The supplier is shut down as soon as the OAID string has been read, before it is
        // validated.
        _supplier.shutDown();
        if (isValidOAID(oaid)) {
            onIdsAvailable(oaid);
        } else {
            retry();
        }
    }

    private void onIdsAvailable(String oaid) {
        if (_listener != null) {
            _listener.OnIdsAvailable(oaid);
        }
    }

    private void retry() {
        // With RETRY_COUNT at 3, the first three failures each restart getDeviceIds, and the
        // fourth reports null.
        if (retryCount < RETRY_COUNT) {
            retryCount++;
            getDeviceIds(mContext);
        } else {
            onIdsAvailable(null);
        }
    }

    /**
     * The whole string must match 0+ to be rejected, so "000" is invalid while "0a0" is accepted;
     * null and empty strings are also invalid.
     */
    private boolean isValidOAID(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return false;
        }
        String regex = "0+";
        return !oaid.matches(regex);
    }

    /**
     * Receives the OAID, or null when none was obtained, either from within getDeviceIds or later
     * from OnSupport.
     */
    public interface AppIdsUpdater {
        void OnIdsAvailable(String oaid);
    }
}
