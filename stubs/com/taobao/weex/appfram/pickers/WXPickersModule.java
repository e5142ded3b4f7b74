// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the built-in "picker" module.
// It shows no dialog and answers every call as cancelled ({"result": "cancel"}); the app's
// PickerModule overrides these methods with its own dialogs.
package com.taobao.weex.appfram.pickers;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXPickersModule extends WXModule {

    @JSMethod
    public void pick(Map<String, Object> options, JSCallback callback) {
        answerCancel(callback);
    }

    @JSMethod
    public void pickDate(Map<String, Object> options, JSCallback callback) {
        answerCancel(callback);
    }

    @JSMethod
    public void pickTime(Map<String, Object> options, JSCallback callback) {
        answerCancel(callback);
    }

    private static void answerCancel(JSCallback callback) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "cancel");
            callback.invoke(result);
        }
    }
}
