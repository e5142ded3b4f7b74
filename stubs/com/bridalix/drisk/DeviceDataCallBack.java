// Stand-in for the app protection SDK's device data callback (com.bridalix.drisk.DeviceDataCallBack).
package com.bridalix.drisk;

import android.content.Context;

import org.json.JSONObject;

public interface DeviceDataCallBack {

    void onReceive(Context context, int type, JSONObject data);
}
