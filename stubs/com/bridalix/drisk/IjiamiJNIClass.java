// Stand-in for the app protection SDK's native entry class (com.bridalix.drisk.IjiamiJNIClass):
// initavp keeps the application context (callers check it); the native scan it would start
// can't run here.
package com.bridalix.drisk;

import android.content.Context;

public class IjiamiJNIClass {

    public static Context _ApplicationCntext;

    public static void initavp(Context context) {
        _ApplicationCntext = context.getApplicationContext();
    }

    /**
     * True: the native check of whether the user is at this app can't run, so it reports nothing
     * found and no hijack report is pushed.
     */
    public static boolean currentPersonOperea() {
        return true;
    }
}
