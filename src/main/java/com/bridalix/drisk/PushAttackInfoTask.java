/*
 * Runs AppAttackHelper.pushAttackInfo on the thread started by ForegroundCheckTask. The component
 * is captured when the check runs, but currentActivity is read only when run() executes, so a
 * resume in between changes the activity and not the component. Any exception, including a failed
 * package lookup, is printed and dropped.
 */
package com.bridalix.drisk;

import android.content.ComponentName;
import android.content.Context;
import android.util.Pair;

class PushAttackInfoTask implements Runnable {
    final Context context;
    final Pair componentPair;
    PushAttackInfoTask(ForegroundCheckTask foregroundCheckTask, Context context, Pair componentPair) {
        this.context = context;
        this.componentPair = componentPair;
    }
    @Override
    public void run() {
        try {
            AppAttackHelper.pushAttackInfo(this.context,(ComponentName) componentPair.second, AppAttackHelper.currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
