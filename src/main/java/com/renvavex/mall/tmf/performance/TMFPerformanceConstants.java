/*
 * Constants for setting up the QAPM performance SDK: integer keys that name configurable
 * properties, monitoring mode flags and log levels copied from QAPM, and a global scene name.
 */
package com.renvavex.mall.tmf.performance;

import com.tencent.qapmsdk.QAPM;

public interface TMFPerformanceConstants {
    /**
     * Property keys are distinct numbers from 101 to 111 but are not declared in numeric order;
     * for example, the device ID key is 108 and the app instance key is 109.
     */
    int PropertyKeyAppId = 101;
    int PropertyKeyUserId = 102;
    int PropertyKeyAppVersion = 103;
    int PropertyKeySymbolId = 104;
    int PropertyKeyLogLevel = 105;
    int PropertyKeyHost = 106;
    int PropertyKeyAppInstance = 109;
    int PropertyKeyDeviceId = 108;
    int PropertyInspectorListener = 110;

    /**
     * Each mode value is assigned from the matching QAPM constant, so it always equals the SDK's
     * own value.
     */
    int ModeLeakInspector = QAPM.ModeLeakInspector; //检测内存泄漏
    int ModeFileIO = QAPM.ModeFileIO;  //文件IO
    int ModeDBIO = QAPM.ModeDBIO; //数据库IO
    int ModeLooper = QAPM.ModeLooper; //耗时消息
    int ModeCeiling = QAPM.ModeCeiling; //内存天花板
    int ModeHTTP = QAPM.ModeHTTP; //网络统计
    int ModeResource = QAPM.ModeResource; //资源监控
    int ModeDropFrame = QAPM.ModeDropFrame; //页面丢帧
    int ModeANR = QAPM.ModeANR; //应用无响应
    int ModeCrash = QAPM.ModeCrash; //Native上报
    int ModeWebView = QAPM.ModeWebView; //WebView统计
    int ModeJsError = QAPM.ModeJsError; //JS错误
    int ModeAll = QAPM.ModeAll; //所有模块
    int ModeStable = QAPM.ModeStable; //稳定性指標

    /**
     * 日志级别：关闭
     */
    int LevelOff = QAPM.LevelOff;

    /**
     * 日志级别：错误
     */
    int LevelError = QAPM.LevelError;

    /**
     * 日志级别：警告
     */
    int LevelWarn = QAPM.LevelWarn;

    /**
     * 日志级别：信息
     */
    int LevelInfo = QAPM.LevelInfo;

    /**
     * 日志级别：调试
     */
    int LevelDebug = QAPM.LevelDebug;

    /**
     * 日志级别：啰嗦
     */
    int LevelVerbos = QAPM.LevelVerbos;

    /**
     * 全局场景
     */
    String SCENE_ALL = "SCENE_ALL";

    /**
     * Key for a memory-ceiling listener property, numbered next after the inspector listener key
     * 110.
     */
    int PropertyMemoryCellingListener = 111;
}
