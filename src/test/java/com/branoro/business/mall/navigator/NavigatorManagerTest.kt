/*
 * Tests the mall URL navigator: each rule's screen, the error screen for blocked URLs and its
 * refresh, rule matching against the bundled asset, and where the config is loaded from. The
 * config comes from the mall server if it answers, otherwise from the saved file, otherwise from
 * the asset. Server and asset text is written to the saved file. One local server plays the mall
 * host, and served decides whether it returns a config or 404.
 */
package com.branoro.business.mall.navigator

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import com.blankj.utilcode.util.ResourceUtils
import com.branoro.business.mall.R
import com.branoro.business.mall.mallUtils.MallData
import com.branoro.business.mall.ui.NavigatorErrorActivity
import com.branoro.testutil.awaitMain
import com.renvavex.mall.MallApplication
import com.renvavex.mall.main.MainActivity
import com.renvavex.mall.util.EnvConfig
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

private const val WEB = "com.renvavex.mall.action.mallweb"

/**
 * A minimal config: web as the default rule, https on shop.example only, and one interceptor with
 * the given path pattern. Which paths open tells which config was loaded.
 */
private fun config(path: String) = """{"base_config":{"default_rule":["web"],"scheme":["https"],
    "domain":["shop.example"]},"interceptor":[{"path":"$path","alias":"a"}]}"""

@RunWith(RobolectricTestRunner::class)
// own sandbox: the mall host is read once per class loader, here after setUp set it
@Config(instrumentedPackages = ["com.branoro.business.mall.navigator"])
class NavigatorManagerTest {

    companion object {
        /**
         * Volatile because the server's dispatcher reads it on its own thread while tests change
         * it.
         */
        @Volatile var served: String? = null
        val server = MockWebServer().apply {
            setDispatcher(object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = when {
                    // With nothing to serve, the fetch fails with 404 and the loader falls back;
                    // HEAD requests get an empty 200.
                    served == null -> MockResponse().setResponseCode(404)
                    request.method == "HEAD" -> MockResponse()
                    else -> MockResponse().setBody(served!!)
                }
            })
            start()
        }
    }

    private val saved get() = File(InterceptorFileLoader.INTERCEPTOR_CONFIG_SAVE_FILE_NAME)
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Pointed at the local server before any navigator code reads the host.
        EnvConfig.PROConfig.HTTP_SERVER_MALL_WEEX = "http://${server.hostName}:${server.port}"
        served = null
        // Removes the config a previous test saved, so each test starts with no saved file.
        saved.delete()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun opens(url: String) = NavigatorManager.navigateTo(activity, url)

    /**
     * Asserts the URL was handled, then pops the intent the activity started.
     */
    private fun opened(url: String): Intent {
        assertTrue(url, opens(url))
        return shadowOf(activity).nextStartedActivity
    }

    private fun serve(config: String, ask: () -> Unit) {
        served = config
        ask()
        // Waits until the served text is on disk, which shows the fetch finished and was stored.
        awaitMain { saved.exists() && saved.readText() == config }
    }

    @Test
    fun eachRuleOpensItsScreenAndABlockedUrlTheErrorScreen() {
        // the app sets the navigator up, with its native pages, after consent
        (activity.application as MallApplication).initAfterAgreePrivacy()
        val native = opened("https://shop.example/app/home?tab=tabMe")
        assertEquals(MainActivity::class.java.name, native.component!!.className)
        assertEquals("tabMe", native.getStringExtra("selectTabName"))
        // The item id 12 comes from the URL path and becomes the itemid of the item detail page.
        val weex = opened("https://m.shop.example/item/12.html?sku=12")
        assertEquals("com.renvavex.mall.action.mallweex", weex.action)
        assertEquals(MallData.BASE_URL + "dist/pages/item_detail.js?itemid=12", weex.getStringExtra("URL"))
        assertEquals(WEB, opened("https://shop.example/activity/a").action)

        val download = Uri.parse("https://shop.example/download/app")
        // Lets an outside app answer VIEW for the download URL, so that rule opens the URL itself.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, download),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "b"; name = "B" } })
        assertEquals(download, opened(download.toString()).data)

        // system and third-app rules open nothing: error screen
        assertEquals(NavigatorErrorActivity::class.java.name,
            opened("https://shop.example/service/x?from=app").component!!.className)
        val blocked = opened("https://shop.example/pay/x")
        val error = Robolectric.buildActivity(NavigatorErrorActivity::class.java, blocked).setup().get()
        assertTrue(error.findViewById<TextView>(R.id.load_error_txt)!!.text.contains("https://shop.example/pay/x"))
        // Refresh fetches the config again. The served one allows /pay/, so once it is saved the
        // same URL opens the web screen.
        serve(config("/pay/.*")) { error.findViewById<TextView>(R.id.refreshBtn)!!.performClick() }
        assertEquals(WEB, opened("https://shop.example/pay/x").action)
    }

    @Test
    fun ruleMatching() {
        val configuration = InterceptorConfiguration()
        configuration.parseInterceptorConfig(ResourceUtils.readAssets2String("url_interceptor_config.js"))
        fun alias(url: String) = NavigatorHandler.handleUrl(configuration, url)?.interceptor?.alias
        assertEquals("activity", alias("https://shop.example/activity/a"))
        // Scheme, domain and query condition must all match, so ftp, another host or from=pc find
        // no rule.
        assertNull(alias("ftp://shop.example/activity/a"))
        assertNull(alias("https://other.example/activity/a"))
        assertEquals("service_page", alias("https://shop.example/service/x?from=h5"))
        assertNull(alias("https://shop.example/service/x?from=pc"))
    }

    @Test
    fun serverThenSavedFileThenAsset() {
        // The server answers 404, so the asset config is used and written to the saved file.
        NavigatorManager.initialize()
        assertTrue(opens("https://shop.example/activity/a"))
        assertEquals(ResourceUtils.readAssets2String("url_interceptor_config.js"), saved.readText())

        saved.writeText(config("/file"))
        // There is still no server config, so the saved file wins over the asset: /file opens and
        // /activity/a no longer does.
        NavigatorManager.initialize()
        assertTrue(opens("https://shop.example/file"))
        assertFalse(opens("https://shop.example/activity/a"))

        // A served config wins over the saved file and replaces it.
        serve(config("/server")) { NavigatorManager.initialize() }
        assertTrue(opens("https://shop.example/server"))
        assertFalse(opens("https://shop.example/file"))
    }
}
