// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the default URI rule. A URI
// with a scheme is kept; any other is resolved against the bundle URL the way a relative link is
// resolved against its page ("img/a.png" against "http://h/p/index.js" gives "http://h/p/img/a.png";
// "/a.png" gives "http://h/a.png"; "//cdn/a.png" takes the bundle's scheme).
package com.taobao.weex.adapter;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultUriAdapter implements URIAdapter {

    @Override
    public Uri rewrite(String bundleURL, String type, Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString()) || uri.getScheme() != null
                || TextUtils.isEmpty(bundleURL)) {
            return uri;
        }
        Uri base = Uri.parse(bundleURL);
        if (uri.getEncodedAuthority() != null) {
            // scheme-relative ("//host/path")
            return base.getScheme() == null ? uri : Uri.parse(base.getScheme() + ":" + uri);
        }
        String relPath = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String basePath = base.getEncodedPath() == null ? "" : base.getEncodedPath();
        String path;
        String query = uri.getEncodedQuery();
        if (relPath.isEmpty()) {
            path = basePath;
            if (query == null) {
                query = base.getEncodedQuery();
            }
        } else if (relPath.startsWith("/")) {
            path = relPath;
        } else {
            path = basePath.substring(0, basePath.lastIndexOf('/') + 1) + relPath;
        }
        return base.buildUpon()
                .encodedPath(removeDotSegments(path))
                .encodedQuery(query)
                .encodedFragment(uri.getEncodedFragment())
                .build();
    }

    /** "/a/b/../c/./d" gives "/a/c/d"; ".." never climbs above the root. */
    private static String removeDotSegments(String path) {
        if (path.isEmpty()) {
            return path;
        }
        boolean absolute = path.startsWith("/");
        String[] parts = path.split("/", -1);
        List<String> out = new ArrayList<>();
        boolean endsWithDir = false;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            boolean last = i == parts.length - 1;
            if (part.equals(".") || part.equals("..")) {
                if (part.equals("..") && !out.isEmpty()) {
                    out.remove(out.size() - 1);
                }
                endsWithDir = last;
            } else if (!part.isEmpty()) {
                out.add(part);
                endsWithDir = false;
            } else {
                endsWithDir = last && i > 0;
            }
        }
        StringBuilder sb = new StringBuilder(absolute ? "/" : "");
        sb.append(TextUtils.join("/", out));
        if (endsWithDir && !out.isEmpty()) {
            sb.append('/');
        }
        return sb.toString();
    }
}
