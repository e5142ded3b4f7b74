/*
 * A Weex component that plays an APNG drawable in an ImageView host. setSrc chooses the source by
 * its prefix and builds the drawable; for http it does so only after MImageLoader has downloaded
 * the file. show then applies the stored loopCount, hooks the end callback that fires "finish",
 * sets the drawable and starts or stops it according to autoplay. If autoplay or loopCount arrive
 * before src, the fields hold them for show. If they arrive after, they are also applied to the
 * drawable already shown.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.branoro.base.image.MImageLoader;
import com.branoro.base.image.mimage.animation.MAnimation;
import com.branoro.base.image.mimage.targets.MFileTarget;
import com.branoro.base.log.DOFLogUtil;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * APNG animation ("midea-apng-view"): "src" is an http(s) URL (downloaded first), an asset
 * ("file:///android_asset/...") or a file path; "autoplay" (default true) starts it when loaded;
 * "loopCount" limits the plays (0 or less: endless). "finish" is fired when the plays are over.
 */
public class MSmartWXApngVIew extends WXComponent<ImageView> {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final String TAG = getClass().getSimpleName();
    private boolean autoplay = true;
    /**
     * 0 means no limit is set on the drawable.
     */
    private int loopCount = 0;

    public MSmartWXApngVIew(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    @WXComponentProp(name = "autoplay")
    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
        // The host view or its drawable may not exist yet; then only the field changes and show
        // applies it later.
        if (getHostView() != null && getHostView().getDrawable() instanceof APNGDrawable) {
            APNGDrawable drawable = (APNGDrawable) getHostView().getDrawable();
            // The drawable is started or stopped only when its running state differs from
            // autoplay.
            if (autoplay && !drawable.isRunning()) {
                drawable.start();
            } else if (!autoplay && drawable.isRunning()) {
                drawable.stop();
            }
        }
    }

    @WXComponentProp(name = "loopCount")
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        // A value of 0 or less is only stored, and a limit already set on the drawable stays.
        if (getHostView().getDrawable() instanceof APNGDrawable && loopCount > 0) {
            ((APNGDrawable) getHostView().getDrawable()).setLoopLimit(loopCount);
        }
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        // Any string starting with "http", "https" included, is downloaded first, and the
        // downloaded file is then read with fromFile.
        if (src.startsWith("http")) {
            MImageLoader.with(getContext()).load(src).downloadOnly(new MFileTarget() {
                @Override
                public void onResourceReady(File resource, MAnimation<? super File> animation) {
                    // This runs once the download is done; show checks that the host view still
                    // exists.
                    show(APNGDrawable.fromFile(resource.getPath()));
                }
            });
        } else if (src.startsWith(ASSET_PREFIX)) {
            show(APNGDrawable.fromAsset(getContext(), src.substring(ASSET_PREFIX.length())));
        } else {
            show(APNGDrawable.fromFile(src.startsWith("file://") ? src.substring("file://".length()) : src));
        }
    }

    private void show(APNGDrawable drawable) {
        ImageView view = getHostView();
        // The host view can be null by the time a download finishes; then the drawable is dropped.
        if (view == null) {
            return;
        }
        if (loopCount > 0) {
            drawable.setLoopLimit(loopCount);
        }
        // Each new drawable gets its own callback, which fires "finish" with the current time in
        // milliseconds every time the animation ends.
        drawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable d) {
                Map<String, Object> params = new HashMap<>(1);
                params.put("timeStamp", System.currentTimeMillis());
                fireEvent("finish", params);
            }
        });
        view.setImageDrawable(drawable);
        DOFLogUtil.i(TAG, "apng shown, autoplay " + autoplay);
        if (autoplay) {
            drawable.start();
        } else {
            // With autoplay false the drawable is stopped and stays stopped until
            // setAutoplay(true) starts it.
            drawable.stop();
        }
    }
}
