package com.branoro.business.mall.weex

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branoro.base.core.dofrouter.api.core.DOFRouter
import com.branoro.business.mall.R
import com.branoro.business.mall.ui.ActionMenuAdapter
import com.branoro.business.mall.weex.plugin.MallJsApi
import com.branoro.business.mall.weex.plugin.MallWebView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"]) // the share panel asks the WeChat SDK
class MallWebActivityTest {

    private val server = MockWebServer()
    private lateinit var web: MallWebView

    @After
    fun tearDown() = server.shutdown()

    /** Opens the screen through its route on a page served by the local server. */
    private fun open(): ActivityController<MallWebActivity> {
        server.enqueue(MockResponse().setBody("<html><title>Shop</title></html>"))
        val url = server.url("/shop.html").toString()
        DOFRouter.create("/mall/mallWebView").withString(MallWebActivity.EXTRA_URL, url).navigate()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val controller = Robolectric.buildActivity(MallWebActivity::class.java, started).setup()
        web = controller.get().findViewById(R.id.webView)!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        return controller
    }

    /** A page call as the WebView delivers it to `midwayApi.execute`; returns the JS the page gets back. */
    private fun call(action: String, params: String = "{}"): String {
        (shadowOf(web).getJavascriptInterface("midwayApi") as MallJsApi)
            .execute("""{"name":"$action","params":$params}""", "cb7")
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(web).lastLoadedUrl
    }

    /** The answer of `mdMallBridge.callbackFromNative("cb7", "<json>", false)`. */
    private fun answer(action: String, params: String = "{}") = parse(call(action, params))

    private fun parse(js: String): JSONObject {
        val m = Regex("""^javascript:mdMallBridge\.callbackFromNative\("cb7",(".*"), false\);$""").find(js)
        assertTrue(js, m != null)
        return JSONObject(JSONTokener(m!!.groupValues[1]).nextValue() as String)
    }

    @Test
    fun pageCallsGetAnswersAndScreenActions() {
        val activity = open().get()
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Shop")
        assertEquals("Shop", activity.findViewById<TextView>(R.id.titleTextView)!!.text.toString())

        assertEquals("Android", answer("getAppInfo").getJSONObject("data").getString("platform"))
        val api = answer("checkJsApi", """{"apiList":["getAppInfo","fly"]}""").getJSONObject("data")
        assertEquals(0, api.getInt("getAppInfo"))
        assertEquals(1, api.getInt("fly"))

        call("setupMenu", """{"items":[{"key":"cart","title":"Cart","tag":1}]}""")
        val menu = activity.findViewById<RecyclerView>(R.id.actionBtnList)!!
        menu.measure(0, 0); menu.layout(0, 0, 200, 100)
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(shadowOf(web).lastLoadedUrl.contains("""menuItemClick\",\"messageBody\":{\"key\":\"cart"""))

        // only the extend operators the page bridge knows reach the panel
        call("showSharePanel", """{"link":"l","title":"t","desc":"d","extendList":["report","copy"]}""")
        val operators = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(com.branoro.share.R.id.operator_grid)!!
        assertEquals(1, operators.adapter!!.itemCount)

        call("closeWebPage")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newIntentIsRead() {
        val controller = open()
        controller.newIntent(Intent().putExtra(MallWebActivity.EXTRA_URL, "http://localhost/next.html"))
        assertEquals("http://localhost/next.html", shadowOf(web).lastLoadedUrl)
        controller.newIntent(Intent().putExtra("bundle", Bundle().apply { putBoolean("exitPage", true) }))
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun errorAnswers() {
        open()
        assertEquals(1, answer("checkJsApi").getInt("errcode"))
        assertEquals(2, answer("fly").getInt("errcode"))
        val denied = answer("checkAndRequestPermission", """{"type":"CAMERA","needRequest":0}""")
        assertEquals(-1, denied.getInt("errcode"))
        // the photo plugin asks first; cancelling the explanation answers with the denial
        call("takePhoto")
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.branoro.base.ui.R.id.button_left_1)!!.performClick()
        assertEquals("未开通权限", parse(shadowOf(web).lastLoadedUrl).getString("errmsg"))
    }

    @Test
    fun menuKeepsFourButtonsAndOneWithoutTag() {
        val adapter = ActionMenuAdapter()
        val items = (1..6).joinToString(",") { """{"key":"k$it","title":"t$it","tag":$it}""" }
        adapter.addBtn(JSONObject("""{"items":[$items,{"key":"x"}]}"""))
        assertEquals(listOf(4, 3, 2, 1), adapter.data.map { it.tag })
        adapter.removeBtn(JSONObject("""{"items":[{"key":"","icon":"","title":"","tag":3}]}"""))
        assertEquals(3, adapter.data.size)

        val untagged = ActionMenuAdapter()
        untagged.addBtn(JSONObject("""{"items":[{"key":"a","title":"A"},{"key":"b","title":"B"}]}"""))
        assertEquals(1, untagged.data.size)
    }
}
