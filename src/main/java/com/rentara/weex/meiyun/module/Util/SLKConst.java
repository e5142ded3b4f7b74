/*
 * Groups shared constants into static nested holders: string keys for user, family, device and
 * push fields, relative request paths, and integer error, status and push event codes. Every
 * member is static, so it is read as SLKConst.key.USER_ID and so on without creating an object.
 * Most fields are final, but some strings, such as THIRD_NICK_NAME and many request paths, are
 * plain static fields that any code can reassign at runtime, changing what every later read
 * returns.
 */
package com.rentara.weex.meiyun.module.Util;

public final class SLKConst {

    /**
     * Changing a value here changes every lookup made through that constant, so code that reads or
     * writes the same data must use the constant and not a retyped literal.
     */
    public final static class key {

        /**
         * The Java names and the key strings differ in places: USER_PIC_URL reads "profilePicUrl"
         * and USER_ID reads "userID".
         */
        public final static String USER_MOBILE = "userMobile";
        public static final String KEY_DATA = "data";

        public final static String USER_ID = "userID";
        public final static String USER_NICK_NAME = "userNickName";
        public final static String USER_SIGNATURE = "userSignature";

        public final static String USER_EMAIL = "userEmail";
        public final static String USER_PIC_URL = "profilePicUrl";

        /**
         * The key strings are shorter than the constant names: APP_VERSION_NUM reads "appVNum" and
         * PHONE_SYSTEM_VERSIION_NUM reads "phoneSysVNum".
         */
        public final static String APP_VERSION_NUM = "appVNum";

        public final static String PHONE_SYSTEM_VERSIION_NUM = "phoneSysVNum";
        public final static String PHONE_MODEL = "phoneModel";

        public final static String PROFILE_PIC_URL = "";
        public final static String PUSH_TOKEN = "";
        public static final String KEY_FAMILY_ID = "";
        public static final String KEY_FAMILY_NAME = "";
        public static final String KEY_FAMILY_IS_DEFAULT = "";
        public static final String KEY_FAMILY_NUMBER = "";
        /**
         * The constant names and key strings of these family fields both carry the family prefix,
         * e.g. KEY_FAMILY_ADDRESS reads "familyAddress".
         */
        public static final String KEY_FAMILY_DESCRIPTION = "familyDescription";
        public static final String KEY_FAMILY_COORDINATE = "familyCoordinate";
        public static final String KEY_FAMILY_ADDRESS = "familyAddress";
        public static final String KEY_FAMILY_CREATE_TIME = "familyCreateTime";
        public static final String KEY_FAMILY_BACKGROUND = "familyBackGround";



        /*
         * device info related key
         */
        public final static String DEVICE_ID = "deviceID";
        /**
         * Most device keys start with device, but DEVICE_ONLINE reads "isOnline", DEVICE_ACTIVED
         * reads "isActivated" and DEVICE_ADDED reads "isAdded".
         */
        public final static String DEVICE_TYPE = "deviceType";
        public final static String DEVICE_SUB_TYPE = "deviceSubType";
        public final static String DEVICE_SN = "deviceSN";
        public final static String DEVICE_SSID = "deviceSSID";

        public final static String DEVICE_NAME = "deviceName";
        public final static String DEVICE_ONLINE = "isOnline";
        public final static String DEVICE_ACTIVED = "isActivated";

        /*
         * 表明设备是否已经被用户绑定
         */
        public final static String DEVICE_ADDED = "isAdded";

        /**
         * Ends in lower-case "Id", unlike "deviceID" and "userID", so the two spellings are not
         * interchangeable in string lookups.
         */
        public final static String DEVICE_MASTER_ID = "masterId";

        /**
         * Despite the KEY_FAMILY prefix, the string is "isFamilyOwner", which shares no prefix
         * with the other family keys.
         */
        public final static String KEY_FAMILY_IS_PARENT = "isFamilyOwner";

        /**
         * Not final, so any assignment elsewhere changes the key that every later lookup sees.
         */
        public static String THIRD_NICK_NAME = "thirdNickName";
    }

    public final static class value {

    }

    public final static class url {

        /**
         * Each path is relative, with no leading slash, scheme or host, and uses slash-separated
         * segments.
         */
        public final static String command_gd_token = "auth/token/get";
        public final static String command_appliance_wifi_update_check = "appliance/wifi/update/check";
        /**
         * This path and the other non-final ones in this holder can be reassigned at runtime,
         * which changes what every later read returns.
         */
        public static String command_intellease_token_get = "intellease/token/get";
        public final static String command_appliance_pack_update_confirm = "appliance/pack/update/confirm";
        public static String command_app_info_get = "app/info/get";
        public static String command_app_update_check = "app/update/check";
        public static String command_activity_coupon_get = "activity/coupon/get";
        public static final String command_user_info_get = "user/info/get";
        public static String command_login_midea_wallet = "user/wallet/login";
        public static String command_get_sign_midea_wallet = "user/wallet/sign";
        /**
         * The four ys_camera entries mix prefixes, three under third/ and one under appliance/,
         * and some segments are mixed case, unlike most paths here, so they must be copied exactly
         * as written.
         */
        public static String ys_camera_get_verify_code="third/YsPlatform/smsCode";
        public static String ys_camera_access_token="third/YsPlatform/accessToken";
        public static String ys_camera_bind="appliance/home/bind";
        public static String ys_camera_open_service="third/YsPlatform/openYSService";

        public static String device_config_time="appliance/connectiontime/upload";

        public static String command_merchant_meiju_relation="intellease-merchant/merchant/meiju/relation";

        public static String command_activity_coupon_info_get="activity/coupon/info/get";
        /**
         * These paths use camel-case segments such as getCode and getToken, not the separate
         * lower-case words most other paths use.
         */
        public static final String command_user_get_code = "consume/getCode";
        public static final String command_access_get_token = "access/getToken";
        public static String command_appliance_position_info = "appliance/position/info";
        public static final String command_productcode_upload = "productcode/upload";
        public static final String command_css_get_push_info = "css/getPushInfo";
        public static String command_activity_coupon_status_get="activity/coupon/status/get";

    }

    /**
     * The codes are plain ints and group by topic in their values: 1001 to 1009 for interface and
     * HTTP failures, mostly 3002 to 3222 for server replies, 5632 to 5641 for ota, 6000 to 6106
     * for device status and identification, and 16385 and 16386 for device binding.
     */
    public final static class error {

        public final static int CODE_DATABASE = 5377;

        // Code for TRANSPORT
        public final static int CODE_TRANSPORT_FAILED = 0;
        public final static int CODE_TRANSPORT_DISCONNECT = 0;
        public final static int CODE_TRANSPORT_TIMEOUT = 0;
        public final static int CODE_TRANSPORT_RESOLVER_FAILED = 4611;
        public final static int CODE_SOCKET_CONNECT_FAILED = 4613;

        // Code for HTTP
        public final static int CODE_HTTP_SERVER_CODE = 0;

        // Code for WIFI
        public final static int CODE_WIFI_NOT_ENABLE = 0;
        public final static int CODE_WIFI_CONNECT_TIMEOUT = 0;
        public final static int CODE_WIFI_PASSWORD_ERROR = 0;
        public final static int CODE_WIFI_NO_BSSID = 4872;
        public final static int CODE_WIFI_FAILED = 4875;
        public static final int ERROR_NOT_IN_FAMILY = 0;


        // Code for scanner
        public static final int CODE_SCAN_LAN_DEVICE_TIMEOUT = 0;
        public static final int CODE_SCAN_WAN_DEVICE_TIMEOUT = 4879;

        // Code for MSC error
        public final static int CODE_MSC_BAD_ENCODE = 4873;

        // *********server error*********************************
        public static final int ERROR_MISSING_PARAM = 3222;  //缺少参数
        /**
         * Most server error codes are in the 3000s, but ERROR_MOBILE_ALREADY_REGISTER is 4356, so
         * a range test on 3000 to 3999 would not match it.
         */
        public static final int ERROR_EMAIL_ALREADY_EXISTS = 3201;
        public static final int ERROR_MOBILE_ALREADY_REGISTER = 4356;
        public static final int ERROR_LOGIN_MOBILENUM = 3005;
        public static final int ERROR_LOGIN_TOKEN = 3002;
        public static final int ERROR_SESSION_INVALID = 3106;//无效的session
        public static final int ERROR_LOGIN_ACCOUNT_ERROR = 3007; //用户名或密码相关错误
        public static final int ERROR_LOGIN_INVALID = 3205;

        /**
         * These two are consecutive, 16385 then 16386, and larger than every other code in this
         * holder.
         */
        public static final int ERROR_DEVICE_NOT_EXIST_IN_LOCAL = 16385;
        public static final int ERROR_DEVICE_ALREADY_BIND = 16386;


        /*Code related with ota*/
        public static final int OTA_UNKOWN_MESSAGE = 5632;
        /**
         * The ota codes go up by one from 5632 to 5640, and REBOOT_WIFI_FIRMWARE_FAILED continues
         * the run at 5641.
         */
        public static final int OTA_NOT_FIND_FILE = 5633;
        public static final int OTA_DOWNLOAD_ERROR = 5634;
        public static final int OTA_FILE_CHECKSUM_ERROR = 5635;
        public static final int OTA_TFTP_TIMEOUI = 5636;
        public static final int OTA_BAD_FILE_NAME = 5637;
        public static final int OTA_NONSUPPORT_PROTOCOL = 5638;
        public static final int OTA_INVALID_PARTITION = 5639;
        public static final int OTA_IMAGE_HDR_ERROR = 5640;
        public static final int REBOOT_WIFI_FIRMWARE_FAILED = 5641;

        /*Code related with random data check*/
        public static final int BAD_RANDOM_DATA = 5891;

        /**
         * 接口调用错误
         */
        public static final int ERROR_CALL_INTERFACE_FAILED = 1001;

        /**
         * 网络断开
         */
        public static final int ERROR_NETWORK_DISCONNECT = 1003;

        /**
         * 网络错误
         */
        public static final int ERROR_NETWORK = 1004;

        /**
         * HTTP请求超时
         */
        public static final int ERROR_NETWORK_REQUEST_TIMEOUT = 1005;

        /**
         * HTTP回应超时
         */
        public static final int ERROR_NETWORK_RESPONSE_TIMEOUT = 1006;

        /**
         * HTTP返回的状态码非200
         */
        public static final int ERROR_HTTP_STATUS_ERROR = 1007;

        /**
         * 解析通信协议错误
         */
        public static final int ERROR_PARSE_JSON_FAILED = 1009;

        /**
         * 重复调用
         */
        public static final int REPEAT_CALL = 5888;

        /**
         * 糟糕的配网类型
         */
        public static final int BAD_CONFIGURE_TYPE = 0;

        /**
         * 通用错误状态码：发送消息超时
         */
        public static final int ERROR_SEND_MSG_TIMEOUT = 4106;

        /**
         * 通用错误状态码：TCP发送消息超时
         */
        public static final int ERROR_TCP_SEND_TIMEOUT = 4032;

        /**
         * 用户未登录
         */
        public static final int CODE_USER_NOT_LOGGED = 5889;

        //设备离线
        public static final int STATUS_DEVICE_OFFLINE = 6001;
        //设备在线
        public static final int STATUS_DEVICE_ONLINE = 6000;
        //根据设备端返回标识进行判断
        public static final int IDENTIFY_BY_DEVICE = 6105;
        //  根据SDK返回结果进行判断
        public static final int IDENTIFY_BY_SDK = 6106;

    }

    public final static class push {
        /**
         * Every event code in this holder is 0, so they cannot be told apart by value, and no two
         * of them can be separate case labels in one switch statement.
         */
        public final static int EVENT_CODE_PUSH_DEVICE_DELETE = 0;
        public final static int EVENT_CODE_PUSH_PRO2BASE = 0;
        public final static int EVENT_CODE_PUSH_USER_LOGIN = 0;
        public final static int EVENT_CODE_PUSH_DEVICE_ADD = 0;

        public final static int EVENT_CODE_PUSH_DEVICE_ACTIVE = 0;

        public final static int EVENT_CODE_PUSH_HOME_DELETE = 0;


        public final static int EVENT_CODE_PUSH_HOME_MEMBER_ADD_REQUEST = 0;
        public final static int EVENT_CODE_PUSH_HOME_MEMBER_ADD_RESPONSE = 0;
        public final static int EVENT_CODE_PUSH_HOME_MEMBER_JOIN_REQUEST = 0;
        public final static int EVENT_CODE_PUSH_HOME_MEMBER_JOIN_RESPONSE = 0;
        public final static int EVENT_CODE_PUSH_HOME_MEMBER_DELETE = 0;
        public final static int EVENT_CODE_PUSH_HOME_MEMBER_QUIT = 0;
        public final static int EVENT_CODE_PUSH_DEVICE_ID_UPDATE = 0;
        public final static int EVENT_CODE_GAS_ALARM_REPORT = 0;
        public final static int EVENT_CODE_DEVICE_STATUS_REPORT = 0;
        public final static int EVENT_CODE_DEVICE_STATUS_ON_OFF = 0;
        public final static int EVENT_CODE_DEVICE_RAW_STATUS_REPORT = 0;
        //设备推送
        public final static String tips = "tips";
        /**
         * The string members here mix naming styles, camelCase and UPPER_CASE, so read them
         * through the constant and not by guessing the spelling.
         */
        public final static String pushMessage = "pushMessage";
        public static final String deviceID = "";
        /**
         * These two form a pair of keys, "preDeviceId" and "curDeviceId", that differ only in
         * their first three letters.
         */
        public static final String PUSH_PRE_DEVICE_ID = "preDeviceId";
        public static final String PUSH_CUR_DEVICE_ID = "curDeviceId";
        public static final String content = "content";
        public final static String loginAccount = "loginAccount";
        public static final String MEMBER_ACCOUNT = "";
        public static final String familyId = "";
        /**
         * These two are likewise a pair, and they use homegroup where the key holder's similar
         * names use family.
         */
        public final static String oldHomegroupId = "oldHomegroupId";
        public final static String newHomegroupId = "newHomegroupId";
    }
}
