/*
 * Rewrites the URIs Weex resolves against a page's bundle URL. A URI starting with "./" or "../"
 * is resolved against the bundle's root path through PathUtils, after the bundle URL has been
 * normalized. Any other URI, including null and empty ones, goes to the default adapter, and if
 * that throws, the URI comes back unchanged.
 */
package com.rentara.weex;

import android.net.Uri;
import android.text.TextUtils;

import com.branoro.service.weex.util.PathUtils;
import com.taobao.weex.adapter.DefaultUriAdapter;

public class WeexUriAdapter extends DefaultUriAdapter {

    @Override
    public Uri rewrite(String bundleurl, String type, Uri uri) {
        WeexDOFLog.d("weex_log", "WeexUriAdapter rewrite bundleURL is ->" + bundleurl);
        WeexDOFLog.d("weex_log", "WeexUriAdapter type is ->" + type + " uri is ->" + uri);
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            String u = uri.toString();
            if (u.startsWith("./") || u.startsWith("../")) {
                String bundleRootUrl = PathUtils.removeRootUrlParams(bundleurl);
                final String regEx_spechars = ".*((/([^/]*[^.^/]{1,}|[^.^/]{1,}[^/]*|[^/]*[^.^/]{1,}[^/]*)/\\.\\./)|(/\\./)).*";
                //正则表达式规则，匹配路径中包括xxx/.. 的特殊字符，直接换成 / 就可以了
                while (bundleRootUrl.matches(regEx_spechars)) {
                    bundleRootUrl = bundleRootUrl.replaceAll("((/([^/]*[^.^/]{1,}|[^.^/]{1,}[^/]*|[^/]*[^.^/]{1,}[^/]*)/\\.\\./)|(/\\./))", "/");
                    //将rootUrl 中含有 ../ 的串全部消掉
                    WeexDOFLog.d("weex_log", "WeexUriAdapter replace bundleURL is ->" + bundleurl);
                }
                Uri result = customRewrite(bundleRootUrl, type, uri);
                WeexDOFLog.d("weex_log", "WeexUriAdapter relative custome the return result is ->" + result);
                return result;
            }
        }
        try {
            Uri result = super.rewrite(bundleurl, type, uri);
            WeexDOFLog.i("weex_log", "WeexUriAdapter the return result is ->" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return uri;
        }
    }

    private Uri customRewrite(String bundleurl, String type, Uri uri) {
        // Combines the normalized bundle's root path with the relative URI text.
        return Uri.parse(PathUtils.getRealPath(PathUtils.getRootPath(bundleurl), uri.toString()));
    }
}
