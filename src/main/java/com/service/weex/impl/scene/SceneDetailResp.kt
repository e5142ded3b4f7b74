/*
 * Scene-detail reply; the shortcut launcher only checks for success, never resultId.
 */
package com.service.weex.impl.scene

data class SceneDetailResp(
    val resultId: String
)
