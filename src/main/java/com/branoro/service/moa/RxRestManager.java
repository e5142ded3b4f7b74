package com.branoro.service.moa;

import android.content.Context;

import com.branoro.base.http.DOFHttp;
import com.branoro.base.http.utils.RequestUtils;
import com.drarezo.http.ApiResult;

import java.io.File;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The MOP upload calls, made against Constant.MOA_HOST. Each call blocks until the server answers,
 * so it runs on MopCountly's worker thread; a 2xx answer is a success, anything else (or no
 * answer) a failure.
 */
public class RxRestManager {

    interface MoaApi {
        @POST("sendMoaMsg")
        Observable<ResponseBody> sendMoaMsg(@Body RequestBody body);

        @POST("sendmsgCustom")
        Observable<ResponseBody> sendmsgCustom(@Body RequestBody body);

        /**
         * The batch file (Snappy-compressed JSON) as the multipart part "file".
         */
        @Multipart
        @POST("batchMoaMsg")
        Observable<ResponseBody> batchMoaMsg(@Part MultipartBody.Part file);
    }

    private static MoaApi api() {
        return DOFHttp.INSTANCE.createApi(MoaApi.class, Constant.MOA_HOST);
    }

    public static ApiResult batchMoaMsg(Context context, File file) {
        try {
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            return call(api().batchMoaMsg(part));
        } catch (Exception e) {
            return failure(e);
        }
    }

    /**
     * Sends one app_action event: {"topic": ..., "msgJson": ...}.
     */
    public static ApiResult sendMoaMsg(Context context, Map<String, Object> params) {
        try {
            return call(api().sendMoaMsg(RequestUtils.INSTANCE.createBody(params)));
        } catch (Exception e) {
            return failure(e);
        }
    }

    /**
     * Sends one event of any other topic, in the same form.
     */
    public static ApiResult sendmsgCustom(Context context, Map<String, Object> params) {
        try {
            return call(api().sendmsgCustom(RequestUtils.INSTANCE.createBody(params)));
        } catch (Exception e) {
            return failure(e);
        }
    }

    private static ApiResult call(Observable<ResponseBody> request) throws Exception {
        try (ResponseBody body = request.blockingFirst()) {
            return ApiResult.ofSuccess(body.string());
        }
    }

    private static ApiResult failure(Exception e) {
        Throwable cause = e.getCause() != null && !(e instanceof HttpException) ? e.getCause() : e;
        if (cause instanceof HttpException) {
            return ApiResult.ofFailure(((HttpException) cause).code(), cause.getMessage());
        }
        return ApiResult.ofFailure(-1, String.valueOf(cause.getMessage()));
    }
}
