/*
 * Collects named file parts for a request in a map from part name to HttpFile, filled through
 * invoke operators inside a builder block.
 */
package com.valratra.library.core

import com.valratra.library.http.HttpFile

import java.io.File

class Files {
    companion object {
        const val FILE_TYPE_MULTIPART = "multipart/form-data"
        const val FILE_TYPE_FILE = "file/*"
        const val FILE_TYPE_IMAGE = "image/*"
        const val FILE_TYPE_VIDEO = "video/*"
        const val FILE_TYPE_AUDIO = "audio/*"
    }

    var DEFAULT: File? = null

    var data = HashMap<String, HttpFile>()

    /**
     * Stores value under this name, replacing any earlier entry with the same name.
     */
    operator fun String.invoke(value:HttpFile) {
        data[this] = value
    }

    /**
     * Wraps the single file in a one-element list; calling it twice with one name replaces the
     * first file rather than appending.
     */
    operator fun String.invoke(fileType:String, file:File) {
        val fileList = ArrayList<File>()
        fileList.add(file)
        data[this] = HttpFile(fileType,fileList)
    }

    /**
     * this(name, fileType, file): the same as name(fileType, file), for the `file = { .. }` block.
     */
    @JvmName("invokeNamed")
    operator fun invoke(name: String, fileType: String, file: File) {
        // Forwards to the String.invoke extension above, so both call forms fill data the same
        // way.
        name(fileType, file)
    }

}
