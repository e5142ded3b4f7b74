/*
 * Builds numeric error codes from a business category, a source and a detail code, and groups the
 * detail codes by feature as static int constants. The constructor stores all three parts and
 * joins their decimal digits into publicCode. The static getErrCode combines the same three parts
 * arithmetically, zero-padding codes below 10000 to four digits. Both BusinessCode and SrcCode
 * carry single-digit numbers, so the category always leads the result and the source follows it.
 */
package com.branoro.iot.sdk.common.utils;

public class ErrorCode {

    /**
     * Not read by any code in this class.
     */
    public static final String DEFAULT_SN = "00000000000000000000000000000001";

    /**
     * Public and writable, but publicCode is computed once in the constructor, so later changes to
     * type, src or code do not update it.
     */
    public int type;
    public int src;
    public int code;
    public int publicCode;

    /**
     * Example: TRANSPORT (2), SRC_SDK (1) and TransportErrorCode.CODE_TIMEOUT (6002) join as "2" +
     * "1" + "6002" = "216002", giving publicCode 216002.
     */
    public ErrorCode(BusinessCode type, SrcCode src, int code) {
        this.type = type.number;
        this.src = src.number;
        this.code = code;
        // The code's digits are not padded, so code 5 with types 1 and 1 gives 115, while
        // getErrCode gives 110005. A negative code, or one long enough to push the joined digits
        // past int range, makes Integer.parseInt throw NumberFormatException.
        this.publicCode = Integer.parseInt("" + this.type + this.src + this.code);
    }

    /**
     * Returns the code without building an ErrorCode, placing the category digit and the source
     * digit directly above the digits of code.
     */
    public static int getErrCode(BusinessCode type, SrcCode src, int code) {
        // True for any code from -9999 to 9999, so those codes always take exactly four digit
        // places.
        if (code / 10000 == 0) {
            // Example: CONFIG_NET (1), SRC_SDK (1) and 4047 give 100000 + 10000 + 4047 = 114047.
            return type.number * 100000 + src.number * 10000 + code;
        } else {
            // Longer codes shift the two leading digits up by their own length. Example: 1, 2 and
            // 12345 have length 5, giving 1·10^6 + 2·10^5 + 12345 = 1212345.
            int length = String.valueOf(code).length();
            return (int) (type.number * Math.pow(10, length + 1) + src.number * Math.pow(10, length) + code);
        }
    }

    /**
     * Its number becomes the leading digit of both publicCode and getErrCode.
     */
    public enum BusinessCode {
        CONFIG_NET(1),TRANSPORT(2),NETWORK(3),OTHER(4);

        public int number;

        BusinessCode(int number) {
            this.number = number;
        }

    }

    /**
     * Its number becomes the second digit, placed just after the BusinessCode digit.
     */
    public enum SrcCode {
        SRC_SDK(1),SRC_APP(2),SRC_IOT(3),SRC_MAS(4),SRC_MUC(5),SRC_MPM(6),SRC_CSS(7);

        public int number;

        SrcCode(int number) {
            this.number = number;
        }
    }


    /**
     * KL配网错误
     */
    public static class KLConfigErrorCode {
        /**
         * The config groups reuse constant names with different values, for example
         * CODE_FIND_DEVICE_IN_ROUTER_TIMEOUT is 4031 here, 4013 in ApConfigErroCode and 4000 in
         * LanConfigErrorCode, so the enclosing class name matters.
         */
        public static int CODE_FIND_DEVICE_IN_ROUTER_TIMEOUT = 4031;
        public static int CODE_CONNECT_ROUTER_SECURITY_UNSUPPORTED = 4045;
        public static int CODE_CONNECT_ROUTER_PWD_WRONG = 4046;
        public static int CODE_CONNECT_ROUTER_TIMEOUT = 4047;
        public static int CODE_CONNECT_ROUTER_FAILED = 4048;
        public static int CODE_SEND_MULTICAST_FAILED = 4049;
    }

    /**
     * AP配网执行错误码
     */
    public static class ApConfigErroCode {
        /**
         * Values are listed out of numeric order. Across the four config groups, every 40xx value
         * is distinct, so check all of them before adding one.
         */
        public static int CODE_RECONNECT_ROUTER_FAILED = 4005;
        public static int CODE_RECONNECT_ROUTER_PWD_WRONG = 4003;
        public static int CODE_RECONNECT_ROUTER_TIMEOUT = 4004;
        public static int CODE_FIND_DEVICE_IN_ROUTER_TIMEOUT = 4013;
        public static int CODE_CONNECT_ROUTER_SECURITY_UNSUPPORTED = 4034;
        public static int CODE_CONNECT_ROUTER_PWD_WRONG = 4035;
        public static int CODE_CONNECT_ROUTER_TIMEOUT = 4036;
        public static int CODE_CONNECT_ROUTER_FAILED = 4037;
        public static int CODE_CONNECT_DEVICE_EXCEPTION = 4038;
        public static int CODE_CONNECT_DEVICE_FAILED = 4039;
        public static int CODE_GET_A0_PROTOCOL_ILLEGAL = 4040;
        public static int CODE_GET_A0_SOCKET_EXCEPTION = 4041;
        public static int CODE_GET_A0_TIMEOUT = 4042;
        public static int CODE_GET_A0_RESULT_ILLEGAL = 4043;
        public static int CODE_GET_A0_FAILED = 4044;
        public static int CODE_FIND_DEVICE_IN_AP_NOT_SUPPORT = 4032;
        public static int CODE_FIND_DEVICE_IN_AP_TIMEOUT = 4011;
        public static int CODE_CONNECT_AP_PWD_WRONG = 4008;
        public static int CODE_CONNECT_AP_TIMEOUT = 4009;
        public static int CODE_CONNECT_AP_FAILED = 4010;
        public static int CODE_SWITCH_STA_FAILED = 4029;
        public static int CODE_ENABLE_WIFI_FAILED = 4033;
        public static int CODE_WRITE_WIFI_INFO_TIMEOUT = 4025;
        public static int CODE_WRITE_WIFI_INFO_PWD_WRONG = 4090;
        public static int CODE_WRITE_WIFI_INFO_CHANNEL_WRONG = 4095;
        public static int CODE_WRITE_WIFI_INFO_PROTOCOL_ILLEGAL = 4026;
        public static int CODE_WRITE_WIFI_INFO_SOCKET_EXCEPTION = 4027;
        public static int CODE_WRITE_WIFI_INFO_FAILED = 4028;
        public static int CODE_WRITE_WIFI_INFO_RESULT_ILLEGAL = 4024;
        public static int CODE_WRITE_ID_TIMEOUT = 4014;
        public static int CODE_WRITE_ID_RESULT_ILLEGAL = 4015;
        public static int CODE_WRITE_ID_PROTOCOL_ILLEGAL = 4016;
        public static int CODE_WRITE_ID_SOCKET_EXCEPTION = 4017;
        public static int CODE_WRITE_ID_FAILED = 4018;
    }

    /**
     * Bluetooth codes occupy 4050–4066, 4079–4084, 4091–4101 and 4115–4121, interleaved with the
     * LAN and AP ranges.
     */
    public static class BLEConfigErrorCode {

        public static int CODE_BLE_DEVICE_TOKEN_ERROR = 4055;
        public static int CODE_BLE_DEVICE_FIND_WIFI_FAILED = 4056;
        public static int CODE_BLE_DEVICE_CONNECT_WIFI_FAILED = 4057;
        public static int CODE_BLE_DEVICE_ANALY_DNS_FAILED = 4058;
        public static int CODE_BLE_DEVICE_TCP_FAILED = 4059;
        public static int CODE_BLE_DEVICE_HEART_FAILED = 4060;
        public static int CODE_BLE_DEVICE_SST_FAILED = 4061;
        public static int CODE_BLE_DEVICE_MODULE_RESTART = 4062;
        public static int CODE_BLE_DEVICE_MODULE_RESTART_OTHER = 4063;
        public static int CODE_BLE_DEVICE_SDK_FAILED = 4064;
        public static int CODE_BLE_DEVICE_SERVICE_CLOSE = 4065;
        public static int CODE_BLE_DEVICE_SEND_DATA_FAILED = 4066;

        public static int CODE_BLE_CONNECT_SERVICE_ERROR = 4115;

        public static int CODE_BLE_FIND_DEVICE_IN_WAN_TIMEOUT = 4054;
        public static int CODE_BLE_DISCONNECT = 4050;
        public static int CODE_BLE_PRIVATEKEY_FAILED = 4051;
        public static int CODE_BLE_PUBLICKEY_FAILED = 4052;
        public static int CODE_BLE_SEND_WIFIINFO_FAILED = 4053;
        public static int CODE_BLE_ROUTER_5G_1 = 4116;
        public static int CODE_BLE_ROUTER_5G_2 = 4117;
        public static int CODE_BLE_ROUTER_5G_3 = 4118;
        public static int CODE_BLE_ROUTER_5G_4 = 4119;
        public static int CODE_BLE_ROUTER_5G_5 = 4120;
        public static int CODE_BLE_ROUTER_5G_6 = 4121;

        public static int CODE_BLE_ROUTER_AUTH_ERROR = 4100;
        public static int CODE_BLE_ROUTER_CONNECT_ERROR = 4101;
        public static int CODE_BLE_ROUTER_DCP_ERROR = 4099;
        public static int CODE_BLE_ROUTER_RSSI_WEAK = 4098;

        public static int CODE_BLE_SEND_WIFIINFO_PARAM_DIF = 4096;
        public static int CODE_BLE_SEND_WIFIINFO_PARAM_ERROR = 4097;

        public static int CODE_BLE__DEVICE_RESUME_CONFIG_ERROR = 4083;
        public static int CODE_BLE__DEVICE_TASK_TIMEOUT = 4084;

        public static int CODE_BLE_DEVICE_UNKOWN_ERROR = 4082;
        public static int CODE_BLE_SEND__SECOND_WIFIINFO_FAILED = 4093;
        public static int CODE_BLE_SEND_LICENSE_KEY_ERROR = 4092;
        public static int CODE_BLE_GET_LICENSE_ERROR = 4091;
        public static int CODE_BLE_PASSWORD_ERROR = 4094;
        public static int CODE_BLE_NOT_ENABLE = 4079;
    }

    /**
     * 局域网配网执行错误码
     */
    public static class LanConfigErrorCode {
        public static int CODE_GET_A0_PROTOCOL_ILLEGAL = 4074;
        public static int CODE_GET_A0_RESULT_ILLEGAL = 4077;
        public static int CODE_WRITE_ID_RESULT_ILLEGAL = 4072;
        public static int CODE_WRITE_ID_TIMEOUT = 4071;
        public static int CODE_WRITE_ID_PROTOCOL_ILLEGAL = 4069;
        public static int CODE_WRITE_ID_SOCKET_EXCEPTION = 4070;
        public static int CODE_WRITE_ID_FAILED = 4073;
        public static int CODE_CONNECT_DEVICE_EXCEPTION = 4067;
        public static int CODE_CONNECT_DEVICE_FAILED = 4068;
        public static int CODE_GET_A0_TIMEOUT = 4076;
        public static int CODE_GET_A0_SOCKET_EXCEPTION = 4075;
        public static int CODE_FIND_DEVICE_IN_ROUTER_TIMEOUT = 4000;
        public static int CODE_GET_A0_FAILED = 4078;
    }

    /**
     * 传输错误码
     */
    public static class TransportErrorCode {
        /**
         * 6001 is not defined, and 6005–6007 belong to LocalErrorCode, so the two groups share one
         * 60xx range.
         */
        public static int CODE_RESULT_ILLEGAL = 6000;
        public static int CODE_TIMEOUT = 6002;
        public static int CODE_LUA_FILE_EXE_INTERNAL_FAILED = 6003;
        public static int CODE_UNAUTHENTICATION = 6004;
        public static int CODE_PROTOCOL_ILLEGAL = 6008;
        public static int CODE_SOCKET_EXCEPTION = 6009;
        public static int CODE_TRANSPORT_FAILED = 6010;
        public static int CODE_NO_CACHE_STATE = 6011;
        public static int CODE_STATE_ENCODE_FAILED = 6012;
        public static int CODE_STATE_RESULT_DECODE_FAILED = 6014;
        public static int CODE_STATE_DECODE_FAILED = 6013;
        public static int CODE_LUA_FILE_DECODE_FAILED = 6015;
        public static int CODE_LUA_FILE_URL_EMPTY = 6016;
        public static int CODE_LUA_FILE_MD5_EMPTY = 6017;
        public static int CODE_LUA_FILE_MD5_INCORRECT= 6018;
        public static int CODE_LUA_BYTE_TO_JSON_INCORRECT= 6019;
        public static int CODE_LUA_JSON_TO_BYTE_INCORRECT = 6020;
    }

    public static class LocalErrorCode {

        /**
         * These fill the 6005–6007 gap between TransportErrorCode values.
         */
        public static int CODE_NOT_LOGIN = 6005;
        public static int CODE_DEVICE_NOT_EXISTS = 6006;
        public static int CODE_DEVICE_OFFLINE = 6007;
    }

    public static class Network {
        public static int SRC_NETWORK_ERROR = 9000;
    }

    /**
     * 家庭模块错误码
     */
    public static class FamilyCode {
        /**
         * Example: getErrCode(OTHER, SRC_APP, 1215) = 400000 + 20000 + 1215 = 421215, and the
         * constructor gives the same 421215 because 1215 already has four digits.
         */
        public static int DELETE_FAILED = 1215;
    }
}
