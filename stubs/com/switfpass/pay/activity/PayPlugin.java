/*
 * Stand-in for the SwiftPass payment SDK's PayPlugin, which no registry serves: only the member
 * the app calls. No payment service is here: a payment is answered at once as unpaid, through the
 * broadcast that the caller listens for (action "payResult", extra isPayed=false and a msg), sent
 * to this app only. Nothing is ever paid.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    private static final String ACTION_PAY_RESULT = "payResult";

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Intent result = new Intent(ACTION_PAY_RESULT);
        result.setPackage(activity.getPackageName());
        result.putExtra("isPayed", false);
        result.putExtra("msg", "SwiftPass payment is not available here; nothing was paid");
        activity.sendBroadcast(result);
    }
}
