/*
 * Reroutes any route whose path is an http or https address to the in-app web page at
 * "/common/web". The navigator's extras are URL-encoded onto that address as a query string and
 * passed on as the "url" extra, and true is returned so the router handles the original path no
 * further.
 */
package com.renvavex.mall.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.dofrouter.api.interfaces.IRouteInterceptor;

public class HttpInterceptor implements IRouteInterceptor {
    @Override
    public boolean intercept(Context context, DOFRouter.Navigator navigator) {

        String path = navigator.getPath();
        if (!TextUtils.isEmpty(path) && (path.startsWith("http://") || path.startsWith("https://"))) {

            String url = appendUrl(path, navigator.getExtras());

            navigator.redirect("/common/web").withInt("type", 11).withString("url", url).navigate();
            return true;
        }
        return false;
    }

    private String appendUrl(String url, Bundle extras) {
        StringBuilder sb = new StringBuilder();
        // Each non-null extra becomes key=value followed by "&", with the key left unencoded and
        // null values skipped; e.g. extras {id:5, q:"a b"} give "id=5&q=a%20b&", in the Bundle's
        // key order.
        for (String key : extras.keySet()) {
            Object object = extras.get(key);
            if (object != null) {
                sb.append(key);
                sb.append("=");
                sb.append(Uri.encode(object.toString()));
                sb.append("&");
            }
        }
        if (sb.length() > 0) {
            String params = sb.toString();
            params = params.substring(0, params.length() - 1);
            if (url.contains("?")) {
                url = url + "&" + params;
            } else {
                url = url + "?" + params;
            }
        }
        return url;
    }
}
