/*
 * Input for an asynchronous task: a payload, the task type and the callback that receives the
 * outcome.
 */
package com.branoro.iot_common.bean;

public class ModelParams {
    /**
     * 任务请求时接收到输入参数
     */
    public Object data;
    public Object data1;
    /**
     * 记录任务类型
     */
    public int type;
    /**
     * 回调方法
     */
    public ModelCallback mCallback;

    public ModelParams(int type, ModelCallback callback) {
        this.type = type;
        // A null callback leaves mCallback null, and IBaseFragment.execute requires it to be set.
        // Neither constructor sets data1.
        if(null != callback) {
            this.mCallback = callback;
        }
    }

    public ModelParams(int type, Object data, ModelCallback callback) {
        this.type = type;
        this.data = data;
        if(null != callback) {
            this.mCallback = callback;
        }
    }
}
