/*
 * Carries one app event whose action type and sub action are plain strings rather than enum
 * values, so any text can be sent, alongside page, device, widget and error fields. Each field has
 * a getter and a setter that pass the value through unchanged. logString is the only method that
 * combines fields, joining three of them into a multi-line text block. A setter given null stores
 * null, which the getter returns and logString prints as "null".
 */
package com.branoro.service.moa.entity;

/**
 * A MOP app event whose action type and sub action are free text, with the widget and error
 * fields of plugin events. Unset fields are "".
 */
public class MopCommonEvent {

    /**
     * Every field defaults to "" so an event built with only some setters still returns empty
     * strings, not null, from the other getters and from logString.
     */
    private String actionType = "";
    private String subAction = "";
    private String pageName = "";
    private String prevPageName = "";
    /**
     * pageId is kept apart from pageName and is not printed by logString.
     */
    private String pageId = "";
    private String buttonLinkName = "";
    private String actionResult = "";
    private String extra1 = "";
    private String extra2 = "";
    private String iotDeviceId = "";
    private String deviceSessionId = "";
    private String widgetName = "";
    private String widgetVersion = "";
    private String errorMsg = "";

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getSubAction() {
        return subAction;
    }

    public void setSubAction(String subAction) {
        this.subAction = subAction;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPrevPageName() {
        return prevPageName;
    }

    public void setPrevPageName(String prevPageName) {
        this.prevPageName = prevPageName;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getButtonLinkName() {
        return buttonLinkName;
    }

    public void setButtonLinkName(String buttonLinkName) {
        this.buttonLinkName = buttonLinkName;
    }

    public String getActionResult() {
        return actionResult;
    }

    public void setActionResult(String actionResult) {
        this.actionResult = actionResult;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getIotDeviceId() {
        return iotDeviceId;
    }

    public void setIotDeviceId(String iotDeviceId) {
        this.iotDeviceId = iotDeviceId;
    }

    public String getDeviceSessionId() {
        return deviceSessionId;
    }

    public void setDeviceSessionId(String deviceSessionId) {
        this.deviceSessionId = deviceSessionId;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetVersion() {
        return widgetVersion;
    }

    public void setWidgetVersion(String widgetVersion) {
        this.widgetVersion = widgetVersion;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * A block for the app-track log: action type, sub action and page name.
     */
    public String logString() {
        // Built by concatenation with a leading newline and tab-indented lines: action type
        // "click", sub action "save" and page "home" give the lines "action_type = click",
        // "sub_action = save" and "page_name = home" between braces. Only three of the fourteen
        // fields appear; the rest are left out of the log.
        return "\n{\n"
                + "\taction_type = " + actionType + "\n"
                + "\tsub_action = " + subAction + "\n"
                + "\tpage_name = " + pageName + "\n"
                + "}";
    }
}
