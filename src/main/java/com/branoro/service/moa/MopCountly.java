/*
 * Collects user-behaviour and error events into JSON records and ships them to a reporting
 * backend, either one at a time or in compressed batches from a local cache. The public builder
 * methods fill a JsonObject from the event plus the shared user, location, channel and app-key
 * fields. They then route it through trackEvent or newTrackEvent, which choose between sending now
 * and caching from the delay flag and the persisted force-upload switch. Both paths wrap the
 * record in a UserBehavior and hand it to one background handler thread, so network calls,
 * database writes and callbacks run serially there. init must run before any event is recorded,
 * since it sets the context, loads the force-upload flag and starts that thread.
 */
package com.branoro.service.moa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.drarezo.http.ApiResult;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.iot_common.util.SharedPreferencesUtils;
import com.branoro.service.db.entity.UserBehavior;
import com.branoro.service.db.oper.MoaOpera;
import com.branoro.service.moa.entity.ErrorEvent;
import com.branoro.service.moa.entity.H5Event;
import com.branoro.service.moa.entity.MopCommonEvent;
import com.branoro.service.moa.entity.MopEvent;
import com.branoro.service.moa.eventbean.CommonEvent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.iq80.snappy.Snappy;

/**
 * 专用于MOP上报
 */
public class MopCountly {

    /**
     * Receives the outcome of each send or cache attempt; both methods are invoked on the worker
     * thread, not the main thread. onSuccess gets the stored JSON after caching or the result text
     * after an immediate send, while onError always receives an empty string.
     */
    public interface CallBack {
        void onSuccess(String msg);

        void onError(String msg);
    }

    private static final String TAG = "MopCountly";
    /**
     * Message codes handled by the worker: 1 uploads every cached record, 0 stores one record in
     * the cache, 2 sends one record right away.
     */
    private static final int MSG_BATCH_SEND = 1;
    private static final int MSG_SAVE_DATA = 0;
    private static final int MSG_DATA_SEND = 2;
    /**
     * Stays null until init starts the thread; every enqueue path checks for null, so events
     * recorded before init are dropped rather than queued.
     */
    private AnalyticsHandler mWorker;


    /**
     * sendDataDelay requests a batch upload only when the cached count is strictly greater than
     * this, so the 31st cached record is the first to trigger one.
     */
    private static final int UPLOAD_THRESHOLD = 30;

    private Context context;
    /**
     * Location, user, channel and app key default to empty strings and are copied into each record
     * when it is built, so a later change affects only records built after it.
     */
    private String latitude = "";
    private String longitude = "";
    private String uid = "";
    private String userAccount = "";
    private String channel = "";
    private String appKey = "";

    /**
     * Overwritten with "app_action" by every appAction and appActionError overload, so a value set
     * through setTopic lasts only until the next such call; the other builders use their own local
     * topic.
     */
    private String topic = "app_action";

    private static final String TAG_APP_TRACK = "appTrack";  // 用于日志关键字搜索

    /**
     * When false, the builders that check it, together with trackEvent, newTrackEvent and
     * traceAction, return without recording anything.
     */
    private boolean isEnable = true;

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    private static final String SP_FILE_NAME = "trackConfig";
    private static final String SP_KEY_FORCE_UPLOAD = "force-upload";
    /**
     * Loaded from and saved to the trackConfig preferences so it survives restarts; when true,
     * records marked for delay are sent immediately instead of being cached.
     */
    private boolean mForceUpload = false;
    /**
     * Gates only the extra logFormatTrack output; the regular builder log lines are written
     * whatever its value.
     */
    private boolean mEnableLog = false;

    /**
     * Held softly, so the caller must keep its own strong reference or the callback may be
     * reclaimed under memory pressure and silently stop firing.
     */
    private SoftReference<CallBack> softReferenceCallBack = null;

    /**
     * Returns null both when no callback was set and when the referent has already been reclaimed.
     */
    public CallBack getCallBack() {
        if (softReferenceCallBack != null) {
            return softReferenceCallBack.get();
        }
        return null;
    }

    /**
     * Passing null clears the callback; otherwise a fresh soft reference replaces any earlier one.
     */
    public void setCallBack(CallBack callBack) {
        if (callBack == null) {
            softReferenceCallBack = null;
        } else {
            softReferenceCallBack = new SoftReference<>(callBack);
        }
    }

    // Posts work to the main thread
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());


    /**
     * Used only to show the test dialog, because tickImmediately may be reached from any thread.
     */
    protected void runOnUIThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }


    /**
     * The holder class is initialised on the first sharedInstance call, so the instance is created
     * lazily and, by the class-initialisation rules, exactly once even under concurrent first
     * calls.
     */
    private static class SingletonHolder {
        static final MopCountly instance = new MopCountly();
    }


    public static MopCountly sharedInstance() {
        return SingletonHolder.instance;
    }

    private MopCountly() {

    }

    /**
     * Must run before any event is recorded, and the context must be non-null on the first call
     * because initConfig reads it. Only the application context is kept, so an Activity passed in
     * is not retained. The base URL goes into a static field that the request layer reads.
     */
    public void init(Context context, String baseUrl) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        Constant.MOA_HOST = baseUrl;
        initConfig();
        initWorker();

    }

    /**
     * Restores the force-upload flag saved by setForceUpload; it is false when nothing was ever
     * saved.
     */
    private void initConfig() {
        Context context = this.context.getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        mForceUpload = sharedPreferences.getBoolean(SP_KEY_FORCE_UPLOAD, false);
    }


    private void initWorker() {
        // Every message below is handled in order on this one looper thread, which keeps the cache
        // inserts, queries, deletes and network calls from running at the same time.
        HandlerThread workerThread = new HandlerThread("com.branoro.service.moa.worker", 1);
        workerThread.start();
        // The handler is bound to the worker looper, so sendMessage from any thread lands in this
        // thread's queue.
        mWorker = new AnalyticsHandler(workerThread.getLooper());
    }

    /**
     * Dispatches the three message codes; a save or send message whose obj is not a UserBehavior
     * is ignored without error.
     */
    private class AnalyticsHandler extends Handler {

        AnalyticsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (MSG_BATCH_SEND == msg.what) {
                batchSendData();
            } else if (msg.what == MSG_SAVE_DATA) {
                if (msg.obj instanceof UserBehavior) {
                    sendDataDelay((UserBehavior) msg.obj);
                }
            } else if (MSG_DATA_SEND == msg.what) {
                if (msg.obj instanceof UserBehavior) {
                    sendData((UserBehavior) msg.obj);
                }
            }
        }

        // A batch upload already queued is not queued a second time
        synchronized void enqueueMessage(Message msg) {
            if (MSG_BATCH_SEND == msg.what) {
                // synchronized makes the hasMessages check and the send one step for concurrent
                // callers, so two threads calling batchTick together still queue a single batch. A
                // batch that is already running has left the queue, so another one can be queued
                // behind it.
                if (hasMessages(MSG_BATCH_SEND)) {
                    return;
                }
            }
            sendMessage(msg);
        }
    }

    /**
     * Set up the user info: uid and account
     * @param uid
     * @param userAccount
     */
    public void initUserInfo(String uid, String userAccount) {
        this.uid = uid;
        this.userAccount = userAccount;
    }

    public void initChannel(String channel) {
        this.channel = channel;
    }


    /**
     * locate
     *
     * @param mLatitude
     * @param mLongitude
     */
    public void initLocateInfo( String mLatitude, String mLongitude) {
        latitude = mLatitude;
        longitude = mLongitude;
    }

    /**
     * set topic
     *
     * @param topic
     */
    public void setTopic( String topic) {
        this.topic = topic;
    }

    /**
     * set app key
     *
     * @param appKey
     */
    public void setAppKey( String appKey) {
        this.appKey = appKey;
    }

    /**
     * Builds a record from a CommonEvent for the app_user_behavior topic. Unlike the appAction
     * builders it stamps a per-install serial number and writes every CommonEvent field. It goes
     * through newTrackEvent, so the page_id taken from the event is kept rather than replaced by
     * the session id.
     */
    public void newAppAction(final CommonEvent event, boolean delay) {
        if (!isEnable) {
            return;
        }
        // Starts from getNewBasicDataJson, a different base than the one the appAction builders
        // use.
        JsonObject baseData = Constant.getNewBasicDataJson(context);

        // The serial number is persisted in shared preferences under bag_add1_id and is 1 when
        // nothing is stored yet.
        Integer serialNumber = (Integer) SharedPreferencesUtils.getParam(context, "bag_add1_id", 1);
        baseData.addProperty("bag_add1_id", String.valueOf(serialNumber));
        // Example: stored 5 gives this record "5" and saves 6; stored Integer.MAX_VALUE gives that
        // value here and saves 1, so the counter wraps to 1 instead of overflowing to a negative
        // number.
        serialNumber = serialNumber >= Integer.MAX_VALUE ? 1 : serialNumber + 1;
        SharedPreferencesUtils.setParam(context, "bag_add1_id", serialNumber);

        baseData.addProperty("uid", uid);
        baseData.addProperty("app_key", appKey);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("location_gps_long", longitude);
        baseData.addProperty("location_gps_lat", latitude);
        baseData.addProperty("install_way", channel);


        // 使用统一额外的字段
        baseData.addProperty("buried_version", event.getBuriedVersion());
        baseData.addProperty("action_type", event.getActionType());
        baseData.addProperty("object", event.getObject());
        baseData.addProperty("page_name", event.getPageName());
        baseData.addProperty("prev_page_name", event.getPrevPageName());
        baseData.addProperty("page_id", event.getPageId());
        baseData.addProperty("column", event.getColumn());
        baseData.addProperty("session_type", event.getSessionType());
        baseData.addProperty("session_id", event.getSessionId());
        baseData.addProperty("iot_device_id", event.getIotDeviceId());
        baseData.addProperty("device_sessionid", event.getDeviceSessionId());
        baseData.addProperty("sub_action", event.getSubAction());
        baseData.addProperty("action_result", event.getActionResult());
        baseData.addProperty("button_link_name", event.getButtonLinkName());
        baseData.addProperty("load_duration", event.getLoadDuration());
        baseData.addProperty("use_duration", event.getUseDuration());
        baseData.addProperty("identifier", event.getIdentifier());
        baseData.addProperty("widget_name", event.getWidgetName());
        baseData.addProperty("widget_version", event.getWidgetVersion());
        baseData.addProperty("key", event.getKey());
        baseData.addProperty("value", event.getValue());
        baseData.addProperty("extra1", event.getExtra1());
        baseData.addProperty("extra2", event.getExtra2());
        baseData.addProperty("error_type", event.getErrorType());
        baseData.addProperty("error_msg", event.getErrorMsg());
        baseData.addProperty("error_stack_trace", event.getErrorStackTrace());
        logFormatTrack(event);
        DOFLogUtil.d("trackAction", event.getActionType() + "." + event.getSubAction() + baseData.toString());
        // The topic is fixed here and does not read the topic field; because it is not
        // "app_action", sendData routes immediate sends of these records to the custom endpoint.
        newTrackEvent("app_user_behavior", baseData, delay);
    }

    /**
     * Tracks the data as is, without adding the session page id.
     *
     * @param topic
     * @param data
     * @param delay
     */
    private void newTrackEvent(String topic, JsonObject data, boolean delay) {
        // Same routing as trackEvent but leaves data untouched, so a page_id the caller set
        // survives.
        if (!isEnable) {
            return;
        }
        // Force-upload overrides the caller's delay request; without delay the record is always
        // sent now.
        if (!mForceUpload && delay) {
            tickDelay(topic, data.toString());
        } else {
            tickImmediately(topic, data.toString());
        }
    }


    /**
     * Builds an app_action record from a MopEvent; the event's action type and sub action are read
     * through getValue, so both must be non-null. The page_id written below is replaced by the
     * session id in trackEvent, because addProperty overwrites an existing key.
     */
    public void appAction(MopEvent event, boolean tickImmediately) {

        if (!isEnable) {
            return;
        }

        topic = "app_action";
        JsonObject baseData = Constant.getBasicDataJson(context);

        baseData.addProperty("action_type", event.getActionType().getValue());
        baseData.addProperty("button_link_name", event.getButtonLinkName());
        baseData.addProperty("extra1", event.getExtra1());
        baseData.addProperty("extra2", event.getExtra2());
        baseData.addProperty("page_name", event.getPageName());
        baseData.addProperty("prev_page_name", event.getPrevPageName());
        baseData.addProperty("sub_action", event.getSubAction().getValue());
        baseData.addProperty("action_result", event.getActionResult());
        baseData.addProperty("location_gps_long", longitude);
        baseData.addProperty("location_gps_lat", latitude);
        baseData.addProperty("uid", uid);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("install_way", channel);
        baseData.addProperty("app_key", appKey);
        baseData.addProperty("iot_device_id", event.getIotDeviceId());
        baseData.addProperty("page_id", event.getPageId());
        baseData.addProperty("device_session_id", event.getDeviceSessionId());
        logFormatTrack(event);
        DOFLogUtil.i("appAction", event.getActionType().getValue() + "." + event.getSubAction().getValue() + baseData.toString());
        // The flag is inverted into the delay argument: true sends now, false caches unless
        // force-upload is on.
        trackEvent(topic, baseData, !tickImmediately);
    }

    /**
     * Like the two-argument form, but sub_action falls back to defaultSubAction when the event has
     * no sub action or its value is empty; for example a null sub action with default "click"
     * records "click". install_way, iot_device_id and page_id from the event are not written, and
     * the enable switch is applied in trackEvent.
     */
    public void appAction(MopEvent event, boolean tickImmediately, String defaultSubAction) {

        topic = "app_action";
        JsonObject baseData = Constant.getBasicDataJson(context);

        baseData.addProperty("action_type", event.getActionType().getValue());
        baseData.addProperty("button_link_name", event.getButtonLinkName());
        baseData.addProperty("extra1", event.getExtra1());
        baseData.addProperty("extra2", event.getExtra2());
        baseData.addProperty("page_name", event.getPageName());
        baseData.addProperty("prev_page_name", event.getPrevPageName());
        baseData.addProperty("sub_action",
                event.getSubAction() == null || TextUtils.isEmpty(event.getSubAction().getValue()) ? defaultSubAction : event.getSubAction().getValue());
        baseData.addProperty("action_result", event.getActionResult());
        baseData.addProperty("location_gps_long", longitude);
        baseData.addProperty("location_gps_lat", latitude);
        baseData.addProperty("uid", uid);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("app_key", appKey);
        baseData.addProperty("device_session_id", event.getDeviceSessionId());
        logFormatTrack(event);
        DOFLogUtil.i("appAction", event.getActionType().getValue() + "." +
                (event.getSubAction() == null || TextUtils.isEmpty(event.getSubAction().getValue()) ? defaultSubAction : event.getSubAction().getValue())
                + baseData.toString());
        trackEvent(topic, baseData, !tickImmediately);
    }

    /**
     * Same fallback rule as the defaultSubAction form, plus the three error fields read from
     * errorEvent, which must be non-null.
     */
    public void appActionError(MopEvent event, boolean tickImmediately, String defaultSubAction, ErrorEvent errorEvent) {

        topic = "app_action";
        JsonObject baseData = Constant.getBasicDataJson(context);

        baseData.addProperty("action_type", event.getActionType().getValue());
        baseData.addProperty("button_link_name", event.getButtonLinkName());
        baseData.addProperty("extra1", event.getExtra1());
        baseData.addProperty("extra2", event.getExtra2());
        baseData.addProperty("page_name", event.getPageName());
        baseData.addProperty("prev_page_name", event.getPrevPageName());
        baseData.addProperty("sub_action",
                event.getSubAction() == null || TextUtils.isEmpty(event.getSubAction().getValue()) ? defaultSubAction : event.getSubAction().getValue());
        baseData.addProperty("action_result", event.getActionResult());
        baseData.addProperty("location_gps_long", longitude);
        baseData.addProperty("location_gps_lat", latitude);
        baseData.addProperty("uid", uid);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("app_key", appKey);
        baseData.addProperty("error_type", errorEvent.getErrorType());
        baseData.addProperty("error_msg", errorEvent.getErrorMsg());
        baseData.addProperty("error_stack_trace", errorEvent.getErrorStackTrace());
        logFormatTrack(event);
        DOFLogUtil.i("appAction", event.getActionType().getValue() + "." +
                (event.getSubAction() == null || TextUtils.isEmpty(event.getSubAction().getValue()) ? defaultSubAction : event.getSubAction().getValue())
                + baseData.toString());
        trackEvent(topic, baseData, !tickImmediately);
    }

    /**
     * Like the two-argument form but records the caller's load time as load_duration and leaves
     * out install_way and the event's page_id; the sub action must be non-null.
     */
    public void appAction(MopEvent event, boolean tickImmediately, long loadUseTime) {

        topic = "app_action";
        JsonObject baseData = Constant.getBasicDataJson(context);

        baseData.addProperty("action_type", event.getActionType().getValue());
        baseData.addProperty("button_link_name", event.getButtonLinkName());
        baseData.addProperty("extra1", event.getExtra1());
        baseData.addProperty("extra2", event.getExtra2());
        baseData.addProperty("page_name", event.getPageName());
        baseData.addProperty("prev_page_name", event.getPrevPageName());
        baseData.addProperty("sub_action", event.getSubAction().getValue());
        baseData.addProperty("action_result", event.getActionResult());
        baseData.addProperty("location_gps_long", longitude);
        baseData.addProperty("location_gps_lat", latitude);
        baseData.addProperty("uid", uid);
        baseData.addProperty("load_duration", loadUseTime);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("app_key", appKey);
        baseData.addProperty("iot_device_id", event.getIotDeviceId());
        baseData.addProperty("device_session_id", event.getDeviceSessionId());
        logFormatTrack(event);
        DOFLogUtil.i("appAction", event.getActionType().getValue() + "." + event.getSubAction().getValue() + baseData.toString());
        trackEvent(topic, baseData, !tickImmediately);
    }

    /**
     * MopCommonEvent carries plain strings for action type and sub action, so no getValue call is
     * needed and null values are written as JSON null. It also adds widget name, widget version
     * and error message; the event's page_id is again replaced in trackEvent.
     */
    public void appAction(MopCommonEvent event, boolean tickImmediately) {

        if (!isEnable) {
            return;
        }

        topic = "app_action";
        JsonObject baseData = Constant.getBasicDataJson(context);


        baseData.addProperty("action_type", event.getActionType());
        baseData.addProperty("button_link_name", event.getButtonLinkName());
        baseData.addProperty("extra1", event.getExtra1());
        baseData.addProperty("extra2", event.getExtra2());
        baseData.addProperty("page_name", event.getPageName());
        baseData.addProperty("prev_page_name", event.getPrevPageName());
        baseData.addProperty("sub_action", event.getSubAction());
        baseData.addProperty("action_result", event.getActionResult());
        baseData.addProperty("location_gps_long", longitude);
        baseData.addProperty("location_gps_lat", latitude);
        baseData.addProperty("uid", uid);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("install_way", channel);
        baseData.addProperty("app_key", appKey);
        baseData.addProperty("iot_device_id", event.getIotDeviceId());
        baseData.addProperty("page_id", event.getPageId());
        baseData.addProperty("device_session_id", event.getDeviceSessionId());

        baseData.addProperty("widget_name", event.getWidgetName());
        baseData.addProperty("widget_version", event.getWidgetVersion());

        baseData.addProperty("error_msg", event.getErrorMsg());

        logFormatTrack(event);
        DOFLogUtil.i("appAction", event.getActionType() + "." + event.getSubAction() + baseData.toString());
        trackEvent(topic, baseData, !tickImmediately);
    }

    public void appAction(MopCommonEvent event, boolean tickImmediately, String defaultSubAction) {

        topic = "app_action";
        JsonObject baseData = Constant.getBasicDataJson(context);

        baseData.addProperty("action_type", event.getActionType());
        baseData.addProperty("button_link_name", event.getButtonLinkName());
        baseData.addProperty("extra1", event.getExtra1());
        baseData.addProperty("extra2", event.getExtra2());
        baseData.addProperty("page_name", event.getPageName());
        baseData.addProperty("prev_page_name", event.getPrevPageName());
        // A null or empty sub action string gives defaultSubAction, otherwise the event's own
        // value is used.
        baseData.addProperty("sub_action",
                event.getSubAction() == null || TextUtils.isEmpty(event.getSubAction()) ? defaultSubAction : event.getSubAction());
        baseData.addProperty("action_result", event.getActionResult());
        baseData.addProperty("location_gps_long", longitude);
        baseData.addProperty("location_gps_lat", latitude);
        baseData.addProperty("uid", uid);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("app_key", appKey);
        baseData.addProperty("device_session_id", event.getDeviceSessionId());
        logFormatTrack(event);
        DOFLogUtil.i("appAction", event.getActionType() + "." +
                (event.getSubAction() == null || TextUtils.isEmpty(event.getSubAction()) ? defaultSubAction : event.getSubAction())
                + baseData.toString());
        trackEvent(topic, baseData, !tickImmediately);
    }

    /**
     * The string-based counterpart of the MopEvent error builder: same sub_action fallback, and
     * errorEvent must be non-null.
     */
    public void appActionError(MopCommonEvent event, boolean tickImmediately, String defaultSubAction, ErrorEvent errorEvent) {

        topic = "app_action";
        JsonObject baseData = Constant.getBasicDataJson(context);

        baseData.addProperty("action_type", event.getActionType());
        baseData.addProperty("button_link_name", event.getButtonLinkName());
        baseData.addProperty("extra1", event.getExtra1());
        baseData.addProperty("extra2", event.getExtra2());
        baseData.addProperty("page_name", event.getPageName());
        baseData.addProperty("prev_page_name", event.getPrevPageName());
        baseData.addProperty("sub_action",
                event.getSubAction() == null || TextUtils.isEmpty(event.getSubAction()) ? defaultSubAction : event.getSubAction());
        baseData.addProperty("action_result", event.getActionResult());
        baseData.addProperty("location_gps_long", longitude);
        baseData.addProperty("location_gps_lat", latitude);
        baseData.addProperty("uid", uid);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("app_key", appKey);
        baseData.addProperty("error_type", errorEvent.getErrorType());
        baseData.addProperty("error_msg", errorEvent.getErrorMsg());
        baseData.addProperty("error_stack_trace", errorEvent.getErrorStackTrace());
        logFormatTrack(event);
        DOFLogUtil.i("appAction", event.getActionType() + "." +
                (event.getSubAction() == null || TextUtils.isEmpty(event.getSubAction()) ? defaultSubAction : event.getSubAction())
                + baseData.toString());
        trackEvent(topic, baseData, !tickImmediately);
    }

    /**
     * Writes the caller's loadDuration as load_duration and leaves out install_way and the event's
     * page_id.
     */
    public void appAction(MopCommonEvent event, boolean tickImmediately, long loadDuration) {

        topic = "app_action";
        JsonObject baseData = Constant.getBasicDataJson(context);

        baseData.addProperty("action_type", event.getActionType());
        baseData.addProperty("button_link_name", event.getButtonLinkName());
        baseData.addProperty("extra1", event.getExtra1());
        baseData.addProperty("extra2", event.getExtra2());
        baseData.addProperty("page_name", event.getPageName());
        baseData.addProperty("prev_page_name", event.getPrevPageName());
        baseData.addProperty("sub_action", event.getSubAction());
        baseData.addProperty("action_result", event.getActionResult());
        baseData.addProperty("location_gps_long", longitude);
        baseData.addProperty("location_gps_lat", latitude);
        baseData.addProperty("uid", uid);
        baseData.addProperty("load_duration", loadDuration);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("app_key", appKey);
        baseData.addProperty("iot_device_id", event.getIotDeviceId());
        baseData.addProperty("device_session_id", event.getDeviceSessionId());
        logFormatTrack(event);
        DOFLogUtil.i("appAction", event.getActionType() + "." + event.getSubAction() + baseData.toString());
        trackEvent(topic, baseData, !tickImmediately);
    }

    // isIotAction true: "app_action_iot" topic, false: "plugin_action" topic
    public void h5Action(boolean isIotAction, H5Event event, boolean tickImmediately, String objectId, String actionType, String namespace, ErrorEvent errorEvent) {

        String topic;
        if (isIotAction) {
            topic = "app_action_iot";
        } else {
            topic = "plugin_action";
        }

        // sub_action carries objectId rather than an event field, action_type comes from the
        // argument, and namespace is stored as plugin_package. errorEvent must be non-null since
        // its three fields are read without a check.
        JsonObject baseData = Constant.getBasicDataJson(context);

        baseData.addProperty("action_type", actionType);
        baseData.addProperty("button_link_name", event.getButtonLinkName());
        baseData.addProperty("extra1", event.getExtra1());
        baseData.addProperty("extra2", event.getExtra2());
        baseData.addProperty("page_name", event.getPageName());
        baseData.addProperty("prev_page_name", event.getPrevPageName());
        baseData.addProperty("sub_action", objectId);
        baseData.addProperty("action_result", event.getActionResult());

        baseData.addProperty("identifier", event.getIdentifier());
        baseData.addProperty("widget_name", event.getWidgetName());
        baseData.addProperty("widget_version", event.getWidgetVersion());
        baseData.addProperty("load_duration", event.getLoadDuration());
        baseData.addProperty("use_duration", event.getUseDuration());

        baseData.addProperty("location_gps_long", longitude);
        baseData.addProperty("location_gps_lat", latitude);
        baseData.addProperty("uid", uid);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("app_key", appKey);
        baseData.addProperty("iot_device_id", event.getIotDeviceId());
        baseData.addProperty("action_result", event.getActionResult());
        baseData.addProperty("plugin_package", namespace);

        baseData.addProperty("error_type", errorEvent.getErrorType());
        baseData.addProperty("error_msg", errorEvent.getErrorMsg());
        baseData.addProperty("error_stack_trace", errorEvent.getErrorStackTrace());

        // No log line is written here; the enable switch and the session page_id are applied in
        // trackEvent.
        trackEvent(topic, baseData, !tickImmediately);
    }

    /**
     * Starts from getCrashData rather than the basic base and sends under error_msg_report; it
     * carries no location, channel or page fields from an event, though trackEvent still adds
     * page_id.
     */
    public void errorAction(ErrorEvent event, boolean tickImmediately) {

        String topic = "error_msg_report";
        JsonObject baseData = Constant.getCrashData(context);

        baseData.addProperty("error_type", event.getErrorType());
        baseData.addProperty("error_msg", event.getErrorMsg());
        baseData.addProperty("error_stack_trace", event.getErrorStackTrace());
        baseData.addProperty("uid", uid);
        baseData.addProperty("user_account", userAccount);
        baseData.addProperty("app_key", appKey);


        trackEvent(topic, baseData, !tickImmediately);
    }

    /**
     * Tick an action immediately.
     *
     * @param topic
     * @param msg
     */
    public void traceAction(String topic, String msg) {

        // msg is sent exactly as given: no base fields, no page_id, and neither the delay flag nor
        // force-upload applies.
        if (!isEnable) {
            return;
        }
        DOFLogUtil.d("traceAction", msg);
        tickImmediately(topic, msg);
    }

    /**
     * Adds page_id from the current session id, replacing any page_id the builder set, then picks
     * immediate send or cache.
     */
    private void trackEvent(String topic, JsonObject data, boolean delay) {

        if (!isEnable) {
            return;
        }

        data.addProperty("page_id", BuryingPointUtil.getInstance().getSessionId());

        if (!mForceUpload && delay) {
            tickDelay(topic, data.toString());
        } else {
            tickImmediately(topic, data.toString());
        }
    }

    private String getStringForEle(JsonObject data, String name) {

        JsonElement jsonElement = data.get(name);
        if (jsonElement instanceof JsonPrimitive) {
            try {
                return jsonElement.getAsJsonPrimitive().getAsString();
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Tick the specific behavior immediately.
     *
     * @param topic
     * @param data
     */
    private void tickImmediately(final String topic, final String data) {

        // The test dialog is shown only for immediate sends; cached records never reach it.
        // Posting to the main thread keeps the UI call off whatever thread recorded the event.
        if (mTestDialogCallback != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mTestDialogCallback.showDialog(data);
                }
            });
        }

        // Without a worker the record is dropped, although the dialog above has already been
        // shown.
        if (mWorker != null) {
            Message msg = Message.obtain();
            msg.what = MSG_DATA_SEND;
            UserBehavior behavior = new UserBehavior();
            behavior.setTopic(topic);
            behavior.setMsgJson(data);
            msg.obj = behavior;
            mWorker.enqueueMessage(msg);
        }
    }

    /**
     * Cache the specific behavior.
     *
     * @param topic
     * @param msgJson
     */
    private void tickDelay(final String topic, final String msgJson) {

        // Only the database insert is queued here; the worker decides afterwards whether the cache
        // is large enough to upload.
        if (mWorker != null) {
            Message msg = Message.obtain();
            msg.what = MSG_SAVE_DATA;
            UserBehavior behavior = new UserBehavior();
            behavior.setTopic(topic);
            behavior.setMsgJson(msgJson);
            msg.obj = behavior;
            mWorker.enqueueMessage(msg);
        }
    }

    /**
     * Upload the cached behaviors
     */
    public
    void batchTick() {
        // Requests an upload of every cached record; it goes through enqueueMessage, so a batch
        // already waiting in the queue is not duplicated.
        if (mWorker != null) {
            Message msg = Message.obtain();
            msg.what = MSG_BATCH_SEND;
            mWorker.enqueueMessage(msg);
        }
    }

    /**
     * Schedules a batch upload after delayMillis. It calls sendMessageDelayed directly and skips
     * the duplicate check, yet a pending delayed batch still counts for hasMessages, so a
     * batchTick made before it fires is dropped and the upload waits for the delay.
     */
    public void flushCache(long delayMillis) {
        DOFLogUtil.d("track", "flushCache");
        if (mWorker != null) {
            Message msg = Message.obtain();
            msg.what = MSG_BATCH_SEND;
            mWorker.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Groups the cached records by topic and writes them as one Snappy-compressed JSON array.
     * Example: records (A,m1),(B,m2),(A,m3) give
     * [{"topic":"A","data":["m1","m3"]},{"topic":"B","data":["m2"]}]. Each data entry is the
     * stored JSON text as a string, not a nested object, and topic order follows HashMap
     * iteration, not input order.
     */
    private File generateBody(List<UserBehavior> list) throws UnsupportedEncodingException {

        Map<String, List<String>> payloadMap = new HashMap<>();
        List<String> item;
        for (UserBehavior userBehavior : list) {
            if ((item = payloadMap.get(userBehavior.getTopic())) == null) {
                item = new ArrayList<>();
                item.add(userBehavior.getMsgJson());
                payloadMap.put(userBehavior.getTopic(), item);
            } else {
                item.add(userBehavior.getMsgJson());
            }
        }


        JsonArray dataArray = new JsonArray();
        JsonObject jsonObject;
        for (String key : payloadMap.keySet()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("topic", key);

            // Round-tripping the List<String> through Gson turns it into a JsonArray of string
            // primitives.
            jsonObject.add("data", new Gson().fromJson(new Gson().toJson(payloadMap.get(key)), JsonArray.class));
            dataArray.add(jsonObject);
        }


        // UTF-8 is a charset every Java platform must support, so the declared
        // UnsupportedEncodingException does not arise in practice.
        byte[] snappyCompressedData = Snappy.compress(dataArray.toString().getBytes("UTF-8"));

        // The payload always goes to the same file name under the app's internal files folder;
        // mkdir's result is ignored, and a folder that already exists is fine.
        String folderPath = PathUtils.getInternalAppFilesPath() + "/moa/";

        new File(folderPath).mkdir();

        // Returns null when the write fails, which batchSendData treats as nothing to upload.
        return (FileIOUtils.writeFileFromBytesByChannel(folderPath + "moa", snappyCompressedData, true)) ? new File(folderPath + "moa") : null;
    }

    /**
     * Read out the cache files and upload them a batch.
     */
    private void batchSendData() {

        // Runs on the worker thread. It reads the whole cache, uploads it as one file and deletes
        // exactly the rows it read, only on success; on any failure the rows stay cached for the
        // next batch. A query failure is logged and handled like an empty cache.
        List<UserBehavior> list = null;
        try {

            list = MoaOpera.queryAll(context);

        } catch (Exception error) {
            DOFLogUtil.d(TAG, error.getMessage());
        }

        DOFLogUtil.d("track", "cache count = " + (list != null ? list.size() : 0));
        if (list == null || list.size() == 0) { // No data
            return;
        }

        File data = null;
        try {
            data = generateBody(list);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (data != null) {

            // The upload call returns its result directly, so the worker waits for it and other
            // queued records are handled only after it completes.
            ApiResult result = RxRestManager.batchMoaMsg(context, data);

            DOFLogUtil.d(TAG, "Batch upload result: " + result.toString());

            if (result.success()) {
                if (result.getContentOfSuccess() != null) {
                    DOFLogUtil.d(TAG, result.getContentOfSuccess().toString());
                }
                try {
                    // Deletion happens only after the server reports success, so a failed upload
                    // loses no records.
                    MoaOpera.delete(context, list);
                    DOFLogUtil.d(TAG, "Cache cleared.");
                } catch (Exception error) {
                    DOFLogUtil.d(TAG, error.getMessage());
                }
            } else if (result.getContentOfFailure() != null) {
                DOFLogUtil.d(TAG, result.getContentOfFailure().getDisplayMessage());
            }
        }


    }

    /**
     * Caches one record, reports success to the callback with the stored JSON, then counts the
     * cache and queues a batch upload once it holds more than UPLOAD_THRESHOLD rows. A failure in
     * the insert reports onError with an empty string instead.
     */
    private void sendDataDelay(UserBehavior behavior) {

        DOFLogUtil.e("track", "sendDataDelay: topic = " + behavior.getTopic() + ", data = " + behavior.getMsgJson());

        try {
            MoaOpera.insert(context, behavior);
            DOFLogUtil.d(TAG, "save a topic successfully");

            if (softReferenceCallBack != null) {
                CallBack callBack = softReferenceCallBack.get();
                if (callBack != null) {
                    callBack.onSuccess(behavior.getMsgJson());
                }
            }
            List<UserBehavior> list = MoaOpera.queryAll(context);
            if (list != null && list.size() > UPLOAD_THRESHOLD) {
                DOFLogUtil.d(TAG, "Try batch uploading with data count " + list.size());
                // The batch request joins the worker queue behind any messages already waiting, so
                // those are handled first.
                batchTick();
            }
        } catch (Exception error) {
            DOFLogUtil.d(TAG, error.getMessage());
            if (softReferenceCallBack != null) {
                CallBack callBack = softReferenceCallBack.get();
                if (callBack != null) {
                    callBack.onError("");
                }
            }
        }
    }


    /**
     * Sends one record now; "app_action" goes to one endpoint and every other topic to the custom
     * endpoint. On failure the callback gets onError, then the record is inserted into the cache
     * so the next batch upload retries it.
     */
    private void sendData(UserBehavior behavior) {

        DOFLogUtil.e("track", "sendData: topic = " + behavior.getTopic() + ", data = " + behavior.getMsgJson());
        Map<String, Object> params = new HashMap<>();
        params.put("topic", behavior.getTopic());
        params.put("msgJson", behavior.getMsgJson());
        ApiResult result;
        if ("app_action".equals(behavior.getTopic())) {
            result = RxRestManager.sendMoaMsg(context, params);
        } else {
            result = RxRestManager.sendmsgCustom(context, params);
        }

        if (result.success()) {
            DOFLogUtil.d(TAG, result.toString());
            if (softReferenceCallBack != null) {
                CallBack callBack = softReferenceCallBack.get();
                if (callBack != null) {
                    callBack.onSuccess(result.toString());
                }
            }
        } else {
            if (result.getContentOfFailure() != null) {
                DOFLogUtil.e(TAG, result.getContentOfFailure().getDisplayMessage());
            }
            if (softReferenceCallBack != null) {
                CallBack callBack = softReferenceCallBack.get();
                if (callBack != null) {
                    callBack.onError("");
                }
            }
            try {
                MoaOpera.insert(context, behavior);
            } catch (Exception error) {
                DOFLogUtil.d(TAG, error.getMessage());
            }
        }
    }

    /**
     * Requires init to have run, since it reads the stored context. The flag takes effect at once
     * in memory; apply writes it to preferences asynchronously, and initConfig reads it back on
     * the next start.
     */
    public void setForceUpload(boolean forceUpload) {

        this.mForceUpload = forceUpload;

        Context context = this.context.getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(SP_KEY_FORCE_UPLOAD, forceUpload).apply();
    }

    public boolean isForceUpload() {
        return mForceUpload;
    }

    /**
     * When set, every immediate send shows its JSON through this callback on the main thread.
     */
    public void setTestDialogCallback(TestDialogCallback dialogCallback) {
        this.mTestDialogCallback = dialogCallback;
    }

    private TestDialogCallback mTestDialogCallback;

    /**
     * Package-private switch for the extra formatted log lines written by logFormatTrack.
     */
    void enableLog(boolean enableLog) {
        this.mEnableLog = enableLog;
    }


    /**
     * One overload per event type, each writing the event's own logString under the appTrack tag
     * so those lines can be found by that keyword.
     */
    private void logFormatTrack(MopEvent event) {
        if (!mEnableLog) {
            return;
        }
        DOFLogUtil.d(TAG_APP_TRACK, event.logString());
    }

    private void logFormatTrack(MopCommonEvent event) {
        if (!mEnableLog) {
            return;
        }
        DOFLogUtil.d(TAG_APP_TRACK, event.logString());
    }

    private void logFormatTrack(CommonEvent event) {
        if (!mEnableLog) {
            return;
        }
        DOFLogUtil.d(TAG_APP_TRACK, event.logString());
    }
}
