/*
 * Holds a dialog title and message for one permission, plus a needModule flag.
 */
package com.taldaren.common.utils.permission;

public class Explanation {
    public String mTitle;
    public String mMsg;
    public boolean needModule;

    public Explanation(String title, String msg, boolean needModule) {
        mTitle = title;
        mMsg = msg;
        this.needModule = needModule;
    }
}
