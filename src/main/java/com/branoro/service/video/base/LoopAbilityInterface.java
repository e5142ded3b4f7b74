package com.branoro.service.video.base;

/**
 * A media interface that can loop the current video without setting the source up again.
 */
public interface LoopAbilityInterface {
    void setLooping(boolean looping);
}
