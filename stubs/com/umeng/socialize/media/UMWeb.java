/*
 * Stand-in for the Umeng share SDK's web page media, which no registry serves: only the members
 * the app calls. It only keeps what it is given.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String mUrl;

    public UMWeb(String url) {
        mUrl = url;
    }
}
