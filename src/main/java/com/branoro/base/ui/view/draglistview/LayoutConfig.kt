/*
 * Immutable size and margin values; each is nullable, so any can stay unset.
 */
package com.branoro.base.ui.view.draglistview

data class LayoutConfig(
    val width: Float? = null,
    val height: Float? = null,
    val marginStart: Float? = null,
    val marginEnd: Float? = null,
    val marginTop: Float? = null,
    val marginBottom: Float? = null
)
