// Stand-in for the older MSA OAID SDK object API (com.bun.miitmdid.core.MdidSdk): a device
// without OAID; answers the listener at once with an unsupported supplier (OAID "").
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdk {

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }

                @Override
                public void shutDown() {
                }
            });
        }
        return MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
