/*
 * Shared keys and codes for the pay helpers. ACTION_PAY_RESULT is the broadcast action that
 * AliPayHelper and WXPayHelper register for; they read its errCode and errStr extras. PayType
 * values are the strings PayHelper.Pay switches on. PayErrorCode values go into errCode through
 * buildErrorMsg, and CODE_NOT_INSTALL_WEIXIN is the only positive one. The Alipay codes 0, -10001
 * and -10002 are written inline in AliPayHelper instead.
 */
package com.renvavex.pay.constant;

/**
 * 支付常量类
 */
public class Constants {


    /**
     * 支付广播Action
     */
    public static final String ACTION_PAY_RESULT = "payResult";

    /**
     * 识别结果广播Action
     */
    public static final String ACTION_RECOGNIZE_RESULT = "recognizeResult";

    /**
     * 银联支付请求码
     */
    public static final int UNION_PAY_REQUEST_CODE = 10;

    /**
     * 银联返回码
     */
    public static class UnionPayCode {
        /**
         * 成功
         */
        public static final int CODE_RESULT_SUCCESS = 0;
        /**
         * 失败
         */
        public static final int CODE_RESULT_FAIL = -1;
        /**
         * 取消
         */
        public static final int CODE_RESULT_CANCEL = -2;
        /**
         * 未知原因
         */
        public static final int CODE_RESULT_UNKNOWN = -999;
    }


    /**
     * Fallback WeChat app id that WXPayHelper uses when the data JSON has no appid key.
     */
    public static final String PAY_APP_ID = "WECHAT_APP_ID";


    /**
     * 支付错误码
     */
    public static class PayErrorCode {
        /**
         * 返回的支付参数数据格式不正确
         */
        public static final int CODE_ERROR_DATA_FORMAT = -1000;

        /**
         * 未安装微信
         */
        public static final int CODE_NOT_INSTALL_WEIXIN = 1001;

        /**
         * 收到识别结果广播时的错误返回码
         */
        public static final int CODE_ACTION_RECOGNIZE_RESULT = -1002;

        /**
         * 注册广播失败
         */
        public static final int CODE_ERROR_REGISTER_RECEIVER = -1003;
    }


    /**
     * 支付类型
     */
    public static class PayType {
        /**
         * 微信支付
         */
        public static final String TYPE_WEIXIN = "weixin";
        /**
         * 支付宝支付
         */
        public static final String TYPE_ALI = "ali";
        /**
         * 银联支付
         */
        public static final String TYPE_UNIONPAY = "union";
    }

}
