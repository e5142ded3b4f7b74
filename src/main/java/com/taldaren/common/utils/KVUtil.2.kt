package com.taldaren.common.utils

/**
 * Visible outside this file, unlike the private etag cache name below.
 */
const val DATA_FILE_NAME = "meiju_data"

private const val ETAG_FILE_NAME = "mall_etag_cache"
