// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the app's HTTP client, given
// through InitConfig. WXSDKInstance.renderByUrl fetches http(s) page bundles through it.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

public interface IWXHttpAdapter {
    void sendRequest(WXRequest request, OnHttpListener listener);

    interface OnHttpListener {
        /** Called once, with the response or with a failure (statusCode not 2xx, errorMsg set). */
        void onHttpFinish(WXResponse response);
    }
}
