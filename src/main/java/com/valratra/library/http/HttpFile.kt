package com.valratra.library.http

import java.io.File

/**
 * Files sent under one form name, with their media type (e.g. Files.FILE_TYPE_IMAGE).
 */
data class HttpFile(val type: String, val files: List<File>)
