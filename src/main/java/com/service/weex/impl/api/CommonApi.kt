/*
 * Declares the Retrofit call that posts a scene-detail request through the proxy alias and emits
 * the wrapped reply as an Observable.
 */
package com.service.weex.impl.api

import com.branoro.base.http.bean.MasRsp
import com.service.weex.impl.scene.SceneDetailResp
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface CommonApi {

    @POST("proxy?alias=/v1/scene/item/detail")
    fun requestSceneDetail(
        @Body body: RequestBody
    ): Observable<MasRsp<SceneDetailResp>>

}
