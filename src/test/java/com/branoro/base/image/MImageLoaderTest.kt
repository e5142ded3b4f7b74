/*
 * Serves a generated 8×6 solid red PNG from a local server and loads it through MImageLoader into
 * a bitmap target. It then checks that the decoded bitmap keeps its size and colour.
 */
package com.branoro.base.image

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.branoro.base.image.mimage.animation.MAnimation
import com.branoro.base.image.mimage.targets.MBitmapSimpleTarget
import com.branoro.testutil.awaitMain
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/**
 * Native graphics give real pixel data, so the PNG can be encoded here and decoded by the loader.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MImageLoaderTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun imageFromServerIsDecodedIntoTarget() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server.enqueue(MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png)))
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Sets the image loader up on the application before the first load.
        MImageAppLike().onCreate(app)

        var bitmap: Bitmap? = null
        MImageLoader.with(app).load(server.url("/a.png").toString()).asBitmap()
            .into(object : MBitmapSimpleTarget() {
                override fun onResourceReady(resource: Bitmap, animation: MAnimation<in Bitmap>?) {
                    bitmap = resource
                }
            })
        // Loading is asynchronous, so the test waits until the target has received the bitmap.
        awaitMain { bitmap != null }
        assertEquals(8, bitmap!!.width)
        assertEquals(6, bitmap!!.height)
        assertEquals(Color.RED, bitmap!!.getPixel(3, 3))
    }
}
