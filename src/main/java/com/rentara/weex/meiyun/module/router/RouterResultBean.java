/*
 * Result of CommonRouter.getRouterBean: either a JS bundle path or a remote URL to load, plus the
 * viewTag copied from the request and a flag marking mall addresses.
 */
package com.rentara.weex.meiyun.module.router;

public class RouterResultBean {
    /**
     * Bundle path set for the "community" page or from a decoded "url" parameter.
     */
    String jsPath;

    String remoteUrl;

    /**
     * 是否是商城域的地址
     */
    boolean isMallUrl = false;

    String viewTag;

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

    public String getJsPath() {
        return jsPath;
    }

    public void setJsPath(String jsPath) {
        this.jsPath = jsPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public boolean isMallUrl() {
        return isMallUrl;
    }

    public void setMallUrl(boolean mallUrl) {
        isMallUrl = mallUrl;
    }
}
