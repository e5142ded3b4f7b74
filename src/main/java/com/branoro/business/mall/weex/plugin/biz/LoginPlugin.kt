/*
 * Links a WebView page to the app's login flow: it opens login when asked and reloads the page
 * when a local broadcast signals that login has finished. The receiver is registered in the
 * constructor, and unregisterLoginReceiver is the only place it is removed, so the page keeps
 * reloading on each broadcast until that call.
 */
package com.branoro.business.mall.weex.plugin.biz

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.ThreadUtils
import com.branoro.base.core.dofrouter.api.core.DOFRouter
import com.branoro.base.log.DOFLogUtil
import com.branoro.business.mall.mallUtils.MallUtils

private const val TAG = "LoginPlugin"

class LoginPlugin (val context: Context, val webView: WebView) {

    /**
     * Any broadcast with the refreshWebPage action triggers loginSuccess; the intent's contents
     * are ignored.
     */
    private val refreshWebPageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
                loginSuccess()
        }
    }

    private val localBroadcastManager: LocalBroadcastManager

    init {
        localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.registerReceiver(refreshWebPageReceiver, IntentFilter("com.renvavex.mall.refreshWebPage"))
    }

    fun unregisterLoginReceiver() {
        localBroadcastManager.unregisterReceiver(refreshWebPageReceiver)
    }

    fun loginMall() {
        // A logged-out user gets the login page, while a logged-in user is routed to /common/login
        // with isFromH5 set to true.
        if (!MallUtils.isLogin()) {
            MallUtils.openLoginPage(context, false)
        } else {
            DOFRouter.create("/common/login").withBoolean("isFromH5", true).navigate()
        }
    }


    fun loginSuccess() {
        DOFLogUtil.d(TAG, "loginSuccess")
        // runOnUiThread keeps the reload on the main thread, which WebView requires, whichever
        // thread calls loginSuccess.
        ThreadUtils.runOnUiThread(Runnable { webView.reload() })
    }

}
