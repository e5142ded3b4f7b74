/*
 * Fetches a device icon catalogue from a server and caches it in shared preferences, then resolves
 * icon URLs from that cache. run() posts the stored icon version to the server, and when the
 * response code is 0, interpretDataNew saves the returned "iconList" JSON under "recognizeUserMap"
 * and its version under "iconVersion". getIconUrl reads that cache through getHashMapData, finds
 * the device type's entry and picks the URL for the given sn8 or the "common" one. The singleton
 * keeps a soft reference to the last caller's context, which is used to build a drawable resource
 * URI for five hard-coded sn8 values when no URL is found.
 */
package com.branoro.iot_common.util;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.util.StringUtil;
import com.branoro.iot.sdk.MideaDataCallback;
import com.branoro.iot.sdk.cloud.HttpReqWrapperFactory;
import com.branoro.iot.sdk.cloud.MideaHttpJsonBody;
import com.branoro.iot.sdk.cloud.MideaHttpJsonRequest;
import com.branoro.iot.sdk.cloud.MideaHttpRequestWrapper;
import com.branoro.iot.sdk.cloud.MideaResponseBody;
import com.branoro.iot.sdk.entity.MideaErrorMessage;
import com.branoro.iot_common.IotCommonAppLike;
import com.branoro.iot_common.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceIconsManager implements Runnable {
    /**
     * Set on every getIconUrl call; soft, so the context can be reclaimed, in which case
     * getResourceUri receives null and returns null.
     */
    private SoftReference<Context> mSoftReference;
    private static GetDeviceIconsManager manager;
    /**
     * Name of the preferences file that run, interpretDataNew, putHashMapData and getHashMapData
     * all share.
     */
    public static String STORAGEICONKEY = "storage_icon_key";
    /**
     * Creates the one instance on first call; every caller shares it, including its
     * mSoftReference.
     */
    public static synchronized GetDeviceIconsManager getInstance() {
        if(manager==null){
            synchronized (GetDeviceIconsManager.class){
                if(manager==null){
                    manager = new GetDeviceIconsManager();
                }
            }
        }
        return manager;
    }

    private GetDeviceIconsManager() {}

    public static void interpretData(String argString){
        HashMap<String, HashMap<String,String>> iconMap = new HashMap<>();
        try {
            JSONObject allJsonObject = new JSONObject(argString);

            JSONObject iconList =  allJsonObject.getJSONObject("data")
                    .getJSONObject("iconList");

            Iterator<String> types = iconList.keys();

            while (types.hasNext()){

                String type = types.next();
                JSONObject typeIcons = iconList.getJSONObject(type);
                Iterator<String> iconKeys = typeIcons.keys();
                HashMap<String,String> typeIconMap = new HashMap<>();
                while (iconKeys.hasNext()){
                    String iconKey = iconKeys.next();
                    typeIconMap.put(iconKey,typeIcons.getString(iconKey));
                }
                iconMap.put(type,typeIconMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the response's data object, holding "iconList" and an optional "version"; a missing
     * or non-object "iconList" throws JSONException, caught below, so nothing is written.
     */
    public static void interpretDataNew(String argString){
        try {
            JSONObject dataJsonObjcet = new JSONObject(argString);
            JSONObject iconList =  dataJsonObjcet.getJSONObject("iconList");
            if (null != iconList){
                Application applicationContext = IotCommonAppLike.getApplication();
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(STORAGEICONKEY,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // The version is written only when present and non-empty; otherwise the earlier
                // stored version stays and run() sends it on the next request.
                if (dataJsonObjcet.has("version")){//获取版本号
                    String version = dataJsonObjcet.getString("version");

                    if (!TextUtils.isEmpty(version)){
                        try {
                            editor.putString("iconVersion",version);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    // Replaces the whole cached catalogue with this iconList; apply() persists
                    // asynchronously.
                    editor.putString("recognizeUserMap", iconList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 存储HashData
     * */
    public static  <K,V> boolean putHashMapData(String resultString) {
        Application applicationContext = IotCommonAppLike.getApplication();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(STORAGEICONKEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // True once putString returns; the apply() result is not checked, so true does not prove
        // the write reached disk.
        boolean isPutSuccess = false;
            try {
                editor.putString("recognizeUserMap", resultString);
                isPutSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        editor.apply();
        return isPutSuccess;
    }

    /*
     * 读取HashMap<String,String>型数据
     * */
    public static HashMap<String, String> getHashMapData() {
        HashMap<String, String> dataMap = new HashMap<String, String>();

        try {
            Application applicationContext = IotCommonAppLike.getApplication();
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(STORAGEICONKEY,Context.MODE_PRIVATE);
            String resultString = sharedPreferences.getString("recognizeUserMap", "");
            // No cache yet (first launch, or run() has not succeeded) gives an empty map.
            if (StringUtil.isEmpty(resultString)) {
                return dataMap;
            }

            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(resultString);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // Each top-level key is a device type mapped to the JSON text of its object; a
            // non-object value throws, and the entries collected before it are still returned.
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                dataMap.put(entry.getKey(), entry.getValue().getAsJsonObject().toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataMap;
    }

    /**
     * Example: type "0xac" becomes "AC" before lookup; a null type skips both steps and yields no
     * cached URL.
     */
    public String getIconUrl(Context context ,String type, String sn8) {
        mSoftReference = new SoftReference<>(context);
        String url = "";
        if (!StringUtil.isEmpty(type) && type.contains("0x")){
            type = type.replace("0x","");
        }
        if (type != null) {
            type = type.toUpperCase();
        }

        // Rereads and reparses the whole cached catalogue on every call.
        HashMap<String, String> mHashMapData = getHashMapData();
        if (!StringUtil.isEmpty(type) && mHashMapData.containsKey(type)){

            String urlJsonString = mHashMapData.get(type);
            try {
                HashMap<String, String> urlTypeMap = new HashMap<>();
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(urlJsonString);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    // toString() on a JSON string keeps its quotes, e.g. abc becomes "abc"; the
                    // quote removal further down strips them.
                    urlTypeMap.put(entry.getKey(), entry.getValue().toString());

                }

                // An exact sn8 key wins; otherwise the type's "common" entry is used, and if
                // neither exists url stays empty.
                if (!StringUtil.isEmpty(sn8) && urlTypeMap.containsKey(sn8)) {
                    url = urlTypeMap.get(sn8);
                } else if ((!urlTypeMap.containsKey(sn8) || StringUtil.isEmpty(sn8))
                        && urlTypeMap.containsKey("common")) {

                    url = urlTypeMap.get("common");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (url.contains("\"")){
            url = url.replace("\"","");
        }
        // Fallback only when no URL was found and sn8 is non-empty; for the listed values it
        // returns a bundled drawable URI, which is null if the context was reclaimed.
        if (TextUtils.isEmpty(url) && !StringUtil.isEmpty(sn8)) {

            if (sn8.equals("22250937") ||sn8.equals("222Z1265") ||sn8.equals("22012077") || sn8.equals("220Z1270") || sn8.equals("22012079")) {
                url = getResourceUri(mSoftReference.get(), R.drawable.smart_ic_equip);
            }
        }
        return url;
    }

    @Override
    public void run() {
        Application applicationContext = IotCommonAppLike.getApplication();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(STORAGEICONKEY,Context.MODE_PRIVATE);
        // Empty on first run, so the server receives an empty version.
        String iconVision = sharedPreferences.getString("iconVersion", "");
        IGlobalConfig iGlobalConfig = ServiceLoaderHelper.getService(IGlobalConfig.class);
        MideaHttpRequestWrapper httpRequestWrapper = HttpReqWrapperFactory.getInstance().getReqWrapper(HttpReqWrapperFactory.ServerType.Type_MAS,iGlobalConfig.getHttpServer("HTTP_SERVER_MAS_DOMAIN"));
        MideaHttpJsonRequest jsonRequest = httpRequestWrapper.getJsonRequest("/dcp-web/api-product/iotDevice/getIotDevice");
        MideaHttpJsonBody mideaHttpJsonBody = httpRequestWrapper.getBaseBody();
        mideaHttpJsonBody.addValue("version",iconVision);
        jsonRequest.setBodyJson(mideaHttpJsonBody);
        HelperLog.i("",jsonRequest.toString());
        // Only a response with code 0 updates the cache; errors leave the stored catalogue
        // unchanged. A null data becomes the string "null", which fails parsing and is caught in
        // interpretDataNew.
        jsonRequest.submitPost(null, new MideaDataCallback<MideaResponseBody>() {
            @Override
            public void onComplete(MideaResponseBody body) {
                if (body != null && body.getCode() == 0) {
                        HelperLog.i("getIcons",body.getData()+"");
                        GetDeviceIconsManager.interpretDataNew(body.getData()+"");
                }
            }

            @Override
            public void onError(MideaErrorMessage error) {
            }
        });

    }


    private String getResourceUri(Context context, int resId) {
        Uri uri = null;
        try {
            if (null != context) {
                uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getResources().getResourcePackageName(resId)
                        + '/' + resId);
            }
        } catch (Resources.NotFoundException e) {
            HelperLog.d("", "Get resource uri failed.");
        }
        String resourceUri = null;
        if (null != uri) {
            resourceUri = uri.toString();
        }
        return resourceUri;
    }
}
