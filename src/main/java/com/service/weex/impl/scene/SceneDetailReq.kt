/*
 * Request body naming the user, home group and scene to check.
 */
package com.service.weex.impl.scene

data class SceneDetailReq(
    val uid: String,
    val homegroupId: String,
    val sceneId: String
)
