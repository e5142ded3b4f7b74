/*
 * Constants shared by the image plugins: the picker's request code and the name of the temp folder
 * for compressed images.
 */
package com.branoro.business.mall.weex.plugin.biz

const val REQUEST_CODE_FROM_ALBUM = 188
const val TEMP_DIR_CAPTURE = "localMallTempImgDir"
