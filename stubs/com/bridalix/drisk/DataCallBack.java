// Stand-in for the app protection SDK's attack monitor callback (com.bridalix.drisk.DataCallBack).
package com.bridalix.drisk;

import android.content.Context;

import org.json.JSONObject;

public interface DataCallBack {

    void callback(Context context, int type, JSONObject data);
}
