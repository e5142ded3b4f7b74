/*
 * Result envelope passed to ModelCallback.onFinish, holding a payload, a status code that defaults
 * to NONE, and an optional size or command ID.
 */
package com.branoro.iot_common.bean;

public class ModelData implements IModleResult {

    public Object data;
    public int size;
    /**
     * 记录任务处理返回的状态码
     */
    public int result = NONE;

    public String commandId;
    /**
     * Constructors that take no size or commandId leave them at 0 and null; IBaseFragment.execute
     * uses the (data, OK) form.
     */
    public ModelData(){
        this.result = NONE;
    }
    public ModelData(int result) {
        this.result = result;
    }

    public ModelData(Object data, int result) {
        this.data = data;
        this.result = result;
    }

    public ModelData(Object data, int result, int size) {
        this.data = data;
        this.result = result;
        this.size = size;
    }

    public ModelData(Object data, int result, String commandId) {
        this.data = data;
        this.result = result;
        this.commandId = commandId;
    }
}
