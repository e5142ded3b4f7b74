/*
 * Fetches the interception config text either from local storage or asynchronously from the
 * server. loadConfigFromServer first sends a HEAD request carrying the stored Last-Modified value,
 * and only then does requestConfigFromServer issue the GET. That GET records the new Last-Modified
 * value and passes the body to the caller's LoadCallback. loadConfigFromLocal reads the saved file
 * and seeds it from the bundled asset the first time. Server callbacks run on OkHttp background
 * threads, so onDataLoaded is not called on the main thread, and network failures are only logged,
 * with no callback.
 */
package com.branoro.business.mall.navigator;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.mallUtils.MallData;
import com.taldaren.common.http.HttpParams;
import com.taldaren.common.utils.CommonUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 加载拦截配置文件，可从本地读取，也可从服务端异步拉取
 */
public class InterceptorFileLoader {

    private static final String TAG = "InterceptorFileLoader";

    public static final String INTERCEPTOR_CONFIG_SAVE_FILE_NAME = CommonUtils.BASE_PATH + "url_interceptor_config.js";
    private static final String GET_INTERCEPTOR_CONFIG_URL = MallData.BASE_URL + MallData.WEEX_DIST + "url_interceptor_config.js";
    /**
     * HTTP status 408 (Request Timeout). It is treated like success, so a timed-out HEAD still
     * leads to the GET.
     */
    private static final  int REQUEST_TIME_OUT = 408;

    /**
     * A single client serves both the HEAD and GET calls, with 10-second connect and read
     * timeouts.
     */
    private final OkHttpClient okHttpClient;
    // 服务端配置文件的 Last-Modified，用于 If-Modified-Since 请求
    private String configFileLastModified = "";

    public InterceptorFileLoader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        okHttpClient = builder.build();
    }

    public void loadConfigFromServer(LoadCallback loadCallback) {
        Request request = new Request.Builder()
                .url(GET_INTERCEPTOR_CONFIG_URL)
                .head()
                .header("If-Modified-Since", configFileLastModified)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DOFLogUtil.d(TAG, "loadConfigFromServer e:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                DOFLogUtil.d(TAG, "loadConfigFromServer response=" + response);
                // A 304 Not Modified reply is outside the 2xx range, so when the server file is
                // unchanged the GET is skipped and the callback is never called.
                if (response.isSuccessful() || response.code() == REQUEST_TIME_OUT) {
                    // Last-Modified is stored only after the following GET has read the body.
                    requestConfigFromServer(loadCallback);
                }
            }
        });
    }

    private void requestConfigFromServer(LoadCallback loadCallback) {
        Request request = new Request.Builder()
                .url(GET_INTERCEPTOR_CONFIG_URL)
                .header("User-Agent", HttpParams.INSTANCE.getUSER_AGENT())
                .header("Referer", "https://shop.example/app/no_referer")
                .header("Content-Type", "application/json")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DOFLogUtil.d(TAG, "requestConfigFromServer e:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                DOFLogUtil.d(TAG, "requestConfigFromServer response=" + response);
                // Only a successful response with a body reaches the callback; any other response
                // is closed without a callback.
                if (response.isSuccessful() && response.body() != null) {
                    String fileStr = response.body().string();
                    String Last_Modified = response.header("Last-Modified");
                    if (Last_Modified != null) {
                        configFileLastModified = Last_Modified;
                    }
                    if (loadCallback != null) {
                        loadCallback.onDataLoaded(fileStr);
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Returns the saved file. On first use it returns the bundled asset after copying it to the
     * save path, so later calls read the file. When both are empty, nothing is written.
     */
    public String loadConfigFromLocal() {
        String fileStr = FileIOUtils.readFile2String(INTERCEPTOR_CONFIG_SAVE_FILE_NAME);
        if (TextUtils.isEmpty(fileStr)) {
            DOFLogUtil.d(TAG, "本地未保存过配置文件，从assets中读取。");
            fileStr = ResourceUtils.readAssets2String("url_interceptor_config.js");
            if (!TextUtils.isEmpty(fileStr)) {
                FileIOUtils.writeFileFromString(INTERCEPTOR_CONFIG_SAVE_FILE_NAME, fileStr);
            }
        }
        DOFLogUtil.d(TAG, "loadConfigFromLocal finish");
        return fileStr;
    }

    public interface LoadCallback {
        void onDataLoaded(String fileStr);
    }
}
