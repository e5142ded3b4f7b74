package com.drarezo.http.rx;

import android.content.Context;

/**
 * An observer that may report the errors it receives.
 */
public interface Reportable {

    boolean needToReport(Throwable throwable);

    void report(Context context, Throwable throwable);
}
