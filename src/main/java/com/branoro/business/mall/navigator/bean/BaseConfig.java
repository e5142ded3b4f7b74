/*
 * Top-level settings of the interception configuration.
 */
package com.branoro.business.mall.navigator.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本配置
 */
public class BaseConfig {
    public String version;
    public String date;
    /**
     * These lists start empty rather than null. clear resets the strings to empty and empties
     * these same lists rather than replacing them.
     */
    public List<String> defaultRules = new ArrayList<>();
    public List<String> schemes = new ArrayList<>();
    public List<String> domains = new ArrayList<>();

    public void clear() {
        this.version = "";
        this.date = "";
        this.defaultRules.clear();
        this.schemes.clear();
        this.domains.clear();
    }
}
