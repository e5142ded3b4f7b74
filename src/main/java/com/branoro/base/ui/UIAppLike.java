/*
 * Application-lifecycle hook that, on creation, turns off the loading-state library's debug output
 * and installs this module's GlobalUIAdapter as its default adapter.
 */
package com.branoro.base.ui;

import android.content.Context;

import com.billy.android.loading.Gloading;
import com.branoro.base.core.lifecycle.api.DefaultAppLike;
import com.branoro.base.ui.base.GlobalUIAdapter;

public class UIAppLike extends DefaultAppLike {

    @Override
    public void onCreate(Context context) {
        Gloading.debug(false);
        Gloading.initDefault(new GlobalUIAdapter());
    }

    @Override
    public int getPriority() {
        return 1;
    }

}
