/*
 * Turns a launcher shortcut into a scene run by checking network and login, asking the server for
 * the scene's details, then opening the scene-execution page or showing an error. onResume drives
 * the flow each time the screen comes forward, while onPause finishes the activity, so leaving for
 * the login page or the execution page ends it. Scene and home group ids come from intent extras
 * and are read again when navigating.
 */
package com.service.weex.impl.scene

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.weex.commons.R
import com.branoro.base.common.service.ILogin
import com.branoro.base.core.dofrouter.api.core.DOFRouter
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.branoro.base.http.DOFHttp
import com.branoro.base.http.constant.BaseUrl
import com.branoro.base.http.func.MasRspFunc
import com.branoro.base.http.io2Main
import com.branoro.base.http.subscribeNullable
import com.branoro.base.http.utils.RequestUtils
import com.branoro.base.ui.mvp.util.RxLifecycleUtils
import com.branoro.base.ui.toast.MToast
import com.branoro.iot_common.util.FileUtils
import com.branoro.iot_common.util.WifiUtil
import com.service.weex.impl.api.CommonApi

class ShortcutLauncherActivity : AppCompatActivity() {

    /**
     * Resolved on first access, so the service lookup happens in onResume rather than at
     * construction.
     */
    val loginService: ILogin by lazy { ServiceLoaderHelper.getService(ILogin::class.java) }

    var isToLogin: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a connection the user gets a toast and the activity closes before any request is
        // made.
        if (!WifiUtil.getInstance().isNetConnect) {
            toastAndFinish("网络未连接，请检查您的网络设置")
        }
    }

    private fun toLogin() {
        DOFRouter.create("/common/login").navigate()
    }

    override fun onResume() {
        super.onResume()
        // Opening the login page pauses this activity, and onPause finishes it, so the scene is
        // not run after logging in.
        if (!loginService.isLogin) {
            // 未登录，前往登录
            toLogin()
            return
        }

        handleScene()
    }

    override fun onPause() {
        super.onPause()
        finish()
    }

    private fun handleScene() {
        val sceneId = intent.getStringExtra("sceneId")
        val homegroupId = intent.getStringExtra("homegroupId")
        val uid = ServiceLoaderHelper.getService(ILogin::class.java).userId
        // Both extras must be present; a missing one is reported as the scene not existing for
        // this account.
        if (sceneId != null && homegroupId != null) {
            DOFHttp.createApi(CommonApi::class.java, BaseUrl.MAS).let {
                val requestBody = SceneDetailReq(uid, homegroupId, sceneId)
                // The detail reply serves only as a check: any success goes to the execution page
                // and resultId is never read.
                io2Main(it.requestSceneDetail(RequestUtils.createBody(requestBody)))
                    .map(MasRspFunc())
                    .`as`(RxLifecycleUtils.bindLifecycle(this))
                    .subscribeNullable({ jumpToWeexExecutePage() }, { handleExecuteFail(it.errorCode) })
            }
        } else {
            toastAndFinish("执行失败，当前美的商城账号无此场景")
        }
    }

    private fun toastAndFinish(content: String) {
        MToast.show(this, content)
        finish()
    }

    private fun handleExecuteFail(errorCode: String) {
        // Only 1200 (scene not on this account) and 1701 (scene deleted) stop here; any other
        // error code still opens the execution page.
        when (errorCode) {
            "1200" -> {
                toastAndFinish("执行失败，当前美的商城账号无此场景")
            }
            "1701" -> {
                toastAndFinish("此场景已被删除")
            }
            else -> {
                // 其他错误，前往"执行场景页面"
                jumpToWeexExecutePage()
            }
        }
    }

    private fun jumpToWeexExecutePage() {
        val sceneId = intent.getStringExtra("sceneId")
        val homegroupId = intent.getStringExtra("homegroupId")

        // The script loads from under FileUtils.CUSPATH, with the bundled asset copy as backup;
        // pageParam carries both ids, e.g. sceneId=5&homeGroupId=9&fromPage=app_shortcut.
        DOFRouter.create("/common/weex")
            .withString(
                "jsRootPath",
                FileUtils.CUSPATH + "midea-rooms/NFC/NFC-exe-scene.js"
            )
            .withString(
                "jsRootBackupPath",
                "file:///android_asset/assetsWeex/midea-rooms/NFC/NFC-exe-scene.js"
            )
            .withString(
                "pageParam",
                "sceneId=" + sceneId + "&homeGroupId=" + homegroupId + "&fromPage=app_shortcut"
            )
            .withTransition(this, R.anim.right_in, R.anim.activity_stay)
            .navigate()
        // Finishing right after navigation keeps this launcher off the back stack.
        finish()
    }
}
