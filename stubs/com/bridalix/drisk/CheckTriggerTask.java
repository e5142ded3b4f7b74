// Stand-in for the app protection SDK's resume trigger (com.bridalix.drisk.CheckTriggerTask): runs
// the foreground check on a worker thread (it injects a key event, which the main thread may not).
package com.bridalix.drisk;

final class CheckTriggerTask implements Runnable {

    CheckTriggerTask() {
    }

    @Override
    public void run() {
        new Thread(new ForegroundCheckTask(this)).start();
    }
}
