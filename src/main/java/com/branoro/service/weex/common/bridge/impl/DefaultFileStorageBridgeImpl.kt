/*
 * Exposes file operations to Weex script code, with each call taking a JSON string of parameters
 * and answering through a success or failure JSCallback. Every path the script sends is resolved
 * under the app's own folder by the base class and then passed through checkInsideAppFolder, which
 * throws when the result leaves that folder. Most operations hand a block to
 * invokeSuccessAndFailure or its ForResult variant, and some pass an extra block that builds the
 * success reply. Zip and unzip do their work on a new thread, so their callbacks fire after the
 * bridge call has returned.
 */
package com.branoro.service.weex.common.bridge.impl

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.branoro.service.weex.common.bridge.BaseBridge
import com.branoro.service.weex.common.bridge.IFileStorageBridge
import com.branoro.service.weex.common.util.Constant
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class DefaultFileStorageBridgeImpl(sdkInstance: WXSDKInstance) : BaseBridge(sdkInstance), IFileStorageBridge {

    /**
     * Passes append=false, so any existing content of the file is replaced.
     */
    override fun saveFile(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            writeOrAppendText(param, false)
        }, callback, callbackFail, {
            callback.invoke(createSuccessJson().toString())
        })
    }

    override fun deleteFile(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // The block's Boolean result is handed to the ForResult helper instead of a thrown error,
        // so a missing file or a blocked root delete comes back as false.
        invokeSuccessAndFailureForResult({
            val filePath = JSONObject(param).getString("filePath")
            val file = checkInsideAppFolder(getWeexAppFolder(filePath))
            // Never delete the app's root folder itself
            if (getWeexAppFolder("").absolutePath == file.getAbsolutePath()) {
                false
            } else {
                if (file.exists()) FileUtils.delete(file) else false
            }
        }, callback, callbackFail)
    }

    override fun getFileList(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
            // A missing filePath defaults to "", which lists the app folder itself.
            val filePath = JSONObject(param).optString("filePath", "")
            val file = checkInsideAppFolder(getWeexAppFolder(filePath))
            // If the path is not a directory, listFiles returns null and assigning it to this
            // non-null type throws, which lands in onFailure.
            val files: Array<File> = file.listFiles()
            val json =  createSuccessJson()
            val filesArray = JSONArray().also {
                val pathLength = file.absolutePath.length
                for (f in files) {
                    val absolutePath = f.absolutePath
                    // Cutting off the parent's path keeps the leading separator: for
                    // /base/docs/a.txt under /base/docs this gives "/a.txt".
                    val relativePath = absolutePath.substring(pathLength)
                    it.put(relativePath)
                }
            }
            json.putOpt("files", filesArray)
            callback.invoke(json.toString())
        }.onFailure {
            // Every failure in this block, not just a JSON error, is reported with
            // CODE_JSON_PARSE.
            invokeError(callbackFail, Constant.CODE_JSON_PARSE, it.message ?: "")
        }
    }

    override fun isFileExist(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
            val filePath = JSONObject(param).getString("filePath")
            val file = checkInsideAppFolder(getWeexAppFile(filePath))
            val json = JSONObject()
            json.put("code", Constant.CODE_SUCCESS)
            // The reply carries both existence and directory state, so a missing path reports
            // exist=false and isDir=false.
            json.put("exist", file.exists())
            json.put("isDir", file.isDirectory)
            callback.invoke(json.toString())
        }.onFailure {
            invokeError(callbackFail, Constant.CODE_JSON_PARSE, "json解析失败")
        }
    }

    override fun copyFile(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailureForResult({
            val json = JSONObject(param)
            val srcPath = json.getString("srcPath")
            val destPath = json.getString("destPath")
            FileUtils.copy(
                checkInsideAppFolder(getWeexAppFolder(srcPath)),
                checkInsideAppFolder(getWeexAppFolder(destPath))
            )
        }, callback, callbackFail)
    }

    /**
     * Same write path as saveFile, but append=true adds data after the existing content.
     */
    override fun appendFile(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            writeOrAppendText(param, true)
        }, callback, callbackFail, {
            callback.invoke(createSuccessJson().toString())
        })
    }

    override fun makeDir(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            val filePath = JSONObject(param).getString("filePath")
            FileUtils.createOrExistsDir(checkInsideAppFolder(getWeexAppFolder(filePath)))
        }, callback, callbackFail)
    }

    override fun readFile(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // Filled in by the work block and read later by the success block, so it stays "" until
        // the read has happened.
        var data: String = ""
        invokeSuccessAndFailure({
            val filePath = JSONObject(param).getString("filePath")
            val iFile = checkInsideAppFolder(getWeexAppFolder(filePath))
            data = iFile.readText()
        }, callback, callbackFail, {
            val json =  createSuccessJson()
            json.putOpt("data", data)
            callback.invoke(json.toString())
        })
    }

    private fun writeOrAppendText(param: String, append: Boolean): File {
        val json = JSONObject(param)
        val data = json.getString("data")
        val filePath = json.getString("filePath")
        // The plain path is checked before the call with true is made, so a rejected path throws
        // before that call runs.
        checkInsideAppFolder(getWeexAppFile(filePath))
        val weexAppFile = checkInsideAppFolder(getWeexAppFile(filePath, true))
        if (append) {
            weexAppFile.appendText(data)
        } else {
            weexAppFile.writeText(data)
        }
        return weexAppFile
    }

    private fun checkInsideAppFolder(file: File): File {
        val base = getWeexAppFolder("").canonicalFile
        val target = file.canonicalFile
        // Comparing canonical forms resolves ".." and symlinks, so /data/app/../x becomes /data/x
        // and is rejected; adding the separator to the prefix keeps a sibling such as /data/app2
        // from passing as inside /data/app.
        if (target != base && !target.path.startsWith(base.path + File.separator)) {
            throw SecurityException("Path is outside the app folder")
        }
        // The caller gets back the path it passed in, not the canonical one.
        return file
    }

    override fun renameFile(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            val json = JSONObject(param)
            val srcPath = json.getString("srcPath")
            val destPath = json.getString("destPath")
            val srcFile = checkInsideAppFolder(getWeexAppFolder(srcPath))
            // destPath is taken as a new name in the source's own directory, so the check builds
            // that same sibling path before the rename.
            checkInsideAppFolder(File(srcFile.parentFile, destPath))
            FileUtils.rename(srcFile, destPath)
        }, callback, callbackFail)
    }

    override fun zip(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // Running on a new thread keeps archive work off the caller's thread, and the callbacks
        // are invoked from this thread.
        Thread {
            invokeSuccessAndFailure({
                val json = JSONObject(param)
                val srcFilePathArray = json.optJSONArray("srcFilePath")
                val zipFilePath = json.getString("zipFilePath")
                // Every source path is checked while the array is built, so one path outside the
                // folder aborts the call before any zipping starts.
                val filePathsIFile = Array(srcFilePathArray.length(), init = {
                    val filePath = srcFilePathArray.getString(it)
                    checkInsideAppFolder(getWeexAppFolder(filePath))
                })
                val zipFile = checkInsideAppFolder(getWeexAppFolder(zipFilePath))
                // Zip into a temporary ".cache" file first, then replace the target
                val cacheZipFile = File(zipFile.parent, zipFile.name + ".cache")
                ZipUtils.zipFiles(filePathsIFile.toList(), cacheZipFile)
                if (zipFile.exists()) {
                    zipFile.delete()
                }
                // The delete and renameTo results are not checked, so a failure at either step
                // does not reach callbackFail.
                cacheZipFile.renameTo(zipFile)
            }, callback, callbackFail)
        }.start()
    }

    override fun unzip(param: String, callback: JSCallback, callbackFail: JSCallback) {
        Thread {
            invokeSuccessAndFailure({
                val json = JSONObject(param)
                val zipFilePath = json.getString("zipFilePath")
                val targetPath = json.getString("targetPath")
                val zipFile = checkInsideAppFolder(getWeexAppFolder(zipFilePath))
                // Both the archive and the target directory must resolve inside the app folder
                // before extraction begins.
                ZipUtils.unzipFile(zipFile, checkInsideAppFolder(getWeexAppFolder(targetPath)))
            }, callback, callbackFail)
        }.start()
    }

}
