/*
 * Push message contract: handling a notification click with its text and id, and pass-through
 * messages with or without content.
 */
package com.taldaren.base.service.push;

import android.content.Context;

public interface IHandleMsg {
    void onMessageClick(Context contex, String msg, String msgId);
    void handlePassThroughMessage(Context contex, Object message);
    void handlePassThroughMessageWithContent(Context contex, Object message);
}
