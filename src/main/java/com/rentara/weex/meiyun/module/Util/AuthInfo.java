/*
 * Gson fills this holder from the appliance authorize-check reply in AuthApi.checkCanAuthorize, so
 * its field names must match the JSON keys authorize, iotAppId and url.
 */
package com.rentara.weex.meiyun.module.Util;

public class AuthInfo {
    int authorize;
    String iotAppId;
    String url;

    public boolean authorizationRequired(){
        // Only the exact value 1 means authorization is required; 0, the int default when the key
        // is absent, means it is not.
        return authorize == 1;
    }



    public int getAuthorize() {
        return authorize;
    }

    public void setAuthorize(int authorize) {
        this.authorize = authorize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIotAppId() {
        return iotAppId;
    }

    public void setIotAppId(String iotAppId) {
        this.iotAppId = iotAppId;
    }


}
