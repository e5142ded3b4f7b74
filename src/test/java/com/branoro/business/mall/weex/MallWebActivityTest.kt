/*
 * Drives MallWebActivity under Robolectric against a page served by a local MockWebServer. open()
 * routes the page URL, builds the activity from the intent the router started, and stores its
 * WebView in web. call() hands a JSON request directly to the WebView's "midwayApi" interface with
 * callback id "cb7" and returns the URL the bridge loads in reply. answer() extracts the JSON
 * payload from that reply. Since call() reads web, open() must run first in every test. The tests
 * cover answered calls and their on-screen effects, error codes, and the action menu adapter's
 * limits.
 */
package com.branoro.business.mall.weex

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branoro.base.core.dofrouter.api.core.DOFRouter
import com.branoro.business.mall.R
import com.branoro.business.mall.ui.ActionMenuAdapter
import com.branoro.business.mall.weex.plugin.MallJsApi
import com.branoro.business.mall.weex.plugin.MallWebView
import com.branoro.business.mall.weex.plugin.Status
import com.luck.picture.lib.PictureSelectorActivity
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"]) // the share panel asks the WeChat SDK
class MallWebActivityTest {

    private val server = MockWebServer()
    /**
     * Assigned only inside open(). Reading it before open() has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var web: MallWebView

    @After
    fun tearDown() = server.shutdown()

    /** Opens the screen by routing the http(s) address of a page served by the local server. */
    private fun open() = server.url("/shop.html").toString().let { url ->
        server.enqueue(MockResponse().setBody("<html><title>Shop</title></html>"))
        // Navigation only records a started intent on the shadow application. The next line takes
        // that intent and builds MallWebActivity from it, so the routed extras reach onCreate.
        DOFRouter.create(url).navigate()
        Robolectric.buildActivity(MallWebActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().also {
            web = it.get().findViewById(R.id.webView)!!
            // Shows that the screen loads the routed address without changing it.
            assertEquals(url, shadowOf(web).lastLoadedUrl)
        }
    }

    /** A page call as the WebView delivers it to `midwayApi.execute`; returns the JS sent back. */
    private fun call(action: String, params: String = "{}"): String {
        (shadowOf(web).getJavascriptInterface("midwayApi") as MallJsApi)
            .execute("""{"name":"$action","params":$params}""", "cb7")
        // Runs whatever the bridge posted to the main looper, so the reply is already loaded when
        // lastLoadedUrl is read.
        shadowOf(Looper.getMainLooper()).idle()
        // For an action that loads no reply, this is just whatever URL was loaded before.
        return shadowOf(web).lastLoadedUrl
    }

    /** The answer in `mdMallBridge.callbackFromNative("cb7", "<json>", false)`. */
    private fun answer(js: String): JSONObject {
        // The pattern is anchored to the whole URL. Group 1 is the second argument, still a quoted
        // JavaScript string literal with escaped inner quotes.
        val m = Regex("""^javascript:mdMallBridge\.callbackFromNative\("cb7",(".*"), false\);$""").find(js)
        // Passing js as the message puts the actual URL in the failure report.
        assertTrue(js, m != null)
        // The payload is JSON inside a string literal, so it is parsed twice.
        // JSONTokener.nextValue unquotes the literal into a String, and that String is then parsed
        // as the JSON object.
        return JSONObject(JSONTokener(m!!.groupValues[1]).nextValue() as String)
    }

    @Test
    fun pageCallsGetAnswersAndScreenActions() {
        val controller = open()
        val activity = controller.get()
        assertEquals("Android", answer(call("getAppInfo")).getJSONObject("data").getString("platform"))
        call("setupMenu", """{"items":[{"key":"cart","title":"Cart","tag":1}]}""")
        val menu = activity.findViewById<RecyclerView>(R.id.actionBtnList)!!
        // A RecyclerView creates view holders only during layout. Without the 200 by 100 layout,
        // findViewHolderForAdapterPosition would return null.
        menu.measure(0, 0); menu.layout(0, 0, 200, 100)
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click sends a menuItemClick message carrying the item's key back to the page. The
        // quotes are matched escaped because the message is embedded as a string in the
        // javascript: URL.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("""menuItemClick\",\"messageBody\":{\"key\":\"cart"""))
        // only the extend operators the bridge knows reach the panel
        call("showSharePanel", """{"link":"l","title":"t","desc":"d","extendList":["report","copy"]}""")
        val operators = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(com.branoro.share.R.id.operator_grid)!!
        // Two extend operators were requested, and exactly one made it into the grid.
        assertEquals(1, operators.adapter!!.itemCount)
        // Storage permissions are granted first, so choosePhoto goes straight to the picker
        // screen.
        shadowOf(activity.application).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        call("choosePhoto")
        assertEquals(PictureSelectorActivity::class.java.name,
            shadowOf(activity.application).nextStartedActivity.component!!.className)
        // A new intent with EXTRA_URL makes the running screen load that address in the same
        // WebView.
        controller.newIntent(Intent().putExtra(MallWebActivity.EXTRA_URL, "http://localhost/next.html"))
        assertEquals("http://localhost/next.html", shadowOf(web).lastLoadedUrl)
        call("closeWebPage")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun errorAnswers() {
        open()
        // checkJsApi with empty params answers with Status.Error's code.
        assertEquals(Status.Error.code, answer(call("checkJsApi")).getInt("errcode"))
        // An action name the bridge does not know answers with InvalidAction.
        assertEquals(Status.InvalidAction.code, answer(call("fly")).getInt("errcode"))
        // CAMERA is never granted in this test, so with needRequest set to 0 the call answers
        // PermissionDenied.
        assertEquals(Status.PermissionDenied.code, answer(call("checkAndRequestPermission", """{"type":"CAMERA","needRequest":0}""")).getInt("errcode"))
        // the photo plugin explains first; cancelling answers with the denial
        call("takePhoto")
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.branoro.base.ui.R.id.button_left_1)!!.performClick()
        // The reply arrives only after the dialog click, so it is read from lastLoadedUrl rather
        // than from call().
        assertEquals("未开通权限", answer(shadowOf(web).lastLoadedUrl).getString("errmsg"))
    }

    @Test
    fun menuKeepsFourButtonsAndOneWithoutTag() {
        val adapter = ActionMenuAdapter()
        val items = (1..6).joinToString(",") { """{"key":"k$it","title":"t$it","tag":$it}""" }
        adapter.addBtn(JSONObject("""{"items":[$items]}"""))
        // Of six items tagged 1 to 6, only the first four are kept, and they come out in reverse
        // order.
        assertEquals(listOf(4, 3, 2, 1), adapter.data.map { it.tag })
        val untagged = ActionMenuAdapter()
        untagged.addBtn(JSONObject("""{"items":[{"key":"a","title":"A"},{"key":"b","title":"B"}]}"""))
        // Two items without a tag leave a single entry.
        assertEquals(1, untagged.data.size)
    }
}
