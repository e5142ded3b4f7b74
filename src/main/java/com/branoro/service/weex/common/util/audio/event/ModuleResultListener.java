/*
 * Callback interface that reports a module result as an integer error code plus message text.
 */
package com.branoro.service.weex.common.util.audio.event;

public interface ModuleResultListener {
    void onResult(int errorCode, String errorStr);
}
