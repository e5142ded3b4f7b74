// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the adapters given to
// WXSDKEngine.initialize. WXSDKManager keeps them (see its getters).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.URIAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

/**
 * Keeps only five adapters; the Weex library's builder also takes others, such as a storage
 * adapter, which have no setter here.
 */
public class InitConfig {
    final IWXImgLoaderAdapter imgAdapter;
    final IWXHttpAdapter httpAdapter;
    final URIAdapter uriAdapter;
    final IWXJSExceptionAdapter jsExceptionAdapter;
    final IWebSocketAdapterFactory webSocketAdapterFactory;

    private InitConfig(Builder builder) {
        this.imgAdapter = builder.imgAdapter;
        this.httpAdapter = builder.httpAdapter;
        this.uriAdapter = builder.uriAdapter;
        this.jsExceptionAdapter = builder.jsExceptionAdapter;
        this.webSocketAdapterFactory = builder.webSocketAdapterFactory;
    }

    public static class Builder {
        private IWXImgLoaderAdapter imgAdapter;
        private IWXHttpAdapter httpAdapter;
        private URIAdapter uriAdapter;
        private IWXJSExceptionAdapter jsExceptionAdapter;
        private IWebSocketAdapterFactory webSocketAdapterFactory;

        public Builder setImgAdapter(IWXImgLoaderAdapter imgAdapter) {
            this.imgAdapter = imgAdapter;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter httpAdapter) {
            this.httpAdapter = httpAdapter;
            return this;
        }

        public Builder setURIAdapter(URIAdapter uriAdapter) {
            this.uriAdapter = uriAdapter;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter jsExceptionAdapter) {
            this.jsExceptionAdapter = jsExceptionAdapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory webSocketAdapterFactory) {
            this.webSocketAdapterFactory = webSocketAdapterFactory;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
