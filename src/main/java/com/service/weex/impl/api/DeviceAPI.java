/*
 * Retrofit interface that posts a caller-built body to the update-check endpoint and emits the
 * wrapped OTA list as an RxJava Observable.
 */
package com.service.weex.impl.api;

import com.branoro.base.common.bean.OtaListBean;
import com.branoro.base.http.bean.MasRsp;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceAPI {

    @POST("proxy?alias=/v1/device/update/has/check/list")
    Observable<MasRsp<OtaListBean>> getUpdateInfo(@Body RequestBody body);
}
