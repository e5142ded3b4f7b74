/*
 * Describes, as plain public fields, the static scene configuration of one device type: which
 * functions it offers, the allowed values for each, and the defaults to start from. Enumerated
 * functions carry lists of id/title pairs, and numeric functions carry min, max and step strings.
 * Wind speed and humidity can come as either a list or a single range bean. The title lookup
 * methods turn a stored value id into its display title by a linear scan of the matching list,
 * falling back to the raw value when no title is found and to an empty string when there is
 * nothing to look up.
 */
package com.branoro.iot_common.config;

import android.text.TextUtils;

import java.util.List;

public class SceneConfig {
    //场景静态配置
    public String title;
    public String describtion;
    public String deviceType;
    public String deviceSubType;
    /**
     * One default per function, kept as a string like every other value here; nothing in this
     * class reads them.
     */
    public DefaultValueBean defaultValue;
    public List<FunctionBean> functionList;
    public List<PowerValueBean> powerValueList;
    public List<ModeValueBean> modeValueList;
    public TemperatureValueBean temperatureValues;
    public GearValueBean gearValues;
    public List<WindSpeedValueBean> windSpeedValueList;
    /**
     * When set, getWindSpeedTitle uses its title for every value and never consults
     * windSpeedValueList.
     */
    public WindSpeedValueBean windSpeedValues;
    public List<WorkModeValueBean> workModeValueList;
    public List<WorkStatusValueBean> workStatusValueList;
    public List<HumidityValueBean> humidityValueList;
    public HumidityValueBean humidityValues;
    public List<ControlStatusValueBean> controlStatusValueList;

    /**
     * Function ids; the same strings are declared again in WidgetConfig, so a change here does not
     * carry over there.
     */
    public static final String POWER_FUNCTION = "power";
    public static final String MODE_FUNCTION = "mode";
    public static final String TEMPERATURE_FUNCTION = "temperature";
    public static final String GEAR_FUNCTION = "gear";
    public static final String WIND_SPEED_FUNCTION = "wind_speed";
    public static final String WORK_MODE_FUNCTION = "work_mode";
    public static final String WORK_STATUS_FUNCTION = "work_status";
    public static final String HUMIDITY_FUNCTION = "humidity";
    public static final String CONTROL_STATUS_FUNCTION = "control_status";

    public static class DefaultValueBean {
        public String powerDefault;
        public String modeDefault;
        public String temperatureDefault;
        public String gearDefault;
        public String windSpeedDefault;
        public String workModeDefault;
        public String workStatusDefault;
        public String humidityDefault;
        public String controlStatusDefault;
    }

    public static class FunctionBean {
        public String title;
        public String id;
        public ForbitBean forbit;
    }

    public static class ForbitBean {
        public String workMode ;
        public String workStatus ;
        public String mode;
        public String controlStatus ;
        public String describtion ;
    }

    public static class PowerValueBean {
        public String title;
        public String id;
    }

    public static class ModeValueBean {
        public String title;
        public String id;
    }

    /**
     * Range bounds and step are strings, so callers must parse them before doing arithmetic.
     */
    public static class TemperatureValueBean {
        public String min;
        public String max;
        public String step;
    }

    public static class GearValueBean {
        public String min;
        public String max;
        public String step;
    }

    public static class WindSpeedValueBean {
        public String title;
        public String id;
        public String min;
        public String max;
        public String step;
    }

    public static class WorkModeValueBean {
        public String title;
        public String id;
    }

    public static class WorkStatusValueBean {
        public String title;
        public String id;
    }

    public static class HumidityValueBean {
        public String title;
        public String id;
        public String min;
        public String max;
        public String step;
    }

    public static class ControlStatusValueBean {
        public String title;
        public String id;
    }

    /**
     * Looks up the title of the power entry whose id equals value; if ids repeat, the first match
     * in list order wins.
     */
    public String getPowerTitle(String value) {
        // Null or empty input, or no list to search, yields an empty string rather than the raw
        // value.
        if (TextUtils.isEmpty(value) || powerValueList == null || powerValueList.isEmpty()) {
            return "";
        }
        String title = "";
        for (int i = 0; i < powerValueList.size(); i++) {
            PowerValueBean item = powerValueList.get(i);
            if (TextUtils.equals(value, item.id)) {
                title = item.title;
                break;
            }
        }
        // A missing match and a matched entry with an empty title both fall back to value, e.g.
        // "2" with no entry of id "2" returns "2".
        return !TextUtils.isEmpty(title) ? title : value;
    }

    /**
     * Same lookup as getPowerTitle, over modeValueList.
     */
    public String getModeTitle(String value) {
        if (TextUtils.isEmpty(value) || modeValueList == null || modeValueList.isEmpty()) {
            return "";
        }
        String title = "";
        for (int i = 0; i < modeValueList.size(); i++) {
            ModeValueBean item = modeValueList.get(i);
            if (TextUtils.equals(value, item.id)) {
                title = item.title;
                break;
            }
        }
        return !TextUtils.isEmpty(title) ? title : value;
    }

    /**
     * Same lookup as getPowerTitle, over workModeValueList.
     */
    public String getWorkModeTitle(String value) {
        if (TextUtils.isEmpty(value) || workModeValueList == null || workModeValueList.isEmpty()) {
            return "";
        }
        String title = "";
        for (int i = 0; i < workModeValueList.size(); i++) {
            WorkModeValueBean item = workModeValueList.get(i);
            if (TextUtils.equals(value, item.id)) {
                title = item.title;
                break;
            }
        }
        return !TextUtils.isEmpty(title) ? title : value;
    }

    /**
     * Same lookup as getPowerTitle, over workStatusValueList.
     */
    public String getWorkStatusTitle(String value) {
        if (TextUtils.isEmpty(value) || workStatusValueList == null || workStatusValueList.isEmpty()) {
            return "";
        }
        String title = "";
        for (int i = 0; i < workStatusValueList.size(); i++) {
            WorkStatusValueBean item = workStatusValueList.get(i);
            if (TextUtils.equals(value, item.id)) {
                title = item.title;
                break;
            }
        }
        return !TextUtils.isEmpty(title) ? title : value;
    }

    /**
     * Same lookup as getPowerTitle, over controlStatusValueList.
     */
    public String getControlStatusTitle(String value) {
        if (TextUtils.isEmpty(value) || controlStatusValueList == null || controlStatusValueList.isEmpty()) {
            return "";
        }
        String title = "";
        for (int i = 0; i < controlStatusValueList.size(); i++) {
            ControlStatusValueBean item = controlStatusValueList.get(i);
            if (TextUtils.equals(value, item.id)) {
                title = item.title;
                break;
            }
        }
        return !TextUtils.isEmpty(title) ? title : value;
    }

    /**
     * Unlike the other lookups, the empty-list check sits inside the else branch, so with no list
     * at all a non-empty value comes back unchanged instead of as an empty string.
     */
    public String getWindSpeedTitle(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String title = "";
        //如果windSpeedValues有值，则取值windSpeedValues，否则从windSpeedValueList获取
        if (windSpeedValues != null) {
            // The single bean's title is taken whatever value is; if that title is empty the
            // result is value itself, e.g. title "" and value "3" gives "3".
            if (!TextUtils.isEmpty(windSpeedValues.title)) {
                title = windSpeedValues.title;
            }
        } else {
            if (windSpeedValueList != null && !windSpeedValueList.isEmpty()) {
                for (int i = 0; i < windSpeedValueList.size(); i++) {
                    WindSpeedValueBean item = windSpeedValueList.get(i);
                    // An entry with a null id never matches, since value is non-empty by this
                    // point.
                    if (TextUtils.equals(value, item.id)) {
                        title = item.title;
                        break;
                    }
                }
            }
        }
        return !TextUtils.isEmpty(title) ? title : value;
    }
}
