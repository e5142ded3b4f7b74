/*
 * Codes and messages sent back to page script as errcode and errmsg; several entries share code 0
 * or -1, so only errmsg tells them apart.
 */
package com.branoro.business.mall.weex.plugin

/**
 * Bridge错误码标准
 */
enum class Status constructor(val code: Int, val message: String) {

    OK(0, "OK"),
    //基础错误信息
    Error(1, "Error"),
    InvalidAction(2, "Invalid action"),
    JsonError(3, "json error"),
    //业务接口调用错误
    ImageSaveSuccess(0, "保存成功"),
    ImageSavePermissionError(-1, "没有相册权限"),
    ImageSaveFail(-1, "保存失败"),
    PermissionGranted(0, "已开通权限"),
    PermissionDenied(-1, "未开通权限"),
    PermissionUnknown(-1, "未知的权限"),
}
