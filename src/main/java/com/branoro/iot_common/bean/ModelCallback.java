package com.branoro.iot_common.bean;

/**
 * IBaseFragment.execute calls exactly one of onError or onFinish on the main thread, and never
 * calls onStart.
 */
public interface ModelCallback {
    /**
     * 任务加载开始时执行并显示，通常进度框
     */
    void onStart();
    /**
     * 接口性请求数据出现的任何的错误事件处理
     * @param eventType 出现的错误的事件
     * @param errorCode 错误码
     * @param message 错误信息
     */
    void onError(int eventType, int errorCode, String message);

    /**
     * 请求接口数据完成后调用
     * @param result 通讯接口请求的(response/exception)返回结果封装类对象
     */
    void onFinish(ModelData result);
}
