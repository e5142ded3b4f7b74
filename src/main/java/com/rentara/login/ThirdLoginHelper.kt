/*
 * Runs a QQ or WeChat login through UmengShareHelper and reports the result to one registered
 * AuthListener. loginByQQ and loginByWeChat first check that the platform app is installed, then
 * start authorization with two listeners attached. When either listener reports an error, the
 * failure is logged through LoginLogTrackHelper and that trace is closed, and the platform value
 * picks the failure code. Call setAuthListener before logging in, because no outcome is delivered
 * while the listener is null.
 */
package com.rentara.login

import android.app.Activity
import android.widget.Toast
import com.alibaba.weex.commons.R
import com.branoro.base.log.DOFLogUtil
import com.branoro.base.ui.toast.MToast
import com.branoro.service.tracker.service.RequestInfo
import com.branoro.service.umeng.mall.share.UmengShareHelper
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class ThirdLoginHelper {

    /**
     * Only one listener is kept, so a later setAuthListener replaces the earlier one.
     */
    private var authListener: AuthListener? = null

    fun setAuthListener(listener: AuthListener) {
        authListener = listener
    }

    //第三方平台类型
    private enum class AppType {
        TYPE_QQ,
        TYPE_WECHAT
    }

    fun loginByQQ(activity: Activity) {
        loginByThird(activity, AppType.TYPE_QQ)
    }

    fun loginByWeChat(activity: Activity) {
        loginByThird(activity, AppType.TYPE_WECHAT)
    }

    //根据平台登陆
    private fun loginByThird(activity: Activity, type: AppType) {
        // When the check returns false, including after it caught an exception, no authorization
        // starts and only a not-installed failure is reported.
        if (checkIsAppInstalled(activity, type)) {
            authByThird(activity, type)
        } else {
            if (type == AppType.TYPE_QQ) {
                if (authListener != null) {
                    authListener!!.onLoginFailed(ThirdLoginErrorCode.QQ_NOT_INSTALL, activity.getString(R.string.login_third_login_noqq))
                }
            } else if (type == AppType.TYPE_WECHAT) {
                if (authListener != null) {
                    authListener!!.onLoginFailed(ThirdLoginErrorCode.WECHAT_NOT_INSTALL, activity.getString(R.string.login_third_login_nowechat))
                }
            }
        }
    }

    //快捷授权的具体流程
    private fun authByThird(activity: Activity, type: AppType) {
        // These are the WeChat values; the when below assigns every variable for both enum cases,
        // so the defaults are always overwritten.
        var media: SHARE_MEDIA = SHARE_MEDIA.WEIXIN
        var src = SRC_WECHAT
        var errorTag = "WeChatLogin_error"
        var requestMethod = "WeChatLogin"

        when (type) {
            AppType.TYPE_WECHAT -> {//微信登录
                media = SHARE_MEDIA.WEIXIN
                src = SRC_WECHAT
                errorTag = "WeChatLogin_error"
                requestMethod = "WeChatLogin"
            }
            AppType.TYPE_QQ -> {//qq登录
                media = SHARE_MEDIA.QQ
                src = SRC_QQ
                errorTag = "QQLogin_error"
                requestMethod = "QQLogin"
            }
        }

        // A new helper is made for each attempt, and its listeners capture the activity and the
        // per-platform values chosen above.
        val helper = UmengShareHelper.newInstance(activity, "")

        helper.setUmAuthorizeListener(object : UmengShareHelper.UmAuthorizeListener {

            override fun onStart(share_media: SHARE_MEDIA) {
                DOFLogUtil.d("ThirdLoginHelper", "onStart")
            }

            override fun onError(share_media: SHARE_MEDIA, code: Int, e: Throwable) {
                DOFLogUtil.d("ThirdLoginHelper", "onError")
                // When the activity is finishing, the error is neither tracked nor reported; the
                // onCancel callbacks have no such check and always report.
                if (activity.isFinishing) {
                    return
                }
                LoginLogTrackHelper.addTag(errorTag, e.message)
                // The SDK error code goes into the event, which is flagged as an error; trackerEnd
                // sends the tags and events under TRACE_NAME_LOGIN and resets both, so the next
                // trace starts empty.
                LoginLogTrackHelper.addTrackerEvent(RequestInfo(-1L, requestMethod, "", code), true)
                LoginLogTrackHelper.trackerEnd()
                // For example, QQ sets src to 41 and leads to QQ_AUTHORIZATION_FAILURE, while
                // WeChat sets 4 and leads to WECHAT_AUTHORIZATION_FAILURE.
                if (src == SRC_QQ) {//QQ授权失败
                    if (authListener != null) {
                        authListener!!.onLoginFailed(ThirdLoginErrorCode.QQ_AUTHORIZATION_FAILURE, activity.getString(R.string.qq_authorization_failure))
                    }

                } else if (src == SRC_WECHAT) {//微信授权失败
                    if (authListener != null) {
                        authListener!!.onLoginFailed(ThirdLoginErrorCode.WECHAT_AUTHORIZATION_FAILURE, activity.getString(R.string.wechat_authorization_failure))
                    }
                }
            }

            override fun onCancel(share_media: SHARE_MEDIA, code: Int) {
                DOFLogUtil.d("ThirdLoginHelper", "onCancel")
                //用戶取消了登錄
                if (authListener != null) {
                    authListener!!.onLoginFailed(ThirdLoginErrorCode.CANCEL_LOGIN, activity.getString(R.string.user_cancel_login))
                }
            }

        })

        helper.setmThirdPlatformInfoListener(object : UmengShareHelper.ThirdPlatformInfoListener {
            //开始
            override fun onStart() {
                DOFLogUtil.d("ThirdLoginHelper", "onStart")
            }

            // A null info map produces no callback at all, neither success nor failure.
            override fun onComplete(info: Map<String, String>?) {
                DOFLogUtil.d("ThirdLoginHelper", "onComplete")
                if (activity.isFinishing) {
                    return
                }
                if (info != null) {
                    if (authListener != null) {
                        authListener!!.onLoginSuccess(info)
                    }
                }
            }

            override fun onError(e: Throwable) {
                DOFLogUtil.d("ThirdLoginHelper", "onError" + e.printStackTrace())
                if (activity.isFinishing) {
                    return
                }
                LoginLogTrackHelper.addTag(errorTag, e.message)
                // This callback carries no error code, so -1 is recorded in its place; otherwise
                // the tracking matches the authorize error above.
                LoginLogTrackHelper.addTrackerEvent(RequestInfo(-1L, requestMethod, "", -1), true)
                LoginLogTrackHelper.trackerEnd()
                if (src == SRC_QQ) {//QQ授权失败
                    if (authListener != null) {
                        authListener!!.onLoginFailed(ThirdLoginErrorCode.QQ_AUTHORIZATION_FAILURE, activity.getString(R.string.qq_authorization_failure))
                    }
                } else if (src == SRC_WECHAT) {//微信授权失败
                    if (authListener != null) {
                        authListener!!.onLoginFailed(ThirdLoginErrorCode.WECHAT_AUTHORIZATION_FAILURE, activity.getString(R.string.wechat_authorization_failure))
                    }
                }
            }

            override fun onCancel() {
                DOFLogUtil.d("ThirdLoginHelper", "onCancel")
                if (authListener != null) {//用戶取消了登錄
                    authListener!!.onLoginFailed(ThirdLoginErrorCode.CANCEL_LOGIN, activity.getString(R.string.user_cancel_login))
                }
            }

        })

        // The result arrives later through the listeners set above, not as a return value.
        helper.loginByThirdPlatform(media)

    }

    /**
     * SRC_QQ and SRC_WECHAT are compared only inside the error callbacks, to tell the two
     * platforms apart.
     */
    companion object {
        //qq
        private const val SRC_QQ = 41
        //微信
        private const val SRC_WECHAT = 4

        /**
         * 检查应用是否安装
         * @param activity
         * @param type
         */
        private fun checkIsAppInstalled(activity: Activity, type: AppType): Boolean {
            // installed stays false when the lookup throws.
            var installed = false
            var media: SHARE_MEDIA = SHARE_MEDIA.WEIXIN
            try {
                when (type) {
                    AppType.TYPE_WECHAT -> {//微信
                        media = SHARE_MEDIA.WEIXIN
                    }
                    AppType.TYPE_QQ -> {//qq
                        media = SHARE_MEDIA.QQ
                    }
                }
                installed = UMShareAPI.get(activity).isInstall(activity, media)


            } catch (throwable: Throwable) {
                // The 0 start value is replaced by a string resource id for both enum cases before
                // it is used.
                var message = 0
                when (type) {
                    AppType.TYPE_WECHAT -> {//微信
                        message = R.string.login_third_get_wx_installFailed
                    }
                    AppType.TYPE_QQ -> {//qq
                        message = R.string.login_third_get_qq_installFailed
                    }
                }

                // The toast is shown only while the activity is not finishing; the check returns
                // false in either case.
                if (!activity.isFinishing) {
                    MToast.show(activity, activity.getString(message), Toast.LENGTH_SHORT)
                }
                installed = false
            }

            return installed

        }
    }

    //认证回调
    interface AuthListener {

        /**
         * code is one of the ThirdLoginErrorCode values passed above, and msg is a string resource
         * read from the activity.
         */
        fun onLoginFailed(code: Int, msg: String)

        /**
         * Receives the non-null map from the platform-info onComplete callback.
         */
        fun onLoginSuccess(data: Map<String, String>)
    }
}
