/*
 * Holds one app event whose action type and sub action are enum constants fixed at construction.
 * The page and button fields are also set there, while the extras and the device and session
 * fields are set later through setters. Only actionResult, the two extras, iotDeviceId and
 * deviceSessionId can change after construction; the page fields have getters only. logString
 * reads the sub action's current value, so a SubAction whose value was changed prints the changed
 * text.
 */
package com.branoro.service.moa.entity;

import com.branoro.service.moa.MainAction;
import com.branoro.service.moa.SubAction;

/**
 * One MOP app event (topic app_action). The action type, sub action and page name are given when
 * it is built; the other fields are set as the event needs them and are "" otherwise.
 */
public class MopEvent {

    /**
     * Final, so an event's action type and sub action can't be swapped after it is built; either
     * may be null, which logString prints as an empty string.
     */
    private final MainAction actionType;
    private final SubAction subAction;
    private String pageId;
    private String prevPageName;
    private String pageName;
    private String buttonLinkName;
    private String actionResult;
    /**
     * Unlike the constructor fields, which take whatever is passed (null included), these four
     * start as "" when never set.
     */
    private String extra1 = "";
    private String extra2 = "";
    private String iotDeviceId = "";
    private String deviceSessionId = "";

    public MopEvent(MainAction actionType, SubAction subAction, String pageId, String prevPageName,
                    String pageName, String buttonLinkName, String actionResult) {
        this.actionType = actionType;
        this.subAction = subAction;
        // pageId, prevPageName and pageName have no setters, so the values given here stay for the
        // life of the event.
        this.pageId = pageId;
        this.prevPageName = prevPageName;
        this.pageName = pageName;
        this.buttonLinkName = buttonLinkName;
        this.actionResult = actionResult;
    }

    public MainAction getActionType() {
        return actionType;
    }

    public SubAction getSubAction() {
        return subAction;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPrevPageName() {
        return prevPageName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getButtonLinkName() {
        return buttonLinkName;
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

    /**
     * A block for the app-track log: action type, sub action and page name.
     */
    public String logString() {
        // Null enums print as empty strings rather than "null", while a null pageName still prints
        // as "null" through concatenation.
        return "\n{\n"
                + "\taction_type = " + (actionType == null ? "" : actionType.getValue()) + "\n"
                + "\tsub_action = " + (subAction == null ? "" : subAction.getValue()) + "\n"
                + "\tpage_name = " + pageName + "\n"
                + "}";
    }
}
