// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: rewrites a URI a page uses,
// given the page's bundle URL and the kind of resource (type).
package com.taobao.weex.adapter;

import android.net.Uri;

public interface URIAdapter {
    Uri rewrite(String bundleURL, String type, Uri uri);
}
