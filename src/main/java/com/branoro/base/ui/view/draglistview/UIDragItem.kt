/*
 * One drag-list entry; every field has a default, and only isEditable can change later.
 */
package com.branoro.base.ui.view.draglistview

data class UIDragItem(
    val id: String = "",
    val label: String = "",
    val imageSrc: String = "",
    var isEditable: Boolean = false
)
