/*
 * Runs location requests through the Baidu location SDK from one shared instance, parking each
 * waiting callback in a LocationRecorder until a result arrives. startLocation queues a callback
 * in the keep set or in one of two one-shot stacks. When permission or GPS is missing it answers
 * at once through onReceiveLocation; otherwise it starts a new LocationClient unless a run is
 * active. onReceiveLocation answers the current mode's callbacks, then restarts from what is still
 * queued, one-shot before continuous, or stops the client. getInstance must run first; without its
 * context startLocation returns without queuing.
 */
package com.branoro.service.location;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.blankj.utilcode.util.Utils;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.util.permission.PermissionUtil;

import java.util.Set;
import java.util.Stack;

/**
 * 基于百度定位SDK封装的定位工具，支持一次定位和持续定位
 */
public class LocationHelper {
    /**
     * Wraps the location client and queues callers. Every entry point is
     * synchronized, so all state in mLocationRecorder is changed under this instance's lock.
     */
    private static final String TAG = "LocationHelper";
    /**
     * Static; null until the first getInstance call.
     */
    static Context mApplication;
    private static LocationHelper sInstance;
    /**
     * Client of the latest run; stop() stops only this one.
     */
    LocationClient startLocationClient = null;  // 开始定位的client
    /**
     * Set even when SDK setup threw, so initialize never retries.
     */
    private static boolean isInit = false;  // 是否初始化过百度的基础SDK
    /**
     * 超时处理
     */
    TimeoutHandler mTimeoutHandler = null;

    /**
     * The object stays fixed, but swithOnceStack swaps which stack each getter returns.
     */
    final LocationRecorder mLocationRecorder = new LocationRecorder();
    final LocationResultHandler mLocationResult = new LocationResultHandler(this);

    private LocationHelper() {
        mTimeoutHandler = new TimeoutHandler(Looper.getMainLooper(), this);
    }

    /**
     * Only the first call's context is kept; later ones are ignored.
     */
    public static synchronized LocationHelper getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new LocationHelper();
            mApplication = context.getApplicationContext();
        }
        return sInstance;
    }

    /**
     * 同意定位SDK的隐私政策
     */
    public static void agreePrivacy() {
        LocationClient.setAgreePrivacy(true);
    }

    public static synchronized void initialize() {
        if (isInit) {
            return;
        }
        // 非主线程初始化前，先准备一个Looper
        if (Looper.getMainLooper().getThread() != Thread.currentThread() && Looper.myLooper() == null) {
            // Gives a background thread without a Looper one; prepare would throw on a thread that
            // already has one.
            Looper.prepare();
        }
        /**初始化之前设置是否同意隐私政策接口*/
        SDKInitializer.setAgreePrivacy(Utils.getApp(), true);
        try {
            SDKInitializer.initialize(Utils.getApp());
        } catch (BaiduMapSDKException e) {
            // Only logged; isInit is still set below.
            DOFLogUtil.e(TAG, "init " + e.getLocalizedMessage());
        }
        DOFLogUtil.i(TAG, "init");
        isInit = true;

    }

    /**
     * @param accuracy            精度 1 Device_Sensors 2 Battery_Saving 3 Hight_Accuracy
     * @param isOnceLocation      true 表示是一次定位 false 按照时间来间隔时间一直用百度agps持续定位
     * @param callback            回调
     */
    public synchronized void startLocation(int accuracy, boolean isOnceLocation, final LocationInfoCallback callback){
        // Delegates with a 10000 ms timeout.
        startLocation(accuracy, isOnceLocation, 10000, callback);
    }
    /**
     * @param accuracy            精度 1 Device_Sensors 2 Battery_Saving 3 Hight_Accuracy
     * @param isOnceLocation      true 表示是一次定位 false 按照时间来间隔时间一直用百度agps持续定位
     * @param timeout             超时设置 单位ms,最低500ms,一次定位才有超时
     * @param callback            回调
     */
    public synchronized void startLocation(int accuracy, boolean isOnceLocation,int timeout,
                                           final LocationInfoCallback callback) {

        /**
         * 没有 有效的Context 那么百度地图是无法使用的
         */
        if (null == mApplication) {
            // Returns before queuing, so this caller is never called back.
            Log.i(TAG, "错误逻辑，context 为 null!!");
            return;
        }
        /**
         * 精度不存在的时候就Hight_Accuracy
         */
        if (accuracy < 1 || accuracy > 3) {
            // E.g. 0 or 7 become 3, which getConfigClientOption maps to Hight_Accuracy.
            accuracy = 3;
        }
        // A one-shot callback goes to the high stack only when a run is active and its accuracy
        // beats the current one-shot accuracy, e.g. 3 during a run at 2. In that case its accuracy
        // overwrites the stored high accuracy; otherwise the callback goes to the normal stack.
        Log.i(TAG, " startLocation accuracy is ->" + accuracy + " isOnce ->" + isOnceLocation);
        /**
         * 持续定位模式下
         */
        if (!isOnceLocation) {
            // 加入持续定位的回调集合
            mLocationRecorder.getKeepSet().add(callback);
            // 当前正在定位的模式不前去做进度选择 ，先赎存起来
            if (mLocationRecorder.status == LocationRecorder.LOCATING) {
                Log.i(TAG, "持续定位模式 " + "正在定位 ，请求不执行，先赎存 ");
                // A differing accuracy is only stored as the new keep accuracy, applied when
                // onReceiveLocation restarts continuous mode.
                if (accuracy != mLocationRecorder.getKeepAccuracy()) {
                    mLocationRecorder.setKeepNewAccuracy(accuracy);
                }
            }
        } else {
            // 一次定位
            // 正处于定位中，并且新的精度大于 老的精度 则加入高精度堆栈
            if (mLocationRecorder.status == LocationRecorder.LOCATING && accuracy > mLocationRecorder.getOnceAccuracy()) {
                // 记录高精度一次定位的精度
                mLocationRecorder.setOnceHighAccuracy(accuracy);
                // 将需要一次定位加入高精度的回调执行
                mLocationRecorder.getOnceHighStack().push(callback);
            } else {
                // 正常的加入一次定位的堆栈
                mLocationRecorder.getOnceStack().push(callback);
            }
        }
        /**
         * 需要的定位权限
         */
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION

        };
        /**
         * 权限不存在的情况直接回调错误
         */
        if (!PermissionUtil.hasPermissions(mApplication,
                permissions)) {
            // Recording the mode first makes onReceiveLocation treat this error as the result of a
            // run of that mode.
            setAccuracy(isOnceLocation, accuracy);

            // Non-null, so onReceiveLocation marks LOCATION_SUCCESS and sends it through
            // positioningSuccess; only code -1 and msg mark it as an error.
            onReceiveLocation(LocationInfoCreator
                    .createError(-1, "location permission miss"));
            return;
        }
        /**
         * GPS 未开启时直接回调错误
         */
        if (!isGpsEnabled()) {
            setAccuracy(isOnceLocation, accuracy);
            onReceiveLocation(LocationInfoCreator.createError(-2, "gps disable"));
            return;
        }
        /**
         *  只有在一次定位下 超时需要开启处理 因为持续定位一直都是有效的
         */
        if (isOnceLocation) {
            // Zero or less registers nothing; e.g. 200 becomes 500 while 10000 stays.
            if (timeout > 0) {
                timeout = timeout < 500 ? 500 : timeout;
                // Registered before the LOCATING check, so a callback that is only queued also
                // gets a timeout entry.
                mTimeoutHandler.updateCallback(callback, timeout);
            }
        }
        /**
         * 当前是否在定位
         */
        if (mLocationRecorder.status == LocationRecorder.LOCATING) {
            // return if location is processing.
            Log.i(TAG, "持续定中，当前定位的信息已经赎存了，等待下一次定位的触发");
            // The callback is queued already; onReceiveLocation picks it up when the current run
            // ends.
            return;
        }
        try {
            // Stops the old client; LOCATING then makes calls arriving meanwhile only queue.
            stop();
            mLocationRecorder.status = LocationRecorder.LOCATING;
            setAccuracy(isOnceLocation, accuracy);
            /**
             * 初始化定位 可用于连续定位/单次定位
             */
            LocationClient locationClient = new LocationClient(mApplication);
            //!!!不移除会重复回调 谨记！
            locationClient.unRegisterLocationListener(mLocationResult.getLocationListener());
            // 初始化定位参数
            locationClient.setLocOption(getConfigClientOption(accuracy, isOnceLocation));

            // 开始定位
            realStartLocation(locationClient);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "启动定位失败，也要继续走流程");
            // Reported as code -3 through the same path, so queued callbacks are still answered.
            onReceiveLocation(LocationInfoCreator.createException(e));
        }
    }

    /**
     * 赎存当前的定位精度 和 类型
     * @param isOnceLocation
     * @param accuracy
     */
    private void setAccuracy(boolean isOnceLocation, int accuracy) {
        // Both keep accuracies get one value, so the next result sees no pending change.
        if (isOnceLocation) {
            mLocationRecorder.setOnceAccuracy(accuracy);
        } else {
            mLocationRecorder.setKeepAccuracy(accuracy);
            mLocationRecorder.setKeepNewAccuracy(accuracy);
        }
        mLocationRecorder.setCurrentOnce(isOnceLocation);
    }

    /**
     * 判断GPS是否是开启状态的
     * @return
     */
    public static boolean isGpsEnabled() {
        // Only the GPS provider counts; with it off startLocation reports code -2.
        LocationManager locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 监听的触发
     * @param locationInfo
     */
    synchronized void onReceiveLocation(final LocationInfo locationInfo) {
        // A non-null result, errors included, goes to every one-shot callback if the current run
        // is one-shot, else to every keep callback. A null result skips delivery and goes straight
        // to restarting from the queues.
        Log.i(TAG, "onReceiveLocation 执行");

        // 定位结束 根据结果设置状态
        mLocationRecorder.status = (null != locationInfo)
                ? LocationRecorder.LOCATION_SUCCESS : LocationRecorder.LOCATION_FAIL;

        Log.i(TAG, "重置定位标志位");
        // 高精度一次定位的堆栈
        final Stack<LocationInfoCallback> onceHighStack = mLocationRecorder.getOnceHighStack();
        // 正常的一次定位的堆栈
        final Stack<LocationInfoCallback> onceStack = mLocationRecorder.getOnceStack();
        if (null != locationInfo) {
            // 当前是一次定位，回调并清空一次定位的堆栈
            if (mLocationRecorder.isCurrentOnce()) {
                Log.i(TAG, "要清空的一次定位回调 ->" + onceStack.size());
                while (!onceStack.isEmpty()) {
                    try {
                        LocationInfoCallback onceCallback = onceStack.pop();
                        // Popping until empty answers each queued one-shot callback once, after
                        // dropping its timeout entry.
                        mTimeoutHandler.removeCallback(onceCallback);
                        onceCallback.positioningSuccess(locationInfo);
                    } catch (Exception e) {
                        // A throwing callback is logged and the rest are still called.
                        e.printStackTrace();
                    }
                }
            } else {
                // 回调所有持续定位的监听
                for (LocationInfoCallback callback : mLocationRecorder.getKeepSet()) {
                    try {
                        callback.positioningSuccess(locationInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.i(TAG, "持续定位， 当前使用精度是 ->" + mLocationRecorder.getKeepAccuracy() + " 最新设置进度是 ->" +
                        mLocationRecorder.getKeepNewAccuracy());
                // The running client is kept only if the accuracy is unchanged and no one-shot
                // callbacks wait; otherwise the code below restarts from the queues.
                if (mLocationRecorder.getKeepNewAccuracy() == mLocationRecorder.getKeepAccuracy()
                        && onceStack.isEmpty()
                        && onceHighStack.isEmpty()) {
                    Log.i(TAG, "持续定位，不需要更新 设置");
                    return;
                }
            }
        }
        /*******************  下面处理 一次定位的需求  ************************/
        // 剩余的一次定位回调移入高精度堆栈
        if (!onceStack.isEmpty()) {
            Log.i(TAG, "一次定位的栈不为空，添加到 高精度队列中");
            // Reverses order, e.g. normal [a, b] with b on top leaves a on top of the high stack.
            while (!onceStack.isEmpty()) {
                onceHighStack.push(onceStack.pop());
            }
        }
        if (!onceHighStack.isEmpty()) {
            // 切堆栈，高精度堆栈成为正常的一次定位堆栈
            mLocationRecorder.swithOnceStack();
            Log.i(TAG, "从回调缓存中触发一次定位的操作, 一次定位的回调器大小 ->" + onceHighStack.size());
            // Status is not LOCATING, so startLocation pushes the popped callback back onto that
            // same stack. All waiting one-shot callbacks then share one run at
            // getOnceHighAccuracy, whatever accuracy each asked for.
            startLocation(mLocationRecorder.getOnceHighAccuracy(), true, onceHighStack.pop());
            return;
        }
        /*******************  上面处理 一次定位的需求  ************************/
        final Set<LocationInfoCallback> keepSet = mLocationRecorder.getKeepSet();
        if (!keepSet.isEmpty()) {
            Log.i(TAG, "从回调缓存中触发持续定位的操作, 持续定位的回调器大小 ->" + keepSet.size());
            // 用第一个持续定位的回调重新启动持续定位
            for (LocationInfoCallback infoCallback : keepSet) {
                // Only the first element restarts continuous mode, at the newest keep accuracy;
                // re-adding it to the set changes nothing.
                startLocation(mLocationRecorder.getKeepNewAccuracy(), false, infoCallback);
                return;
            }
        } else {
            Log.i(TAG, " 没有任何监听器了，可以尝试停止定位 ");
            // Nothing waits: stop the client and reset status.
            stop();
        }
    }


    /**
     * 启动定位操作
     *
     * @param locationClient
     */
    private void realStartLocation(LocationClient locationClient) {
        Log.i(TAG, "realStartLocation run");
        if (locationClient == null) {
            Log.i(TAG, "定位client 为 null 不进行启动处理");
            return;
        }
        // A client new from startLocation is not started, so it gets the listener and start();
        // requestLocation serves only an already started client.
        if (locationClient.isStarted()) {
            Log.i(TAG, "mLocationClient.requestLocation()");
            locationClient.requestLocation();
        } else {
            Log.i(TAG, "mLocationClient.start()");
            // 注册定位接口
            locationClient.registerLocationListener(mLocationResult.getLocationListener());
            locationClient.start();
        }
        this.startLocationClient = locationClient;
        Log.d(TAG, "百度地图开始定位");
    }

    /**
     * 停止定位
     *
     * @param locationInfoCallback
     */
    public synchronized void stopLocation(final LocationInfoCallback locationInfoCallback) {
        // The client stops only when no queue holds anything; Stack.remove drops only the first
        // equal element, so a callback pushed twice stays queued once.
        final Set<LocationInfoCallback> keepSet = mLocationRecorder.getKeepSet();
        // 持续定位的回调 缓存器也清除
        keepSet.remove(locationInfoCallback);
        final Stack<LocationInfoCallback> onceStack = mLocationRecorder.getOnceStack();
        final Stack<LocationInfoCallback> onceHighStack = mLocationRecorder.getOnceHighStack();
        // 一次定位的回调 缓存器也清除
        onceStack.remove(locationInfoCallback);
        onceHighStack.remove(locationInfoCallback);
        // 超时处理的内容，也需要清楚掉
        mTimeoutHandler.removeCallback(locationInfoCallback);
        if (keepSet.isEmpty() && onceStack.isEmpty() && onceHighStack.isEmpty()) {
            stop();
        } else {
            Log.i(TAG, "stopLocation , 但是还有监听器存在");
        }
    }

    private void stop() {
        // Reset even without a client, so the next startLocation starts a run instead of queuing.
        mLocationRecorder.status = LocationRecorder.NO_LOCATION;
        if (null != startLocationClient) {
            Log.i(TAG, "停止定位");
            startLocationClient.stop();
        }

    }

    /**
     * 获取默认option
     */
    private LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(false);
        option.SetIgnoreCacheException(false);
        return option;
    }

    /**
     * 根据精度 和 类型定制不同配置的 百度定位option
     * @param accuracy
     * @param isOnce
     * @return
     */
    private LocationClientOption getConfigClientOption(int accuracy, boolean isOnce) {
        LocationClientOption option = getDefaultLocationClientOption();
        LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
        // Accuracy 2 keeps level 2 with Battery_Saving; 1 gives Device_Sensors and level 3;
        // anything else gives Hight_Accuracy and level 1.
        int level = 2;
        if (accuracy == 1) {
            locationMode = LocationClientOption.LocationMode.Device_Sensors;
            level = 3;
        } else if (accuracy == 2) {
            locationMode = LocationClientOption.LocationMode.Battery_Saving;
        } else {
            locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
            level = 1;
        }
        option.setLocationMode(locationMode);
        // 地址信息必须要有
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(true);
        // 是否需要位置语义化结果
        option.setIsNeedLocationDescribe(false);
        if (isOnce) {
            // 单次定位
            option.setScanSpan(0);
        } else {
            // 连续定位，间隔5s
            option.setScanSpan(1000 * 5);
            // Continuous runs repeat every 5000 ms; the level goes to auto-notify mode with 60000
            // and 200.
            option.setOpenAutoNotifyMode(60 * 1000, 200, level);
        }

        return option;
    }


}
