// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils), which no registry serves:
// the outcome of a connection attempt.
package com.thanosfisherman.wifiutils.wifiConnect;

public interface ConnectionSuccessListener {
    void success();

    void failed(ConnectionErrorCode errorCode);
}
