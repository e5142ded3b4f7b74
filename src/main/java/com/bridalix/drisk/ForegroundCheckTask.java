/*
 * Runs one foreground check through AppAttackHelper.getForegroundComponent. It starts a new thread
 * with PushAttackInfoTask when the result is (true, null) or names another app's package, unless
 * IjiamiJNIClass.currentPersonOperea() returns true.
 */
package com.bridalix.drisk;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

class ForegroundCheckTask implements Runnable {
    @Override
    public void run() {
        boolean allowCheck = true;
        final Context context = IjiamiJNIClass._ApplicationCntext;
        Pair componentPair = AppAttackHelper.getForegroundComponent(context);
        String currentPackageName = context.getPackageName();
        // allowCheck stays true for (true, null) or for a component from another package; (false,
        // null) and this app's own package suppress the report.
        if (!((Boolean) componentPair.first).booleanValue() || componentPair.second != null) {
            ComponentName componentName = (ComponentName) componentPair.second;
            if (componentName == null) {
                Log.i("IjiamiJNIClassHelper", "componentName==null");
                allowCheck = false;
            } else if (!componentName.getPackageName().equals(currentPackageName)) {
                allowCheck = true;
            } else {
                allowCheck = false;
            }
        }
        if (allowCheck && !IjiamiJNIClass.currentPersonOperea()) {
            new Thread(new PushAttackInfoTask(this, context, componentPair)).start();
        }
    }

    ForegroundCheckTask(CheckTriggerTask checkTriggerTask) {
    }
}
