/*
 * Holds the SDK's process-wide configuration and login state in one eagerly created singleton that
 * other code reads through getters. Every init variant funnels into initSDKWithAppID, which runs
 * only once and stores the app credentials, host, sign secret and application context, then starts
 * network monitoring. The overseas and Xiaomei variants then overwrite a few fields and static
 * flags after that shared step. After init, an initLogin variant must supply the session token and
 * an encrypted data key, which is decrypted with the stored app key. HttpReqWrapperFactory keeps
 * its own copies of the sign secret and token, so both are pushed to it whenever they change here.
 */
package com.branoro.iot.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.branoro.iot.sdk.cloud.HttpReqWrapperFactory;
import com.branoro.iot.sdk.cloud.MideaHttpJsonRequest;
import com.branoro.iot.sdk.cloud.MideaHttpRequestWrapper;
import com.branoro.iot.sdk.cloud.MideaResponseBody;
import com.branoro.iot.sdk.common.network.NetworkMonitor;
import com.branoro.iot.sdk.common.security.SecurityUtils;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot.sdk.event.MSmartEventCenter;
import com.branoro.iot.sdk.event.MSmartEventListener;
import com.branoro.iot.sdk.internal.SystemActionMonitor;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * IOT平台SDK单例类，用于和IOT平台服务端进行数据交互
 * <br/><br/>
 * 该类使用说明:<br/>
 * 1.SDK初始化接口SDK使用的前置条件，需要在使用SDK之前调用 #initSDKWithAppID<br/>
 * 2.登录成功后调用 MideaSDK.getInstance().initLogin(String sessionID, String dataKey)<br/>
 */

public final class MideaSDK {
    /**
     * Created when the class loads; getInstance only returns this object, so every caller shares
     * one set of fields.
     */
    public static final MideaSDK INSTANCE = new MideaSDK();

    /**
     * Static and only ever set to true in this class, by initOverseasSDKWithAPPID and
     * initOpenSDKWithXiaomeiID, so once set they stay set for the process.
     */
    public static boolean IS_OVERSEAS = false;
    public static boolean IS_XIAOMEI = false;
    //登录用户的accessToken
    public String mSessionID;
    //app授权请求Key
    public String mAppKey;
    //服务器授权使用的加密信息
    public String mDataKey;
    /**
     * Holds the IV after setDataIV decrypts it with mAppKey, not the raw value passed in.
     */
    public String mDataIV;
    //对接方id
    public String mAppId;
    //所在区域
    public String mAppSrc;
    //服务器域名
    public String mIotCommonHost, mIotTransparentHost;
    //签名用的密钥
    public String mSignSecret;
    /**
     * Set by initSDKWithAppID on the first init, and replaced later by the three-argument
     * initLogin or by setRequestHeaderDataKey.
     */
    public String mRequestHeaderDataKey;
    //客户端类型
    public String mClientType;
    //是否仅限广域网使用
    public boolean mOnlyWan;
    //是否已初始化
    public boolean mInitialized = false;
    //设备管理器
    public MideaDeviceManager mDeviceManager;
    //MAS请求包装器
    public MideaHttpRequestWrapper mMasRequestWrapper;
    //异常回调类
    public MideaGlobalErrorHandler mGlobalErrorHandler = null;
    //登录的额外参数
    public HashMap<String, String> loginExtra = null;
    /**
     * Always wraps the application context taken in initSDKWithAppID; getContext returns whatever
     * the soft reference still holds.
     */
    public SoftReference<Context> mContext;

    //是否需要检测路由器密码，默认检测
    public boolean needCheckRouterPassword = true;

    public static MideaSDK getInstance() {
        return INSTANCE;
    }

    public static String getVersion() {
        return "";
    }

    public static int getVersionCode() {
        return -1;
    }

    /**
     * The flag is set before refreshConfig so the refreshed logger configuration sees the new
     * value.
     */
    public synchronized void enableLog(boolean enable) {
        SdkLogger.setLogEnabled(enable);
        SdkLogger.refreshConfig();
    }

    /**
     * 海外SDK初始化接口
     *
     * @param context              上下文对象
     * @param midea_iot_appid      appId
     * @param midea_iot_secret     APP密钥
     * @param midea_iot_server     服务域名
     * @param midea_iot_server_src 所在区域
     */
    public synchronized MideaSDK initOverseasSDKWithAPPID(Context context, String midea_iot_appid, String midea_iot_secret, String midea_iot_server, String midea_iot_server_src) {
        // The shared init does nothing when the SDK is already initialized, but the lines after it
        // still run, so a repeat call still sets IS_OVERSEAS and replaces mAppSrc.
        initOpenSDKWithAppID(context, midea_iot_appid, midea_iot_secret, midea_iot_server, "");
        IS_OVERSEAS = true;
        this.mAppSrc = midea_iot_server_src;
        // Pushes the current sign secret to the factory again, because the factory keeps its own
        // copy.
        HttpReqWrapperFactory.getInstance().setSignSecret(mSignSecret);
        return this;
    }

    /**
     * 小美SDK初始化
     *
     * @param context          上下文对象
     * @param midea_iot_appid  appid
     * @param midea_iot_secret 私钥
     * @param midea_iot_server 域名
     * @param data_key         签名密钥
     * @param data_iv          传给initOpenSDKWithAppID的最后一个参数
     * @return 当前实例
     */
    public synchronized MideaSDK initOpenSDKWithXiaomeiID(Context context, String midea_iot_appid, String midea_iot_secret, String midea_iot_server, String data_key, String data_iv) {
        // data_iv goes into the sign-secret slot of the shared init, and the next lines replace
        // mSignSecret with data_key, so the factory always ends up holding data_key.
        initOpenSDKWithAppID(context, midea_iot_appid, midea_iot_secret, midea_iot_server, data_iv);
        IS_XIAOMEI = true;
        this.mSignSecret = data_key;
        HttpReqWrapperFactory.getInstance().setSignSecret(mSignSecret);
        return this;
    }

    /**
     * Convenience overload that forwards to the five-argument form, which in turn forwards to
     * initSDKWithAppID.
     */
    public synchronized MideaSDK initOpenSDKWithAppID(Context context, String midea_iot_appid, String midea_iot_secret, String midea_iot_server) {
        initOpenSDKWithAppID(context, midea_iot_appid, midea_iot_secret, midea_iot_server, "");
        return this;
    }

    /**
     * 初始化SDK（无请求头数据密钥）
     *
     * @param context              上下文对象
     * @param midea_iot_appid      appId
     * @param midea_iot_secret     私钥
     * @param midea_iot_server     服务域名
     * @param midea_iot_signsecret 签名密钥
     * @return 当前实例
     */
    public synchronized MideaSDK initOpenSDKWithAppID(Context context, String midea_iot_appid, String midea_iot_secret, String midea_iot_server, String midea_iot_signsecret) {
        // Shared step for the open and overseas variants; the last argument becomes
        // mRequestHeaderDataKey on a first init.
        return initSDKWithAppID(context, midea_iot_appid, midea_iot_secret, midea_iot_server, midea_iot_signsecret, "");
    }

    @Deprecated
    public void setDeviceFindTime(int sec) {
    }

    /**
     * 初始化SDK,适用于读取manifest中的配置信息
     *
     * @param ctx 上下文
     * @return 初始化结果
     */
    public synchronized MideaSDK initSDK(Context ctx) {
        try {
            // Reads the app's manifest meta-data; a missing package is turned into
            // IllegalArgumentException by the catch below.
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                throw new IllegalArgumentException("Initializing SDK failed,Failed to load meta-data, empty data!");
            }
            Object appIdValue = info.metaData.get("midea_iot_appid");
            Object appKeyValue = info.metaData.get("midea_iot_appkey");
            Object signSecretValue = info.metaData.get("midea_iot_signsecret");
            Object serverHostValue = info.metaData.get("midea_iot_serverhost");

            // toString lets meta-data stored as a number or other non-string type still be read as
            // text.
            String appId = appIdValue == null ? null : appIdValue.toString();
            String appKey = appKeyValue == null ? null : appKeyValue.toString();
            String signSecret = signSecretValue == null ? null : signSecretValue.toString();
            String serverHost = serverHostValue == null ? null : serverHostValue.toString();

            // appId, appKey and signSecret are required, but the server host is not checked and
            // may reach initSDKWithAppID as null.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(signSecret)) {
                throw new IllegalArgumentException("Initializing SDK failed,Failed to load meta-data, empty data!");
            }
            return initSDKWithAppID(ctx, appId, appKey, serverHost, signSecret, "");
        } catch (PackageManager.NameNotFoundException ex) {
            throw new IllegalArgumentException("Initializing SDK failed,Failed to load meta-data,NameNotFound: " + ex.getMessage());
        }
    }

    /**
     * 初始化SDK
     *
     * @param ctx                  上下文
     * @param midea_iot_appid      appid
     * @param midea_iot_secret     APP密钥
     * @param midea_iot_server     Mas服务的域名地址
     * @param midea_iot_signsecret 签名密钥
     * @param requestHeaderDataKey 请求头数据密钥
     */
    public synchronized MideaSDK initSDKWithAppID(Context ctx, String midea_iot_appid, String midea_iot_secret, String midea_iot_server, String midea_iot_signsecret, String requestHeaderDataKey) {
        SdkLogger.debug("initSDKWithAppID mInitialized:" + mInitialized);
        // One-shot guard: after the first success, later calls skip validation and return the
        // instance unchanged, so new arguments are ignored.
        if (!mInitialized) {
            // Only the context, app ID and secret are validated; the host, sign secret and header
            // key may be null or empty.
            if (ctx == null || TextUtils.isEmpty(midea_iot_appid) || TextUtils.isEmpty(midea_iot_secret)) {
                throw new IllegalArgumentException("Initializing SDK failed,params should not be null!");
            }
            // Stores the application context rather than the given one, wrapped in a soft
            // reference.
            mContext = new SoftReference<Context>(ctx.getApplicationContext());
            this.mAppId = midea_iot_appid;
            this.mAppKey = midea_iot_secret;
            this.mIotCommonHost = midea_iot_server;
            // Both hosts start with the same server value; no method here gives them different
            // values.
            this.mIotTransparentHost = midea_iot_server;
            this.mSignSecret = midea_iot_signsecret;
            this.mRequestHeaderDataKey = requestHeaderDataKey;
            HttpReqWrapperFactory.getInstance().setSignSecret(mSignSecret);
            this.mClientType = "1";
            NetworkMonitor.getInstance().startMonitoring(mContext.get());
            // The initialized flag is set before the SystemActionMonitor call, so getDeviceManager
            // already sees true during it.
            mInitialized = true;
            SystemActionMonitor.a(ctx).b();
            SdkLogger.debug("initSDKWithAppID2 mInitialized:" + mInitialized);
        }
        return this;
    }

    public boolean isNeedCheckRouterPassword() {
        return needCheckRouterPassword;
    }

    public synchronized boolean isOnlyWan() {
        return mOnlyWan;
    }

    public synchronized MideaSDK setOnlyWan(boolean onlyWan) {
        this.mOnlyWan = onlyWan;
        return this;
    }

    public void registerSDKEventListener(MSmartEventListener listener) {
        if (null != listener)//判断不为空
            MSmartEventCenter.getInstance().registerSDKEvent(listener);
    }

    public void removeSDKEventListener(MSmartEventListener listener) {
        if (null != listener) //判断不为空
            MSmartEventCenter.getInstance().unRegisterSDKEvent(listener);
    }

    public String decodeData(String body) {
        // Uses the data key from initLogin; before login or after unInitLogin getDataKey returns
        // null.
        return SecurityUtils.decodeAES128(body, getDataKey());
    }

    /**
     * Clears only the session ID and data key; the factory's token, mDataIV, mRequestHeaderDataKey
     * and loginExtra keep their values.
     */
    public synchronized MideaSDK unInitLogin() {
        mSessionID = null;
        mDataKey = null;
        return this;
    }

    /**
     * Requires a prior init, because data_key is decrypted with mAppKey; the token is stored both
     * here and in the factory.
     */
    public synchronized MideaSDK initLogin(String midea_iot_token, String data_key) {
        SdkLogger.info("The accessToken and dataKey are received");
        this.mSessionID = midea_iot_token;
        HttpReqWrapperFactory.getInstance().setAccessToken(midea_iot_token);
        this.mDataKey = SecurityUtils.decodeAES128WithAppKey(data_key, mAppKey);
        SdkLogger.info("The mSessionID and mDataKey are initialized");
        return this;
    }

    /**
     * 初始化登录信息
     *
     * @param data_key        dataKey
     * @param data_iv         dataIV
     * @param midea_iot_token sessionID
     * @param loginExtra      登录的额外参数
     */
    public synchronized MideaSDK initLogin(String data_key, String data_iv, String midea_iot_token, HashMap<String, String> loginExtra) {
        // Same as the two-argument initLogin, but also decrypts and stores the IV via setDataIV
        // and keeps the given map object as loginExtra.
        this.mSessionID = midea_iot_token;
        HttpReqWrapperFactory.getInstance().setAccessToken(midea_iot_token);
        this.mDataKey = SecurityUtils.decodeAES128WithAppKey(data_key, mAppKey);
        setDataIV(data_iv);
        this.loginExtra = loginExtra;
        return this;
    }

    /**
     * Same as the two-argument initLogin, but also replaces mRequestHeaderDataKey with the given
     * value.
     */
    public synchronized MideaSDK initLogin(String midea_iot_token, String data_key, String requestHeader) {
        SdkLogger.info("The accessToken and dataKey are received");
        this.mSessionID = midea_iot_token;
        this.mRequestHeaderDataKey = requestHeader;
        HttpReqWrapperFactory.getInstance().setAccessToken(midea_iot_token);
        this.mDataKey = SecurityUtils.decodeAES128WithAppKey(data_key, mAppKey);
        SdkLogger.info("The mSessionID and mDataKey are initialized");
        return this;
    }

    public synchronized String getIotCommonHost() {
        return this.mIotCommonHost;
    }

    public synchronized String getIotTransparentHost() {
        return this.mIotTransparentHost;
    }

    public synchronized String getSessionID() {
        return this.mSessionID;
    }

    public synchronized String getAppId() {
        return this.mAppId;
    }

    public synchronized String getAppKey() {
        return this.mAppKey;
    }

    public synchronized String getDataKey() {
        return this.mDataKey;
    }

    public synchronized String getClientType() {
        return this.mClientType;
    }

    public synchronized Context getContext() {
        return mContext.get();
    }

    /**
     * Returns null until initialization; after that it creates the implementation once and returns
     * the same object on later calls.
     */
    public synchronized MideaDeviceManager getDeviceManager() {
        SdkLogger.debug("MideaDeviceManager mInitialized:" + mInitialized);
        if (mInitialized) {
            if (mDeviceManager == null) {
                mDeviceManager = new MideaDeviceManagerImpl();
            }
            return mDeviceManager;
        }
        return null;
    }

    public synchronized MideaSDK setServerErrorHandler(MideaGlobalErrorHandler handler) {
        this.mGlobalErrorHandler = handler;
        return this;
    }

    public synchronized MideaGlobalErrorHandler getGlobalErrorHandler() {
        return this.mGlobalErrorHandler;
    }

    public String getAppSrc() {
        return mAppSrc;
    }

    public String getSignSecret() {
        return mSignSecret;
    }

    public String getRequestHeaderDataKey() {
        return mRequestHeaderDataKey;
    }

    public void setRequestHeaderDataKey(String mRequestHeaderDataKey) {
        this.mRequestHeaderDataKey = mRequestHeaderDataKey;
    }

    //获取MAS服务的http请求
    public MideaHttpJsonRequest getJsonMasRequest(String method) {
        // The wrapper is created on the first call from the host at that moment; later calls reuse
        // it, so changes to mIotCommonHost after that do not reach it.
        if (this.mMasRequestWrapper == null) {
            this.mMasRequestWrapper = HttpReqWrapperFactory.getInstance().getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS, mIotCommonHost);
        }
        MideaHttpJsonRequest httpJsonRequest = mMasRequestWrapper.getJsonRequest(method);
        // Each new request starts with the wrapper's base body as its JSON body.
        httpJsonRequest.setBodyJson(mMasRequestWrapper.getBaseBody());
        return httpJsonRequest;
    }

    /**
     * Changes only the local session ID; the token held by HttpReqWrapperFactory is not updated
     * here.
     */
    public synchronized void setAccessToken(String accessToken) {
        SdkLogger.info("The accessToken is updated");
        this.mSessionID = accessToken;
    }

    public void setDataIV(String data_iv) {
        // Decrypts with mAppKey, so it must run after init; initLogin with four arguments calls it
        // for you.
        this.mDataIV = SecurityUtils.decodeAES128WithAppKey(data_iv, mAppKey);
    }

    public String getDataIV() {
        return mDataIV;
    }

    public void setNeedCheckRouterPassword(boolean needCheckRouterPassword) {
        this.needCheckRouterPassword = needCheckRouterPassword;
    }

    /**
     * Returns null both when no extras were given at login and when the key is absent from them.
     */
    public String getLoginExtra(String key) {
        if (loginExtra != null) {
            return loginExtra.get(key);
        } else {
            return null;
        }
    }

    /**
     * Stored by setServerErrorHandler and read back by getGlobalErrorHandler; receives the error,
     * the request that caused it and that request's callback.
     */
    public static interface MideaGlobalErrorHandler {
        public boolean handleError(MideaErrorMessage error, MideaHttpJsonRequest httpRequest, MideaDataCallback<MideaResponseBody> callback);
    }
}
