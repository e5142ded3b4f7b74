/*
 * Carries one native call's web view and callback id, and turns a PluginResult into a JavaScript
 * statement that it runs in that view. The statement calls midway.callbackFromNative with the id,
 * the status JSON, the data and the keep-callback flag. Each text value is escaped so it can sit
 * inside single-quoted JavaScript literals.
 */
package com.branoro.business.mall.weex.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class ExecutionContext {

    private MidwayWebView webHost;
    private String callbackId;

    public ExecutionContext(MidwayWebView webHost, String callbackId) {
        this.webHost = webHost;
        this.callbackId = callbackId;
    }

    /**
     * Returns null unless the web view's context is an Activity.
     */
    public Context getApplicationContext() {
        Context c = getWebHostContext();
        if (c instanceof Activity) {
            return c.getApplicationContext();
        }
        return null;
    }

    public Context getWebHostContext() {
        return webHost.getContext();
    }

    public MidwayWebView getWebHost() {
        return webHost;
    }

    public void sendJs(String js) {
        webHost.executeJS(js);
    }

    public void sendResult(PluginResult result) {
        String js = toJsStatement(result);
        // toJsStatement as written never returns empty; the check covers subclasses that override
        // it to suppress a reply.
        if(!TextUtils.isEmpty(js)) {
            sendJs(js);
        }
    }

    protected String toJsStatement(PluginResult result) {
        // For callback id "cb1", status OK and no data, this produces
        // midway.callbackFromNative('cb1','{\"code\":1, \"message\":\"OK\"}','{}', false);.
        return "midway.callbackFromNative('" + escapeJsString(callbackId) + "','" + escapeJsString(result.getStatus().toJson()) + "','" + escapeJsString(result.getData()) + "', " + result.isKeepCallback() + ");";
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns a null value into the four letters "null" instead of failing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\'':
                case '"':
                case '\\':
                    // Quotes and backslashes get a leading backslash, so it's becomes it\'s and
                    // cannot end the literal early.
                    sb.append('\\').append(c);
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }
}
