/*
 * Stand-in for the UnionPay payment SDK's UPPayAssistEx, which no registry serves: only the member
 * the app calls. No payment service is here: startPay opens UPPayStandInActivity for a result,
 * which answers at once with the extra pay_result=cancel, so the calling Activity gets a
 * cancelled payment in onActivityResult. Nothing is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UPPayAssistEx {

    private static final String TAG = "UPPayAssistEx";
    private static final int REQUEST_CODE_PAY = 10;

    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) {
            Log.w(TAG, "UnionPay is not available here and no Activity can take the result; nothing was paid");
            return;
        }
        Activity activity = (Activity) context;
        try {
            activity.startActivityForResult(new Intent(activity, UPPayStandInActivity.class), REQUEST_CODE_PAY);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "UnionPay is not available here (UPPayStandInActivity is not in the manifest); nothing was paid", e);
        }
    }
}
