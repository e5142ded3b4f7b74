/*
 * Push service contract: start the service, bind or unbind an account and product channel,
 * register a message handler per host, and expose the data an unbind request needs.
 */
package com.taldaren.base.service.push;

import android.content.Context;

public interface IPush {
    void initPushService(Context context);

    void bindPushChannel(Context context, String account, String product);

    void unBindPushChannel(Context context);

    void registerPushHandler(String host, IHandleMsg msgHandler);

    String getUnbindAuthorizationHeader();

    String getUnbindAndroidData();
}
