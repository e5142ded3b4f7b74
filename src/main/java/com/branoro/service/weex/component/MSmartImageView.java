/*
 * A Weex component whose host is a plain ImageView that fills its parent. Weex calls the prop
 * setters: resize maps to a scale type, and src either clears the image or hands the string to
 * MImageLoader to load into the host view.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branoro.base.image.MImageLoader;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Image ("midea-image-view"): "src" (a URL or a file path) is loaded through MImageLoader;
 * "resize" is "cover" (crop to fill), "contain" (fit whole) or "stretch".
 */
public class MSmartImageView extends WXComponent<ImageView> {

    public MSmartImageView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY matches what setResize picks for "stretch" or an unknown value, so the view
        // stretches until resize says otherwise.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @WXComponentProp(name = "resize")
    public void setResize(String resize) {
        // Any value other than "cover" or "contain", null included, gives FIT_XY, so "stretch" and
        // a misspelt value both stretch.
        ImageView.ScaleType type = ImageView.ScaleType.FIT_XY;
        if ("cover".equals(resize)) {
            type = ImageView.ScaleType.CENTER_CROP;
        } else if ("contain".equals(resize)) {
            type = ImageView.ScaleType.FIT_CENTER;
        }
        getHostView().setScaleType(type);
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        // A null or empty src clears the drawable, so the previous image does not stay on screen.
        if (TextUtils.isEmpty(src)) {
            getHostView().setImageDrawable(null);
            return;
        }
        // The string goes to MImageLoader unchanged; MImageLoader tells a URL from a file path.
        MImageLoader.with(getContext()).load(src).into(getHostView());
    }
}
