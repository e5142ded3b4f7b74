/*
 * Part of the stand-in for the UnionPay payment SDK, which no registry serves: the screen that
 * UPPayAssistEx.startPay opens in place of the UnionPay payment screen. It shows nothing and
 * finishes at once with the extra pay_result=cancel. Nothing is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
