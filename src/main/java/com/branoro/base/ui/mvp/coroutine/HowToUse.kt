/*
 * Example presenter: it launches a login call with error catching and cancels it when the
 * lifecycle pauses.
 */
package com.branoro.base.ui.mvp.coroutine

import com.branoro.base.ui.mvp.IView

class HowToUse(view: IView) : BaseCoroutinePresenter<IView>(view) {


    fun testRetrofit() {

        withUiCoroutineCatching {
            RetrofitApiInterface().login().length   //网络请求方式替换为 retrofit， 其他不变
        }.withPauseCancel() //生命周期绑定
    }
}
