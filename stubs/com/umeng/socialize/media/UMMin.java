/*
 * Stand-in for the Umeng share SDK's WeChat mini program media, which no registry serves: only
 * the members the app calls. It only keeps what it is given.
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private final String mWebpageUrl;
    private String mPath;
    private String mUserName;

    public UMMin(String webpageUrl) {
        mWebpageUrl = webpageUrl;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
