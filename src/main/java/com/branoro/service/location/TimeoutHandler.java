/*
 * Enforces per-request location timeouts on the handler's Looper. Callbacks are grouped by
 * absolute deadline in mCallbackMap, and each group gets one delayed Message whose obj is that
 * deadline. updateCallback moves a callback into a group, creating a group and its message when no
 * nearby deadline exists. removeCallback drops a callback and deletes a group once it becomes
 * empty. When a message fires, every callback still in its group gets a timeout error and location
 * is stopped for it. All access to the map goes through synchronized methods.
 */
package com.branoro.service.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;

import com.branoro.base.log.DOFLogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description: 处理定位超时
 */

public class TimeoutHandler extends Handler {

    private final String TAG = "LocationTimeoutTestActivity " + this.getClass().getSimpleName();

    /**
     * Maps absolute deadline in epoch milliseconds to the callbacks due at that time. A callback
     * is kept in at most one list because updateCallback removes it first.
     */
    Map<Long, List<LocationInfoCallback>> mCallbackMap = null;

    LocationHelper mLocationHelper = null;

    public TimeoutHandler(Looper looper, LocationHelper locationHelper) {
        super(looper);
        this.mCallbackMap = new ArrayMap<>();
        this.mLocationHelper = locationHelper;
    }

    /**
     * Reuses an existing group only if its deadline lies strictly after the new one and less than
     * 200 ms away. For example, with now=10000 and delayMillis=5000 the new point is 15000: a key
     * of 15150 is reused, but 14900 is not, because time-delayPoint is negative, so a new list is
     * stored under 15000 and its timeout message is scheduled.
     */
    private synchronized List<LocationInfoCallback> getCollection(int delayMillis){
        long delayPoint = System.currentTimeMillis();
        delayPoint+=delayMillis;
        // 超时点相差不足 200ms 的回调合并到同一个集合
        int buff = 200;
        for (Long time:mCallbackMap.keySet()){
            if (Math.abs(time-delayPoint)<buff&&(time-delayPoint>0)){
                return mCallbackMap.get(time);
            }
        }

        List<LocationInfoCallback> locationInfoCallbacks = new ArrayList<>();
        mCallbackMap.put(delayPoint,locationInfoCallbacks);
       sendDelayMessage(locationInfoCallbacks,delayMillis,delayPoint);
        return locationInfoCallbacks;
    }

    /**
     * Linear search returning the first list that holds the callback, or null when none does.
     */
    private synchronized List<LocationInfoCallback> getCollection(LocationInfoCallback callback ){
        for (long time:mCallbackMap.keySet()){
            List<LocationInfoCallback> locationInfoCallbacks = mCallbackMap.get(time);
            if (null == locationInfoCallbacks){
                continue;
            }
            if (locationInfoCallbacks.contains(callback)){
                return locationInfoCallbacks;
            }
        }
        return null;
    }

    /**
     * Returns the deadline key of the group holding the callback, or -1 when it is in no group.
     */
    private synchronized long getTimeoutPoint(LocationInfoCallback callback ){
        for (long time:mCallbackMap.keySet()){
            List<LocationInfoCallback> locationInfoCallbacks = mCallbackMap.get(time);
            if (null == locationInfoCallbacks){
                continue;
            }
            if (locationInfoCallbacks.contains(callback)){
                return time;
            }
        }
        return -1l;
    }

    private void sendDelayMessage(List<LocationInfoCallback> locationInfoCallbacks, int delayMillis , long timeoutPoint) {
        Message message = this.obtainMessage();
        // what is set to the list's hashCode at send time, which for the still-empty ArrayList is
        // 1. handleMessage ignores what and finds the group only through the deadline stored in
        // obj.
        message.what = locationInfoCallbacks.hashCode();
        message.obj = timeoutPoint;
        this.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Removing first keeps each callback in a single group, so calling this again for the same
     * callback replaces its earlier deadline instead of adding a second one.
     */
    public synchronized void updateCallback(LocationInfoCallback locationInfoCallback, int timeOut){
        removeCallback(locationInfoCallback);
        List<LocationInfoCallback> locationInfoCallbacks = getCollection(timeOut);
        DOFLogUtil.i(TAG,locationInfoCallbacks.hashCode()+" try to add info list ->"+locationInfoCallbacks+" call back is ->"+locationInfoCallback+" size ->"+mCallbackMap.size());
        if (!locationInfoCallbacks.contains(locationInfoCallback)) {
            locationInfoCallbacks.add(locationInfoCallback);
        }
        DOFLogUtil.i(TAG,locationInfoCallbacks.hashCode()+" try  after add  list ->"+locationInfoCallbacks+" call back is ->"+locationInfoCallback+" size ->"+mCallbackMap.size());
    }

    /**
     * Scans every group, because the callback's deadline is not recorded anywhere else. The
     * iterator's remove deletes emptied groups without breaking the loop. The delayed message is
     * left queued, and handleMessage ignores it once the key is gone.
     */
    public synchronized void removeCallback(LocationInfoCallback callback){
        Iterator<Map.Entry<Long, List<LocationInfoCallback>>> iterator = mCallbackMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Long, List<LocationInfoCallback>> next = iterator.next();
            List<LocationInfoCallback> locationInfoCallbacks = next.getValue();
            if (null == locationInfoCallbacks){
                continue;
            }

            DOFLogUtil.i(TAG,locationInfoCallbacks.hashCode()+" list try to delete   list size "+locationInfoCallbacks.size()+" call back is ->"+callback+" size ->"+mCallbackMap.size());
            if (!locationInfoCallbacks.contains(callback)){
                DOFLogUtil.i(TAG,locationInfoCallbacks.hashCode()+" don't contain call back is ->"+callback+" size ->"+mCallbackMap.size());
                continue;
            }

            locationInfoCallbacks.remove(callback);
            DOFLogUtil.i(TAG,locationInfoCallbacks.hashCode()+" list  after delete  list size "+locationInfoCallbacks.size()+" call back is ->"+callback+" size ->"+mCallbackMap.size());
            if (locationInfoCallbacks.isEmpty()){
                DOFLogUtil.i(TAG,locationInfoCallbacks.hashCode()+" list is empty");
                iterator.remove();
            }

        }
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        super.handleMessage(msg);
        DOFLogUtil.i(TAG, "handleMessage timeout run" );
        Object obj = msg.obj;
        if (obj instanceof Long){
            long time = ((Long) obj);
            // A missing key means every callback of this group was removed earlier, so this stale
            // message does nothing.
            if (!mCallbackMap.containsKey(time)){
                return;
            }


            DOFLogUtil.i(TAG, "handleMessage timeout point is ->"+mCallbackMap );
            List<LocationInfoCallback> locationInfoCallbacks = mCallbackMap.get(time);

            if (null == locationInfoCallbacks){
                return;
            }
            // The group is removed before the callbacks run, so a removeCallback reached from
            // stopLocation no longer finds this list.
            mCallbackMap.remove(time);
            for (LocationInfoCallback callback:locationInfoCallbacks){
                // The timeout is delivered through positioningSuccess as an error info with the
                // fixed code -3. Location is then stopped for that callback.
                callback.positioningSuccess(LocationInfoCreator.createError(-3,"location time out"));

                mLocationHelper.stopLocation(callback);
            }

        }

    }
}
