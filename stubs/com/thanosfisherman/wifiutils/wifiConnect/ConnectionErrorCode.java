// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils), which no registry serves:
// why a connection attempt failed.
package com.thanosfisherman.wifiutils.wifiConnect;

public enum ConnectionErrorCode {
    COULD_NOT_CONNECT
}
