/*
 * Splits a URL string into a base part, a map of decoded query parameters and a decoded fragment,
 * lets callers read and change each part, and joins them back with encoding. A builder from
 * parseUrl or parse is read with getParam and changed with setParam or removeParam, and then
 * toFullUrl rebuilds the string. params stays null until parse finds a non-empty query or setParam
 * is first called. The static handleAppviewParam works on a plain string and ignores builder
 * state.
 */
package com.branoro.business.mall.mallUtils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {

    public static final String DEFAULT_CHARSET = "UTF-8";

    protected String url;
    protected Map<String, Object> params;
    protected String anchor;

    /**
     * Returns null instead of throwing when the default charset is rejected, so callers must check
     * the result.
     */
    public static UrlBuilder parseUrl(String url) {
        try {
            UrlBuilder builder = new UrlBuilder();
            builder.parse(url, DEFAULT_CHARSET);
            return builder;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static UrlBuilder parseUrl(String url, String charset) throws UnsupportedEncodingException {
        UrlBuilder builder = new UrlBuilder();
        builder.parse(url, charset);
        return builder;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Keeps only the part before the first '?', or before the first '#' when there is no '?'.
     * Existing params and anchor are left unchanged, so a query in the new value is dropped, not
     * parsed.
     */
    public void setUrl(String url) {
        int index = url.indexOf("?");
        if (index != -1) {
            url = url.substring(0, index);
        } else {
            index = url.indexOf("#");
            if (index != -1) {
                url = url.substring(0, index);
            }
        }
        this.url = url;
    }

    public boolean containsParam(String key) {
        if (params == null) {
            return false;
        }
        return params.containsKey(key);
    }

    public String getParam(String key) {
        if (params == null) {
            return null;
        }
        Object value = params.get(key);
        return value != null ? value.toString() : null;
    }

    /**
     * A null value removes the key, so the map holds no null values, which matters because
     * toFullUrl calls toString on every value.
     */
    public void setParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (value != null) {
            params.put(key, value);
        } else {
            params.remove(key);
        }
    }

    public void removeParam(String key) {
        if (params == null) {
            return;
        }
        params.remove(key);
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    /**
     * Example: "a/b?x=1&y#top" gives anchor "top", url "a/b" and params {x="1", y=""}. The
     * fragment is cut at the last '#' before the '?' is searched for. A key without '=' maps to an
     * empty string, and a repeated key keeps its last value.
     */
    public void parse(String url, String charset) throws UnsupportedEncodingException {
        int anchorIndex = url.lastIndexOf("#");
        if (anchorIndex != -1) {
            anchor = URLDecoder.decode(url.substring(anchorIndex + 1), charset);
            url = url.substring(0, anchorIndex);
        }

        int index = url.indexOf("?");
        if (index != -1) {
            this.url = url.substring(0, index);
            // A '?' as the last character sets the base URL but leaves params as it was, which is
            // null on a fresh builder.
            if (index != url.length() - 1) {
                params = new HashMap<>();
                String paramsStr = url.substring(index + 1);
                String[] paramStrs = paramsStr.split("&");
                for (String paramStr : paramStrs) {
                    int equalIndex = paramStr.indexOf("=");
                    if (equalIndex != -1) {
                        String key = URLDecoder.decode(paramStr.substring(0, equalIndex), charset);
                        String value = URLDecoder.decode(paramStr.substring(equalIndex + 1), charset);
                        params.put(key, value);
                    } else {
                        String key = URLDecoder.decode(paramStr, charset);
                        params.put(key, "");
                    }
                }
            }
        } else {
            this.url = url;
        }
    }

    /**
     * Returns an empty string rather than throwing when the default charset is rejected.
     */
    public String toFullUrl() {
        try {
            return toFullUrl(DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parameter order follows HashMap iteration rather than parse order, and keys with an empty
     * value are written bare. The parse example can therefore come back as a/b?x=1&y#top or
     * a/b?y&x=1#top.
     */
    public String toFullUrl(String charset) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (params != null && !params.isEmpty()) {
            builder.append("?");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.append(URLEncoder.encode(entry.getKey(), charset));
                if (!TextUtils.isEmpty(entry.getValue().toString())) {
                    builder.append("=");
                    builder.append(URLEncoder.encode(entry.getValue().toString(), charset));
                }
                builder.append("&");
            }
            // Drops the '&' appended after the last pair.
            builder.deleteCharAt(builder.length() - 1);
        }
        if (!TextUtils.isEmpty(anchor)) {
            builder.append("#");
            builder.append(anchor);
        }

        return builder.toString();
    }

    /**
     * 给url拼上内嵌页面标识
     *
     * @param url 原先的url
     * @return url
     */
    public static String handleAppviewParam(String url) {
        if (!url.toLowerCase().contains("appview=1")) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("appview=1");
            return sb.toString();
        }
        return url;
    }
}
