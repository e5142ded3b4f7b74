package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * 注释说明: Weex 协议Net
 */
public interface IBridgeBaseNet {

    /**
     * 获取网络状态
     *
     * @param object
     * @param callback
     * @param faildback
     */
    void getNetworkStatus(JSONObject object, JSCallback callback, JSCallback faildback);

    /**
     * 刷新cookie
     *
     * @param object
     * @param callback
     * @param faildback
     */
    void resetCookie(JSONObject object, JSCallback callback, JSCallback faildback);

    /**
     * 上传图片文件
     * @param object {
     *         srcImageUrl  @string         文件本地地址
     * }
     * @param callback
     * @param error
     */
    void uploadImgFile(JSONObject object, JSCallback callback, JSCallback error);

    /**
     * 获取风险设备串码
     * @param object
     * @param callback
     * @param error
     */
    void fetchRiskMessage(JSONObject object, JSCallback callback, JSCallback error);

    /**
     * 发送美居网络请求
     * @param object
     * @param callback
     * @param error
     */
    void sendMCloudRequest(String object, JSCallback callback, JSCallback error);
}
