package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * Native services for Weex pages. Results come back through the JSCallback pair, success first and
 * failure second, not as return values. The one exception is commandInterface, which also returns
 * a boolean.
 */
public interface IBridgeBaseCommon {
    /**
     * 获取线上图片转base64编码
     * @param object { url : '线上url'
     *               }
     * @param success
     * @param error
     */
    void convertImageToBase64(JSONObject object, JSCallback success, JSCallback error);

    /**
     * 返回weex相关路径
     * <li> @return
     * {
     * 'downloadPath' : 下载目录
     * }
     * @param callback
     */
    void getWeexPath(JSCallback callback);

    /**
     * 获取照片通过本地路径转base64编码
     * @param object { path : '本地路径'
     *               }
     * @param success
     * @param error
     */
    void convertLocalImageToBase64(JSONObject object, JSCallback success, JSCallback error);


    /**
     * 向Native模块提供命令接口
     *
     * @param command
     * @param callback
     * @param faildback
     */
    boolean commandInterface(String command, JSCallback callback, JSCallback faildback);

    /**
     * 上报Weex Error
     * @param object {
     *               description : ''  :错误描述
     *               type : '' : 错误code
     *               }
     * @param success
     * @param error
     */
    void reportError(JSONObject object, JSCallback success, JSCallback error);


}
