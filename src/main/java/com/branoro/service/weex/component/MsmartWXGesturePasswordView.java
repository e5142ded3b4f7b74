/*
 * Turns the Weex gesture-password tag into a 3x3 pattern-lock view and checks each drawn pattern
 * against an expected one. The expected sequence arrives encrypted inside the property value and
 * is decrypted with the key field into a JSON array of cell numbers. When a pattern is completed,
 * its cells are numbered, compared position by position with that array, then encrypted with the
 * same key and sent to Weex in a finish event with status 0 for a match or 1 for a mismatch. A
 * mismatch also shows the error style and clears it after a short delay.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.service.weex.component.gesturePwd.LockPatternView;
import com.branoro.service.weex.util.SecurityUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsmartWXGesturePasswordView extends WXComponent<LockPatternView> {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Milliseconds the error pattern stays on screen before being cleared.
     */
    private static final long DELAYTIME = 600L;
    /**
     * Expected cell sequence decrypted from the property; null means no expected pattern, and then
     * every completed pattern is reported as a match.
     */
    JSONArray jsonArray = null;
    /**
     * Same key is used to decrypt the expected pattern and to encrypt the drawn one before it is
     * sent.
     */
    String aesKey = "YOUR_AES128_KEY_";

    public MsmartWXGesturePasswordView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        init();
    }

    public MsmartWXGesturePasswordView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        init();
    }

    @WXComponentProp(name = "property")
    public void setProperty(String property) {
        DOFLogUtil.i(TAG, " set property is ->" + property);

        String data = null;
        try {
            JSONObject json = new JSONObject(property);
            // optString yields an empty string when data is absent, and data stays null when the
            // property is not valid JSON; both lead to the else branch, which clears the expected
            // pattern.
            data = json.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                String decode = SecurityUtils.decodeAES128(data, aesKey);
                // If the decrypted text is not a valid JSON array, the exception is caught and the
                // previous expected pattern is kept.
                jsonArray = new JSONArray(decode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsonArray = null;
        }
    }

    private void init() {

    }

    @Override
    protected LockPatternView initComponentHostView(Context context) {
        LockPatternView view = new LockPatternView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                // Cancels a pending delayed clear so a new drawing is not wiped halfway through.
                view.removePostClearPatternRunnable();
            }

            @Override
            public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                if (pattern != null) {
                    // Local array of the drawn cells; it shadows the field, which is reached
                    // through the qualified this.
                    JSONArray jsonArray = new JSONArray();

                    boolean same = true;
                    for (int i = 0; i < pattern.size(); i++) {
                        String data = null;
                        if (MsmartWXGesturePasswordView.this.jsonArray != null) {
                            try {
                                // getString throws when the drawn pattern is longer than the
                                // expected one, which marks it as different.
                                data = MsmartWXGesturePasswordView.this.jsonArray.getString(i);
                            } catch (JSONException e) {
                                same = false;
                            }
                        }

                        LockPatternView.Cell cell = pattern.get(i);
                        // cells are numbered 1..9 row by row
                        String value = String.valueOf(cell.getColumn() + 1 + cell.getRow() * 3);
                        jsonArray.put(value);

                        if (data != null && same && !value.equals(data)) {
                            same = false;
                        }
                    }
                    // Catches an expected pattern longer than the drawn one, which the loop alone
                    // would accept as a match.
                    if (MsmartWXGesturePasswordView.this.jsonArray != null
                            && MsmartWXGesturePasswordView.this.jsonArray.length() != pattern.size()) {
                        same = false;
                    }
                    String datas = jsonArray.toString();
                    // The drawn pattern is sent encrypted whether it matched or not.
                    String encode = SecurityUtils.encodeAES128(datas, aesKey);

                    DOFLogUtil.i(TAG, "gesture pattern completed");

                    if (same) {
                        view.setPattern(LockPatternView.DisplayMode.DEFAULT);
                        notifyGestureResult("0", encode);
                    } else {
                        view.setPattern(LockPatternView.DisplayMode.ERROR);
                        view.postClearPatternRunnable(DELAYTIME);
                        notifyGestureResult("1", encode);
                    }
                }
            }
        });
        view.setPattern(LockPatternView.DisplayMode.DEFAULT);
        return view;
    }

    /**
     * Status is 0 for a match and 1 for a mismatch.
     */
    private void notifyGestureResult(String status, String data) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("timeStamp", System.currentTimeMillis());//时间戳，每次事件触发时赋值
        params.put("status", status);
        params.put("data", data);
        getInstance().fireEvent(getRef(), "finish", params);
    }
}
