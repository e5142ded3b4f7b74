/*
 * Stand-in for the ByteDance AppLog SDK's report address (see AppLog).
 */
package com.bytedance.applog;

public class UriConfig {

    private final String mDomain;

    private UriConfig(String domain) {
        mDomain = domain;
    }

    public static UriConfig createByDomain(String domain, String[] extra) {
        return new UriConfig(domain);
    }

    public String getDomain() {
        return mDomain;
    }
}
