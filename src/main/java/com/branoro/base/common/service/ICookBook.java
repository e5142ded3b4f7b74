/*
 * Declares two camera operations, each done against a caller-supplied Activity.
 */
package com.branoro.base.common.service;

import android.app.Activity;

public interface ICookBook {

    String getCameraUrl(Activity activity);

    void showCameraDialog(Activity activity);
}
