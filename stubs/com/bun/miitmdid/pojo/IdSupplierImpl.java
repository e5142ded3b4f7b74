// Stand-in for the MSA OAID SDK plain supplier (com.bun.miitmdid.pojo.IdSupplierImpl): a device
// without OAID: not supported, not limited, OAID "".
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public String getOAID() {
        return "";
    }
}
