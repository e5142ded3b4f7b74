// Stand-in for the older MSA OAID SDK id supplier (com.bun.miitmdid.supplier.IdSupplier).
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();

    void shutDown();
}
