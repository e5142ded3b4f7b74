package com.branoro.service.weex.common.util.audio.event;

/**
 * An audio event passed to AudioEventListener.onEvent. No code reads a member of it.
 */
public class AudioEvent {
}
