// Stand-in for the QAPM performance SDK constants (com.tencent.qapmsdk.QAPM). The numbers are this
// stand-in's own (one bit per monitor, ModeAll all of them; levels in rising verbosity): the
// SDK's values are not known here.
package com.tencent.qapmsdk;

public class QAPM {

    public static final int ModeLeakInspector = 1;
    public static final int ModeFileIO = 1 << 1;
    public static final int ModeDBIO = 1 << 2;
    public static final int ModeLooper = 1 << 3;
    public static final int ModeCeiling = 1 << 4;
    public static final int ModeHTTP = 1 << 5;
    public static final int ModeResource = 1 << 6;
    public static final int ModeDropFrame = 1 << 7;
    public static final int ModeANR = 1 << 8;
    public static final int ModeCrash = 1 << 9;
    public static final int ModeStable = 1 << 10;
    public static final int ModeWebView = 1 << 11;
    public static final int ModeJsError = 1 << 12;
    public static final int ModeAll = (1 << 13) - 1;

    public static final int LevelOff = 0;
    public static final int LevelError = 1;
    public static final int LevelWarn = 2;
    public static final int LevelInfo = 3;
    public static final int LevelDebug = 4;
    public static final int LevelVerbos = 5;
}
