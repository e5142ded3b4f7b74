/*
 * Receives an activity's new intents and activity results, using the same signatures as the
 * Android callbacks.
 */
package com.taldaren.base.service.weex;

import android.content.Intent;

public interface WeexActivityListener {
    public void onNewIntent(Intent data);

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
