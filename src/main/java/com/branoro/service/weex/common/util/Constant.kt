/*
 * Shared constants for the bridge code: two log tags and the result codes, where zero means
 * success and each failure kind has its own negative value from -1 down to -11.
 */
package com.branoro.service.weex.common.util

class Constant {
    companion object{
        const val TAG_BASE = "BasicBridge"
        const val TAG_LOCATION = "LocationBridge"

        const val CODE_SUCCESS = 0
        const val CODE_COMMON_ERROR = -1
        const val CODE_JSON_PARSE = -2
        const val CODE_NO_PERMISSION = -3
        const val CODE_LOCATION_DISABLE = -4
        const val CODE_DOWNLOAD_FAIL = -5
        const val CODE_UPLOAD_FAIL = -6
        const val CODE_FILE_NOT_EXIST = -7
        const val CODE_UNSUPPORTED = -8
        const val CODE_FILE_TYPE_ERROR = -9
        const val CODE_SAVE_ERROR = -10
        const val CODE_USER_CANCEL = -11
    }
}
