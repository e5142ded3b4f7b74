package com.branoro.business.mall.weex.plugin.biz

/**
 * @Description 回调通用模型
 */
interface CallBack {
    /**
     * @param code 0：成功后续可追加其他map数据，调用方根据code判断是否成功拿数据，不成功提示msg
     * @param msg 失败原因
     */
    fun callback(code:Int,msg:String)
}
