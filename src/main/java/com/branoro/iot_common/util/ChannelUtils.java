/*
 * Reads a channel identifier from the first line of the raw config resource, trimmed. It returns a
 * fixed default code when the resource cannot be read, is empty, or its first line is blank.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.iot_common.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ChannelUtils {

    public static String getChannelConfig(Context context){
        String channel = "";
        try {
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.config)));

            channel = bufReader.readLine();
            // readLine gives null for an empty resource; the emptiness check below replaces that
            // with the default.
            if (channel != null) channel = channel.trim();
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(channel)){
            channel="000000";
        }
        return channel;
    }

}
