/*
 * Holds the mutable settings for a drag list: grid columns, text and image sizes, margins, the
 * items to show, optional LayoutConfig sizing and the edit state.
 */
package com.branoro.base.ui.view.draglistview

data class DragViewConfig(
    var spanCount: Int = 4,
    var textColor: String? = "#000000",
    var textSize: Int = 12,
    var imageSize: Int = 48,
    var listData: MutableList<UIDragItem>? = mutableListOf(),
    var layoutConfig: LayoutConfig? = null,
    var isEditable: Boolean = false,
    var itemViewHeight: Int = -1,
    var itemViewMarginTop: Int = 10,
    var imageMarginTop: Int = 10,
    var textMarginTop: Int = 12,
    var editIcon: String? = null
)
