/*
 * Stand-in for the ByteDance AppLog SDK's logger callback (see AppLog).
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
