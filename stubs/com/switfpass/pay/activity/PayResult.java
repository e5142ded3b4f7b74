/*
 * Stand-in for the SwiftPass payment SDK's PayResult, which no registry serves: only the members
 * the app calls. It reads a result string of the form key={value};key={value}, e.g.
 * resultStatus={9000};memo={};result={...}.
 */
package com.switfpass.pay.activity;

import java.util.HashMap;
import java.util.Map;

public class PayResult {

    private final Map<String, String> mFields = new HashMap<>();

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        int start = 0;
        while (start < raw.length()) {
            int open = raw.indexOf("={", start);
            if (open < 0) {
                break;
            }
            int close = raw.indexOf("};", open + 2);
            if (close < 0) {
                close = raw.lastIndexOf('}');
                if (close < open + 2) {
                    break;
                }
            }
            mFields.put(raw.substring(start, open).trim(), raw.substring(open + 2, close));
            start = close + 2;
        }
    }

    public String getResult() {
        return mFields.get("result");
    }

    public String getResultStatus() {
        return mFields.get("resultStatus");
    }
}
