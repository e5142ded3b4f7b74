/*
 * Stand-in for the Sina Weibo SDK's (4.x API) text part of a share, which no registry serves: the
 * fields the app fills.
 */
package com.sina.weibo.sdk.api;

public class TextObject {

    public String title;
    public String text;
    public String actionUrl;
}
