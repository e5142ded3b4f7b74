/*
 * Sends account-related HTTP calls and reports their outcomes as EventBus events with numeric
 * codes, plus an optional listener for the voice authorization call. The voice authorization
 * request goes through the IoT SDK's JSON request wrapper to the MAS server. The daily-score chain
 * uses a plain OkHttp client against the HTTP_SERVER_MALL_VIP server. That chain runs
 * createDailyScore, then modifyUserRegisterQuery, then checkIsResetQuery(true), and each step
 * starts only when the previous one returned an accepted errcode; any break in the chain posts
 * event 117. The OkHttp client attaches whatever cookies the static setMallCookies has stored, and
 * that store is shared by every instance.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.taldaren.base.event.EventCenter;
import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.common.service.data.IHomeInfo;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.cloud.HttpReqWrapperFactory;
import com.branoro.iot.sdk.cloud.MideaHttpJsonBody;
import com.branoro.iot.sdk.cloud.MideaHttpJsonRequest;
import com.branoro.iot.sdk.cloud.MideaHttpRequestWrapper;
import com.branoro.iot.sdk.cloud.MideaResponseBody;
import com.branoro.iot.sdk.common.utils.ErrorCode;
import com.branoro.iot.sdk.entity.MideaErrorMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NetHelper {
    /**
     * Static, so every NetHelper shares it. It holds at most one entry, under a fixed key:
     * setMallCookies writes it and the cookie jar reads it, and both lock on the map itself.
     */
    private static HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * Success receives the response data as a string; failure receives either the SDK error
     * message or an Exception naming the non-zero code.
     */
    public interface AuthorizeVoiceListener {
        void onAuthorizeSuccess(String data);

        void onAuthorizeFail(Exception exception);
    }

    /**
     * Resolved once when the class initializes, so later changes to the global config are not
     * picked up here.
     */
    private static final String HTTP_SERVER_MALL_VIP = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MALL_VIP");
    private static final String HTTP_SERVER_MAS_DOMAIN = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MAS_DOMAIN");
    private OkHttpClient okHttpClient = null;
    /**
     * Used only to dismiss the loading dialog when createDailyScore gets a response.
     */
    private Context mContext;

    public NetHelper(Context context) {
        this.mContext = context;
        // Only the write timeout is raised, to 120 seconds; connect and read timeouts keep
        // OkHttp's defaults.
        okHttpClient = new OkHttpClient.Builder()
                .writeTimeout(120, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // Cookies from responses are not stored, so the only cookies ever sent are
                    // those placed by setMallCookies.
                    @Override
                    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {

                    }

                    // Every request, whatever its host, gets the same list stored under the fixed
                    // key, or an empty list if setMallCookies has not run yet.
                    @Override
                    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                        List<Cookie> cookies;
                        synchronized (cookieStore) {
                            cookies = cookieStore.get("mall.midea.cn");
                        }
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                })
                .build();
    }

    /**
     * Replaces, never merges, the stored pair of uid and sukey cookies, both scoped to domain. The
     * map key stays fixed, so domain affects only the cookies themselves. A null uid, sukey or
     * domain makes OkHttp's builder throw.
     */
    public static void setMallCookies(String uid, String sukey, String domain) {
        List<Cookie> cookies = new ArrayList<>();
        cookies.add(new Cookie.Builder()
                .name("uid")
                .value(uid)
                .domain(domain)
                .build());
        cookies.add(new Cookie.Builder()
                .name("sukey")
                .value(sukey)
                .domain(domain)
                .build());
        // The list is built outside the lock and swapped in under it, so loadForRequest sees
        // either the old list or the complete new one.
        synchronized (cookieStore) {
            cookieStore.put("mall.midea.cn", cookies);
        }
    }

    /**
     * Posts the current home id, isHighVersion "1" and, when appSn is non-empty, applianceType to
     * the voice-authorize endpoint. The reply arrives asynchronously through the SDK callback. The
     * listener may be null; the events are posted either way.
     */
    public void getAuthorizeVoice(final AuthorizeVoiceListener listener, String appSn) {
        MideaHttpRequestWrapper httpRequestWrapper =
                HttpReqWrapperFactory.getInstance().
                        getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS,
                                HTTP_SERVER_MAS_DOMAIN);
        MideaHttpJsonRequest httpRequest =
                httpRequestWrapper.getJsonRequest("/v1/appliance/authorize/voice");
        MideaHttpJsonBody baseBody = httpRequestWrapper.getBaseBody();
        baseBody.addValue("homegroupId", ServiceLoaderHelper.getService(IHomeInfo.class).getCurrentHomeId());
        baseBody.addValue("isHighVersion", "1");
        // A null or empty appSn leaves applianceType out entirely instead of sending an empty
        // value; the one-argument overload relies on this.
        if (!TextUtils.isEmpty(appSn)) {
            baseBody.addValue("applianceType", appSn);
        }

        httpRequest.setBodyJson(baseBody);
        HelperLog.d("", httpRequest.toString());

        httpRequest.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onError(MideaErrorMessage mideaErrorMessage) {
                // Any SDK error posts event 120 before the listener is told; only network errors
                // are also logged.
                EventBus.getDefault().post(new EventCenter(120));
                if (ErrorCode.Network.SRC_NETWORK_ERROR == mideaErrorMessage.getErrorCode()) {
                    HelperLog.d("", mideaErrorMessage.toString());
                }
                if (listener != null) {
                    listener.onAuthorizeFail(mideaErrorMessage);
                }
            }

            @Override
            public void onComplete(MideaResponseBody bean) {
                // A non-zero code posts event 120 and reports failure to the listener.
                if (bean.getCode() != 0) {
                    EventBus.getDefault().post(new EventCenter(120));
                    if (listener != null) {
                        listener.onAuthorizeFail(new Exception("code " + bean.getCode()));
                    }
                    return;
                }
                HelperLog.d("", bean.toString());
                // On code 0 the listener first gets the data part as a string, then event 118
                // carries the whole response body.
                if (listener != null) {
                    listener.onAuthorizeSuccess(bean.getData().toString());
                }
                EventBus.getDefault().post(new EventCenter(118, bean));
            }
        });

    }

    /**
     * Sends the same request without applianceType, because the empty string fails the isEmpty
     * check.
     */
    public void getAuthorizeVoice(final AuthorizeVoiceListener listener) {
        getAuthorizeVoice(listener, "");

    }

    /**
     * First step of the chain. The request is a GET, since no body is set and OkHttp's default
     * method applies. The User-Agent is built from the app version name, the device and the OS
     * release.
     */
    public void createDailyScore() {
        // Build.DEVICE and Build.VERSION.RELEASE are joined with no separator; for example, device
        // "abc" with release "10" gives "(Android;abc10)".
        Request request = new Request.Builder()
                .url(HTTP_SERVER_MALL_VIP + "/my/score/create_daily_score")
                .header("Content-Type", "application/json")
                .addHeader("User-Agent", "meiju/" + AppUtils.getAppVersionName() + " (Android;" + Build.DEVICE + Build.VERSION.RELEASE + ")")
                .build();
        HelperLog.i("createDailyScore1", "onRequestComplete request==" + request.toString());
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks run off the
        // caller's thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HelperLog.i("createDailyScore1", "onFailure ");
                // A network or I/O failure ends the chain with event 117.
                EventBus.getDefault().post(new EventCenter(117));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                UiUtils.dismissLoadingDialog(mContext);
                if (response.isSuccessful()) {
                    String repostr = response.body().string();
                    HelperLog.i("createDailyScore1", "onRequestComplete response==" + repostr);
                    if (repostr != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(repostr);
                            // errcode 0 and 60510 are both accepted and move on to
                            // modifyUserRegisterQuery. A missing errcode makes getInt throw
                            // JSONException, which falls through to event 117. For example,
                            // {"errcode":60510} continues the chain, while {"errcode":1} posts
                            // 117.
                            if (jsonObject.getInt("errcode") == 0 || jsonObject.getInt("errcode") == 60510) {
                                modifyUserRegisterQuery();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached for a non-2xx status, unparsable JSON or a rejected errcode.
                response.close();
                EventBus.getDefault().post(new EventCenter(117));
            }
        });
    }

    /**
     * Second step of the chain: a GET carrying the fixed registeractid query parameter. Only
     * errcode 0 continues, into checkIsResetQuery(true), so that step's failures are also reported
     * as 117.
     */
    public void modifyUserRegisterQuery() {
        Request request = new Request.Builder()
                .url(HTTP_SERVER_MALL_VIP + "/next/user_register/modifyuserregisterquery?registeractid=1001")
                .header("Content-Type", "application/json")
                .build();
        HelperLog.i("modifyUserRegisterQuery", "onRequestComplete request==" + request.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HelperLog.i("modifyUserRegisterQuery", "onFailure ");
                EventBus.getDefault().post(new EventCenter(117));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String repostr = response.body().string();
                    HelperLog.i("modifyUserRegisterQuery", "onRequestComplete response==" + repostr);
                    if (repostr != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(repostr);
                            if (jsonObject.getInt("errcode") == 0) {
                                checkIsResetQuery(true);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // As in createDailyScore, any outcome that is not accepted ends here and posts
                // 117.
                response.close();
                EventBus.getDefault().post(new EventCenter(117));
            }
        });
    }

    /**
     * Standalone form: failures post no event, and only an errcode 0 result emits event 115.
     */
    public void checkIsResetQuery() {
        checkIsResetQuery(false);
    }

    /**
     * isCheckOn marks a call made at the end of the chain. It decides whether failures post 117,
     * and it is copied into the event payload.
     */
    public void checkIsResetQuery(final boolean isCheckOn) {
        Request request = new Request.Builder()
                .url(HTTP_SERVER_MALL_VIP + "/next/user_register/checkisresetquery?registeractid=1001")
                .header("Content-Type", "application/json")
                .build();
        HelperLog.i("checkIsResetQuery", "onRequestComplete request==" + request.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HelperLog.i("checkIsResetQuery", "onFailure ");
                if (isCheckOn) {
                    EventBus.getDefault().post(new EventCenter(117));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String repostr = response.body().string();
                    HelperLog.i("checkIsResetQuery", "onRequestComplete response==" + repostr);
                    if (repostr != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(repostr);
                            if (jsonObject.getInt("errcode") == 0) {
                                // Written into the parsed response so event 115 subscribers can
                                // tell chained calls from standalone ones; for example,
                                // {"errcode":0} becomes {"errcode":0,"isCheckOn":true}.
                                jsonObject.put("isCheckOn", isCheckOn);
                                EventBus.getDefault().post(new EventCenter(115, jsonObject));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                response.close();
                if (isCheckOn) {
                    EventBus.getDefault().post(new EventCenter(117));
                }
            }
        });
    }

}
