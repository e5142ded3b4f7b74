/*
 * Groups the string and number constants used across the IoT code into nested holder classes. url
 * holds relative request paths, push holds event codes and payload key names, key holds field
 * names for user, device, phone and family data, and error holds numeric result codes. Nothing
 * here has behaviour, and callers refer to values as SLKConst.url.X, SLKConst.error.Y and so on,
 * so the nested class names are part of every reference. A static final field set from a literal
 * is a compile-time constant that gets copied into each caller at build time, so changing one
 * means rebuilding its callers.
 */
package com.branoro.iot_common.util;

public final class SLKConst {

    /**
     * Each path is a slash-separated command with no leading or trailing slash, so whatever it is
     * joined onto must supply the separator.
     */
    public static final class url {
        public static final String command_access_get_token = "access/getToken";
        /**
         * Fields without final, like this one, are ordinary static variables: any code can
         * reassign them at run time, every later reader sees the new path, and callers read them
         * at run time instead of copying them in.
         */
        public static String command_activity_coupon_get = "activity/coupon/get";
        public static String command_activity_coupon_info_get = "activity/coupon/info/get";
        public static String command_activity_coupon_status_get = "activity/coupon/status/get";
        public static String command_app_info_get = "app/info/get";
        public static String command_app_update_check = "app/update/check";
        public static final String command_appliance_pack_update_confirm = "appliance/pack/update/confirm";
        public static String command_appliance_position_info = "appliance/position/info";
        public static final String command_appliance_wifi_update_check = "appliance/wifi/update/check";
        public static final String command_css_get_push_info = "css/getPushInfo";
        public static final String command_gd_token = "auth/token/get";
        public static String command_get_sign_midea_wallet = "user/wallet/sign";
        public static String command_intellease_token_get = "intellease/token/get";
        public static String command_login_midea_wallet = "user/wallet/login";
        public static String command_merchant_meiju_relation = "intellease-merchant/merchant/meiju/relation";
        public static final String command_productcode_upload = "productcode/upload";
        public static final String command_user_get_code = "consume/getCode";
        public static final String command_user_info_get = "user/info/get";
        /**
         * device_config_time and the ys_camera paths are also non-final. Most of the camera
         * entries share the third/YsPlatform prefix, but the bind path is appliance/home/bind.
         */
        public static String device_config_time = "appliance/connectiontime/upload";
        public static String ys_camera_access_token = "third/YsPlatform/accessToken";
        public static String ys_camera_bind = "appliance/home/bind";
        public static String ys_camera_get_verify_code = "third/YsPlatform/smsCode";
        public static String ys_camera_open_service = "third/YsPlatform/openYSService";
    }

    /**
     * Holds int event codes for pushed messages together with the string key names of fields
     * carried in those messages.
     */
    public static final class push{
        /**
         * 推送事件类型
         */
        public static final int EVENT_CODE_PUSH_USER_LOGIN = 0;

        public static final int EVENT_CODE_PUSH_DEVICE_ADD = 0;

        public static final int EVENT_CODE_PUSH_DEVICE_DELETE = 0;

        public static final int EVENT_CODE_PUSH_DEVICE_ACTIVE = 0;

        public static final int EVENT_CODE_PUSH_HOME_MEMBER_JOIN_REQUEST = 0;

        public static final int EVENT_CODE_PUSH_HOME_MEMBER_JOIN_RESPONSE = 0;

        public static final int EVENT_CODE_PUSH_HOME_MEMBER_QUIT = 0;

        public static final int EVENT_CODE_PUSH_HOME_MEMBER_DELETE = 0;

        public static final int EVENT_CODE_PUSH_HOME_MEMBER_ADD_REQUEST = 0;

        public static final int EVENT_CODE_PUSH_HOME_MEMBER_ADD_RESPONSE = 0;
        //家庭解散
        public static final int EVENT_CODE_PUSH_HOME_DELETE = 0;

        //设备状态开/关
        public static final int EVENT_CODE_DEVICE_STATUS_ON_OFF = 0;

        public static final int EVENT_CODE_DEVICE_ID_UPDATE = 0;

        //透传信息上报
        public static final int EVENT_CODE_DEVICE_RAW_STATUS_REPORT = 0;

        //语音设备状态上报
        public static final int EVENT_CODE_DEVICE_STATUS_REPORT = 0;

        //燃气器具报警上报
        public static final int EVENT_CODE_GAS_ALARM_REPORT = 0;

        //P2P消息推送
        public static final int EVENT_CODE_PUSH_PRO2BASE = 0;

        public static final String MEMBER_ACCOUNT = "";
        /**
         * Key strings are case-sensitive and must match the field names in the payload exactly:
         * preDeviceId is a different key from PreDeviceId.
         */
        public static final String PUSH_PRE_DEVICE_ID = "preDeviceId";
        public static final String PUSH_CUR_DEVICE_ID = "curDeviceId";

        //推送key type
        public static final String pushMessage="pushMessage";//消息
        public static final String content="content";//标题
        public static final String tips = "tips";// 提示语
        public static final String loginAccount = "loginAccount";//用户账号

        //admin push
        public static final String oldHomegroupId = "oldHomegroupId";
        public static final String newHomegroupId = "newHomegroupId";
        public static final String familyId = "";
        public static final String deviceID = "";
    }

    /**
     * Holds key names used to store or look up user, device, phone and family values. Lookups
     * compare them exactly, including case, so isOnline will not find isonline.
     */
    public static final class key {

        public static final String KEY_DATA = "data";

        public static final String USER_MOBILE = "userMobile";
        public static final String USER_EMAIL = "userEmail";
        public static final String USER_NICK_NAME = "userNickName";
        public static final String USER_SIGNATURE = "userSignature";


        //token TAG字段
        public static final String PUSH_TOKEN = "";
        /**
         * THIRD_NICK_NAME is not final, so unlike its neighbours it can be reassigned at run time
         * and is read again at each use.
         */
        public static String THIRD_NICK_NAME = "thirdNickName";
        public static final String USER_ID = "userID";

        public static final String DEVICE_ID = "deviceID";
        public static final String DEVICE_SN = "deviceSN";
        public static final String DEVICE_SSID = "deviceSSID";
        public static final String DEVICE_NAME = "deviceName";

        /**
         * The key text here is masterId, without the device prefix that the constant name
         * suggests.
         */
        public static final String DEVICE_MASTER_ID = "masterId";

        public static final String DEVICE_TYPE = "deviceType";
        public static final String DEVICE_SUB_TYPE = "deviceSubType";

        /**
         * The three device flags use is-prefixed key texts (isOnline, isAdded, isActivated), which
         * differ from the constant names.
         */
        public static final String DEVICE_ONLINE = "isOnline";
        public static final String DEVICE_ADDED = "isAdded";
        public static final String DEVICE_ACTIVED = "isActivated";
        public static final String USER_PIC_URL = "profilePicUrl";
        public static final String APP_VERSION_NUM = "appVNum";
        public static final String PHONE_MODEL = "phoneModel";
        public static final String PHONE_SYSTEM_VERSIION_NUM = "phoneSysVNum";

        //家庭
        public static final String KEY_FAMILY_ID = "";
        public static final String KEY_FAMILY_NAME = "";
        public static final String PROFILE_PIC_URL = "";
        public static final String KEY_FAMILY_NUMBER = "";
        public static final String KEY_FAMILY_CREATE_TIME = "familyCreateTime";
        /**
         * KEY_FAMILY_IS_PARENT maps to the key text isFamilyOwner, so the key text does not follow
         * the constant name.
         */
        public static final String KEY_FAMILY_IS_PARENT = "isFamilyOwner";
        public static final String KEY_FAMILY_BACKGROUND = "familyBackGround";
        public static final String KEY_FAMILY_ADDRESS = "familyAddress";
        public static final String KEY_FAMILY_COORDINATE = "familyCoordinate";
        public static final String KEY_FAMILY_DESCRIPTION = "familyDescription";
        public static final String KEY_FAMILY_IS_DEFAULT = "";

    }

    /**
     * Declares no members and only reserves the SLKConst.value name.
     */
    public static final class value{


    }

    /**
     * Decimal codes such as 1001 to 1009, 3002 to 3222 and 6000 to 6106 sit beside hex blocks
     * 0x12xx, 0x13xx, 0x15xx, 0x16xx and 0x17xx. A new code should be checked against both
     * notations, because 0x1501 is 5377 in decimal.
     */
    public static final class error {
        public static final int ERROR_CALL_INTERFACE_FAILED = 1001;
        public static final int ERROR_NETWORK_DISCONNECT = 1003;
        public static final int ERROR_NETWORK = 1004;
        public static final int ERROR_NETWORK_REQUEST_TIMEOUT = 1005;
        public static final int ERROR_NETWORK_RESPONSE_TIMEOUT = 1006;
        public static final int ERROR_HTTP_STATUS_ERROR = 1007;
        public static final int ERROR_PARSE_JSON_FAILED = 1009;
        /**
         * 4106 and 3106 differ only in the thousands digit, so check which one a caller compares
         * against.
         */
        public static final int ERROR_SEND_MSG_TIMEOUT = 4106;
        public static final int ERROR_SESSION_INVALID = 3106;
        public static final int ERROR_LOGIN_TOKEN = 3002;
        public static final int ERROR_LOGIN_MOBILENUM = 3005;
        public static final int ERROR_LOGIN_ACCOUNT_ERROR = 3007;
        /**
         * 16385 and 16386 are 0x4001 and 0x4002, written in decimal even though the surrounding
         * hex-range codes are written in hex.
         */
        public static final int ERROR_DEVICE_NOT_EXIST_IN_LOCAL = 16385;
        //设备已经被绑定
        public static final int ERROR_DEVICE_ALREADY_BIND = 16386;
        //当前用户不是当前家庭成员
        public static final int ERROR_NOT_IN_FAMILY = 0;
        //邮箱已经存在
        public static final int ERROR_EMAIL_ALREADY_EXISTS = 3201;
        //手机号已经注册
        public static final int ERROR_MOBILE_ALREADY_REGISTER = 4356;
        //用户未登录
        public static final int ERROR_LOGIN_INVALID = 3205;
        //缺少参数
        public static final int ERROR_MISSING_PARAM = 3222;

        /**
         * 0x1501 is 5377, which falls outside every decimal range used in this class.
         */
        public static final int CODE_DATABASE = 0x1501;

        /* ---------------------WIFI配网独有错误码---------------------*/
        //WIFI配网类型错误
        public static final int BAD_CONFIGURE_TYPE = 0;
        //随机数出错
        public static final int BAD_RANDOM_DATA = 0x1703;
        //远程热点网络错误以及各种意外错误
        public static final int CODE_HTTP_SERVER_CODE = 0;

        /**
         * 0x1309 is 4873 and falls in the same 0x13xx block as the Wi-Fi and scan codes below.
         */
        public static final int CODE_MSC_BAD_ENCODE = 0x1309;
        public static final int CODE_SOCKET_CONNECT_FAILED = 0x1205;
        public static final int CODE_TRANSPORT_RESOLVER_FAILED = 0x1203;
        public static final int CODE_TRANSPORT_DISCONNECT = 0;
        //传输超时
        public static final int CODE_TRANSPORT_TIMEOUT = 0;
        public static final int CODE_TRANSPORT_FAILED = 0;
        //局域网发送数据超时
        public static final int ERROR_TCP_SEND_TIMEOUT = 4032;

        // WIFI未打开
        public static final int CODE_WIFI_NOT_ENABLE = 0;
        // 连接wifi时密码错误
        public static final int CODE_WIFI_PASSWORD_ERROR = 0;
        // wifi链接超时
        public static final int CODE_WIFI_CONNECT_TIMEOUT = 0;

        public static final int CODE_WIFI_NO_BSSID = 0x1308;
        public static final int CODE_WIFI_FAILED = 0x130B;


        //在重新发送命令时调用原来没结束返回
        public static final int REPEAT_CALL = 0x1700;
        //用户未登录
        public static final int CODE_USER_NOT_LOGGED = 0x1701;
        /**
         * The OTA codes run contiguously from 0x1600 to 0x1609, which is 5632 to 5641 in decimal.
         */
        public static final int OTA_UNKOWN_MESSAGE = 0x1600;
        public static final int OTA_NOT_FIND_FILE = 0x1601;
        public static final int OTA_DOWNLOAD_ERROR = 0x1602;
        public static final int OTA_FILE_CHECKSUM_ERROR = 0x1603;
        public static final int OTA_TFTP_TIMEOUI = 0x1604;
        public static final int OTA_BAD_FILE_NAME = 0x1605;
        public static final int OTA_NONSUPPORT_PROTOCOL = 0x1606;
        public static final int OTA_INVALID_PARTITION = 0x1607;
        public static final int OTA_IMAGE_HDR_ERROR = 0x1608;
        public static final int REBOOT_WIFI_FIRMWARE_FAILED = 0x1609;

        //检测设备是否为在线
        //设备在线
        public static final int STATUS_DEVICE_ONLINE = 6000;

        //设备离线
        public static final int STATUS_DEVICE_OFFLINE = 6001;
        /**
         * 0x130F is 4879, in the same 0x13xx block as 0x1308 and 0x130B.
         */
        public static final int CODE_SCAN_WAN_DEVICE_TIMEOUT = 0x130F;
        public static final int CODE_SCAN_LAN_DEVICE_TIMEOUT = 0;
        //模糊匹配
        public static final int IDENTIFY_BY_DEVICE = 6105;

        //精确匹配
        public static final int IDENTIFY_BY_SDK = 6106;


    }

}
