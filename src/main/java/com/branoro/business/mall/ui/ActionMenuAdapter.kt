/*
 * Turns JSON button requests into a short list of top-right action buttons and binds each one as
 * either an image or a text label. addBtn reads an "items" array, builds ActionMenuItem values and
 * inserts new ones at the front of the adapter's data list. removeBtn parses the same array with
 * Gson and removes entries equal to stored ones, and convert renders whatever the list holds. Both
 * the duplicate check and removal rely on ActionMenuItem equality against that shared list.
 */
package com.branoro.business.mall.ui

import android.text.TextUtils
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.branoro.base.image.MImageLoader
import com.branoro.business.mall.R
import com.branoro.business.mall.bean.ActionMenuItem
import org.json.JSONException
import org.json.JSONObject

class ActionMenuAdapter : BaseQuickAdapter<ActionMenuItem, BaseViewHolder>(R.layout.item_top_right_btn, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: ActionMenuItem) {
        item?.let {
            // A non-empty icon wins over the title; if both are empty neither view is touched, but
            // addBtn never stores such an item.
            if (it.icon.isNotEmpty()) {
                holder.setVisible(R.id.actionImg, true)
                        .setVisible(R.id.actionText, false)
                MImageLoader.with(context).load(it.icon).into(holder.getView<ImageView>(R.id.actionImg))
            } else if (it.title.isNotEmpty()) {
                holder.setVisible(R.id.actionImg, false)
                        .setVisible(R.id.actionText, true)
                        .setText(R.id.actionText, it.title)
            }
        }
    }

    /**
     * Throws when "items" is not an array or a "tag" is not numeric; entries processed before the
     * failure stay added.
     */
    @Throws(JSONException::class)
    fun addBtn(params: JSONObject) {
        if (!params.has("items")) {
            return
        }

        val items = params.getJSONArray("items")
        val len = items.length()
        for (i in 0 until len) {
            // 限制按钮数量
            if (data.size > 3) {
                // Once the list holds four items every later entry is skipped; e.g. with three
                // buttons present and three new entries, only the first new one is added.
                continue
            }

            items.getJSONObject(i).run {
                val key = if (has("key")) {
                    getString("key")
                } else ""
                val icon = if (has("icon")) {
                    getString("icon")
                } else ""
                val title = if (has("title")) {
                    getString("title")
                } else ""
                val tag = if (has("tag")) {
                    // Int.MIN_VALUE marks an absent tag.
                    getInt("tag")
                } else Int.MIN_VALUE

                // Entries with neither an icon nor a title are dropped, since convert would have
                // nothing to show for them.
                if (!TextUtils.isEmpty(icon) || !TextUtils.isEmpty(title)) {
                    val item = ActionMenuItem(key, icon, title, tag)
                    if (!data.contains(item)) {
                        // Inserting at index 0 reverses the request order: entries A then B are
                        // displayed as B, A, ahead of older buttons.
                        addData(0, item)
                    }
                }
            }
        }
    }

    @Throws(JSONException::class)
    fun removeBtn(params: JSONObject) {
        if (!params.has("items")) {
            return
        }
        val type = object : TypeToken<List<ActionMenuItem>>() {}.type
        // Each JSON entry becomes a whole ActionMenuItem, so only items equal to a stored one are
        // removed; entries with no match are ignored.
        val items: List<ActionMenuItem> = GsonUtils.fromJson(params.getJSONArray("items").toString(), type)

        for (item in items) {
           data.remove(item)
           // The whole list is refreshed after every single removal.
           notifyDataSetChanged()
        }
    }
}
