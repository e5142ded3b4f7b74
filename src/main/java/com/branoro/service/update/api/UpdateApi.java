/*
 * A Retrofit GET to the update endpoint that sends both ints as the query parameters arg1 and
 * arg2.
 */
package com.branoro.service.update.api;

import com.branoro.service.update.bean.UpdateInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateApi {
    @GET("update")
    Observable<UpdateInfo> getAppUpdateInfo(@Query("arg1") int arg1, @Query("arg2") int arg2);
}
