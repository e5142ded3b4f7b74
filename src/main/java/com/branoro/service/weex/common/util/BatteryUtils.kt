/*
 * Shares one battery broadcast receiver among any number of listeners kept in a locked set. The
 * receiver is registered with the application context when the first listener arrives and
 * unregistered when the last one leaves. Later listeners read the held broadcast by registering a
 * null receiver instead. Each broadcast becomes a Status and is passed to a copy of the listener
 * list.
 */
package com.branoro.service.weex.common.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.blankj.utilcode.util.Utils

/**
 * Battery state from the system's battery broadcast. Listeners get the current state as soon as
 * they are registered (the broadcast is sticky) and then every change, until unregistered.
 */
object BatteryUtils {

    /** level: percent 0..100; status: BatteryManager.BATTERY_STATUS_* (2 is charging). */
    class Status(val level: Int, val status: Int)

    interface OnBatteryStatusChangedListener {
        fun onBatteryStatusChanged(status: Status?)
    }

    /**
     * Keeps registration order and ignores a duplicate add, so a listener registered twice counts
     * once. It also serves as the lock.
     */
    private val listeners = LinkedHashSet<OnBatteryStatusChangedListener>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            notifyAll(toStatus(intent))
        }
    }

    fun registerBatteryStatusChangedListener(listener: OnBatteryStatusChangedListener) {
        // Checking for emptiness and adding happen under one lock, so only the caller that fills
        // an empty set registers the receiver.
        val first = synchronized(listeners) {
            val wasEmpty = listeners.isEmpty()
            listeners.add(listener)
            wasEmpty
        }
        val context = Utils.getApp()
        val sticky = if (first) {
            context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        } else {
            // A null receiver only returns the held battery intent, which may be null. The
            // listener is then given null.
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        }
        // The listener gets the current state on the caller's thread, before any new broadcast
        // arrives.
        listener.onBatteryStatusChanged(sticky?.let { toStatus(it) })
    }

    fun isRegistered(listener: OnBatteryStatusChangedListener): Boolean = synchronized(listeners) {
        listeners.contains(listener)
    }

    fun unregisterBatteryStatusChangedListener(listener: OnBatteryStatusChangedListener) {
        val last = synchronized(listeners) {
            // Removing a listener that was never added returns false, so the receiver is
            // unregistered only when a real removal empties the set.
            listeners.remove(listener) && listeners.isEmpty()
        }
        if (last) {
            Utils.getApp().unregisterReceiver(receiver)
        }
    }

    private fun toStatus(intent: Intent): Status {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Level 45 on scale 50 gives 90. A missing level or a scale of 0 or less gives -1.
        val percent = if (level < 0 || scale <= 0) -1 else level * 100 / scale
        return Status(percent, intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN))
    }

    private fun notifyAll(status: Status) {
        // Listeners are called on a copy, so one can unregister inside its callback without
        // changing the list being walked.
        val current = synchronized(listeners) { listeners.toList() }
        current.forEach { it.onBatteryStatusChanged(status) }
    }
}
