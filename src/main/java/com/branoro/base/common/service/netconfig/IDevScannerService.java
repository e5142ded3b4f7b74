/*
 * Declares control of a device scanner: start, stop and release a listener, clear its database
 * cache, manage its dialog and report whether scanning runs.
 */
package com.branoro.base.common.service.netconfig;

import android.content.Context;

public interface IDevScannerService {


    void startListener(Context context);

    void stopListener(Context context);

    void release(Context context);

    void clearDbCache(Context context);

    void hideDialog(Context context);

    void setDialogEnable(Context context, boolean enable);

    void nextAutoFind(Context context);

    /**
     * 正在扫描设备
     * @return
     */
    boolean isScanning();


    boolean isDialogShow(Context context);
}
