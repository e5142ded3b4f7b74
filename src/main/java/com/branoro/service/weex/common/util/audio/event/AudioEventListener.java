/*
 * Callback interface that receives each AudioEvent through its single onEvent method.
 */
package com.branoro.service.weex.common.util.audio.event;

public interface AudioEventListener {
    void onEvent(AudioEvent event);
}
