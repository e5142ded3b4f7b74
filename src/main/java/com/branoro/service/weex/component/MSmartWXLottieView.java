/*
 * Weex component that hosts a Lottie animation view and exposes props for the animation source,
 * looping, repeat count, progress and autoplay. Animation data comes from a URL or a JSON string;
 * both paths pause the view, mark data as present, replay any queued command and reapply the
 * stored progress. runAPI, reached from LottieModule, plays, pauses, resumes or stops the
 * animation. A call made before any data is loaded is stored and replayed once data arrives.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.service.weex.component.lottie.WxLottieAnimationView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Component(lazyload = false)
public class MSmartWXLottieView extends WXComponent<WxLottieAnimationView> {

    private final String TAG = getClass().getSimpleName();
    /**
     * Starts true, so an animation plays unless JS sets autoPlay to false. It is consulted when
     * the host view is created and after every property update.
     */
    public boolean autoPlay = true;
    /**
     * Gate for runAPI: it becomes true once a non-empty data or dataUrl is set and is never reset.
     */
    boolean isHasData = false;
    /**
     * Last clamped progress. It is reapplied after every data load because loading new data would
     * otherwise lose the position.
     */
    float progress =0;

    /**
     * Only the latest command sent before data loads is kept; an earlier pending one is
     * overwritten.
     */
    String runParams = null;
    public MSmartWXLottieView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WxLottieAnimationView initComponentHostView(Context context) {
        WxLottieAnimationView loadView = new WxLottieAnimationView(context);
        if(autoPlay){
            loadView.playAnimation();
        }
        return loadView;
    }

    @Override
    public void updateProperties(Map<String, Object> props) {
        // When one update carries both sources, "data" is removed so that only the URL is loaded.
        if (props.containsKey("data") && props.containsKey("dataUrl")) {
            props.remove("data");
        }
        super.updateProperties(props);
        DOFLogUtil.i(TAG,this+" updateProperties auto play ->"+autoPlay);
        // Runs after the props are applied, so a false autoPlay in the same update prevents
        // playback here.
        if (autoPlay) {
            LottieAnimationView view = getHostView();
            if (view != null) {
                view.playAnimation();
            }
        }
    }

    @WXComponentProp(name = "autoPlay")
    public void setAutoPlay(boolean play) {
        DOFLogUtil.i(TAG,this+" setAutoPlay ->"+play);
        this.autoPlay = play;
    }

    @WXComponentProp(name = "dataUrl")
    public void setDataUrl(String src) {
        try {
            LottieAnimationView lottieAnimationView = getHostView();
            if (lottieAnimationView == null) {
                return;
            }
            // The view is paused right after loading so a new source does not start on its own;
            // autoPlay in updateProperties restarts it.
            lottieAnimationView.setAnimationFromUrl(src);
            lottieAnimationView.pauseAnimation();
            if (!TextUtils.isEmpty(src)) {
                isHasData = true;
                if (!TextUtils.isEmpty(runParams)) {
                    // The JS callbacks of the queued call were not kept, so no-op callbacks stand
                    // in and JS gets no reply for a replayed command.
                    runAPI(runParams, new FakeCallBack(), new FakeCallBack());
                    runParams = null;
                }
            }
            lottieAnimationView.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @WXComponentProp(name = "data")
    public void setData(String json) {
        try {
            // Parsed only as a check. A string that is not a JSON object throws here before the
            // view is touched, and the catch leaves the animation unchanged.
            JSONObject jsonObject = new JSONObject(json);
            LottieAnimationView lottieAnimationView = getHostView();
            if (lottieAnimationView == null) {
                return;
            }
            // The JSON text also serves as the cache key, so identical data shares one cached
            // composition.
            lottieAnimationView.setAnimationFromJson(json,json);
            lottieAnimationView.pauseAnimation();
            if(!TextUtils.isEmpty(json)){
                isHasData = true;
                if(!TextUtils.isEmpty(runParams)){
                    runAPI(runParams,new FakeCallBack(),new FakeCallBack());
                    runParams = null;
                }
            }

            lottieAnimationView.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "repeatCount")
    public void repeatCount(int value) {
        try {
            LottieAnimationView lottieAnimationView = getHostView();
            if (lottieAnimationView == null) {
                return;
            }
            // The prop counts total plays while Lottie counts extra repeats. A value of 3 becomes
            // 2, giving three plays; 0 and negative values pass through unchanged.
            value = value > 0 ? value - 1 : value;
            lottieAnimationView.setRepeatCount(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "loop")
    public void setLoop(boolean value) {
        LottieAnimationView lottieAnimationView = getHostView();
        if (lottieAnimationView == null) {
            return;
        }
        // -1 repeats without end; 0 plays once.
        lottieAnimationView.setRepeatCount(value ? -1 : 0);
    }

    @WXComponentProp(name = "progress")
    public void setProgress(float value) {
        DOFLogUtil.i(TAG, "api  progress is ->" + value);
        LottieAnimationView lottieAnimationView = getHostView();
        if (lottieAnimationView == null) {
            return;
        }
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. It is not stored when the host
        // view is missing.
        if (value < 0) {
            value = 0;
        }
        if (value > 1) {
            value = 1;
        }
        progress = value;
        DOFLogUtil.i(TAG, "API GET run the progress IS ->" + value);
        lottieAnimationView.setProgress(value);
    }

    /**
     * Runs an animation command; until animation data is set, the call is kept and replayed later.
     *
     * @param params    String
     * @param callBack  JSCallback
     * @param errorBack JSCallback
     */
    public void runAPI(String params, final JSCallback callBack, final JSCallback errorBack) {
        DOFLogUtil.i(TAG,this+" runAPI  params is ->"+params);
        // Without data, the command is stored in runParams and neither callback fires now.
        if (!isHasData){
            runParams = params;
            return;
        }
        com.alibaba.fastjson.JSONObject json = JSON.parseObject(params);
        String api = json.getString("api");
        json.getJSONObject("params");
        try {
            Map<String, Object> result = new HashMap<>();
            LottieAnimationView lottieAnimationView = getHostView();
            if (lottieAnimationView == null) {
                return;
            }
            // An unknown api name changes nothing, but the success callback below still fires.
            if ("play".equals(api)) {
                lottieAnimationView.playAnimation();
            } else if ("pause".equals(api)) {
                lottieAnimationView.pauseAnimation();
            } else if ("resume".equals(api)) {
                lottieAnimationView.resumeAnimation();
            } else if ("stop".equals(api)) {
                lottieAnimationView.cancelAnimation();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // JS receives its own params string back as the result. This is skipped when the host view
        // is null because of the early return.
        callBack.invoke(params);
    }

    /**
     * Callback that ignores every invocation; used when replaying a queued command whose real
     * callbacks are gone.
     */
    static class FakeCallBack implements JSCallback {
        @Override
        public void invoke(Object o) {

        }

        @Override
        public void invokeAndKeepAlive(Object o) {

        }
    }
}
