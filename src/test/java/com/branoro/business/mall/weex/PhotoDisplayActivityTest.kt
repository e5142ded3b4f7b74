/*
 * Opens PhotoDisplayActivity through its startActivity helper from a plain Activity, then builds
 * the screen from the intent that call recorded. One test pages through three copies of an 8 by 8
 * PNG and closes the screen by tapping the image. The other passes a file that does not exist and
 * waits for the progress view to hide.
 */
package com.branoro.business.mall.weex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat.PNG
import android.graphics.Bitmap.Config.ARGB_8888
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.branoro.business.mall.R
import com.branoro.testutil.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PhotoDisplayActivityTest {

    @Test
    fun pagesThroughImagesAndClosesOnTap() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val png = File(caller.cacheDir, "a.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, ARGB_8888).compress(PNG, 100, it) }
        }.path
        // The start index is 1, and the counter is 1-based, so it first reads "2/3".
        PhotoDisplayActivity.startActivity(caller, arrayListOf(png, png, png), 1)
        val screen = Robolectric.buildActivity(PhotoDisplayActivity::class.java,
            shadowOf(caller).nextStartedActivity).setup().get()
        val count = screen.findViewById<TextView>(R.id.product_detail_photo_show_num)!!
        assertEquals("2/3", count.text.toString())
        val pager = screen.findViewById<ViewPager>(R.id.viewpager)!!
        // Changing the page updates the counter straight away, with no looper idling.
        pager.currentItem = 2
        assertEquals("3/3", count.text.toString())

        val photo = pager.findViewById<ImageView>(R.id.vPhotoView)!!
        // Images load asynchronously, so the test waits for a drawable before tapping.
        awaitMain { photo.drawable != null }
        // A down followed by an up at the same point forms a tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
        }
        // Advances the main looper by a second, so tap handling posted with a delay runs before
        // finishing is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun missingImageStopsTheSpinner() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This path is never written, so loading it fails.
        val missing = File(caller.cacheDir, "gone.png").path
        PhotoDisplayActivity.startActivity(caller, arrayListOf(missing), 0)
        val screen = Robolectric.buildActivity(PhotoDisplayActivity::class.java,
            shadowOf(caller).nextStartedActivity).setup().get()
        val progress = screen.findViewById<View>(R.id.vProgress)!!
        awaitMain { progress.visibility == View.GONE }
    }
}
