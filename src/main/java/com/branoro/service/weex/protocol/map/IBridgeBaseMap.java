package com.branoro.service.weex.protocol.map;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * 地图相关的协议
 */
public interface IBridgeBaseMap {
    /**
     * 获取定位的城市的信息
     */
    void getCityInfo(final JSONObject params, final JSCallback onSuccess, JSCallback onFailure);

    /**
     * 获取当前手机的GPS数据
     */
    void getGPSInfo(final JSONObject params, final JSCallback onSuccess, JSCallback onFailure);

    /**
     * 获取天气信息
     */
    void getWeatherInfo(final JSONObject params, final JSCallback onSuccess, JSCallback onFailure);

    /**
     * 根据坐标启动地图应用进行导航
     *
     * @param params    appId ; latitude ; longitude ; address
     */
    void launchMapApp(JSONObject params, JSCallback onSuccess, JSCallback onFailure);
}
