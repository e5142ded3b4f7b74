/*
 * Holds one event as string fields that all default to empty and renders some of them as a
 * brace-wrapped, tab-indented block of text.
 */
package com.branoro.service.moa.eventbean

/**
 * Being a data class, equality, hashCode and copy cover every constructor field; sessionId is the
 * only val, so it cannot change after construction.
 */
data class CommonEvent(
    var actionType: String = "",
    var subAction: String = "",
    var pageName: String = "",
    var `object`: String = "",
    var actionResult: String = "",
    var iotDeviceId: String = "",
    var deviceSessionId: String = "",
    var buttonLinkName: String = "",
    var prevPageName: String = "",
    var pageId: String = "",
    var sessionType: String = "",
    val sessionId:String = "",
    var buriedVersion: String = "",
    var column: String = "",
    var identifier: String = "",
    var widgetName: String = "",
    var widgetVersion: String = "",
    var loadDuration: String = "",
    var useDuration: String = "",
    var key: String = "",
    var value: String = "",
    var errorMsg: String = "",
    var errorStackTrace: String = "",
    var errorType: String = "",
    var extra1: String = "",
    var extra2: String = ""
){
    fun logString(): String {
        // action_type, sub_action and page_name are always written, even when empty; the last
        // three optional lines are added only when non-empty, and every other field is left out.
        return StringBuilder()
            .append("\n{\n")
            .append("\t").append("action_type = ").append(actionType).append("\n")
            .append("\t").append("sub_action = ").append(subAction).append("\n")
            .append("\t").append("page_name = ").append(pageName).append("\n")
            .apply {
                // apply returns the builder, so the chain continues whether or not a line was
                // added; for example, object "btn" with the other optional fields empty ends in
                // "\tobject = btn\n}".
                if (`object`.isNotEmpty()) {
                    append("\t").append("object = ").append(`object`).append("\n")
                }
            }
            .apply {
                if (iotDeviceId.isNotEmpty()) {
                    append("\t").append("iot_device_id = ").append(iotDeviceId).append("\n")
                }
            }
            .apply {
                // action_result is written after iot_device_id even though it is declared before
                // it.
                if (actionResult.isNotEmpty()) {
                    append("\t").append("action_result = ").append(actionResult).append("\n")
                }
            }
            .append("}")
            .toString()
    }

}
