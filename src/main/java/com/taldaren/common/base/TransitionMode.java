package com.taldaren.common.base;

/**
 * How a screen animates in and out; DEFAULT keeps the system animation.
 */
public enum TransitionMode {
    DEFAULT, LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
}
