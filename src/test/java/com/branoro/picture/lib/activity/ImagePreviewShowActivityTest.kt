package com.branoro.picture.lib.activity

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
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
        val images = ArrayList((1..3).map { EditRecipeItemBean().apply { path = "/none/$it.jpg" } })
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImagePreviewShowActivity::class.java)
            .putExtra("selected_image_position", 1).putExtra("extra_image_items", images)
        val screen = Robolectric.buildActivity(ImagePreviewShowActivity::class.java, intent).setup().get()
        val title = screen.findViewById<TextView>(R.id.tv_des)!!
        assertEquals("2/3", title.text.toString())
        screen.findViewById<ViewPager>(R.id.viewpager)!!.currentItem = 2
        assertEquals("3/3", title.text.toString())

        screen.findViewById<TextView>(R.id.btn_back)!!.performClick()
        assertEquals(1005, shadowOf(screen).resultCode)
        assertEquals(3, (shadowOf(screen).resultIntent.getSerializableExtra("extra_image_items") as List<*>).size)
    }
}
