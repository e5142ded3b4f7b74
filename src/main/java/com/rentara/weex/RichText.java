/*
 * Weex component that shows text in a TextView, either as a phone link from the "tel" property or
 * as formatted text from the "html" property; whichever property is applied last replaces the
 * text.
 */
package com.rentara.weex;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class RichText extends WXComponent<TextView> {
    public RichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Without LinkMovementMethod the URLSpan set by setTelLink would be drawn but would not
        // react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    //将tel值显示为可点击的电话链接
    @WXComponentProp(name = "tel")
    public void setTelLink(String text) {
        SpannableString spannableString = new SpannableString(text);
        // The whole value becomes one link, e.g. "12345" gets a span "tel:12345" covering
        // characters 0 to 5, so a tap anywhere on the text opens that tel: URI.
        URLSpan href = new URLSpan("tel:" + text);
        spannableString.setSpan(href, 0, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        getHostView().setText(spannableString);
    }

    //将html值渲染为文本
    @WXComponentProp(name = "html")
    public void setHtmlLink(String text) {
        getHostView().setText(Html.fromHtml(text));
        getHostView().invalidate();
    }
}
