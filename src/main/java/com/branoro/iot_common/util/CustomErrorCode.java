/*
 * Defines the app's numeric error and status codes as int constants and fills three lookup tables
 * once, when the class is loaded: errorMap gives a code its Chinese user message, statusMap gives
 * a push status its label, and serverMap turns a server code into a local one. getCodeMessage is
 * the only method and ties two of the tables together. When the caller passes code 0, it first
 * tries to translate serverCode through serverMap, then reads the text from errorMap, and falls
 * back to a generic text when no entry exists. The maps are written only in the static block,
 * which runs after the field initializers above it, so every call sees fully populated tables.
 */
package com.branoro.iot_common.util;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.iot.sdk.common.utils.ErrorCode;

import java.util.HashMap;

/**
 * 错误状态码
 */
public class CustomErrorCode {
    /**
     * Decimal event codes from 6101 to 6117 cover configuration, sharing and family device events.
     * The static block never puts any of these constants into errorMap or statusMap.
     */
    public static final int CONFIGURE_BY_AP = 6101;
    public static final int CONFIGURE_BY_MSC = 6102;
    public static final int QRCODE_INVALID = 6104;
    public static final int IDENTIFY_BY_DEVICE = 6105;
    public static final int IDENTIFY_BY_SDK = 6106;
    public static final int STATUS_USER_ASK_OWNER_SHARE_DEVICE = 6107;
    public static final int STATUS_RESPONSE_USER_ASK_OWNER_SHARE_DEVICE = 6108;
    public static final int STATUS_FAMILY_ADD_DEVICE = 6109;
    public static final int STATUS_FAMILY_DELETE_DEVICE = 6110;
    public static final int STATUS_INVITE_SHARE_DEVICE_REQUEST = 6111;
    public static final int STATUS_INVITE_SHARE_DEVICE_RESPONSE = 6112;
    public static final int STATUS_CANCEL_SHARE_DEVICE = 6113;
    public static final int STATUS_OWNER_DELETE_DEVICE = 6114;
    public static final int STATUS_PRO2BASE_MSG_PUSH = 6115;
    public static final int CONFIGURE_BY_ONE_AP = 6116;
    public static final int CONFIGURE_BY_ONE_MSC = 6117;
    /**
     * Hex status codes that run in one consecutive sequence. Each constant from here to
     * STATUS_QUIT_FAMILY gets a label in statusMap, 15 entries in total.
     */
    public static final int STATUS_DEVICE_ONLINE = 0x1770;
    public static final int STATUS_DEVICE_OFFLINE = 0x1771;
    public static final int STATUS_USER_LOGIN = 0x1772;
    public static final int STATUS_PRO_TO_BASE = 0x1773;
    public static final int STATUS_DEVICE_REACTIVATE = 0x1774;
    public static final int STATUS_CONFIGURE_DEVICE = 0x1775;
    public static final int STATUS_DEVICE_ID_UPDATE = 0x1776;
    public static final int STATUS_HANDLE_PUSH_MESSAGE_FAILED = 0x1777;
    public static final int STATUS_DELETE_FAMILY = 0x1778;
    public static final int STATUS_DELETE_FAMILY_MEMBER = 0x1779;
    public static final int STATUS_JOIN_FAMILY_REQUEST = 0x177a;
    public static final int STATUS_JOIN_FAMILY_RESPONSE = 0x177b;
    public static final int STATUS_INVITE_FAMILY_MEMBER_REQUEST = 0x177c;
    public static final int STATUS_INVITE_FAMILY_MEMBER_RESPONSE = 0x177d;
    public static final int STATUS_QUIT_FAMILY = 0x177e;
    /**
     * The friend status codes are decimal, unlike the hex run above. Only the request code is
     * given a statusMap entry.
     */
    public static final int STATUS_ADD_FRIEND_REQUEST = 6017;
    public static final int STATUS_ADD_FRIEND_RESPONSE = 6018;
    /**
     * Carries the same user text as the login-invalid message, asking the user to log in again, so
     * callers cannot tell the two apart by message alone.
     */
    public static final int ERROR_SDK_NOT_INITIALIZED = 1008;

    public static final int ERROR_TCP_DISCONNECT = 0x0000;
    public static final int ERROR_BAD_CONFIGURE_TYPE = 0x0;
    public static final int ERROR_NOT_IN_FAMILY = 0x0;
    public static final int ERROR_BROADCAST_FIND_DEVICE_IN_ROUTER_TIMEOUT = 0x0;
    public static final int ERROR_CONNECT_AP_TIMEOUT = 0x0;
    public static final int ERROR_TRANSPORT_TIMEOUT = 0x0;
    public static final int ERROR_WIFI_DISABLED = 0x0;
    public static final int ERROR_TRANSPORT_FAILED = 0x0;
    public static final int ERROR_CONNECT_WIFI_PASSWORD_INVALID = 0x0;

    /**
     * Local family-operation codes from 7000 to 7022, which are mostly parameter checks. The
     * static block gives most of them a message in errorMap. ERROR_NOT_ROLE_PARENT is also the
     * target of server code 3202.
     */
    public static final int ERROR_GET_FAMILY_MEMBER_LIST_PARAMS_INVALID = 7020;
    public static final int ERROR_NOT_ROLE_PARENT = 7019;
    public static final int ERROR_MEMBER_NOT_EXIST_IN_SERVER = 7018;
    public static final int ERROR_SWITCH_CURRENT_FAMILY_INVALID = 7021;
    public static final int ERROR_QUITE_FAMILY_YOU_ARE_HOMEOWNERS = 7016;
    public static final int ERROR_DELETE_FAMILY_YOU_ARE_NOT_HOMEOWNERS = 7017;
    public static final int ERROR_SEARCH_FAMILY_PARAMS_INVALID = 7015;
    public static final int ERROR_MODIFY_FAMILY_NICK_NAME_FAILED = 7013;
    public static final int ERROR_MODIFY_FAMILY_NICK_NAME_PARAMS_INVALID = 7012;
    public static final int ERROR_MODIFY_FAMILY_INFO_FAILED = 7011;
    public static final int ERROR_MODIFY_FAMILY_NAME_PARAMS_INVALID = 7010;
    public static final int ERROR_CAN_NOT_FIND_FAMILY = 7009;
    public static final int ERROR_GET_FAMILY_PARAMS_INVALID = 7008;
    public static final int ERROR_CREATE_FAMILY_PARAMS_INVALID = 7007;
    public static final int ERROR_DELETE_FAMILY_MEMBER_PARAMS_INVALID = 7006;
    public static final int ERROR_INVITE_FAMILY_MEMBER_RESPONSE_PARAMS_INVALID = 7005;
    public static final int ERROR_INVITE_FAMILY_MEMBER_REQUEST_PARAMS_INVALID = 7004;
    public static final int ERROR_DELETE_FAMILY_PARAMS_INVALID = 7003;
    public static final int ERROR_QUIT_FAMILY_PARAMS_INVALID = 7002;
    public static final int ERROR_JOIN_FAMILY_RESPONSE_PARAMS_INVALID = 7001;
    public static final int ERROR_JOIN_FAMILY_PARAMS_INVALID = 7000;
    /**
     * Login and account codes written in hex form one consecutive run that ends at
     * ERROR_IMAGE_NOT_FIND_FILE. Every constant in that run is put into errorMap.
     * ERROR_LOGIN_ACCOUNT_ERROR is also the target of server code 3101.
     */
    public static final int ERROR_LOGIN_FAILED = 0x0bb9;
    public static final int ERROR_LOGIN_TOKEN = 0x0bba;
    public static final int ERROR_LOGIN_GETTYPE = 0x0bbb;
    public static final int ERROR_LOGIN_HOMEGROUP = 0x0bbc;
    public static final int ERROR_LOGIN_MOBILENUM = 0x0bbd;
    public static final int ERROR_LOGIN_REGISTER = 0x0bbe;
    public static final int ERROR_LOGIN_ACCOUNT_ERROR = 0x0bbf;
    public static final int ERROR_ADD_FAMILY_FAILED = 0x0bc0;
    public static final int ERROR_SET_DEFAULT_FAMILY_FAILED = 0x0bc1;
    public static final int ERROR_PUSH_MESSAGE_INVALID = 0x0c1f;
    public static final int ERROR_PUSH_MESSAGE_NOT_MATCH_LOGIN_USER = 0x0c20;
    public static final int ERROR_OLDPASSWORD_EQUALS_NEWPASSWORD = 0x0c21;
    public static final int ERROR_SEARCH_USER_BY_ACCOUNT_PARAMS_INVALID = 0x0c22;
    public static final int ERROR_USER_ID_INVALID = 0x0c23;
    public static final int ERROR_IMAGE_SIZE_EXCESS = 0x0c24;
    public static final int ERROR_IMAGE_NOT_FIND_FILE = 0x0c25;
    /**
     * Device configuration and binding codes written in hex. Each one up to ERROR_FIND_AP_FAILED
     * has errorMap text. ERROR_SN_NOT_MATCH is also where server code 3122 is translated to.
     */
    public static final int ERROR_SSID_INVALID = 0xfa1;
    public static final int ERROR_QRCODE_INVALID = 0xfa2;
    public static final int ERROR_ACCESSTOKEN_NOT_EXISTS = 0xfa3;
    public static final int ERROR_SSID_PASSWORD_SEND = 0xfaa;
    public static final int ERROR_NETWORK_NOT_CHANGE = 0xfab;
    public static final int ERROR_CHECK_SERVER_FAILED = 0xfac;
    public static final int ERROR_BIND_FAILED_CHECK_WIFI = 0xfb2;
    public static final int ERROR_BIND_PARAMS_INVALID = 0xfb3;
    public static final int ERROR_SN_NOT_MATCH = 0xfb4;
    public static final int ERROR_AP_PASSWORD_INVALID = 0xfb5;
    public static final int ERROR_CONFIGURE_FAILED = 0xfb9;
    public static final int ERROR_DEVICE_UNKNOWN = 0xfba;
    public static final int ERROR_CONNECT_FAILED = 0xfbb;
    public static final int ERROR_CONNECT_INIT_FAILED = 0xfbc;
    public static final int ERROR_WIFI_NETWORK_INVALID = 0xfbd;
    public static final int ERROR_DEVICE_LIST_FAILED = 0xfbe;
    public static final int ERROR_FIND_AP_FAILED = 0xfca;
    /**
     * The decimal device-control codes mostly fall in the 40xx range. Their messages sit in the
     * static block under the section comments for binding, SSID list, m2m, m2c, push and appliance
     * send.
     */
    public static final int ERROR_CONNECT_WIFI_FAILED = 4875;
    public static final int ERROR_REQUEST_BIND_FAILED = 4045;
    public static final int ERROR_SCAN_AP_TIMEOUT = 4046;
    public static final int ERROR_ENABLE_WIFI_TIME_OUT = 4049;
    public static final int ERROR_CONNECT_AP_PARAMS_INVALID = 4050;
    public static final int ERROR_TCP_SEND_PARAMS_INVALID = 4051;
    public static final int ERROR_DEVICE_IS_NOT_CONFIGURED = 4052;
    public static final int ERROR_HOME_ID_INVALID = 4053;
    public static final int ERROR_APPLIANCE_REGISTER_FAILED = 4054;
    public static final int ERROR_APPLIANCE_NOT_ACTIVATED = 4055;
    public static final int ERROR_APPLIANCE_OFFLINE = 4056;
    public static final int ERROR_PUSH_CODE_INVALID = 4057;
    public static final int ERROR_PARSE_PUSH_MESSAGE_FAILED = 4058;
    public static final int ERROR_APPLIANCE_SEND_TIMEOUT = 4059;
    public static final int ERROR_DEVICE_ID_INVALID = 4060;
    public static final int ERROR_DELETE_DEVICE_IN_SQL_FAILED = 4061;
    public static final int ERROR_DELETE_DEVICE_IN_SERVER_FAILED = 4062;
    /**
     * Sits far outside the 40xx run, next to ERROR_DEVICE_ALREADY_BIND at 16386. Both have
     * errorMap messages.
     */
    public static final int ERROR_DEVICE_NOT_EXIST_IN_LOCAL = 16385;
    public static final int ERROR_NOT_SUPPORT_LAN = 4064;
    public static final int ERROR_NOT_SUPPORT_WAN = 4065;
    public static final int ERROR_NOT_SUPPORT_LAN_AND_WAN = 4066;
    public static final int ERROR_DEVICE_NOT_FOUND = 4067;
    public static final int ERROR_SEND_MSC_PARAMS_INVALID = 4068;
    public static final int ERROR_BROADCAST_FIND_DEVICE_IN_WAN_TIMEOUT = 4879;
    public static final int ERROR_CODE_MSC_BAD_ENCODE = 4873;
    public static final int ERROR_CODE_WIFI_NO_BSSID = 4872;
    public static final int ERROR_BROADCAST_GET_MSC_UDP_INFO_TIMEOUT = 4069;
    public static final int ERROR_NEED_IDENTIFICATION = 4070;
    public static final int ERROR_IDENTIFICATION_TIMEOUT = 4071;
    public static final int ERROR_IDENTIFICATION_TIMEOUT_INVALID = 4072;
    public static final int ERROR_GET_DEVICE_SUBTYPE_PARAMS_INVALID = 4073;
    public static final int ERROR_REQUEST_SHARE_DEVICE_PARAMS_INVALID = 4074;
    public static final int ERROR_REQUEST_SHARE_DEVICE_BECAUSE_YOU_ARE_OWNER = 4075;
    public static final int ERROR_REQUEST_SHARE_DEVICE_BECAUSE_NOT_BIND = 4076;
    public static final int ERROR_ADD_NEW_DEVICE = 4078;
    public static final int ERROR_ADD_CONFIGURED_DEVICE = 4079;
    public static final int ERROR_ADD_MSC_DEVICE = 4081;
    public static final int ERROR_TCP_RECEIVE_DATA_TYPE = 4086;
    public static final int ERROR_CONNECT_MIDEA_AP_OK = 4096;
    public static final int ERROR_CONNECT_MIDEA_AP_NG = 4097;
    public static final int ERROR_ENCODING_VOICE_DATA = 4089;
    public static final int ERROR_CHECK_VER_OK = 4090;
    public static final int ERROR_CHECK_VER_NG = 4091;
    public static final int ERROR_CHANNEL_INVALID = 4613;
    public static final int ERROR_CREATE_TCP_FAILED = 4301;
    public static final int ERROR_BIND_DEVICE_FAILED = 4302;
    public static final int ERROR_ILLEGAL_CALL_ON_INTERFACE = 4300;
    public static final int ERROR_USER_NOT_MEMBER = 3310;
    /**
     * Account codes written in hex are spread over this line and the ones at 198, 202 and 203.
     * serverMap translates server codes 3124, 3103, 3104, 3105, 3106 and 3135 into them.
     */
    public static final int ERROR_ACCOUNT_BANNED = 0xc83;
    public static final int ERROR_ACCOUNT_ALREADY_ACTIVATE = 0xc86;
    public static final int ERROR_LOGIN_EXPIRED = 0xc84;
    public static final int ERROR_ASYN_REQUEST_ID_NOT_EXIST = 4115;
    public static final int ERROR_SEND_MSG_TIMEOUT = 4106;
    public static final int ERROR_NOT_BE_INVITED = 3313;
    public static final int ERROR_SIGN_ILLEGAL = 3312;
    public static final int ERROR_ACTIVE_TIMEOUT = 3311;
    public static final int ERROR_ASSIGN_ROLE = 3306;
    public static final int ERROR_ALREADY_SHARED = 4112;
    public static final int ERROR_OWNER_SHARE_HIMESELF = 4113;
    public static final int ERROR_DEVICE_NOT_BIND = 4111;
    public static final int ERROR_DEVICETYPE_INEXISTENCE = 4101;
    public static final int ERROR_DEVICE_IN_FAMILY = 4102;
    public static final int ERROR_DEVICE_OFFLINE = 4103;
    public static final int ERROR_DEVICEID_INVALID = 4104;
    public static final int ERROR_SN_INVALID = 4107;
    public static final int ERROR_SUBTYPE_INEXISTENCE = 4108;
    public static final int ERROR_NOT_DEVICE_OWNER = 4109;
    public static final int ERROR_ADD_FRIEND_YOURSELF = 4110;
    public static final int ERROR_ALREADY_FRIEND = 3217;
    public static final int ERROR_FAMILY_DEVICE_CANT_SHARE = 3218;
    public static final int ERROR_DELETE_FRIEND_SELF = 3219;
    public static final int ERROR_DELETE_FRIEND_NOT_FRIEND = 3220;
    public static final int ERROR_HTTP_METHOD_NOT_SUPPORTED = 3221;
    public static final int ERROR_MISSING_PARAM = 3222;
    public static final int ERROR_PRODUCTCODE_EXIST = 4117;
    public static final int ERROR_NO_DATA = 4085;
    public static final int ERROR_AUTHENTICATION_TOO_MANY_TIMES = 3224;
    public static final int ERROR_DELETE_SELF = 3304;
    public static final int ERROR_DELETE_CREATER = 3303;
    public static final int ERROR_FAMILY_INEXISTENCE = 3302;
    public static final int ERROR_MODIFY_ROLE = 3307;
    public static final int ERROR_CREATOR_QUIT_NOT_ALLOWED = 3305;
    public static final int ERROR_USER_NO_FAMILY = 7022;
    public static final int ERROR_ALREADY_MEMBER = 3301;
    public static final int ERROR_DEVICE_NOT_IN_MCLOUD = 4105;
    public static final int ERROR_SEND_EMAIL_FAILED = 3214;
    public static final int ERROR_EMAIL_ALREADY_EXISTS = 0xc81;
    public static final int ERROR_EMAIL_NOT_BIND = 3215;
    public static final int ERROR_MODULE_TYPE_INCONFORMITY = 4118;
    public static final int ERROR_MODULE_TYPE_INEXISTENCE = 4119;
    public static final int ERROR_EMAIL_NOT_ACTIVATED = 0xc82;
    public static final int ERROR_LOGIN_INVALID = 0xc85;
    public static final int ERROR_PROTOCOL_VERSION_INCONFORMITY = 4120;
    public static final int ERROR_SESSION_INVALID = 3223;
    public static final int ERROR_LOGIN_ID_INVALID = 3209;
    public static final int ERROR_VERIFY_CODE = 3152;
    public static final int ERROR_TOKEN_FAILED = 3212;
    public static final int ERROR_MOBILE_ALREADY_REGISTER = 3211;
    public static final int ERROR_MESSAGE_NOT_AGREE_DEVICE_ID = 4122;
    public static final int ERROR_FRAMES = 4121;
    /**
     * Has the same number, 3102, as the server code that serverMap maps to it. Translating 3102
     * therefore returns 3102 unchanged. ERROR_VERIFY_CODE behaves the same way with 3152.
     */
    public static final int ERROR_LOGIN_ACCOUNT_INEXISTENCE = 3102;
    public static final int ERROR_UPDATE_FAILED = 4094;
    public static final int ERROR_UPDATE_ING = 4093;
    public static final int ERROR_DEVICE_UPGRADE = 4123;
    /**
     * Coupon codes written in hex. serverMap translates server codes 6001 and 6002 into them.
     */
    public static final int ERROR_NO_QUAIFICATION_GET_COUPON = 0x1f41;
    public static final int ERROR_NO_COUPONS = 0x1f42;
    public static final int ERROR_PACKAGE_VERSIOND_INEXISTENCE = 4124;
    public static final int ERROR_UPDATE_START = 4092;
    public static final int ERROR_CODE_HTTP_FAILED = 0x1100;
    public static final int ERROR_UPDATE_SUCCESS = 4095;
    public static final int ERROR_CONNECT_MIDEA_AP = 4088;
    public static final int ERROR_HTTP_STATUS_ERROR = 1007;
    public static final int ERROR_BROADCAST_GET_BASE_INFORMATION_TIMEOUT = 4033;
    public static final int ERROR_WRITE_DEVICE_ID_TIMEOUT = 4034;
    public static final int ERROR_WRITE_WIFI_CONFIGURE_TIMEOUT = 4035;
    public static final int ERROR_WRITE_WIFI_CONFIGURE_FAILED = 4036;
    public static final int ERROR_SWIFT_AP_TO_STA_FAILED = 4037;
    public static final int ERROR_SERVER_ERROR = 1103;
    /**
     * General SDK and HTTP-level codes, mostly written in hex. ERROR_SERVER_ERROR is where server
     * code 9999 ends up, and it has its own errorMap text.
     */
    public static final int ERROR_LANGUAGE_NOT_SUPPORT = 0x44e;
    public static final int ERROR_APPID_INEXISTENCE = 0x44d;
    public static final int ERROR_APPID_LENGTH = 0x7d1;
    public static final int ERROR_ARGUMENT = 0x3ea;
    public static final int ERROR_NETWORK = 0x3ec;
    public static final int ERROR_REPEAT_CALL = 0x1700;
    public static final int ERROR_EXCEPTION = 0x3f3;
    public static final int ERROR_NETWORK_REQUEST_TIMEOUT = 0x3ed;
    public static final int ERROR_CODE_USER_NOT_LOGGED = 0x1701;
    public static final int ERROR_CODE_DATABASE = 0x1501;
    public static final int ERROR_BAD_RANDOM_DATA = 0x1703;
    public static final int ERROR_PLUGINPACKET_NO_EXISTS = 0x1389;
    public static final int ERROR_PLUGINPACKET_ERROR = 0x138a;
    public static final int ERROR_PLUGIN_CONNECT_FAILED = 0x138b;
    public static final int ERROR_TRANSPORT_RESPONSE_DATA_IS_INVALID = 4084;
    public static final int ERROR_CALL_INTERFACE_FAILED = 0x3e9;
    /**
     * The only negative code here. A HashMap accepts it as a boxed key, and it gets an errorMap
     * entry for the unreachable-host case.
     */
    public static final int ERROR_UNKNOW_HOST = -100;
    public static final int ERROR_CHECK_WIFI_PERSSION = 4046;


    /**
     * Network-layer codes from 1003 to 1010. Their messages are put at the very start of the
     * static block, next to the other generic busy-system texts.
     */
    public static final int ERROR_NETWORK_RESPONSE_TIMEOUT = 1006;
    public static final int ERROR_PARSE_JSON_FAILED = 1009;
    public static final int ERROR_SCAN_COUNT = 1010;
    public static final int ERROR_NETWORK_DISCONNECT = 1003;

    /**
     * Further codes that are declared apart from their neighbours. Their messages are registered
     * at various points in the static block, so look a code up by its name rather than by its
     * position here.
     */
    public static final int ERROR_ACCOUNT_ALREADY_BIND = 3207;
    public static final int ERROR_ACCOUNT_UNBIND = 3208;
    public static final int ERROR_ADD_FRIEND_NOT_SELF = 3216;
    public static final int ERROR_ASYN_REPLY_NOT_EXIST = 4114;
    public static final int ERROR_DEVICE_ALREADY_BIND = 16386;
    public static final int ERROR_DEVICE_TYPE_NAME_INEXISTANCE = 4083;
    public static final int ERROR_DNS = 4087;
    public static final int ERROR_IDENTIFY_DEVICE = 4080;
    public static final int ERROR_INTERNAL_REQUEST_EXCEPTION = 4040;
    public static final int ERROR_MCLOUD_TIMEOUT = 3213;
    public static final int ERROR_NEED_CONNECT_TO_MIDEA_AP = 4098;
    public static final int ERROR_NEED_CONNECT_TO_ROUTER = 4099;
    public static final int ERROR_NEED_TO_CALL_RESUME = 4303;
    public static final int ERROR_NOT_DEVICE_USER = 4116;
    public static final int ERROR_NOT_MEMBER = 3308;
    /**
     * OTA upgrade failures form the consecutive run 5632 to 5641, including the firmware reboot
     * code. Each one gets a message prefixed with the OTA upgrade error text.
     */
    public static final int ERROR_OTA_UNKOWN_MESSAGE = 5632;
    public static final int ERROR_OTA_NOT_FIND_FILE = 5633;
    public static final int ERROR_OTA_DOWNLOAD_ERROR = 5634;
    public static final int ERROR_OTA_FILE_CHECKSUM_ERROR = 5635;
    public static final int ERROR_OTA_TFTP_TIMEOUI = 5636;
    public static final int ERROR_OTA_BAD_FILE_NAME = 5637;
    public static final int ERROR_OTA_NONSUPPORT_PROTOCOL = 5638;
    public static final int ERROR_OTA_INVALID_PARTITION = 5639;
    public static final int ERROR_OTA_IMAGE_HDR_ERROR = 5640;
    public static final int REBOOT_WIFI_FIRMWARE_FAILED = 5641;
    public static final int ERROR_REFRESHTOKEN_EXPIRE = 1825;
    public static final int ERROR_SET_DEFAULT_FAMILY_PARAMS_INVALID = 7014;
    public static final int ERROR_START_CONFIGURE_PARAMS_INVALID = 4038;
    public static final int ERROR_TCP_SEND_TIMEOUT = 4032;
    public static final int ERROR_USER_NOT_JOIN = 3309;
    public static final int ERROR_WIFI_IS_NOT_CONNECTED = 4048;

    /**
     * Local code to user-facing Chinese text. getCodeMessage reads it, and the static block is the
     * only place that writes it. Some keys come from the library's ErrorCode constants rather than
     * from this class.
     */
    private static HashMap<Integer, String> errorMap = new HashMap<Integer, String>();
    /**
     * Status code to a short label. The static block fills it with the hex status run and the
     * friend-request code.
     */
    private static HashMap<Integer, String> statusMap = new HashMap<Integer, String>();
    /**
     * Server code to local code. A translated code only produces specific text if errorMap also
     * holds the target. For example, 9999 becomes ERROR_SERVER_ERROR, whose errorMap entry is the
     * server-exception text.
     */
    private static HashMap<Integer, Integer> serverMap = new HashMap<Integer, Integer>();

    /**
     * These are boxed Integer fields, not compile-time constants, so they get their values only
     * when class initialization reaches these lines. They must stay above the static block.
     * Otherwise their puts would run while they are still null and would store the text under a
     * null key.
     */
    private static final Integer ERROR_BIND_DEVICE_NOT_FIND_AP = 1;
    private static final Integer ERROR_BIND_DEVICE_PWD_WRONG = 4877;
    /**
     * Its value is taken from the library's ApConfigErroCode, so the long LAN troubleshooting text
     * in the static block is keyed by whatever number that library defines.
     */
    private static final Integer ERROR_BIND_DEVICE_NOT_DIND_DEVICE_IN_LAN = ErrorCode.ApConfigErroCode.CODE_FIND_DEVICE_IN_ROUTER_TIMEOUT;


    /**
     * 当code为0时，先把服务器错误码转换为本地错误码，再查找对应的提示文字
     */
    public static String getCodeMessage(int code, int serverCode) {
        // A code of 0 means the caller has no local code, and only then is serverCode consulted.
        // containsKey runs first, so get never returns null for the unboxing below. Example: (0,
        // 3101) becomes ERROR_LOGIN_ACCOUNT_ERROR, while (4056, 3101) keeps 4056 and ignores the
        // server code.
        if (code == 0 && serverMap.containsKey(serverCode)) {
            // Unboxes the mapped Integer. The code passed in is overwritten, so everything after
            // this line, the log included, uses the translated value.
            code = serverMap.get(serverCode).intValue();
        }
        String message;
        // When the code has an errorMap entry, its text is returned. Example: code 4056 yields the
        // device-offline text for ERROR_APPLIANCE_OFFLINE.
        if (errorMap.containsKey(code)) {
            message = errorMap.get(code);
        } else {
            // Generic fallback text. It is returned for any code without an errorMap entry, and
            // also when code is 0 and serverCode has no serverMap entry, because the lookup then
            // uses 0 itself.
            message = "错误";
        }
        // Logs the code after translation next to the original server code. Example:
        // getCodeMessage(0, 3102) logs code 3102 and server code 3102, because that server code
        // maps to a local constant with the same number.
        DOFLogUtil.i("CustomErrorCode", "getCodeMessage(" + code + "," + serverCode + ")===" + message);

        return message;
    }

    static {
        // HashMap.put replaces any earlier value stored under the same key, so for a key put more
        // than once, the last put in this block decides the text. The first entries here share one
        // busy-system message.
        errorMap.put(ERROR_CALL_INTERFACE_FAILED, "系统繁忙，请稍后再试");
        errorMap.put(ERROR_ARGUMENT, "系统繁忙，请稍后再试");
        errorMap.put(ERROR_NETWORK_DISCONNECT, "系统繁忙，请稍后再试");
        errorMap.put(ERROR_NETWORK, "系统繁忙，请稍后再试");
        errorMap.put(ERROR_NETWORK_REQUEST_TIMEOUT, "系统繁忙，请稍后再试");
        errorMap.put(ERROR_NETWORK_RESPONSE_TIMEOUT, "网络请求服务器响应超时");
        errorMap.put(ERROR_HTTP_STATUS_ERROR, "http状态码错误");
        errorMap.put(ERROR_SDK_NOT_INITIALIZED, "登录失效，请重新登录");
        errorMap.put(ERROR_PARSE_JSON_FAILED, "解析json错误");
        errorMap.put(ERROR_SCAN_COUNT, "扫描次数必须大于零");
        errorMap.put(ERROR_EXCEPTION, "异常");
        // Raw hex keys that have no named constant in this class. Their texts cover devices,
        // cooking, recipes and user information, and several simply repeat the generic
        // operation-failed message.
        errorMap.put(0x514, "设备不存在");
        errorMap.put(0x515, "操作失败，请稍后再试");
        errorMap.put(0x518, "该设备不属于你");
        errorMap.put(0x519, "只有家庭的创建者才允许管理该设备");
        errorMap.put(0x51b, "设备已离线");
        errorMap.put(0x51f, "家庭存在同名的成员名称");
        errorMap.put(0x520, "无法删除家庭主成员");
        errorMap.put(0x521, "操作失败，请稍后再试");
        errorMap.put(0x522, "查找用户不存在");
        errorMap.put(0x523, "设备类型不存在");
        errorMap.put(0x528, "访问超时，请稍后重试");
        errorMap.put(0x53d, "已经存在同样的收藏菜谱");
        errorMap.put(0x53f, "操作失败，请稍后再试");
        errorMap.put(0x540, "操作失败，请稍后再试");
        errorMap.put(0x541, "没有支持烹饪的设备");
        errorMap.put(0x542, "没有支持烹饪的在线烹饪设备");
        errorMap.put(0x543, "请选择需要烹饪的设备");
        errorMap.put(0x544, "操作失败，请稍后再试");
        errorMap.put(0x545, "操作失败，请稍后再试");
        errorMap.put(0x546, "操作失败，请稍后再试");
        errorMap.put(0x54a, "菜篮子已满，需至少删除1道菜后才能继续添加");
        errorMap.put(0x54b, "该食谱您已添加99份食材，不要贪心哦");
        errorMap.put(0x565, "操作失败，需补充个人信息");
        errorMap.put(0x572, "获取确权状态失败");
        // Decimal literal keys. Like the hex literals above, they are looked up only when a caller
        // passes exactly this number.
        errorMap.put(1000, "系统繁忙，请稍后再试");
        // Family and room keys from 0x4b0 to 0x4c0. They are not inserted in numeric order, since
        // 0x4ba comes first, which does not matter for a HashMap.
        errorMap.put(0x4ba, "家庭名称重复");
        errorMap.put(0x4b0, "非家庭成员");
        errorMap.put(0x4b1, "已经是家庭成员");
        errorMap.put(0x4b2, "非家庭管理员");
        errorMap.put(0x4b3, "家庭不存在");
        errorMap.put(0x4b4, "不能添加自己");
        errorMap.put(0x4b5, "邀请请求不存在");
        errorMap.put(0x4b6, "邀请请求已过期");
        errorMap.put(0x4b7, "不能删除自己");
        errorMap.put(0x4b8, "申请请求不存在");
        errorMap.put(0x4b9, "管理员不能退出创建的家庭");
        errorMap.put(0x4bb, "房间名称重复");
        errorMap.put(0x4bc, "此房间不属于该家庭");
        errorMap.put(0x4bd, "您不能删除默认房间");
        errorMap.put(0x4be, "该房间存在设备，不允许删除");
        errorMap.put(0x4bf, "至少保留一个由您创建的家庭");
        errorMap.put(0x4c0, "您需要至少保留一个房间");
        errorMap.put(1105, "账户不存在");

        // Messages for the hex login/account run declared above. Each constant in that run gets
        // one entry here.
        errorMap.put(ERROR_APPID_LENGTH, "AppId 无效");
        errorMap.put(ERROR_LOGIN_FAILED, "用户登录失败");
        errorMap.put(ERROR_LOGIN_TOKEN, "获取登录token失败");
        errorMap.put(ERROR_LOGIN_GETTYPE, "获取设备类型失败");
        errorMap.put(ERROR_LOGIN_HOMEGROUP, "获取家庭组失败");
        errorMap.put(ERROR_LOGIN_MOBILENUM, "手机号不合规");
        errorMap.put(ERROR_LOGIN_REGISTER, "注册失败");
        errorMap.put(ERROR_LOGIN_ACCOUNT_ERROR, "账号不存在或者密码错误");
        errorMap.put(ERROR_LOGIN_ACCOUNT_INEXISTENCE, "账号不存在");
        errorMap.put(ERROR_ADD_FAMILY_FAILED, "创建家庭组失败");
        errorMap.put(ERROR_SET_DEFAULT_FAMILY_FAILED, "设置默认家庭失败");
        errorMap.put(ERROR_PUSH_MESSAGE_INVALID, "推送消息无效");
        errorMap.put(ERROR_PUSH_MESSAGE_NOT_MATCH_LOGIN_USER, "推送的用户与当前用户不一致");
        errorMap.put(ERROR_OLDPASSWORD_EQUALS_NEWPASSWORD, "新密码与原密码相同");
        errorMap.put(ERROR_SEARCH_USER_BY_ACCOUNT_PARAMS_INVALID, "通过用户账号查询用户参数无效");
        errorMap.put(ERROR_USER_ID_INVALID, "用户Id无效");
        errorMap.put(ERROR_IMAGE_SIZE_EXCESS, "上传头像大小不在有效范围内");
        errorMap.put(ERROR_IMAGE_NOT_FIND_FILE, "未找到头像文件");


        // Wi-Fi configuration and binding messages for the 0xfa1 to 0xfca codes, followed by the
        // TCP, broadcast and write-configuration timeouts.
        errorMap.put(ERROR_SSID_INVALID, "SSID错误");
        errorMap.put(ERROR_QRCODE_INVALID, "二维码错误");
        errorMap.put(ERROR_ACCESSTOKEN_NOT_EXISTS, "找不到accessToken");
        errorMap.put(ERROR_SSID_PASSWORD_SEND, "SSID和密码发送失败");
        errorMap.put(ERROR_NETWORK_NOT_CHANGE, "网络未切换");
        errorMap.put(ERROR_CHECK_SERVER_FAILED, "该网络无法连接到服务器");
        errorMap.put(ERROR_BIND_FAILED_CHECK_WIFI, "绑定失败，请检查wifi模块");
        errorMap.put(ERROR_BIND_PARAMS_INVALID, "绑定参数无效");
        errorMap.put(ERROR_SN_NOT_MATCH, "扫描的家电SN和手机获取的参考SN不匹配");
        errorMap.put(ERROR_AP_PASSWORD_INVALID, "连接热点的密码无效");
        errorMap.put(ERROR_CONFIGURE_FAILED, "配置家电失败");
        errorMap.put(ERROR_DEVICE_UNKNOWN, "非优点设备");
        errorMap.put(ERROR_CONNECT_FAILED, "优点设备链接失败");
        errorMap.put(ERROR_CONNECT_INIT_FAILED, "连接设备初始化失败");
        errorMap.put(ERROR_WIFI_NETWORK_INVALID, "必须在wifi模式下扫描设备");
        errorMap.put(ERROR_DEVICE_LIST_FAILED, "或者当前设备列表失败");
        errorMap.put(ERROR_CHANNEL_INVALID, "Socket创建失败");
        errorMap.put(ERROR_TCP_SEND_TIMEOUT, "发送TCP超时");
        errorMap.put(ERROR_BROADCAST_GET_BASE_INFORMATION_TIMEOUT, "广播获取家电基本信息超时");
        errorMap.put(ERROR_WRITE_DEVICE_ID_TIMEOUT, "写入设备ID超时");
        errorMap.put(ERROR_WRITE_WIFI_CONFIGURE_TIMEOUT, "写入WIFI配置信息超时");
        errorMap.put(ERROR_WRITE_WIFI_CONFIGURE_FAILED, "写入WIFI配置信息失败");
        errorMap.put(ERROR_SWIFT_AP_TO_STA_FAILED, "AP切换STA失败");
        errorMap.put(ERROR_START_CONFIGURE_PARAMS_INVALID, "配置设备参数无效");
        errorMap.put(ERROR_BROADCAST_FIND_DEVICE_IN_ROUTER_TIMEOUT, "局域网广播发现设备超时");
        errorMap.put(ERROR_BROADCAST_FIND_DEVICE_IN_WAN_TIMEOUT, "搜索设备超时，请重试");
        errorMap.put(ERROR_INTERNAL_REQUEST_EXCEPTION, "内部异步请求异常");
        errorMap.put(ERROR_WIFI_DISABLED, "Wifi未打开");
        errorMap.put(ERROR_FIND_AP_FAILED, "无法找到指定的Wifi热点");
        errorMap.put(ERROR_CONNECT_WIFI_FAILED, "连接热点或WIFI失败");
        errorMap.put(ERROR_CONNECT_WIFI_PASSWORD_INVALID, "连接热点的密码错误");

        //Device Bind
        errorMap.put(ERROR_REQUEST_BIND_FAILED, "请求Bind失败");
        //SSID List
        errorMap.put(ERROR_SCAN_AP_TIMEOUT, "扫描WIFI超时");
        // The connect, not-connected and toggle-Wi-Fi timeout texts sit together with the scan
        // timeout under the SSID list section.
        errorMap.put(ERROR_CONNECT_AP_TIMEOUT, "连接WIFI超时");
        errorMap.put(ERROR_WIFI_IS_NOT_CONNECTED, "暂未连接到网络");
        errorMap.put(ERROR_ENABLE_WIFI_TIME_OUT, "开关手机WIFI超时");
        //Connect AP
        errorMap.put(ERROR_CONNECT_AP_PARAMS_INVALID, "连接AP热点的参数无效");
        //Appliance m2m
        errorMap.put(ERROR_TCP_SEND_PARAMS_INVALID, "调用数据透传接口参数无效");
        // Activation failure when the device is not yet configured. It is kept with the data
        // pass-through parameter code under the m2m section.
        errorMap.put(ERROR_DEVICE_IS_NOT_CONFIGURED, "激活失败，设备未配置");
        //Appliance m2c
        errorMap.put(ERROR_HOME_ID_INVALID, "家庭Id无效");
        // Remote-control messages for appliances that are pre-registered, not activated or
        // offline.
        errorMap.put(ERROR_APPLIANCE_REGISTER_FAILED, "家电预注册失败");
        errorMap.put(ERROR_APPLIANCE_NOT_ACTIVATED, "家电尚未激活，不能远程控制");
        errorMap.put(ERROR_APPLIANCE_OFFLINE, "设备离线");
        //Push Message
        errorMap.put(ERROR_PUSH_CODE_INVALID, "推送Code无效");
        // A push message that fails to parse has its own text, separate from an invalid push code.
        errorMap.put(ERROR_PARSE_PUSH_MESSAGE_FAILED, "解析推送消息失败");
        //Appliance Send
        errorMap.put(ERROR_APPLIANCE_SEND_TIMEOUT, "家电控制超时");
        // Messages for control timeouts and for device deletion, first locally in the database and
        // then on the server.
        errorMap.put(ERROR_DEVICE_ID_INVALID, "设备ID无效");
        errorMap.put(ERROR_DELETE_DEVICE_IN_SQL_FAILED, "数据库删除设备失败");
        errorMap.put(ERROR_DELETE_DEVICE_IN_SERVER_FAILED, "请求服务器删除设备失败");
        // Uses the large 16385 key. The text says the device is not found locally because adding
        // it failed or it was already deleted.
        errorMap.put(ERROR_DEVICE_NOT_EXIST_IN_LOCAL, "本地无此设备，添加不成功或已被删除");
        errorMap.put(ERROR_NOT_SUPPORT_LAN, "SDK不支持局域网控制");
        errorMap.put(ERROR_NOT_SUPPORT_WAN, "SDK不支持广域网控制");
        errorMap.put(ERROR_NOT_SUPPORT_LAN_AND_WAN, "SDK不支持局域网和广域网控制");
        errorMap.put(ERROR_DEVICE_NOT_FOUND, "设备不存在");
        errorMap.put(ERROR_SEND_MSC_PARAMS_INVALID, "发送快连组播包参数无效");
        errorMap.put(ERROR_BROADCAST_GET_MSC_UDP_INFO_TIMEOUT, "广播获取快连设备返回信息超时");
        // Identification messages. The timeout-invalid text says the timeout parameter must be
        // greater than zero.
        errorMap.put(ERROR_NEED_IDENTIFICATION, "需要鉴权");
        errorMap.put(ERROR_IDENTIFICATION_TIMEOUT, "鉴权超时");
        errorMap.put(ERROR_IDENTIFICATION_TIMEOUT_INVALID, "参数超时时间应大于0");
        errorMap.put(ERROR_GET_DEVICE_SUBTYPE_PARAMS_INVALID, "获取设备子类型参数无效");
        errorMap.put(ERROR_REQUEST_SHARE_DEVICE_PARAMS_INVALID, "请求分享设备参数无效");
        errorMap.put(ERROR_REQUEST_SHARE_DEVICE_BECAUSE_YOU_ARE_OWNER, "请求分享设备失败，你已经是该设备的拥有者");
        errorMap.put(ERROR_REQUEST_SHARE_DEVICE_BECAUSE_NOT_BIND, "请求分享设备失败，设备未绑定");
        // Uses the 16386 key that sits beside ERROR_DEVICE_NOT_EXIST_IN_LOCAL.
        errorMap.put(ERROR_DEVICE_ALREADY_BIND, "设备已经绑定");
        errorMap.put(ERROR_ADD_NEW_DEVICE, "添加新设备失败");
        errorMap.put(ERROR_ADD_CONFIGURED_DEVICE, "添加已配置设备失败");
        errorMap.put(ERROR_IDENTIFY_DEVICE, "设备鉴权失败");
        errorMap.put(ERROR_ADD_MSC_DEVICE, "添加快连设备失败");
        errorMap.put(ERROR_TCP_DISCONNECT, "TCP连接断开");
        errorMap.put(ERROR_DEVICE_TYPE_NAME_INEXISTANCE, "设备类型不存在");
        errorMap.put(ERROR_TRANSPORT_RESPONSE_DATA_IS_INVALID, "数据透传应答的数据无效");
        errorMap.put(ERROR_TCP_RECEIVE_DATA_TYPE, "TCP接收数据类型不正确");
        errorMap.put(ERROR_DNS, "域名解析失败");
        errorMap.put(ERROR_CONNECT_MIDEA_AP, "请先连接设备热点");
        errorMap.put(ERROR_ENCODING_VOICE_DATA, "加密路由信息为语音配网数据包出错");
        // Version check, upgrade progress and AP connection results, including the success values,
        // are also kept in errorMap. getCodeMessage therefore returns descriptive text for
        // non-failure results as well.
        errorMap.put(ERROR_CHECK_VER_OK, "查询模块版本成功");
        errorMap.put(ERROR_CHECK_VER_NG, "查询模块版本失败");
        errorMap.put(ERROR_UPDATE_START, "模块开始升级");
        errorMap.put(ERROR_UPDATE_ING, "模块升级中");
        errorMap.put(ERROR_UPDATE_FAILED, "模块失败");
        errorMap.put(ERROR_UPDATE_SUCCESS, "模块成功");
        errorMap.put(ERROR_CONNECT_MIDEA_AP_OK, "连接AP成功");
        errorMap.put(ERROR_CONNECT_MIDEA_AP_NG, "连接AP失败");
        errorMap.put(ERROR_NEED_CONNECT_TO_MIDEA_AP, "需要连接设备热点");
        errorMap.put(ERROR_NEED_CONNECT_TO_ROUTER, "需要连接路由器");
        errorMap.put(ERROR_ILLEGAL_CALL_ON_INTERFACE, "调用接口无效");
        errorMap.put(ERROR_CREATE_TCP_FAILED, "创建Tcp失败");
        errorMap.put(ERROR_BIND_DEVICE_FAILED, "绑定设备失败");
        errorMap.put(ERROR_NEED_TO_CALL_RESUME, "需要调用resume接口");
        errorMap.put(ERROR_TRANSPORT_TIMEOUT, "数据透传超时");
        errorMap.put(ERROR_TRANSPORT_FAILED, "数据透传失败");
        // Plugin package and plugin TCP messages, with the hex 0x1389 to 0x138b keys.
        errorMap.put(ERROR_PLUGINPACKET_NO_EXISTS, "html5插件包不存在");
        errorMap.put(ERROR_PLUGINPACKET_ERROR, "插件包信息错误");
        errorMap.put(ERROR_PLUGIN_CONNECT_FAILED, "创建插件TCP连接失败");
        // These are targets of serverMap entries 3143, 3146 and 9999, so they are reached through
        // translation when callers pass code 0.
        errorMap.put(ERROR_APPID_INEXISTENCE, "appid不存在");
        errorMap.put(ERROR_LANGUAGE_NOT_SUPPORT, "不支持该区域语言");
        errorMap.put(ERROR_SERVER_ERROR, "服务器异常");
        errorMap.put(ERROR_NOT_DEVICE_USER, "您没有权限进行该操作");

        // Account and email messages. Most of these keys are also serverMap targets, so a server
        // code in the 31xx range resolves to one of these texts.
        errorMap.put(ERROR_EMAIL_ALREADY_EXISTS, "邮箱已经注册了");
        errorMap.put(ERROR_SEND_EMAIL_FAILED, "邮件发送失败");
        errorMap.put(ERROR_EMAIL_NOT_BIND, "您还没有绑定邮箱");
        errorMap.put(ERROR_EMAIL_NOT_ACTIVATED, "邮箱尚未激活");
        errorMap.put(ERROR_ACCOUNT_BANNED, "账号被禁用");
        errorMap.put(ERROR_LOGIN_EXPIRED, "登录过期，请重新登录");
        errorMap.put(ERROR_LOGIN_INVALID, "登录失效，请重新登录");
        errorMap.put(ERROR_ACCOUNT_ALREADY_ACTIVATE, "该账号已激活");
        errorMap.put(ERROR_ACCOUNT_ALREADY_BIND, "当前第三方用户已绑定");
        errorMap.put(ERROR_ACCOUNT_UNBIND, "当前第三方用户尚未绑定");
        errorMap.put(ERROR_LOGIN_ID_INVALID, "登录失败，loginId无效");
        errorMap.put(ERROR_SESSION_INVALID, "session失效，请重新登录");
        errorMap.put(ERROR_VERIFY_CODE, "验证码错误");
        errorMap.put(ERROR_MOBILE_ALREADY_REGISTER, "手机已注册");
        errorMap.put(ERROR_TOKEN_FAILED, "登录失败，token鉴权失败");
        errorMap.put(ERROR_MCLOUD_TIMEOUT, "登录失败访问第三方云超时");
        errorMap.put(ERROR_ADD_FRIEND_NOT_SELF, "不能添加自己为好友");
        errorMap.put(ERROR_ALREADY_FRIEND, "已经是好友");
        errorMap.put(ERROR_FAMILY_DEVICE_CANT_SHARE, "家庭中的设备不能被分享");
        errorMap.put(ERROR_DELETE_FRIEND_SELF, "不能删除自己");
        errorMap.put(ERROR_DELETE_FRIEND_NOT_FRIEND, "不是好友，不能删除");
        errorMap.put(ERROR_HTTP_METHOD_NOT_SUPPORTED, "请求的HTTP METHOD不支持");
        errorMap.put(ERROR_MISSING_PARAM, "缺少必备参数");
        errorMap.put(ERROR_PRODUCTCODE_EXIST, "产品条形码存在了");
        errorMap.put(ERROR_NO_DATA, "当前无数据");
        errorMap.put(ERROR_AUTHENTICATION_TOO_MANY_TIMES, "验证错误次数过多，请重新获取验证码");
        errorMap.put(ERROR_ALREADY_MEMBER, "该用户已经是家庭成员");
        errorMap.put(ERROR_FAMILY_INEXISTENCE, "该家庭不存在");
        errorMap.put(ERROR_DELETE_CREATER, "您没有权限删除");
        errorMap.put(ERROR_DELETE_SELF, "不能从家庭中删除自己");
        errorMap.put(ERROR_CREATOR_QUIT_NOT_ALLOWED, "家庭创建者不能退出家庭");
        errorMap.put(ERROR_ASSIGN_ROLE, "不能分配此角色");
        errorMap.put(ERROR_MODIFY_ROLE, "不能修改创建者角色");
        errorMap.put(ERROR_NOT_MEMBER, "该用户不是家庭成员");
        errorMap.put(ERROR_USER_NOT_JOIN, "该用户未申请加入家庭");
        errorMap.put(ERROR_USER_NOT_MEMBER, "选择的用户不是家庭中的成员");
        errorMap.put(ERROR_ACTIVE_TIMEOUT, "激活失败，访问SN服务器超时");
        errorMap.put(ERROR_SIGN_ILLEGAL, "参数错误");
        errorMap.put(ERROR_DEVICETYPE_INEXISTENCE, "家电类型不存在");
        errorMap.put(ERROR_DEVICE_IN_FAMILY, "家电已在家庭中");
        errorMap.put(ERROR_DEVICE_OFFLINE, "家电与服务器已断开连接");
        errorMap.put(ERROR_DEVICEID_INVALID, "请求的设备id无效");
        errorMap.put(ERROR_DEVICE_NOT_IN_MCLOUD, "该设备未连接上M-Cloud");
        // Two server codes, 3176 and 3138, both translate to ERROR_SEND_MSG_TIMEOUT, so they share
        // this text.
        errorMap.put(ERROR_SEND_MSG_TIMEOUT, "数据透传超时");
        errorMap.put(ERROR_SN_INVALID, "设备SN无效");
        errorMap.put(ERROR_SUBTYPE_INEXISTENCE, "设备子类型不存在");
        errorMap.put(ERROR_NOT_DEVICE_OWNER, "不是设备拥有者");
        errorMap.put(ERROR_ADD_FRIEND_YOURSELF, "好友不能是自己");
        errorMap.put(ERROR_DEVICE_NOT_BIND, "设备未绑定");
        errorMap.put(ERROR_ALREADY_SHARED, "用户已经和家电建立了分享关系");
        errorMap.put(ERROR_OWNER_SHARE_HIMESELF, "设备的主人不能主动分享/请求自己分享家电给自己");
        errorMap.put(ERROR_ASYN_REPLY_NOT_EXIST, "异步透传请求结果不存在");
        errorMap.put(ERROR_ASYN_REQUEST_ID_NOT_EXIST, "异步透传请求ID不存在");
        // Messages for the family parameter checks in the 7000 to 7022 range.
        errorMap.put(ERROR_JOIN_FAMILY_PARAMS_INVALID, "申请加入家庭参数无效");
        errorMap.put(ERROR_JOIN_FAMILY_RESPONSE_PARAMS_INVALID, "申请加入家庭应答参数无效");
        errorMap.put(ERROR_QUIT_FAMILY_PARAMS_INVALID, "退出家庭参数无效");
        errorMap.put(ERROR_DELETE_FAMILY_PARAMS_INVALID, "删除家庭参数无效");
        errorMap.put(ERROR_INVITE_FAMILY_MEMBER_REQUEST_PARAMS_INVALID, "邀请加入家庭参数无效");
        errorMap.put(ERROR_INVITE_FAMILY_MEMBER_RESPONSE_PARAMS_INVALID, "邀请加入家庭应答参数无效");
        errorMap.put(ERROR_DELETE_FAMILY_MEMBER_PARAMS_INVALID, "删除家庭成员参数无效");
        errorMap.put(ERROR_CREATE_FAMILY_PARAMS_INVALID, "创建家庭参数无效");
        errorMap.put(ERROR_GET_FAMILY_PARAMS_INVALID, "获取家庭参数无效");
        errorMap.put(ERROR_CAN_NOT_FIND_FAMILY, "无法查询到家庭");
        errorMap.put(ERROR_MODIFY_FAMILY_NAME_PARAMS_INVALID, "修改家庭名称参数无效");
        errorMap.put(ERROR_MODIFY_FAMILY_INFO_FAILED, "修改家庭名称失败");
        errorMap.put(ERROR_MODIFY_FAMILY_NICK_NAME_PARAMS_INVALID, "修改家庭昵称参数无效");
        errorMap.put(ERROR_MODIFY_FAMILY_NICK_NAME_FAILED, "修改家庭昵称失败");
        errorMap.put(ERROR_SEARCH_FAMILY_PARAMS_INVALID, "搜索家庭参数无效");
        errorMap.put(ERROR_QUITE_FAMILY_YOU_ARE_HOMEOWNERS, "退出家庭失败，因为您是房主");
        errorMap.put(ERROR_DELETE_FAMILY_YOU_ARE_NOT_HOMEOWNERS, "删除家庭失败，因为您不是房主");
        errorMap.put(ERROR_MEMBER_NOT_EXIST_IN_SERVER, "该成员不存在");
        errorMap.put(ERROR_NOT_ROLE_PARENT, "您不是家长，没有权限");
        errorMap.put(ERROR_GET_FAMILY_MEMBER_LIST_PARAMS_INVALID, "获取家庭成员列表参数无效");
        errorMap.put(ERROR_SWITCH_CURRENT_FAMILY_INVALID, "切换家庭参数无效");
        errorMap.put(ERROR_NOT_BE_INVITED, "没有被邀请加入家庭或者加好友");
        errorMap.put(ERROR_USER_NO_FAMILY, "用户没有家庭");
        errorMap.put(ERROR_MODULE_TYPE_INCONFORMITY, "模块类型不一致");
        errorMap.put(ERROR_MODULE_TYPE_INEXISTENCE, "模块类型不存在");
        errorMap.put(ERROR_PROTOCOL_VERSION_INCONFORMITY, "协议版本不一致");
        errorMap.put(ERROR_FRAMES, "总帧数错误");
        errorMap.put(ERROR_MESSAGE_NOT_AGREE_DEVICE_ID, "报文与连接的家电ID不一致");
        errorMap.put(ERROR_DEVICE_UPGRADE, "家电升级结果不正确");
        errorMap.put(ERROR_PACKAGE_VERSIOND_INEXISTENCE, "升级包不存在");
        // The coupon texts are reached through server codes 6001 and 6002.
        errorMap.put(ERROR_NO_QUAIFICATION_GET_COUPON, "没有资格获取优惠券");
        errorMap.put(ERROR_NO_COUPONS, "优惠券已用完");
        errorMap.put(ERROR_CODE_HTTP_FAILED, "网络不稳定，操作失败");
        // The negative key declared as ERROR_UNKNOW_HOST. It is looked up like any other boxed
        // Integer.
        errorMap.put(ERROR_UNKNOW_HOST, "无法连接指定网络地址");
        errorMap.put(ERROR_CODE_WIFI_NO_BSSID, "未获取到BSSID参数");
        errorMap.put(ERROR_CODE_MSC_BAD_ENCODE, "快连码错误");
        errorMap.put(ERROR_CODE_DATABASE, "数据库错误");
        // One OTA message per code in the consecutive run from 5632 to 5641.
        errorMap.put(ERROR_OTA_UNKOWN_MESSAGE, "OTA升级出错");
        errorMap.put(ERROR_OTA_NOT_FIND_FILE, "OTA升级出错，未找到文件");
        errorMap.put(ERROR_OTA_DOWNLOAD_ERROR, "OTA升级出错，下载错误");
        errorMap.put(ERROR_OTA_FILE_CHECKSUM_ERROR, "OTA升级出错，文件损坏");
        errorMap.put(ERROR_OTA_TFTP_TIMEOUI, "OTA升级出错，TFTP超时");
        errorMap.put(ERROR_OTA_BAD_FILE_NAME, "OTA升级出错，文件名错误");
        errorMap.put(ERROR_OTA_NONSUPPORT_PROTOCOL, "OTA升级出错，不支持");
        errorMap.put(ERROR_OTA_INVALID_PARTITION, "OTA升级出错，无效分区");
        errorMap.put(ERROR_OTA_IMAGE_HDR_ERROR, "OTA升级出错，image错误");
        errorMap.put(REBOOT_WIFI_FIRMWARE_FAILED, "重启模块失败");
        errorMap.put(ERROR_REPEAT_CALL, "接口重复调用");
        errorMap.put(ERROR_CODE_USER_NOT_LOGGED, "用户未登录或登录失效");
        errorMap.put(ERROR_BAD_CONFIGURE_TYPE, "错误的配网类型");
        errorMap.put(ERROR_BAD_RANDOM_DATA, "随机数匹配错误");
        errorMap.put(ERROR_NOT_IN_FAMILY, "成员不属于该家庭");
        // Keys from the library's ApConfigErroCode class, whose numbers this class does not
        // define. If one equals a key put earlier, this text replaces the earlier one. Two of them
        // get the same router-password text.
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_ENABLE_WIFI_FAILED, "启用WiFi超时");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_CONNECT_ROUTER_SECURITY_UNSUPPORTED, "不支持当前路由器的加密类型");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_CONNECT_ROUTER_PWD_WRONG, "路由器密码错误");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_CONNECT_ROUTER_TIMEOUT, "连接路由器超时");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_CONNECT_AP_TIMEOUT, "连接设备热点超时");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_CONNECT_AP_FAILED, "设备热点密码错误");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_FIND_DEVICE_IN_AP_TIMEOUT, "搜索设备热点超时");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_CONNECT_DEVICE_EXCEPTION, "连接设备异常");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_CONNECT_DEVICE_FAILED, "连接设备失败");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_RECONNECT_ROUTER_PWD_WRONG, "路由器密码错误");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_RECONNECT_ROUTER_TIMEOUT, "重连路由器超时");
        errorMap.put(ErrorCode.ApConfigErroCode.CODE_RECONNECT_ROUTER_FAILED, "重连路由器失败");

        //==================================绑定请求返回的错误码========================
        //连接设备热点AP失败
        errorMap.put(CustomErrorCode.ERROR_BIND_DEVICE_NOT_FIND_AP, "请按以下步骤排查可能问题并重试：1、请按照优点智家指引，操作家电进入配置模式。" +
                "2、请确认优点智家APP获取了位置权限。请在手机系统的权限管理中确认。");
        //连接路由器密码错误
        errorMap.put(CustomErrorCode.ERROR_BIND_DEVICE_PWD_WRONG, "请填写正确的家庭WiFi密码");
        //连接不到指定的设备
        errorMap.put(CustomErrorCode.ERROR_BIND_DEVICE_NOT_DIND_DEVICE_IN_LAN, "请按以下步骤排查可能问题并重试：1、确保家庭WiFi密码输入正确，且名称未使用中文名或者其他特殊字符。" +
                "2、确保家电在家庭路由器的信号范围内" +
                "3、确保家庭路由器已关闭黑白名单功能，允许家电加入。" +
                "4、确保家庭路由器上的AP隔离功能已关闭。" +
                "5、如果家庭路由器是双频（2.4GHz/5GHz)，请修改无线路由器设置，使其仅支持2.4GHz");
        //连接热点的密码错误
        errorMap.put(ERROR_CONNECT_WIFI_PASSWORD_INVALID, "连接热点的密码错误");
        //网络未连接，请检查您的网络设置
        errorMap.put(ErrorCode.Network.SRC_NETWORK_ERROR, "网络未连接，请检查您的网络设置");
        //==================================绑定请求返回的错误码========================
        errorMap.put(ERROR_REFRESHTOKEN_EXPIRE, "二维码已失效");

        // Labels for the 15 hex status constants, in the same order as their declarations.
        statusMap.put(STATUS_DEVICE_ONLINE, "设备上线");
        statusMap.put(STATUS_DEVICE_OFFLINE, "设备离线");
        statusMap.put(STATUS_USER_LOGIN, "用户重新登录");
        statusMap.put(STATUS_PRO_TO_BASE, "应用服务器推送");
        statusMap.put(STATUS_DEVICE_REACTIVATE, "设备重新激活");
        statusMap.put(STATUS_CONFIGURE_DEVICE, "配置设备");
        statusMap.put(STATUS_DEVICE_ID_UPDATE, "DeviceId更新");
        statusMap.put(STATUS_HANDLE_PUSH_MESSAGE_FAILED, "处理推送消息失败");
        statusMap.put(STATUS_DELETE_FAMILY, "删除家庭");
        statusMap.put(STATUS_DELETE_FAMILY_MEMBER, "删除家庭成员");
        statusMap.put(STATUS_JOIN_FAMILY_REQUEST, "加入家庭请求");
        statusMap.put(STATUS_JOIN_FAMILY_RESPONSE, "加入家庭应答");
        statusMap.put(STATUS_INVITE_FAMILY_MEMBER_REQUEST, "邀请用户加入家庭请求");
        statusMap.put(STATUS_INVITE_FAMILY_MEMBER_RESPONSE, "邀请用户加入家庭响应");
        statusMap.put(STATUS_QUIT_FAMILY, "退出家庭");
        statusMap.put(STATUS_ADD_FRIEND_REQUEST, "0");

        // 服务器错误码 -> 本地错误码
        serverMap.put(9999, ERROR_SERVER_ERROR);
        // Translations from server code to local code. Several server codes may share a target,
        // and the local number can differ from the server number. Example: 3101 becomes
        // ERROR_LOGIN_ACCOUNT_ERROR, whose value is the hex 0x0bbf.
        serverMap.put(3143, ERROR_APPID_INEXISTENCE);
        serverMap.put(3146, ERROR_LANGUAGE_NOT_SUPPORT);
        serverMap.put(3124, ERROR_EMAIL_ALREADY_EXISTS);
        serverMap.put(3125, ERROR_SEND_EMAIL_FAILED);
        serverMap.put(3101, ERROR_LOGIN_ACCOUNT_ERROR);
        // Translates 3102 to a local constant that has the same value, 3102.
        serverMap.put(3102, ERROR_LOGIN_ACCOUNT_INEXISTENCE);
        serverMap.put(3103, ERROR_EMAIL_NOT_ACTIVATED);
        serverMap.put(3104, ERROR_ACCOUNT_BANNED);
        serverMap.put(3105, ERROR_LOGIN_EXPIRED);
        serverMap.put(3126, ERROR_SESSION_INVALID);
        serverMap.put(3106, ERROR_LOGIN_INVALID);
        serverMap.put(3135, ERROR_ACCOUNT_ALREADY_ACTIVATE);
        serverMap.put(3140, ERROR_ACCOUNT_ALREADY_BIND);
        serverMap.put(3141, ERROR_ACCOUNT_UNBIND);
        serverMap.put(3144, ERROR_LOGIN_ID_INVALID);
        serverMap.put(3150, ERROR_AUTHENTICATION_TOO_MANY_TIMES);
        serverMap.put(3151, ERROR_MOBILE_ALREADY_REGISTER);
        serverMap.put(3152, ERROR_VERIFY_CODE);
        serverMap.put(3174, ERROR_TOKEN_FAILED);
        serverMap.put(3175, ERROR_MCLOUD_TIMEOUT);
        // 3176 and the device-section entry 3138 both translate to the same pass-through timeout
        // code.
        serverMap.put(3176, ERROR_SEND_MSG_TIMEOUT);
        serverMap.put(3177, ERROR_ASYN_REQUEST_ID_NOT_EXIST);
        serverMap.put(3179, ERROR_DELETE_FRIEND_SELF);
        serverMap.put(3180, ERROR_OWNER_SHARE_HIMESELF);
        serverMap.put(3181, ERROR_FAMILY_DEVICE_CANT_SHARE);
        serverMap.put(3002, ERROR_HTTP_METHOD_NOT_SUPPORTED);
        serverMap.put(3003, ERROR_MISSING_PARAM);
        serverMap.put(3107, ERROR_ALREADY_MEMBER);
        serverMap.put(3108, ERROR_FAMILY_INEXISTENCE);
        serverMap.put(3109, ERROR_DELETE_CREATER);
        serverMap.put(3110, ERROR_DELETE_SELF);
        serverMap.put(3111, ERROR_CREATOR_QUIT_NOT_ALLOWED);
        serverMap.put(3112, ERROR_ASSIGN_ROLE);
        serverMap.put(3113, ERROR_MODIFY_ROLE);
        serverMap.put(3114, ERROR_NOT_MEMBER);
        serverMap.put(3115, ERROR_NOT_BE_INVITED);
        serverMap.put(3130, ERROR_USER_NOT_JOIN);
        serverMap.put(3132, ERROR_EMAIL_NOT_BIND);
        serverMap.put(3134, ERROR_USER_NOT_MEMBER);
        serverMap.put(3145, ERROR_ACTIVE_TIMEOUT);
        serverMap.put(3004, ERROR_SIGN_ILLEGAL);
        // 设备错误码
        serverMap.put(3116, ERROR_DEVICETYPE_INEXISTENCE);
        serverMap.put(3117, ERROR_DEVICE_IN_FAMILY);
        serverMap.put(3122, ERROR_SN_NOT_MATCH);
        serverMap.put(3123, ERROR_DEVICE_OFFLINE);
        // Maps to ERROR_DEVICEID_INVALID (4104), while server code 4021 further down maps to the
        // differently named ERROR_DEVICE_ID_INVALID (4060). The two similar names lead to
        // different texts.
        serverMap.put(3127, ERROR_DEVICEID_INVALID);
        serverMap.put(3128, ERROR_DEVICE_NOT_IN_MCLOUD);
        serverMap.put(3138, ERROR_SEND_MSG_TIMEOUT);
        serverMap.put(3154, ERROR_SN_INVALID);
        serverMap.put(3160, ERROR_SUBTYPE_INEXISTENCE);
        serverMap.put(3161, ERROR_ALREADY_SHARED);
        serverMap.put(3162, ERROR_ALREADY_FRIEND);
        serverMap.put(3163, ERROR_ADD_FRIEND_YOURSELF);
        serverMap.put(3201, ERROR_NOT_DEVICE_USER);
        serverMap.put(3202, ERROR_NOT_ROLE_PARENT);
        serverMap.put(3188, ERROR_DEVICE_NOT_BIND);
        serverMap.put(3185, ERROR_PRODUCTCODE_EXIST);
        // Server code 5002 becomes ERROR_NO_DATA (4085), which carries the no-data-available text.
        serverMap.put(5002, ERROR_NO_DATA);
        serverMap.put(4017, ERROR_MODULE_TYPE_INCONFORMITY);
        serverMap.put(4018, ERROR_MODULE_TYPE_INEXISTENCE);
        serverMap.put(4019, ERROR_PROTOCOL_VERSION_INCONFORMITY);
        serverMap.put(4020, ERROR_FRAMES);
        serverMap.put(4021, ERROR_DEVICE_ID_INVALID);
        serverMap.put(4022, ERROR_MESSAGE_NOT_AGREE_DEVICE_ID);
        // Here 4034 is a server-side number. Locally, 4034 is also ERROR_WRITE_DEVICE_ID_TIMEOUT.
        // The two meanings cannot clash, because serverMap is consulted only when the passed code
        // is 0.
        serverMap.put(4034, ERROR_DEVICE_UPGRADE);
        serverMap.put(3142, ERROR_PACKAGE_VERSIOND_INEXISTENCE);
        // Coupon server codes 6001 and 6002 become the local hex coupon codes, whose errorMap
        // texts cover no eligibility and no coupons left.
        serverMap.put(6001, ERROR_NO_QUAIFICATION_GET_COUPON);
        serverMap.put(6002, ERROR_NO_COUPONS);
        serverMap.put(1, ERROR_NO_COUPONS);
    }

}
