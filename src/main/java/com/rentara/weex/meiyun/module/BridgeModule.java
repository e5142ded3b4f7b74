/*
 * Receives commands from Weex script pages and routes them to native bridge implementations. It
 * also offers direct methods for loading indicators, toasts, routing, sharing and closing pages. A
 * BridgeContainerWrapper created with the module supplies the bridges and is told of each activity
 * lifecycle event along with the module's Weex instance. commandInterface first offers a command
 * to a lazily assembled BridgeBaseCommonImpl that holds a list of bridge implementations. If that
 * reports the command unhandled or throws, the same arguments go to a lazily created
 * BridgeCommonInterface for reflective dispatch. Each direct method fetches the bridge it needs
 * from the wrapper and forwards its arguments.
 */
package com.rentara.weex.meiyun.module;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.Util.CommandUtil;
import com.branoro.base.log.DOFLogUtil;
import com.service.weex.impl.bridge.BridgeBaseAccountImpl;
import com.service.weex.impl.bridge.BridgeBaseCommonImpl;
import com.service.weex.impl.bridge.BridgeBaseMediaImpl;
import com.service.weex.impl.bridge.BridgeBaseSysImpl;
import com.service.weex.impl.bridge.BridgeContainerWrapper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

import org.json.JSONObject;

public class BridgeModule extends WXModule {
    /**
     * Holds the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();
    CommandUtil commandUtil = null;
    BridgeBaseCommonImpl mBridgeBaseCommon = null;
    BridgeContainerWrapper mBridgeContainerWrapper = null;
    BridgeCommonInterface mBridgeCommonInterface = null;


    public BridgeModule() {
        // The wrapper takes no instance here; each call below passes the module's current
        // mWXSDKInstance instead.
        mBridgeContainerWrapper = new BridgeContainerWrapper();
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        mBridgeContainerWrapper.onActivityCreate(mWXSDKInstance);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        mBridgeContainerWrapper.onActivityResume(mWXSDKInstance);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        mBridgeContainerWrapper.onActivityDestroy(mWXSDKInstance);

        if (commandUtil != null) {
            commandUtil.onDestroy();
            commandUtil = null;
        }
    }

    @JSMethod
    public void commandInterface(String messageBody, final JSCallback callback, final JSCallback callBackFailed) {
        WeexDOFLog.i(TAG, "commandInterface \n " + messageBody);
        // Without an instance, or without a context further down, the command is dropped silently
        // and neither callback is called.
        if (mWXSDKInstance == null) {
            return;
        }
        boolean isHandle = false;

        try {
            if (mWXSDKInstance.getContext() == null) {
                return;
            }

            // Built once per module. The common bridge registers itself first, then the other
            // bridges, which are taken from the wrapper or created here with the instance. Later
            // commands reuse this list.
            if (mBridgeBaseCommon == null) {
                mBridgeBaseCommon = mBridgeContainerWrapper.getBridgeBaseCommon(mWXSDKInstance);
                mBridgeBaseCommon.addBridgeImpl(mBridgeBaseCommon);
                mBridgeBaseCommon.addBridgeImpl(mBridgeContainerWrapper.getBridgeBusinessOther(mWXSDKInstance));
                mBridgeBaseCommon.addBridgeImpl(new BridgeBaseAccountImpl(mWXSDKInstance));
                mBridgeBaseCommon.addBridgeImpl(mBridgeContainerWrapper.getBridgeBusinessDevice(mWXSDKInstance));
                mBridgeBaseCommon.addBridgeImpl(new BridgeBaseMediaImpl(mWXSDKInstance));
                mBridgeBaseCommon.addBridgeImpl(mBridgeContainerWrapper.getBridgeBaseNet(mWXSDKInstance));
                mBridgeBaseCommon.addBridgeImpl(mBridgeContainerWrapper.getBridgeBaseRouter(mWXSDKInstance));
                mBridgeBaseCommon.addBridgeImpl(new BridgeBaseSysImpl(mWXSDKInstance));
                mBridgeBaseCommon.addBridgeImpl(mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance));
                mBridgeBaseCommon.addBridgeImpl(mBridgeContainerWrapper.getBridgeBusinessNet(mWXSDKInstance));
                mBridgeBaseCommon.addBridgeImpl(mBridgeContainerWrapper.getBridgeBusinessRouter(mWXSDKInstance));
                mBridgeBaseCommon.addBridgeImpl(mBridgeContainerWrapper.getIBridgeBaseMap(mWXSDKInstance));
            }

            // A true result means a registered bridge handled the command. False, or an exception
            // during setup or dispatch, leaves isHandle false, so the command falls through to the
            // generic interface below.
            isHandle = mBridgeBaseCommon.commandInterface(messageBody, callback, callBackFailed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isHandle) {
            // 未处理的命令交给通用桥接口
            if (mBridgeCommonInterface == null) {
                // Created only when the first unhandled command arrives, and kept for the rest of
                // the module's life.
                mBridgeCommonInterface = new BridgeCommonInterface(mWXSDKInstance);
            }
            // Receives the original messageBody and both callbacks unchanged.
            mBridgeCommonInterface.commandInterface(messageBody, callback, callBackFailed);
        }


    }

    //展示v加载中...
    @JSMethod
    public void showLoading(){
        // Each direct method asks the wrapper for its bridge on every call rather than using the
        // bridges registered in mBridgeBaseCommon.
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).showLoading();
    }

    //展示v加载中..., 参数：message
    @JSMethod
    public void showLoadingWithMsg(String messsage){
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).showLoadingWithMsg(messsage);
    }

    //展示v加载中... 无超时自动消失，参数：message
    @JSMethod
    public void showLoadingWithMsgNoTimeout(String messsage){
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).showLoadingWithMsgNoTimeout(messsage);
    }

    //结束 showLoadingWithMsgNoTimeout
    @JSMethod
    public void hideLoadingWithMsgNoTimeout(){
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).hideLoadingWithMsgNoTimeout();
    }

    //快速隐藏键盘
    @JSMethod
    public void killKeyboard(){
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).killKeyboard();
    }

    //结束 showLoading
    @JSMethod
    public void hideLoading() {
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).hideLoading();
    }

    //结束 showLoadingWithMsg
    @JSMethod
    public void hideLoadingWithMsg() {
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).hideLoadingWithMsg();
    }

    //获取WeexBundle基础地址
    @JSMethod
    public void getWeexPath(final JSCallback resultSucCallBack){
        // Takes the common bridge straight from the wrapper, so this works even before any
        // commandInterface call has built mBridgeBaseCommon.
        mBridgeContainerWrapper.getBridgeBaseCommon(mWXSDKInstance).getWeexPath(resultSucCallBack);
    }

    //发送 sendElectronicRequest 网络请求
    @JSMethod
    public void sendElectronicRequest(String message, final JSCallback resultSucCallBack, final JSCallback resultFailCallBack) {
        // Both callbacks are passed untouched to the business network bridge; this module adds no
        // handling of its own.
        mBridgeContainerWrapper.getBridgeBusinessNet(mWXSDKInstance).sendElectronicRequest(message, resultSucCallBack, resultFailCallBack);
    }

    //返回原生
    @JSMethod
    public void backToNative(){
        mBridgeContainerWrapper.getBridgeBaseRouter(mWXSDKInstance).backToNative();
    }

    //刷新 weex 界面
    @JSMethod
    public void reload(String message, final JSCallback resultSucCallBack, final JSCallback resultFailCallBack){
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).reload(message, resultSucCallBack, resultFailCallBack);
    }

    //通过路由,打开控制页面
    @JSMethod
    public void showControlPanelPage(String message, final JSCallback resultSucCallBack, final JSCallback resultFailCallBack) {
        mBridgeContainerWrapper.getBridgeBusinessRouter(mWXSDKInstance).showControlPanelPage(message, resultSucCallBack, resultFailCallBack);
    }

    //展示分享面板
    @JSMethod
    public void showSharePanel(String message, final JSCallback resultSucCallBack, final JSCallback resultFailCallBack) {
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).showSharePanel(message, resultSucCallBack, resultFailCallBack);
    }

    //展示定制的分享面板
    @JSMethod
    public void customSharePanel(String message, final JSCallback resultSucCallBack, final JSCallback resultFailCallBack){
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).customSharePanel(message, resultSucCallBack, resultFailCallBack);
    }

    //系统Toast
    @JSMethod
    public void toast(String message){
        mBridgeContainerWrapper.getBridgeBaseUi(mWXSDKInstance).toast(message);
    }

    //跳转小程序
    @JSMethod
    public void launchMiniProgram(String message, final JSCallback resultSucCallBack, final JSCallback resultFailCallBack){
        mBridgeContainerWrapper.getBridgeBusinessRouter(mWXSDKInstance).launchMiniProgram(message, resultSucCallBack, resultFailCallBack);
    }

    //关闭页面，回退指定的页数
    @JSMethod
    public void popToPage(String message, final JSCallback resultSucCallBack, final JSCallback resultFailCallBack){
          /*
     {
        "pageNum":5, //需要到最前端回到几页  传0直接回到前一页
        "animated":true  //是否有动画效果
     }
     */
        DOFLogUtil.i( "weex_log", " popToPage :" ,message);

        // A missing or mistyped pageNum or animated makes getInt or getBoolean throw
        // JSONException. That exception is logged below, and no activity is closed.
        try {
            JSONObject jsonObject = new JSONObject(message);
            int pageNum = jsonObject.getInt("pageNum");
            boolean animated = jsonObject.getBoolean("animated");
            List<Activity> lstActivities = ActivityUtils.getActivityList();

            // A pageNum of 0 closes only the top activity, with animated as its animation flag. A
            // negative pageNum, or one that is not below the activity count, matches neither
            // branch and does nothing.
            if( pageNum==0 ){
                ActivityUtils.finishActivity(ActivityUtils.getTopActivity(),animated);
            }else if(pageNum>0 && pageNum<lstActivities.size()){
                // The index counts back from the end of the list: with 4 activities and pageNum 2,
                // the target is index 4-1-2=1. finishToActivity gets false as its include-self
                // flag, so the target itself is kept open.
                Activity activity = lstActivities.get(lstActivities.size()-1 -pageNum);
                ActivityUtils.finishToActivity(activity,false, animated);
            }

        } catch (Exception e) {
            DOFLogUtil.i( "weex_log", "popToPage exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

}
