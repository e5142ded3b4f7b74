/*
 * Holds the URL interception rules parsed from one JSON text: base settings, an ordered list of
 * path interceptors, and three maps that key rule lists, weex URLs and actions by alias.
 * parseInterceptorConfig reads each top-level section in turn and passes it to a private parser,
 * which writes into the final fields. A missing section is skipped. The collections are never
 * cleared, so parsing a second text appends more interceptors and overwrites alias entries that
 * share a key. The getters return the live collections.
 */
package com.branoro.business.mall.navigator;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.navigator.bean.BaseConfig;
import com.branoro.business.mall.navigator.bean.UrlInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * url拦截配置规则
 */
public class InterceptorConfiguration {

    /**
     * Filled in place by parseBaseConfig, so a field absent from the JSON keeps its previous
     * value.
     */
    private final BaseConfig baseConfig = new BaseConfig();

    private final List<UrlInterceptor> urlInterceptors = new ArrayList<>();

    private final Map<String, List<String>> aliasRuleMap = new HashMap<>();

    private final Map<String, String> aliasWeexUrlMap = new HashMap<>();

    private final Map<String, String> aliasActionMap = new HashMap<>();

    public InterceptorConfiguration() {
    }

    public BaseConfig getBaseConfig() {
        return baseConfig;
    }

    public List<UrlInterceptor> getUrlInterceptors() {
        return urlInterceptors;
    }

    public List<String> getAliasRules(String alias) {
        return aliasRuleMap.get(alias);
    }

    public String getWeexUrlFromMap (String alias) {
        return aliasWeexUrlMap.get(alias);
    }

    public String getActionFromMap (String alias) {
        return aliasActionMap.get(alias);
    }

    /**
     * Returns true only when the text parses to a JSON object and every section parser finishes.
     * An exception midway is logged and the method returns false, but sections parsed before the
     * exception stay stored.
     */
    public boolean parseInterceptorConfig(String interceptorConfigString) {
        if (TextUtils.isEmpty(interceptorConfigString)) {
            return false;
        }
        try {
            JSONObject configJson = JSONObject.parseObject(interceptorConfigString);
            if (configJson != null) {
                parseBaseConfig(configJson.getJSONObject("base_config"));
                parseUrlInterceptor(configJson.getJSONArray("interceptor"));
                parseAliasRuleMap(configJson.getJSONArray("alias_rule_map"));
                parseAliasWeexMap(configJson.getJSONArray("alias_weex_map"));
                parseAliasActionMap(configJson.getJSONArray("alias_action_map"));
                return true;
            }
        } catch (Exception e) {
            DOFLogUtil.e(e);
        }
        return false;
    }

    /**
     * 解析基础配置
     */
    private void parseBaseConfig(JSONObject baseConfigJson) {
        if (baseConfigJson == null) {
            return;
        }
        baseConfig.version = baseConfigJson.getString("version");
        baseConfig.date = baseConfigJson.getString("date");
        JSONArray defaultRuleJsonArray = baseConfigJson.getJSONArray("default_rule");
        if (defaultRuleJsonArray != null) {
            baseConfig.defaultRules = JSON.parseArray(defaultRuleJsonArray.toString(), String.class);
        }
        JSONArray schemeJsonArray = baseConfigJson.getJSONArray("scheme");
        if (schemeJsonArray != null) {
            baseConfig.schemes = JSON.parseArray(schemeJsonArray.toString(), String.class);
        }
        JSONArray domainJsonArray = baseConfigJson.getJSONArray("domain");
        if (domainJsonArray != null) {
            baseConfig.domains = JSON.parseArray(domainJsonArray.toString(), String.class);
        }
    }

    /**
     * 解析URL拦截规则
     */
    private void parseUrlInterceptor(JSONArray urlInterceptorArray) {
        if (urlInterceptorArray == null) {
            return;
        }
        // Interceptors keep the array order.
        for (int i = 0; i < urlInterceptorArray.size(); ++i) {
            JSONObject interceptorJsonObj = urlInterceptorArray.getJSONObject(i);
            UrlInterceptor interceptor = new UrlInterceptor(
                    interceptorJsonObj.getString("path"),
                    interceptorJsonObj.getString("alias"));

            // Each value is stored as a string under its key; NativePageNavigator later reads each
            // value as the name of a query parameter in the original URL.
            JSONObject paramJsonObj = interceptorJsonObj.getJSONObject("param");
            if (paramJsonObj != null) {
                Map<String, String> paramMap = new HashMap<>();
                for(String name : paramJsonObj.keySet()) {
                    paramMap.put(name, paramJsonObj.getString(name));
                }
                interceptor.setParamMap(paramMap);
            }

            // The filter list is set even when it is null, which is the result when param_filter
            // is missing.
            List<Map<String, List<String>>> paramFilter = parseParamFilter(interceptorJsonObj.getJSONArray("param_filter"));
            interceptor.setFilterList(paramFilter);

            urlInterceptors.add(interceptor);
        }
    }

    /**
     * 解析url参数过滤规则
     */
    private List<Map<String, List<String>>> parseParamFilter(JSONArray paramFilterJsonArray) {
        if (paramFilterJsonArray == null) {
            return null;
        }
        List<Map<String, List<String>>> resultList = new ArrayList<>();

        // Each array element becomes one map from a parameter name to its allowed values. Example:
        // [{"type":["a","b"],"from":"x"}] gives [{type=[a, b], from=[x]}]. A value that is neither
        // an array nor a string, such as a number, fails the String cast, and the exception makes
        // parseInterceptorConfig return false.
        for (int i = 0; i < paramFilterJsonArray.size(); ++i) {
            JSONObject paramFilterJsonObj = paramFilterJsonArray.getJSONObject(i);
            Map<String, List<String>> paramMap = new HashMap<>();
            for (String name : paramFilterJsonObj.keySet()) {
                List<String> valueList = new ArrayList<>();
                Object obj = paramFilterJsonObj.get(name);
                if (obj instanceof JSONArray) {
                    JSONArray array = paramFilterJsonObj.getJSONArray(name);
                    valueList = JSON.parseArray(array.toString(), String.class);
                } else {
                    valueList.add(((String) obj));
                }
                paramMap.put(name, valueList);
            }
            resultList.add(paramMap);
        }

        return resultList;
    }

    /**
     * Entries with an empty alias or no rule array are skipped, and a repeated alias keeps the
     * last rule list.
     */
    private void parseAliasRuleMap(JSONArray aliasRuleArray) {
        if (aliasRuleArray == null) {
            return;
        }
        for (int i = 0; i < aliasRuleArray.size(); ++i) {
            JSONArray ruleArray = aliasRuleArray.getJSONObject(i).getJSONArray("rule");
            String alias = aliasRuleArray.getJSONObject(i).getString("alias");
            if (!TextUtils.isEmpty(alias) && ruleArray != null) {
                aliasRuleMap.put(alias, JSON.parseArray(ruleArray.toString(), String.class));
            }
        }
    }

    /**
     * Follows the same skipping and last-wins rules as the rule map, mapping an alias to a weex
     * URL string.
     */
    private void parseAliasWeexMap(JSONArray aliasWeexArray) {
        if (aliasWeexArray == null) {
            return;
        }
        for (int i = 0; i < aliasWeexArray.size(); ++i) {
            String alias = aliasWeexArray.getJSONObject(i).getString("alias");
            String url = aliasWeexArray.getJSONObject(i).getString("url");
            if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(url)) {
                aliasWeexUrlMap.put(alias, url);
            }
        }
    }

    /**
     * Follows the same pattern again, mapping an alias to an action string, and needs both to be
     * non-empty.
     */
    private void parseAliasActionMap(JSONArray aliasActionArray) {
        if (aliasActionArray == null) {
            return;
        }
        for (int i = 0; i < aliasActionArray.size(); ++i) {
            String alias = aliasActionArray.getJSONObject(i).getString("alias");
            String action = aliasActionArray.getJSONObject(i).getString("action");
            if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(action)) {
                aliasActionMap.put(alias, action);
            }
        }
    }
}
