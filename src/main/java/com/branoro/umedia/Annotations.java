/*
 * Holds two element-free annotations for marking sampling rates and channel counts; with source
 * retention neither survives compilation.
 */
package com.branoro.umedia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class Annotations {
    @Retention(RetentionPolicy.SOURCE)
    public @interface SamplingRate{};

    /**
     * 支持的通道数
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NumberOfChannels{};
}
