// Stand-in for the SDK's internal system monitor (its names are obfuscated: a(Context).b()); the
// monitor itself is not part of this code, so b() does nothing.
package com.branoro.iot.sdk.internal;

import android.content.Context;

public class SystemActionMonitor {

    private static final SystemActionMonitor INSTANCE = new SystemActionMonitor();

    public static SystemActionMonitor a(Context context) {
        return INSTANCE;
    }

    public void b() {
    }
}
