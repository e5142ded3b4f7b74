/*
 * Holds compile-time string constants in the nested KEY class: a file provider authority, app ids
 * and secrets for the WX, QQ and SINA prefixed third-party platforms, and a key for login
 * passwords.
 */
package com.branoro;

public class MallConstant {

    /**
     * Constants are read as MallConstant.KEY.NAME. Since these are static final strings set from
     * literals, the compiler inlines them into callers. PWD_KEY is the exception: it is not final
     * and can be reassigned at runtime.
     */
    public static final class KEY {

        public static final String APP_AUTHORITIES = "com.tencent.sample.fileprovider";

        public static final String WX_APPID = "YOUR_WX_APPID";
        public static final String WX_APPSECRET = "YOUR_WX_APPSECRET";

        //小程序原始id
        public final static String WX_MINI_APPID = "YOUR_WX_MINI_APPID";

        public static final String QQ_APPID = "YOUR_QQ_APPID";
        public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";

        public static final String SINA_APPID = "YOUR_SINA_APPID";
        public static final String SINA_APPKEY = "YOUR_SINA_APPKEY";
        
        /**
         * 登录密码秘钥
         */
        public static String PWD_KEY = "YOUR_PWD_KEY";
    }
}
