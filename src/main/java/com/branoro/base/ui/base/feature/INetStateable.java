package com.branoro.base.ui.base.feature;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * A screen that wants to hear when the network comes or goes; the base activity tells it.
 */
public interface INetStateable {
    void onNetStateChanged(boolean isConnected, NetworkUtils.NetworkType networkType);
}
