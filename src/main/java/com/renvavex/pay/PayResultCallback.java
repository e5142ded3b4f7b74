/*
 * Receives a pay outcome, usually the helpers' errCode/errStr JSON string.
 */
package com.renvavex.pay;

/**
 * 支付回调接口
 */

public interface PayResultCallback {
    void onPayResult(Object errorMsg);
}
