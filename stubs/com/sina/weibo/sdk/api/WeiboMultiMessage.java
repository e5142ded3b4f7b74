/*
 * Stand-in for the Sina Weibo SDK's (4.x API) share message, which no registry serves: the fields
 * the app fills.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
