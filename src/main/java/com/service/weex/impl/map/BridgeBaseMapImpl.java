/*
 * Serves the map-related bridge calls for Weex pages: location lookup, city and weather queries,
 * and starting an external navigation app. getGPSInfo takes one of three paths depending on
 * permission state: run at once when permission is granted, go through CommandUtil.checkPermission
 * when PermissionRecordUtils says the permissions cannot be requested, or show a
 * PermissionExplanation dialog and then request them. Each path that succeeds ends in
 * processGpsFunction, which starts LocationHelper and turns each result into a JSON callback.
 * getCityInfo and getWeatherInfo post a form to the domain in Constant and pass the raw body to
 * the success callback. launchMapApp converts both endpoints' coordinates before starting
 * navigation.
 */
package com.service.weex.impl.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.alibaba.weex.commons.R;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.PermissionUtils;
import com.rentara.weex.Constant;
import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.Util.CommandUtil;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.service.location.LocationHelper;
import com.branoro.service.location.util.ExternalNavigatorUtil;
import com.branoro.service.weex.common.util.PermissionRecordUtils;
import com.branoro.service.weex.protocol.map.IBridgeBaseMap;
import com.taldaren.common.http.HttpParams;
import com.taldaren.common.utils.permission.PermissionExplanation;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeBaseMapImpl extends BaseBridge implements IBridgeBaseMap {

    public BridgeBaseMapImpl(WXSDKInstance mInstance) {
        super(mInstance);
    }

    /**
     * Static, so it is shared by all instances. It is set when the explanation dialog is shown and
     * cleared on confirm or cancel. A second getGPSInfo while a dialog is open builds a dialog but
     * does not show it.
     */
    private static volatile boolean permissionExplanationShowing;

    /**
     * 获取GPS定位信息
     *
     * @apiParam {int} accuracy 定位精度（不传默认为3）
     * @apiParam {int} alwaysAuthorization 非0时持续回调定位结果，不传默认为0（只定位一次）
     * @apiParam {Boolean} isReqAuthen 无定位权限时是否继续申请定位权限，默认true
     * @apiSuccess status 成功时为0
     * @apiSuccess province 省份
     * @apiSuccess city 城市
     * @apiSuccess district 县区
     * @apiSuccess latitude 纬度
     * @apiSuccess longitude 经度
     * @apiSuccess address 详细地址
     */
    @JSMethod
    @Override
    public void getGPSInfo(final JSONObject params, final JSCallback callback, JSCallback callBackFailed) {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        final Context context = mContext;
        // Defaults to true and is read only on the path where the permissions cannot be requested
        // directly.
        boolean isReqAuthen = params.optBoolean("isReqAuthen", true);

        // Both fine and coarse location must be granted for this path. A JSONException from a
        // non-numeric accuracy or alwaysAuthorization is only printed, so no callback fires.
        if (PermissionUtils.isGranted(permissions)) {
            try {
                processGpsFunction(params, mContext, callBackFailed, callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!PermissionRecordUtils.canRequestPermissions(permissions)) {
            try {
                if (CommandUtil.checkPermission(mContext, isReqAuthen
                        , R.string.please_enable_permission_title
                        , R.string.please_enable_location_access_permission_content
                        , callBackFailed, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}
                )) {
                    processGpsFunction(params, context, callBackFailed, callback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // The cast requires mContext to be an Activity on this path. The system permission
            // request is made only from onConfirm, after the user has seen the explanation.
            PermissionExplanation permissionExplanation = new PermissionExplanation((Activity) mContext, Arrays.asList(permissions), new PermissionExplanation.DialogCallback() {
                @Override
                public void onConfirm(List<String> confirmedPermissions) {
                    // Cleared before the system request, so a later call can show the dialog
                    // again.
                    permissionExplanationShowing = false;
                    PermissionUtils
                            .permission(permissions)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    try {
                                        processGpsFunction(params, context, callBackFailed, callback);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    // Denial is recorded and reported through the common error callback.
                                    PermissionRecordUtils.deniedPermissions(permissions);
                                    CommandUtil.invokeCommonError(callBackFailed);
                                }
                            })
                            .request();
                }

                @Override
                public void onCancel() {
                    permissionExplanationShowing = false;
                    // Cancelling reports code -1 with an empty message.
                    CommandUtil.invokeError(callBackFailed, -1, "");
                }
            });

            if (!permissionExplanationShowing) {
                permissionExplanation.show();
                permissionExplanationShowing = true;
            }
        }
    }

    private void processGpsFunction(JSONObject params, Context context, JSCallback callBackFailed, JSCallback callback) throws JSONException {
        // Defaults are accuracy 3 and alwaysAuthorization 0. getInt also accepts numeric strings,
        // so "accuracy":"2" gives 2.
        int accuracy = 3;

        int alwaysAuthorization = 0;
        if (params.has("accuracy")) {
            accuracy = params.getInt("accuracy");
        }

        if (params.has("alwaysAuthorization")) {
            alwaysAuthorization = params.getInt("alwaysAuthorization");
        }
        // alwaysAuthorization is reassigned above, so the lambda needs this final copy.
        final int keepAlive = alwaysAuthorization;

        WeexDOFLog.i(TAG, "开始定位 param is ->" + params);

        // The second argument is true only when alwaysAuthorization is 0. The lambda may run more
        // than once; a nonzero code goes to callBackFailed with the helper's own code and message.
        LocationHelper.getInstance(context).startLocation(accuracy, alwaysAuthorization == 0, locationInfo -> {
            try {
                if (locationInfo.code != 0) {
                    CommandUtil.invokeError(callBackFailed, locationInfo.code, locationInfo.msg);
                } else {
                    //回调
                    JSONObject gpsObj = new JSONObject();
                    gpsObj.put("status", 0);
                    gpsObj.put("province", locationInfo.provinceName);
                    gpsObj.put("city", locationInfo.cityName);
                    gpsObj.put("district", locationInfo.district);
                    gpsObj.put("latitude", locationInfo.latitude);
                    gpsObj.put("longitude", locationInfo.longitude);
                    gpsObj.put("address", locationInfo.address);

                    WeexDOFLog.i(TAG, "定位返回成功 ->" + gpsObj);
                    // invokeAndKeepAlive leaves the JS callback usable for later fixes; plain
                    // invoke is used when alwaysAuthorization is 0.
                    if (keepAlive != 0) {
                        callback.invokeAndKeepAlive(gpsObj.toString());
                    } else {
                        callback.invoke(gpsObj.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    /**
     * 获取城市信息，将服务器返回的原始数据回调给调用方
     *
     * @apiParam {string} cityName 城市名，如 杭州市 或 杭州（末尾的“市”会被去掉）
     */
    @Override
    public void getCityInfo(final JSONObject params, final JSCallback success, final JSCallback error) {

        // optString gives an empty string when cityName is absent, and that is reported as a
        // parameter error.
        String cityName = params.optString("cityName");
        if (cityName.isEmpty()) {
            CommandUtil.invokeGetParamsError(error);
            return;
        }
        //去掉 市
        if (cityName.endsWith("市")) {
            // Only one trailing character is removed, and only when the name ends with it; other
            // names are sent unchanged.
            cityName = cityName.substring(0, cityName.length() - 1);
        }

        String url = Constant.HTTP_SERVER_MAS_DOMAIN;
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("chName", cityName);
        RequestBody requestBody = bodyBuilder.build();
        // Posts the form under Constant.HTTP_SERVER_MAS_DOMAIN with fixed User-Agent and Referer
        // headers.
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url + "/v1/weather/city/get")
                .header("User-Agent", HttpParams.INSTANCE.getUSER_AGENT())
                .header("Referer", "https://mall.example/app/no_referer")
                .header("Content-Type", "application/json")
                .build();

        // A new OkHttpClient is built per call. enqueue returns at once, and both callbacks run on
        // OkHttp's worker thread, not the caller's.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommandUtil.invokeCommonError(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and reports the common error; on success
                // the body is passed on without parsing.
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    WeexDOFLog.i(TAG, "body ->" + body);
                    success.invoke(body);
                } else {
                    response.close();
                    CommandUtil.invokeCommonError(error);
                }
            }
        });
    }

    /**
     * 获取某城市天气，将服务器返回的原始数据回调给调用方
     *
     * @apiParam {string} cityNo 城市唯一id
     */
    @Override
    public void getWeatherInfo(final JSONObject params, final JSCallback success, final JSCallback error) {

        // An absent cityNo becomes an empty string and is reported as a parameter error before any
        // request is made.
        String cityNo = params.optString("cityNo");
        if (cityNo.isEmpty()) {
            CommandUtil.invokeGetParamsError(error);
            return;
        }

        String url = Constant.HTTP_SERVER_MAS_DOMAIN;
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("cityId", cityNo);
        RequestBody requestBody = bodyBuilder.build();
        // Same request pattern as getCityInfo, but the id is sent as cityId to the observe path.
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url + "/v1/weather/observe")
                .header("User-Agent", HttpParams.INSTANCE.getUSER_AGENT())
                .header("Referer", "https://mall.example/app/no_referer")
                .header("Content-Type", "application/json")
                .build();

        OkHttpClient client = new OkHttpClient();
        // Network failures and non-2xx replies both go to the common error; only a successful
        // reply reaches the success callback.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommandUtil.invokeCommonError(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    WeexDOFLog.i(TAG, "body ->" + body);
                    success.invoke(body);
                } else {
                    response.close();
                    CommandUtil.invokeCommonError(error);
                }
            }
        });
    }

    /**
     * 启动三方地图App进行导航
     *
     * @apiParam {object} from 起始点信息
     * @apiParam {double} from.latitude 起始点的纬度
     * @apiParam {double} from.longitude 起始点的经度
     * @apiParam {string} from.name 起始点的名称
     * @apiParam {int} from.coordinateType 坐标类型，不传默认为1
     * @apiParam {object} to  目的地信息
     * @apiParam {double} to.latitude 终点的纬度
     * @apiParam {double} to.longitude 终点的经度
     * @apiParam {string} to.name 终点的名称
     * @apiParam {int} to.coordinateType 坐标类型，不传默认为1
     */
    @Override
    @JSMethod
    public void launchMapApp(JSONObject params, JSCallback successCallback, JSCallback errorCallback) {
        // Any exception is logged and reported as a parameter error, including a missing from or
        // to object, a missing coordinate or a UI context that is not an Activity; successCallback
        // is never invoked.
        try {
            //取两个对象 都有的参数
            JSONObject from = params.getJSONObject("from");
            JSONObject to = params.getJSONObject("to");

            // Names come from optString and fall back to empty strings; only the coordinates are
            // required.
            String fromDesc = from.optString("name");
            String targetDesc = to.optString("name");

            LatLng fromLatLong = getRealLatLng(from);
            LatLng toLatLong = getRealLatLng(to);

            ExternalNavigatorUtil.setExterNavigatorMessage(
                    (Activity) mWXSDKInstance.getUIContext(),
                    fromDesc, fromLatLong.latitude, fromLatLong.longitude,
                    targetDesc, toLatLong.latitude, toLatLong.longitude);

        } catch (Exception e) {
            DOFLogUtil.w(TAG, e);
            CommandUtil.invokeGetParamsError(errorCallback);
        }
    }

    /**
     * Requires latitude and longitude, and uses coordinateType 1 when it is absent. For example,
     * {"latitude":30.2,"longitude":120.1} is passed to ExternalNavigatorUtil.convertLatLng with
     * type 1.
     */
    private LatLng getRealLatLng(JSONObject configObj) throws JSONException {
        double latitude = configObj.getDouble("latitude");
        double longitude = configObj.getDouble("longitude");
        int coordinateType = 1;
        if (configObj.has("coordinateType"))
            coordinateType = configObj.getInt("coordinateType");
        return ExternalNavigatorUtil.convertLatLng(new LatLng(latitude, longitude), coordinateType);
    }
}
