/*
 * Stand-in for the Umeng share SDK's UMShareConfig, which no registry serves: only the member the
 * app calls. It only keeps the setting.
 */
package com.umeng.socialize;

public class UMShareConfig {

    private boolean mNeedAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        mNeedAuthOnGetUserInfo = need;
    }
}
