package com.branoro.base.common.service;

import android.app.Activity;

import com.branoro.base.common.bean.DeviceOpenBean;
import com.branoro.base.common.bean.DeviceOpenResult;
import com.branoro.base.common.bean.DeviceOpenType;

/**
 * Opens a device's page. Each implementation handles one kind of page (getDeviceOpenType) and
 * tells in its result whether it took the device.
 */
public interface IDeviceOpen {

    DeviceOpenResult isHandleDeviceOpen(Activity context, DeviceOpenBean bean);

    DeviceOpenType getDeviceOpenType();
}
