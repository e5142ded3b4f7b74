/*
 * Answers account requests from Weex pages. Both info methods build the same JSON from the login
 * check: "isLogin" is "1" or "0", and "uid" is added only when the user is logged in. The result
 * is passed to the success callback as a string. The logon method opens the router's login page
 * instead of returning data.
 */
package com.service.weex.impl.bridge;

import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.business.mall.mallUtils.MallUtils;
import com.branoro.service.weex.protocol.bridge.IBridgeBaseAccount;
import com.renvavex.mall_login.LoginHelper;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeBaseAccountImpl extends BaseBridge implements IBridgeBaseAccount {
    /**
     * This private field hides the public TAG inherited from BaseBridge, so code in this class
     * reads its own copy.
     */
    private final String TAG = getClass().getSimpleName();

    public BridgeBaseAccountImpl(WXSDKInstance wxsdkInstance) {
        super(wxsdkInstance);
    }

    @Override
    public void getLoginInfo(JSONObject jsonObject, JSCallback jsCallback, JSCallback callBackFailed) {
        try {
            JSONObject result = new JSONObject();
            // The "isLogin" flag is the string "1" or "0", not a boolean, so page scripts must
            // compare strings. A missing success callback means the result is built and then
            // dropped.
            if (MallUtils.isLogin()) {
                result.put("isLogin", "1");
                result.put("uid", LoginHelper.getInstance().getUserId());
            } else {
                result.put("isLogin", "0");
            }
            if (jsCallback != null) {
                jsCallback.invoke(result.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getUserInfo(JSONObject jsonObject, JSCallback jsCallback, JSCallback callBackFailed) {
        try {
            JSONObject result = new JSONObject();
            if (MallUtils.isLogin()) {
                result.put("isLogin", "1");
                result.put("uid", LoginHelper.getInstance().getUserId());
            } else {
                result.put("isLogin", "0");
            }
            if (jsCallback != null) {
                jsCallback.invoke(result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs mContext, which onActivityDestroy clears. While it is set, the login route opens with
     * type 4 and no callback is invoked. Once it is cleared, the failure callback gets null.
     */
    @Override
    public void getLogonInfo(JSONObject jsonObject, JSCallback jsCallback, JSCallback callBackFailed) {
        if (mContext != null) {
            DOFRouter.INSTANCE.create("/common/login")
                    .withInt("type",4)
                    .navigate();
        } else {
            callBackFailed.invoke(null);
        }

    }

}
