package com.branoro.service.weex.protocol.bridge;

import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;

/**
 * 注释说明: Weex 协议Ui
 */
public interface IBridgeBaseUi {

    /**
     * 无loading信息只显示过场动画
     */
    void showLoading();

    /**
     * 填充loading信息 会显示过场动画
     *
     * @param loadingInfo
     */
    void showLoadingWithMsg(String loadingInfo);

    /**
     * 填充loading信息 不会有超时功能吧
     * @param loadingInfo
     */
    void showLoadingWithMsgNoTimeout(String loadingInfo);

    /**
     * 隐藏过场动画和loading信息
     */
    void hideLoading();

    /**
     * 隐藏loading信息
     */
    void hideLoadingWithMsg();

    /**
     * Pairs with showLoadingWithMsgNoTimeout.
     */
    void hideLoadingWithMsgNoTimeout();

    /**
     * Takes no callback, so the page gets no result or error back.
     */
    void toast(String message);

    /**
     * 杀掉键盘
     */
    void killKeyboard();

    /**
     * 重新加载
     *
     * @param object
     * @param callback
     * @param error
     */
    void reload(String object, JSCallback callback, JSCallback error);

    /**
     * 弹出原生系统弹窗
     *
     * @param object
     * @param callback
     * @param faildback
     */
    void showConfirmView(JSONObject object, JSCallback callback, JSCallback faildback);

    /**
     * 滑块验证
     *
     * @param object
     * @param callback
     * @param faildback
     */
    void showCaptcha(JSONObject object, JSCallback callback, JSCallback faildback);

    /**
     * 分享接口调用
     *
     * @param obj
     * @param success
     * @param error
     */
    void customSharePanel(String obj, JSCallback success, JSCallback error);

    /**
     * 触发页面分享panel打开事件
     */
    void showSharePanel(String object, JSCallback success, JSCallback error);

    /**
     * 设置屏幕常亮
     * @param object  {
     *         toDisable  @boolean  1:屏幕可休眠             0:屏幕一直处于常亮
     * }
     * @param success
     * @param error
     */
    void setIdleTimerDisabled(JSONObject object, JSCallback success, JSCallback error);

    /**
     * 控制导航栏标题颜色、背景色、搜索图标颜色
     * @param object
     * @param success
     * @param error
     */
    void setStatusBar(JSONObject object, JSCallback success, JSCallback error);

    /**
     * 设置状态栏颜色
     * @param object  {
     *         color @string       有效值  白色：white,        黑色：black }
     * }
     * @param success
     * @param error
     */
    void setStatusBarColor(JSONObject object, JSCallback success, JSCallback error);


    /**
     * Reports through the success and error pair, like the other methods here that take a
     * JSONObject. Note that reload, customSharePanel and showSharePanel take a String instead.
     */
    void checkForAppUpdate(JSONObject object, JSCallback success, JSCallback error);
}
