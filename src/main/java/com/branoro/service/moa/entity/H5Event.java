/*
 * Holds the fields of one H5 or Weex event as plain strings, each with a getter and a setter that
 * store and return the value unchanged. A caller fills only the fields its event uses and leaves
 * the rest at their defaults. Nothing is checked or converted: a setter given null stores null,
 * and the matching getter then returns null instead of "".
 */
package com.branoro.service.moa.entity;

/**
 * A page or plugin event from H5/Weex pages (topics app_action_iot and plugin_action). Unset
 * fields are "".
 */
public class H5Event {

    /**
     * Every field starts as "" so that a getter returns an empty string, not null, for any field
     * that was never set.
     */
    private String pageName = "";
    private String prevPageName = "";
    private String buttonLinkName = "";
    private String actionResult = "";
    private String extra1 = "";
    private String extra2 = "";
    private String identifier = "";
    /**
     * The widget name and version are set separately and nothing ties them together, so either may
     * stay "" while the other is filled.
     */
    private String widgetName = "";
    private String widgetVersion = "";
    /**
     * Both durations are kept as strings; no unit or number format is enforced here, so the caller
     * decides how they are written.
     */
    private String loadDuration = "";
    private String useDuration = "";
    private String iotDeviceId = "";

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

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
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

    public String getLoadDuration() {
        return loadDuration;
    }

    public void setLoadDuration(String loadDuration) {
        this.loadDuration = loadDuration;
    }

    public String getUseDuration() {
        return useDuration;
    }

    public void setUseDuration(String useDuration) {
        this.useDuration = useDuration;
    }

    public String getIotDeviceId() {
        return iotDeviceId;
    }

    public void setIotDeviceId(String iotDeviceId) {
        this.iotDeviceId = iotDeviceId;
    }
}
