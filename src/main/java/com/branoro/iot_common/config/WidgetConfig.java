/*
 * Describes the widget configuration of one device type as plain public fields: its functions, the
 * power, mode and control-status choices as id/title lists, and a temperature range as min, max
 * and step strings. Each function may carry a forbit rule, whose isHide reports whether the
 * function is hidden. Every class overrides toString to print its fields for logging.
 */
package com.branoro.iot_common.config;

import android.text.TextUtils;

import java.util.List;

public class WidgetConfig {
    public static final String POWER_FUNCTION = "power";
    public static final String MODE_FUNCTION = "mode";
    public static final String TEMPERATURE_FUNCTION = "temperature";
    public static final String GEAR_FUNCTION = "gear";
    public static final String WIND_SPEED_FUNCTION = "wind_speed";
    public static final String WORK_MODE_FUNCTION = "work_mode";
    public static final String WORK_STATUS_FUNCTION = "work_status";
    public static final String HUMIDITY_FUNCTION = "humidity";
    /**
     * Control status is split into separate start and pause function ids here, unlike the single
     * control_status id in SceneConfig.
     */
    public static final String CONTROL_STATUS_START_FUNCTION = "control_status_start";
    public static final String CONTROL_STATUS_PAUSE_FUNCTION = "control_status_pause";

    public String title;
    public String deviceType;
    public String deviceSubType;
    public List<FunctionBean> functionList;
    public List<PowerValueBean> powerValueList;
    public List<ModeValueBean> modeValueList;
    public TemperatureValueBean temperatureValues;
    public List<ControlStatusValueBean> controlStatusList;

    @Override
    public String toString() {
        // Lists print through their elements' toString, which each nested bean overrides; null
        // fields and lists print as null.
        return "WidgetConfig{" +
                "title='" + title + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceSubType='" + deviceSubType + '\'' +
                ", functionList=" + functionList +
                ", powerValueList=" + powerValueList +
                ", modeValueList=" + modeValueList +
                ", temperatureValues=" + temperatureValues +
                ", controlStatusList=" + controlStatusList +
                '}';
    }

    public static class FunctionBean {
        public String title;
        public String id;
        /**
         * Optional rule for this function; callers must check it for null before calling isHide.
         */
        public ForbitBean forbit;

        @Override
        public String toString() {
            return "FunctionBean{" +
                    "title='" + title + '\'' +
                    ", id='" + id + '\'' +
                    ", forbit=" + forbit +
                    '}';
        }
    }

    public static class PowerValueBean {
        public String title;
        public String id;
        /**
         * An extra value alongside id and title; nothing in this class reads it.
         */
        public String value;

        @Override
        public String toString() {
            return "PowerValueBean{" +
                    "title='" + title + '\'' +
                    ", id='" + id + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    public static class ModeValueBean {
        public String title;
        public String id;

        @Override
        public String toString() {
            return "ModeValueBean{" +
                    "title='" + title + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    public static class TemperatureValueBean {
        /**
         * Strings, as in SceneConfig, so callers parse them before use.
         */
        public String min;
        public String max;
        public String step;

        @Override
        public String toString() {
            return "TemperatureValueBean{" +
                    "min='" + min + '\'' +
                    ", max='" + max + '\'' +
                    ", step='" + step + '\'' +
                    '}';
        }
    }

    public static class ForbitBean {
        /**
         * String flag read by isHide; only the exact string "0" means hidden.
         */
        public String isShow;
        public String workMode;
        public String workStatus;
        public String mode;
        public String controlStatus;
        public String describtion;

        /**
         * True only when isShow is "0"; null, empty or any other string, such as "1" or "false",
         * counts as shown.
         */
        public boolean isHide() {
            return TextUtils.equals("0", isShow);
        }

        @Override
        public String toString() {
            // workMode and workStatus are not printed, so a logged ForbitBean does not show them.
            return "ForbitBean{" +
                    "isShow='" + isShow + '\'' +
                    ", mode='" + mode + '\'' +
                    ", controlStatus='" + controlStatus + '\'' +
                    ", describtion='" + describtion + '\'' +
                    '}';
        }
    }

    public static class ControlStatusValueBean {
        public String title;
        public String id;

        @Override
        public String toString() {
            return "ControlStatusValueBean{" +
                    "title='" + title + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }
}
