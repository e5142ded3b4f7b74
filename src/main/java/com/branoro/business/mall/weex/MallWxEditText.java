/*
 * Weex input component that adds three JS-callable methods working on the underlying WXEditText:
 * clearing the text, setting the text with the cursor at the end, and switching password masking
 * on or off. Each method does nothing while the host view is null.
 */
package com.branoro.business.mall.weex;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

public class MallWxEditText extends AbstractEditComponent {

    public MallWxEditText(WXSDKInstance instance, WXVContainer parent,
                          boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    //清空输入框文本
    @JSMethod
    public void clear() {
        WXEditText view = getHostView();
        if (null != view) {
            // An empty field is left alone, so clear has no effect on it.
            if (view.getText().length() > 0) {
                view.getText().clear();
            }
        }
    }

    @JSMethod
    public void setTextValue(String name) {
        WXEditText view = getHostView();
        if (null != view) {
            view.setText(name);
            // Moves the cursor to the end of the new text; for "abc" the selection goes to 3.
            view.setSelection(view.getText().length());
        }
    }

    //input控件密码是否显示
    @JSMethod
    public void show(boolean show) {
        WXEditText view = getHostView();
        if (null != view) {
            // true shows the characters as typed; false masks them as a password.
            if(show){
                view.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                view.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

}
