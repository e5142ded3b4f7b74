/*
 * Robolectric tests cover the image preview screen and the thumbnail adapter. The first launches
 * ImagePreviewShowActivity with three items at position 1. It checks the tv_des counter against
 * the ViewPager page, and checks that back returns result 1005 with the whole list. The second
 * binds PicShowAdapter into a laid-out RecyclerView, taps the second row, and checks that the
 * listener and the started preview both get position 1.
 */
package com.branoro.picture.lib.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.branoro.picture.lib.adapter.PicShowAdapter
import com.branoro.picture.lib.bean.EditRecipeItemBean
import com.luck.picture.lib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImagePreviewShowActivityTest {

    @Test
    fun showsTheListAtItsIndex() {
        // The paths point at no real files; the test depends only on the item count and positions.
        val images = ArrayList((1..3).map { EditRecipeItemBean().apply { path = "/none/$it.jpg" } })
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImagePreviewShowActivity::class.java)
            .putExtra("selected_image_position", 1).putExtra("extra_image_items", images)
        val screen = Robolectric.buildActivity(ImagePreviewShowActivity::class.java, intent).setup().get()
        val title = screen.findViewById<TextView>(R.id.tv_des)!!
        // The counter is 1-based: index 1 of 3 items shows "2/3".
        assertEquals("2/3", title.text.toString())
        // The counter is expected to follow the page change straight away, with no looper idling.
        screen.findViewById<ViewPager>(R.id.viewpager)!!.currentItem = 2
        assertEquals("3/3", title.text.toString())

        screen.findViewById<TextView>(R.id.btn_back)!!.performClick()
        assertEquals(1005, shadowOf(screen).resultCode)
        // The result intent must carry back all three items under the same extra key it was
        // launched with.
        assertEquals(3, (shadowOf(screen).resultIntent.getSerializableExtra("extra_image_items") as List<*>).size)
    }

    @Test
    fun tappedImageTellsTheListenerAndOpensThePreview() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = PicShowAdapter(activity, 100)
        val taps = mutableListOf<Int>()
        adapter.setPicClickListener(object : PicShowAdapter.PicClickListener {
            override fun onPicClick(view: View, position: Int) { taps.add(position) }
            override fun onAddClick(view: View) {}
        })
        adapter.setList(mutableListOf("/none/1.jpg", "/none/2.jpg"))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)
        // Exact measure and layout make the RecyclerView create its child views; without them,
        // getChildAt(1) would have no row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 800)

        list.getChildAt(1).performClick()
        assertEquals(listOf(1), taps)
        // A tap is expected both to call the listener and to start the preview for a result, with
        // the tapped position as the launch index.
        assertEquals(1, shadowOf(activity).nextStartedActivityForResult.intent.getIntExtra("selected_image_position", -1))
    }
}
