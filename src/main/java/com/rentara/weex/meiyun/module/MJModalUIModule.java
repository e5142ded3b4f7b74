/*
 * Shows toasts and dialogs for pages. Each method runs on the UI thread, as its annotation asks.
 * toast needs only the page's context. alert and confirm go through activity(), which refuses a
 * missing or finishing activity so that no dialog is attached to a closing window. Button titles
 * fall back to "OK" and "Cancel" through title(). The callback receives the exact string that
 * labelled the tapped button. The dialogs can't be dismissed without a button, so the callback
 * fires only on a tap.
 */
package com.rentara.weex.meiyun.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.rentara.weex.WeexDOFLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The pages' "modal" module: toast, alert and confirm. options: {"message", "duration" (s, for
 * toast; more than 3 shows it long), "okTitle", "cancelTitle"}. alert answers the OK title, confirm
 * the title of the button tapped.
 */
public class MJModalUIModule extends WXModule {

    private static final String OK = "OK";
    private static final String CANCEL = "Cancel";

    @JSMethod(uiThread = true)
    public void toast(JSONObject options) {
        // A null options or an empty message shows nothing. Since toast has no callback, the page
        // gets no sign of this.
        if (options == null || TextUtils.isEmpty(options.getString("message"))) {
            return;
        }
        // fastjson's getIntValue gives 0 for a missing duration, so both a missing duration and 3
        // show a short toast, while 4 shows a long one.
        int duration = options.getIntValue("duration") > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(mWXSDKInstance.getContext(), options.getString("message"), duration).show();
    }

    @JSMethod(uiThread = true)
    public void alert(JSONObject options, final JSCallback callback) {
        // Without an activity, the callback is never invoked, so the page's handler waits with no
        // answer.
        Context context = activity();
        if (context == null) {
            return;
        }
        final String okTitle = title(options, "okTitle", OK);
        // Null options still shows a dialog, with an empty message and the default title.
        new AlertDialog.Builder(context)
                .setMessage(options == null ? "" : options.getString("message"))
                .setCancelable(false)
                .setPositiveButton(okTitle, (dialog, which) -> {
                    if (callback != null) callback.invoke(okTitle);
                })
                .show();
    }

    @JSMethod(uiThread = true)
    public void confirm(JSONObject options, final JSCallback callback) {
        Context context = activity();
        if (context == null) {
            return;
        }
        final String okTitle = title(options, "okTitle", OK);
        // The page tells the buttons apart by comparing the answer with the titles it passed. For
        // example, with cancelTitle "Keep", a tap on that button answers "Keep".
        final String cancelTitle = title(options, "cancelTitle", CANCEL);
        new AlertDialog.Builder(context)
                .setMessage(options == null ? "" : options.getString("message"))
                .setCancelable(false)
                .setPositiveButton(okTitle, (dialog, which) -> {
                    if (callback != null) callback.invoke(okTitle);
                })
                .setNegativeButton(cancelTitle, (dialog, which) -> {
                    if (callback != null) callback.invoke(cancelTitle);
                })
                .show();
    }

    /** Dialogs need the page's activity; null (logged) when the page has none. */
    private Context activity() {
        // The instanceof check also rejects null and a non-activity context such as the
        // application.
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            WeexDOFLog.e("weex_log", "modal: the page has no activity for a dialog");
            return null;
        }
        return context;
    }

    /**
     * An empty string counts as missing, so {"okTitle": ""} gives "OK".
     */
    private static String title(JSONObject options, String key, String fallback) {
        String title = options == null ? null : options.getString(key);
        return TextUtils.isEmpty(title) ? fallback : title;
    }
}
