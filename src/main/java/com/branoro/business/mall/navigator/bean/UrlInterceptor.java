/*
 * One interception rule: a path regex, plus an alias that keys the rule list, Weex template and
 * action. It can also carry an optional parameter mapping and query filters.
 */
package com.branoro.business.mall.navigator.bean;

import java.util.List;
import java.util.Map;

/**
 * Url拦截器
 */
public class UrlInterceptor {
    // url路径，内容形式为 正则表达式
    private String path;
    // url参数别名
    private String alias;
    /**
     * Keys are parameter names set on the Weex URL; values are the query names read from the
     * original URL.
     */
    private Map<String, String> paramMap;
    /**
     * A list of alternative filter maps. Within a map, every key must match, and a key matches
     * when its query value equals any listed value; null or empty means no filtering.
     */
    private List<Map<String, List<String>>> filterList;

    public UrlInterceptor(String path, String alias) {
        this.path = path;
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public List<Map<String, List<String>>> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<Map<String, List<String>>> filterList) {
        this.filterList = filterList;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "UrlInterceptor{" +
                "path='" + path + '\'' +
                ", alias='" + alias + '\'' +
                ", paramMap=" + paramMap +
                ", filterList=" + filterList +
                '}';
    }
}
