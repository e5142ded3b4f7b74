/*
 * Stand-in for the QQ open SDK's error report, which no registry serves: the fields the app
 * reads.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
}
