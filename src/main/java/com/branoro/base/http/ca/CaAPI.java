package com.branoro.base.http.ca;

import com.branoro.base.http.bean.MasRsp;
import com.branoro.base.http.ca.bean.CAInfoList;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The CA update calls of CAManager: the list goes through the MAS proxy like the other MAS calls.
 */
public interface CaAPI {

    @POST("proxy?alias=/v1/app/ca/list")
    Call<MasRsp<CAInfoList>> getCaList(@Body RequestBody body);

    @Streaming
    @GET
    Call<ResponseBody> dowload(@Url String url);
}
