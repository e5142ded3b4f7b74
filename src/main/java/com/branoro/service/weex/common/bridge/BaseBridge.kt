package com.branoro.service.weex.common.bridge

import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.branoro.service.weex.common.util.Constant
import com.branoro.service.weex.common.util.WeexBridgeException
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import org.json.JSONException
import org.json.JSONObject
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException

/**
 * Base of the common Weex bridges: the page's instance, the answers in the bridges' shape
 * ({"code": 0} on success, {"code": negative Constant code, "msg": text} on failure) and the
 * Weex app's own folder, under which all page file paths are taken.
 */
abstract class BaseBridge(val wxsdkInstance: WXSDKInstance) {

    fun createSuccessJson(): JSONObject = JSONObject().put("code", Constant.CODE_SUCCESS)

    fun invokeSuccess(callback: JSCallback) {
        callback.invoke(createSuccessJson().toString())
    }

    fun invokeError(callback: JSCallback, statusCode: Int, errMsg: String) {
        callback.invoke(JSONObject().put("code", statusCode).put("msg", errMsg).toString())
    }

    fun invokeCommonError(callback: JSCallback) = invokeError(callback, Constant.CODE_COMMON_ERROR, "操作失败")

    fun invokePermissionError(callback: JSCallback) = invokeError(callback, Constant.CODE_NO_PERMISSION, "没有权限")

    fun invokeUnsupportedError(callback: JSCallback) = invokeError(callback, Constant.CODE_UNSUPPORTED, "不支持该功能")

    /** Answers the failure that throwable stands for. */
    fun invokeException(throwable: Throwable, callback: JSCallback) {
        when (throwable) {
            is WeexBridgeException -> invokeError(callback, throwable.code, throwable.message ?: "")
            is JSONException -> invokeError(callback, Constant.CODE_JSON_PARSE, "json解析失败")
            is FileNotFoundException -> invokeError(callback, Constant.CODE_FILE_NOT_EXIST, "文件不存在")
            is SecurityException -> invokeError(callback, Constant.CODE_NO_PERMISSION, throwable.message ?: "没有权限")
            is UnsupportedOperationException -> invokeUnsupportedError(callback)
            else -> invokeError(callback, Constant.CODE_COMMON_ERROR, throwable.message ?: throwable.toString())
        }
    }

    /** Runs runnable; answers success through callback, or what it threw through callbackFailure. */
    fun invokeSuccessAndFailure(runnable: () -> Unit, callback: JSCallback, callbackFailure: JSCallback) {
        try {
            runnable()
        } catch (t: Throwable) {
            invokeException(t, callbackFailure)
            return
        }
        invokeSuccess(callback)
    }

    /** Runs runnable, then successAction (which answers successCallback itself); what runnable throws goes to failureCallback. */
    fun invokeSuccessAndFailure(runnable: () -> Unit, successCallback: JSCallback, failureCallback: JSCallback, successAction: () -> Unit) {
        try {
            runnable()
        } catch (t: Throwable) {
            invokeException(t, failureCallback)
            return
        }
        successAction()
    }

    /** Like invokeSuccessAndFailure, where a false result is a common failure. */
    fun invokeSuccessAndFailureForResult(runnable: () -> Boolean, callback: JSCallback, callbackFailure: JSCallback) {
        val result = try {
            runnable()
        } catch (t: Throwable) {
            invokeException(t, callbackFailure)
            return
        }
        if (result) invokeSuccess(callback) else invokeCommonError(callbackFailure)
    }

    /**
     * Runs onSuccess when the permission groups (PermissionConstants names such as "CAMERA") are
     * granted, asking the user first where needed; otherwise onFailure.
     */
    fun requestPermission(permissions: Array<String>, onFailure: () -> Unit, onSuccess: () -> Unit) {
        val manifestPermissions = permissions.flatMap { PermissionConstants.getPermissions(it).asList() }
        if (PermissionUtils.isGranted(*manifestPermissions.toTypedArray())) {
            onSuccess()
            return
        }
        PermissionUtils.permission(*permissions).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() = onSuccess()
            override fun onDenied() = onFailure()
        }).request()
    }

    /** The Weex app's folder, in which the pages keep their files. */
    private fun appRoot(): File = File(wxsdkInstance.context.filesDir, WEEX_APP_DIR)

    /** The folder at appDirName (relative; a "file://local" prefix is dropped) under the app folder, made when auto. */
    fun getWeexAppFolder(appDirName: String = "", auto: Boolean = false): File {
        val folder = getWeexAppFile(appDirName)
        if (auto) folder.mkdirs()
        return folder
    }

    /** The file at path (relative; a "file://local" prefix is dropped) under the app folder; when auto its folder is made. */
    fun getWeexAppFile(path: String, auto: Boolean = false): File {
        val file = File(appRoot(), relative(path))
        val rootPath = appRoot().canonicalPath
        val filePath = file.canonicalPath
        if (filePath != rootPath && !filePath.startsWith(rootPath + File.separator)) throw SecurityException("没有权限")
        if (auto) file.parentFile?.mkdirs()
        return file
    }

    /** Copies the file at srcPath into the folder destDir under its own name, replacing an older copy. */
    fun cmdCopy(srcPath: String, destDir: String) {
        val src = File(srcPath)
        src.copyTo(File(destDir, src.name), overwrite = true)
    }

    fun closeable(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }

    private fun relative(path: String): String = path.removePrefix(LOCAL_PREFIX).trimStart('/')

    companion object {
        const val WEEX_APP_DIR = "weex_app"
        private const val LOCAL_PREFIX = "file://local"
    }
}
