/*
 * Collects the codes and JavaScript entry points used between native code and web plugin pages.
 * The int INDEX_BRIDGE_* values form one block starting at INDEX_BASE. The JS_BRIDGE_* strings are
 * javascript: URLs naming functions on a page-side bridge object, and the TO_* and CALL_* ints are
 * small codes. Pairs such as INDEX_BRIDGE_CB and JS_BRIDGE_CB share a suffix, but no mapping
 * between them is defined here.
 */
package com.branoro.iot_common.constant;

public class PluginJSConstant {
    //MIOT微内核数据调用开始
    public static final int INDEX_BASE = 545;
    /**
     * Offsets from INDEX_BASE (545) land among the literal codes below: +16 gives 561, +15 gives
     * 560 and +9 gives 554.
     */
    public static final int INDEX_BRIDGE_CLOSELOADING = INDEX_BASE + 16;//关闭加载loading
    public static final int INDEX_BRIDGE_OPENLOADING = INDEX_BASE + 15;//打开加载loading
    public static final int INDEX_BRIDGE_SET_DATA_TRANSMIT = INDEX_BASE + 9;
    /**
     * Offsets +22 to +25 continue past the highest literal, 566, giving 567 to 570.
     */
    public static final int INDEX_BRIDGE_SET_FAMILY_INFO = INDEX_BASE + 22;//设置家庭自检信息
    public static final int INDEX_BRIDGE_SET_START_FAMILY_CHECKALL = INDEX_BASE + 23;//用户全家启动自检
    public static final int INDEX_BRIDGE_SET_FAMILY_CHECKREPORT = INDEX_BASE + 24;//设置单个设备自检信息
    public static final int INDEX_BRIDGE_SET_APP_INFO = INDEX_BASE + 25;//设置APP信息

    /**
     * Together with the offset-derived codes above, these literals cover every value from 546 to
     * 570 with each used once, so a new code must take a value outside that range.
     */
    public static final int INDEX_BRIDGE_RETOBJECT = 546;
    public static final int INDEX_BRIDGE_CB = 547;
    public static final int INDEX_BRIDGE_RECIEVE = 548;
    public static final int INDEX_BRIDGE_UPDATE_CARD = 549;
    public static final int INDEX_BRIDGE_SORTINFO = 559;
    public static final int INDEX_BRIDGE_CONFIGINFO = 558;
    public static final int INDEX_BRIDGE_JUMP_PLUG_CB = 557;//从其他插件跳转回来的回调
    public static final int INDEX_BRIDGE_SET_CARD_TITLE = 550;//设置卡片标题
    public static final int INDEX_BRIDGE_SET_USER_APPLIANCE_LIST = 552;//设置用户设备SN8信息
    public static final int INDEX_BRIDGE_SET_USER_HOME_INFO = 553;//设置用户房间信息
    public static final int INDEX_BRIDGE_SET_QRCODE = 556;
    public static final int INDEX_BRIDGE_SET_USER_INFO = 551;//设置用户信息
    public static final int INDEX_BRIDGE_SET_GPS_INFO = 555;//设置GPS信息
    public static final int INDEX_BRIDGE_UPDATE_PLUG = 562;//更新插件
    public static final int INDEX_BRIDGE_RECIEVE_APNS = 563;
    public static final int INDEX_BRIDGE_VOICE_RESULT = 564;
    public static final int INDEX_BRIDGE_VOICE_FAILED = 565;
    public static final int INDEX_BRIDGE_VOICE_CHANGED = 566;

    // 微内核数据交互
    public static final String JS_BRIDGE_CB = "javascript:mdSmartios.bridge.callbackFunction";
    /**
     * Values carry no parentheses or arguments, so each names a function on mdSmartios.bridge
     * rather than calling it; JavaScript names are case-sensitive, so spellings such as
     * recieveMessage must match the page's function exactly.
     */
    public static final String JS_BRIDGE_RECIEVE = "javascript:mdSmartios.bridge.recieveMessage";
    public static final String JS_BRIDGE_UPDATE_CARD = "javascript:mdSmartios.bridge.updateCard";
    public static final String JS_BRIDGE_JUMP_PLUG_CB = "javascript:mdSmartios.bridge.jumpOtherPluginCB";
    public static final String JS_BRIDGE_VOICE_RESULT = "javascript:mdSmartios.bridge.voiceResult";
    public static final String JS_BRIDGE_VOICE_FAILED = "javascript:mdSmartios.bridge.voiceFailed";
    public static final String JS_BRIDGE_VOICE_CHANGED = "javascript:mdSmartios.bridge.voiceChanged";
    public static final String JS_BRIDGE_CONFIGINFO = "javascript:mdSmartios.bridge.setConfigInfo";
    public static final String JS_BRIDGE_SORTINFO = "javascript:mdSmartios.bridge.setSort";
    public static final String JS_BRIDGE_OPENLOADING = "javascript:mdSmartios.bridge.openLoading";
    public static final String JS_BRIDGE_CLOSELOADING = "javascript:mdSmartios.bridge.closeLoading";
    public static final String JS_BRIDGE_UPDATE_PLUG = "javascript:mdSmartios.bridge.updatePlug";
    public static final String JS_BRIDGE_RECIEVE_APNS = "javascript:mdSmartios.bridge.recieveAPNS";
    public static final String JS_BRIDGE_SET_CARD_TITLE = "javascript:mdSmartios.bridge.setCardTitle";
    public static final String JS_BRIDGE_SET_USER_INFO = "javascript:mdSmartios.bridge.setUserInfo";
    public static final String JS_BRIDGE_SET_USER_APPLIANCE_LIST = "javascript:mdSmartios.bridge.setUserApplianceList";
    public static final String JS_BRIDGE_SET_USER_HOME_INFO = "javascript:mdSmartios.bridge.setUserHomeInfo";
    public static final String JS_BRIDGE_SET_DATA_TRANSMIT = "javascript:mdSmartios.bridge.setDataTransmit";
    public static final String JS_BRIDGE_SET_GPS_INFO = "javascript:mdSmartios.bridge.setGPSInfo";
    public static final String JS_BRIDGE_SET_QRCODE = "javascript:mdSmartios.bridge.setQrCode";
    public static final String JS_BRIDGE_SETPHONENUMBER = "javascript:mdSmartios.bridge.setPhoneNumber";
    public static final String JS_BRIDGE_registerFingerprint = "javascript:mdSmartios.bridge.registerFingerprint";
    public static final String JS_BRIDGE_registerDoorcard = "javascript:mdSmartios.bridge.registerDoorcard";
    public static final String JS_BRIDGE_bluetoothStatus = "javascript:mdSmartios.bridge.bluetoothStatus";
    public static final String JS_BRIDGE_SETMISCANBACK = "javascript:mdSmartios.bridge.setMiScanBack";
    public static final String JS_BRIDGE_SETMILOGINBACK = "javascript:mdSmartios.bridge.setMiLoginBack";

    //小米手环
    public static final int TO_XIAOMI_WRISTBAND_LOGIN = 98;
    /**
     * 98 and 99 sit just above the 95 to 97 codes further down, making 95 to 99 one run.
     */
    public static final int TO_XIAOMI_WRISTBAND_SCAN = 99;
    /**
     * Wristband callback strings; the names mix casing, as in firmwareUpdateProgress, and must be
     * kept exactly as written.
     */
    public static final String JS_BRIDGE_SETMIUPGRADEPROGRESSBACK = "javascript:mdSmartios.bridge.setMiUpgradeProgressBack";
    public static final String JS_BRIDGE_SETFIRMWAREUPDATEBACK = "javascript:mdSmartios.bridge.setFirmwareUpdateBack";
    public static final String JS_BRIDGE_firmwareUpdateProgress = "javascript:mdSmartios.bridge.firmwareUpdateProgress";

    public static final String JS_BRIDGE_PUT_VALUE_TO_STORAGE = "javascript:mdSmartios.bridge.putValueToStorage";//putValue 返回回调

    /**
     * TO_* codes run 4 to 17, then 20 and 95 to 99, and none repeats.
     */
    public static final int TO_CONTROLPANEL = 4;
    public static final int TO_GOBACK = 5;
    public static final int TO_TIMEOUT = 6;
    public static final int TO_OTHERPLUGIN = 7;
    public static final int TO_SENDDATE = 8;
    public static final int TO_REFRESH = 9;
    public static final int TO_LUA_CALL_BACK = 20;  // Lua回调本地
    public static final int TO_DEVICETY = 11;
    public static final int TO_CONFIGINFO = 12;
    public static final int TO_CARDTITLE = 13;
    public static final int TO_APPLICATIONID = 14;
    public static final int TO_USER_APPLIANCE_LIST = 15;
    public static final int TO_RECIEVE_APNS = 16;
    public static final int TO_WEB_CACHE_DATA = 17;
    /**
     * Declared out of order: TO_DEVICESN is 10, filling the gap between TO_REFRESH (9) and
     * TO_DEVICETY (11).
     */
    public static final int TO_DEVICESN = 10;
    public static final int TO_MI_UPGRADE_PROGRESS = 95;
    public static final int TO_FIRMWARE_UPDATE = 96;
    public static final int TO_ANDROID_GOBACK = 97;

    /**
     * Bridge JS和native间交互
     */
    public static final String JS_BRIDGE_RETOBJECT = "javascript:mdSmartios.bridge.retObjcValue";
    public static final String JS_BRIDGE_SETSN = "javascript:mdSmartios.bridge.setSnValue";
    public static final String JS_BRIDGE_SETDEVICEID = "javascript:mdSmartios.bridge.setApplicationIdValue";
    public static final String JS_BRIDGE_SETANDROIDGOBACK = "javascript:mdSmartios.bridge.setAndroidGoBack";
    public static final String JS_BRIDGE_SET_CHECK_REPORT = "javascript:mdSmartios.bridge.setFamilyCheckReport";
    public static final String JS_BRIDGE_SET_CHECK_ALL = "javascript:mdSmartios.bridge.setStartFamilyCheckAll";
    public static final String JS_BRIDGE_SET_APP_INFO = "javascript:mdSmartios.bridge.setAppInfo";
    public static final String JS_BRIDGE_SET_FAMILY_INFO = "javascript:mdSmartios.bridge.setFamilyInfo";
    //ROUTER APs和native间交互
    public static final String JS_BRIDGE_ROUTERBRIGGE_SETUSER = "javascript:mdSmartIos.RouterBridge.setUser";
    /**
     * The object path here is mdSmartIos.RouterBridge, with a capital I, not the mdSmartios.bridge
     * used by the other strings.
     */
    public static final String JS_BRIDGE_ROUTERBRIGGE_SETUSERDEVICEID = "javascript:mdSmartIos.RouterBridge.setUserDeviceID";
    /**
     * CALL_* codes 1 to 3, 18, 19, 21, 22, 37 and 38 avoid every TO_* value, including the 20 of
     * TO_LUA_CALL_BACK, so both groups can be handled in one switch without clashing.
     */
    public static final int CALL_BACK_FUNCTION = 1;
    public static final int CALL_RECEIVE = 2;
    public static final int CALL_OBJVALUE = 3;
    public static final int CALL_BACK_FUNCTION2 = 37;
    public static final int CALL_BACK_FAILURE = 18;
    public static final int CALL_RECEIVE_V2 = 19;
    public static final int CALL_LUA_RECIEVE_MESSAGE = 21;
    public static final int CALL_RECEIVE_MESSAGE_FROM_APP = 22;
    public static final int CALL_BACK_GET_STATUSBAR = 38;

    public static final String JS_BRIDGE_GET_STATUSBAR = "javascript:mdSmartios.bridge.getStatusBar";

    public static final String JS_BRIDGE_CURTYPE = "javascript:mdSmartios.bridge.setcurrentApplianceSubtype";
}
