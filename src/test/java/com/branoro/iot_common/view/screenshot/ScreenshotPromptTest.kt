/*
 * Robolectric tests cover the screenshot prompt. The first test registers NewestImageProvider as
 * the media store and runs the app's post-consent setup, which starts ScreenshotLauncher. It then
 * writes a real PNG, points the provider at it and fires a media change. The test polls the window
 * manager's shadow for a window holding btn_share, then checks the preview image, the recorded
 * path, and that a share click passes the activity to the listener. The second test lays out a
 * SwipeConstraintLayout and sends it an upward drag to check that onSwipe fires.
 */
package com.branoro.iot_common.view.screenshot

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.branoro.iot_common.R
import com.branoro.iot_common.view.screenshot.observer.ScreenshotLauncher
import com.branoro.iot_common.view.screenshot.ui.SwipeConstraintLayout
import com.renvavex.mall.MallApplication
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.time.Duration

/** The media store as the phone's screenshot tool leaves it: one new image, the newest first. */
class NewestImageProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Returns one row when path is set and no rows while it is null. DATE_ADDED is the current
     * time in seconds (millis / 1000), so the image looks just added.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED))
            .apply { path?.let { addRow(arrayOf<Any>(File(it).name, it, System.currentTimeMillis() / 1000)) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * Static because the provider instance is created inside setupContentProvider, and the
         * test only sets the path after that.
         */
        var path: String? = null
    }
}

/** A screenshot taken while the app is in front shows the prompt; its buttons reach the listener. */
@RunWith(RobolectricTestRunner::class)
// own sandbox: the launcher is one per process, started by this test's app
@Config(instrumentedPackages = ["com.branoro.iot_common.view.screenshot"])
class ScreenshotPromptTest {

    @Test
    fun screenshotShowsPromptAndShareReachesListener() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Registered under MediaStore.AUTHORITY, so image queries through the app's content
        // resolver reach this provider.
        Robolectric.setupContentProvider(NewestImageProvider::class.java, MediaStore.AUTHORITY)
        // the app starts watching for screenshots after consent
        (app as MallApplication).initAfterAgreePrivacy()
        // The single process-wide launcher, started by initAfterAgreePrivacy above; the listener
        // must be set before the screenshot event fires.
        val launcher = ScreenshotLauncher.INSTANCE
        var shared: Context? = null
        launcher.setScreenshotListener(object : ScreenshotLauncher.ScreenshotListener {
            override fun onShare(context: Context) { shared = context }
            override fun onFeedback(context: Context) {}
            override fun onCustomerService(context: Context) {}
        })
        // A resumed activity is in front, which is the condition the class comment gives for
        // showing the prompt.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val shot = File(app.cacheDir, "Screenshot_20240101-120000.png")
        // A real 540×960 PNG is written, so the prompt's ImageView has a decodable file and its
        // drawable is non-null.
        shot.outputStream().use { Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        NewestImageProvider.path = shot.absolutePath
        // This change on the external images URI is the event that media store observers receive
        // when a screenshot is saved.
        app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)

        val windows = Shadow.extract<ShadowWindowManagerImpl>(activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        var prompt: View? = null
        // Polls for up to 10 seconds of real time. Each round sleeps 20 ms for background work,
        // advances the main looper by 50 ms of fake time, and looks for a window containing
        // btn_share.
        val end = System.currentTimeMillis() + 10_000
        while (prompt == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            prompt = windows.views.firstOrNull { it.findViewById<View>(R.id.btn_share) != null }
        }
        assertNotNull("prompt shown", prompt)
        assertNotNull(prompt!!.findViewById<ImageView>(R.id.screenshot)!!.drawable)
        // The launcher must record the exact file path the provider returned.
        assertTrue(launcher.getLatestScreenShot() == shot.absolutePath)

        prompt.findViewById<View>(R.id.btn_share)!!.performClick()
        // assertSame requires the listener to receive the foreground activity itself, not the
        // application or another context.
        assertSame(activity, shared)
    }

    @Test
    fun upwardSwipeOnPromptIsReported() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val prompt = SwipeConstraintLayout(activity)
        val window = FrameLayout(activity)
        // The prompt is added at 500×1000 and then measured and laid out exactly, so it has real
        // bounds to receive touch events.
        window.addView(prompt, 500, 1000)
        window.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, 500, 1000)
        var swiped = false
        prompt.setListener(object : SwipeConstraintLayout.Listener {
            override fun onSwipe() { swiped = true }
        })

        val t = SystemClock.uptimeMillis()
        // The finger moves from y=800 through 600 and 400 to 200 at x=250: 600 px straight up over
        // 30 ms, dispatched through the parent as real touches would be.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250f, 800f, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250f, 600f, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250f, 400f, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 250f, 200f, 0))
        assertTrue(swiped)
    }
}
