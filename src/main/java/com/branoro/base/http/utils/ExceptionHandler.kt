/*
 * Turns network-call failures into ApiException values and maps server error-code strings to
 * Chinese messages for the user. transformException returns an ApiException unchanged. It wraps
 * any other throwable under code "-101", with a message chosen by exception type or HTTP status.
 * getApiExceptionMessage and getUniApiExceptionMessage both check the same two code sets first, in
 * the same order. After that, the first falls back to a fixed per-code table and then null, and
 * the second goes straight to an empty string. The object holds only immutable sets, so its
 * methods can be called in any order.
 */
package com.branoro.base.http.utils

import android.util.MalformedJsonException
import com.google.gson.JsonParseException
import com.branoro.base.http.bean.ApiException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException

object ExceptionHandler {
    /**
     * 401 未授权
     */
    private const val UNAUTHORIZED = 401

    /**
     * 403 拒绝操作
     */
    private const val FORBIDDEN = 403

    /**
     * 404 资源不存在
     */
    private const val NOT_FOUND = 404

    /**
     * 408 请求超时
     */
    private const val REQUEST_TIMEOUT = 408

    /**
     * 500 服务器内部错误
     */
    private const val INTERNAL_SERVER_ERROR = 500

    /**
     * 503 服务器资源不可用
     */
    private const val SERVICE_UNAVAILABLE = 503

    /**
     * These codes get the generic "system error, try again later" text from both lookup methods.
     * This set is checked before anything else, so a code listed here never reaches the per-code
     * table. Matching is by exact string, so "40400" and "040400" are different codes.
     */
    private val systemErrorRetrySet = setOf(
        "40400",
        "40401",
        "40402",
        "40403",
        "40404",
        "40405",
        "40415",
        "40500",
        "40501",
        "40502",
        "40503",
        "40504",
        "40429",
        "44001",
        "44003",
        "40002",
        "40001",
        "40031",
        "40580",
        "40581",
        "40050",
        "40591",
        "40592",
        "40699"
    )

    /**
     * These codes get the "account problem, contact online support" text. This set is checked
     * after systemErrorRetrySet, so a code placed in both sets would get the retry text instead.
     * At present the two sets share no code.
     */
    private val systemErrorTryCC = setOf(
        "40060",
        "40061"
    )


    /**
     * For example, an HttpException with status 404 becomes ApiException("-101", "资源不存在").
     */
    fun transformException(e: Throwable): ApiException {
        // An existing ApiException keeps its own code and message. Wrapping it would replace its
        // code with "-101".
        if (e is ApiException) {
            return e
        }
        // Each branch tests the runtime type, so subclasses of the listed exceptions also match.
        // The first branch that matches decides the message.
        val msg: String = if (e is HttpException) {
            // Only these six statuses get specific text. Any other status, for example 502, falls
            // through to the generic "network error" message.
            when (e.code()) {
                UNAUTHORIZED -> "操作未授权";
                FORBIDDEN -> "请求被拒绝";
                NOT_FOUND -> "资源不存在";
                REQUEST_TIMEOUT -> "服务器执行超时";
                INTERNAL_SERVER_ERROR -> "服务器内部错误";
                SERVICE_UNAVAILABLE -> "服务器不可用";
                else -> "网络错误";
            }
        } else if (e is JsonParseException || e is JSONException || e is ParseException || e is android.util.MalformedJsonException) {
            "解析错误"
        } else if (e is ConnectException) {
            "连接失败"
        } else if (e is SSLException) {
            "证书验证失败"
        } else if (e is ConnectTimeoutException || e is SocketTimeoutException || e is UnknownHostException) {
            "网络未连接，请检查您的网络设置"
        } else {
            // Falls back to the throwable's own message, which is shown as-is and is not
            // translated. The "unknown error" text is used only when that message is null.
            e.message ?: "未知错误"
        }

        // Every wrapped failure gets the same code "-101". Callers can tell HTTP, parsing and
        // connection failures apart only by the message text.
        return ApiException("-101", msg);
    }

    /**
     * 特殊错误码
     *
     */
    fun getApiExceptionMessage(code: String): String? {
        // Returns null for any code that is neither in the sets nor in the table below, so callers
        // can tell a known code from an unknown one. The two sets take priority over the table.
        if (systemErrorRetrySet.contains(code)) {
            return "系统异常，请稍后再试";
        }

        if (systemErrorTryCC.contains(code)) {
            return "帐号异常，请联系在线客服处理";
        }

        // Each code label appears only once, so the order of the branches does not affect the
        // result. Many codes share one message. For example, "1000" through "1006" all give
        // "system busy", and "1105" and "1115" both give "account does not exist".
        when (code) {

            "1000","1001","1002","1003","1004","1005","1006" -> {
                return "系统繁忙，请稍后再试";
            }

            "1007" -> {
                // The 3 MB limit appears only in this message. This method does not check any
                // image size itself.
                return "图片大小请限制在3Mb以内";
            }

            "1008" -> {
                return "登录失效，请重新登录";
            }

            "1009" -> {
                return "用户不存在";
            }

            "1100" -> {
                return "验证码过期";
            }
            "1101" -> {
                return "短信验证码错误";
            }
            "1103" -> {
                return "操作失败，请稍后再试";
            }
            "1104" -> {
                return "账户已存在";
            }
            "1105" -> {
                return "账户不存在";
            }
            "1115" -> {
                return "账户不存在";
            }
            "1116" -> {
                return "操作失败，请稍后再试";
            }
            "1107" -> {
                return "新密码不能与旧密码相同";
            }
            "1109" -> {
                return "操作失败，请稍后再试";
            }
            //家庭
            "1200" -> {
                return "你已退出此家庭";
            }
            "1201" -> {
                return "该用户已经成为家庭的一员";
            }
            "1202" -> {
                return "只有家庭创建者才允许操作";
            }
            "1203" -> {
                return "该家庭不存在";
            }
            "1204" -> {
                return "你不能邀请自己";
            }
            "1205" -> {
                return "该邀请已失效";
            }
            "1206" -> {
                return "该邀请已失效";
            }
            "1207" -> {
                return "你不能把自己从家庭移除";
            }
            "1208" -> {
                return "加入家庭的请求不存在";
            }
            "1210" -> {
                return "家庭名称重复";
            }
            "1211" -> {
                return "房间名称重复";
            }
            "1212" -> {
                return "此房间不属于该家庭";
            }
            "1213" -> {
                return "您不能删除默认房间";
            }
            "1214" -> {
                return "该房间存在设备，不允许删除";
            }
            "1215" -> {
                return "至少保留一个由您创建的家庭";
            }
            //设备
            "1300" -> {
                return "设备不存在";
            }
            "1301" -> {
                return "操作失败，请稍后再试";
            }
            "1302" -> {
                return "该设备已经绑定到另一个家庭";
            }
            "1303" -> {
                return "绑定失败，设备没有默认房间";
            }
            "1304" -> {
                return "该设备不属于你";
            }
            "1305" -> {
                return "只有家庭的创建者才允许管理该设备";
            }
            "1307" -> {
                return "设备已离线";
            }
            "1308" -> {
                return "设备未激活";
            }
            "1309" -> {
                return "该设备类型不存在";
            }
            "1311" -> {
                return "已存在同名的成员";
            }
            "1312" -> {
                return "无法删除家庭主成员";
            }
            "1313" -> {
                return "操作失败，请稍后再试";
            }
            "1314" -> {
                return "你查找的用户不存在";
            }
            "1315" -> {
                return "设备类型不存在";
            }
            "1343" -> {
                return "操作失败，请稍后再试";
            }
            "1344" -> {
                return "操作失败，请稍后再试";
            }
            "1345" -> {
                return "没有支持烹饪的设备";
            }
            "1346" -> {
                return "没有支持烹饪的在线饪设备";
            }
            "1347" -> {
                return "请选择需要烹饪的设备";
            }
            "1348" -> {
                return "操作失败，请稍后再试";
            }
            "1349" -> {
                return "操作失败，请稍后再试";
            }
            "1350" -> {
                return "操作失败，请稍后再试";
            }
            "1352" -> {
                return "暂无更新";
            }
            "1353" -> {
                return "暂无更新";
            }
            "1354" -> {
                // Code "1354" returns a fixed login-failure message naming an external cloud
                // service.
                return "登录360物联云失败";
            }
            "1355" -> {
                return "网关解绑错误";
            }
            "1381" -> {
                return "操作失败，需补充个人信息";
            }
            "1391" -> {
                return "网关离线，无法删除设备";
            }
            "1501" -> {
                return "此家庭设备数量已达上限";
            }
            "1502" -> {
                return "对方家庭设备数量已达上限";
            }
            "1341" -> {
                return "你已收藏此菜谱，无需重复收藏";
            }
            "1283" -> {
                return "抱歉，对方已取消邀请";
            }
            "1801" -> {
                // Code "1801" returns the same gateway-unbind text as "1355".
                return "网关解绑错误";
            }
            "1802" -> {
                return "子设备解绑错误";
            }
            "1804" -> {
                return "子设备密码设置错误";
            }
            "1805" -> {
                return "门的密码不存在";
            }
            "1111" -> {
                return "操作失败，请稍后再试";
            }
            "2019" -> {
                return "您的家庭数量已达上限";
            }
            "2020" -> {
                return "当前家庭成员数量已达上限";
            }
            "2021" -> {
                return "当前家庭房间数量已达上限";
            }
            "2022" -> {
                return "对方的家庭数超过上限";
            }
            "2023" -> {
                return "对方家庭成员数量已达上限";
            }
            "1900" -> {
                return "该设备不支持情境功能";
            }
            "1901" -> {
                return "系统出错，请稍后再试";
            }
            "1902" -> {
                return "该设备已存在相同的情境";
            }
            "1903" -> {
                return "不存在该情境";
            }
            "1904" -> {
                return "该情境不可用";
            }
            "3142" -> {
                return "版本信息不存在";
            }
            else -> {
                // Null here means "no special message for this code". The caller has to choose its
                // own fallback text.
                return null;
            }
        }
    }


    /**
     * Runs the same two set checks as getApiExceptionMessage but skips the per-code table. Codes
     * that the table knows, such as "1008", therefore get an empty string here.
     */
    fun getUniApiExceptionMessage(code: String): String {
        if (systemErrorRetrySet.contains(code)) {
            return "系统异常，请稍后再试";
        }

        if (systemErrorTryCC.contains(code)) {
            return "帐号异常，请联系在线客服处理";
        }

        // Returns an empty string rather than null for every code outside the two sets, so the
        // return type stays non-null.
        return "";
    }
}
