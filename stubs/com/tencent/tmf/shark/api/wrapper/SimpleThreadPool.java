// Stand-in for the TMF Shark gateway default worker pool (com.tencent.tmf.shark.api.wrapper.SimpleThreadPool).
package com.tencent.tmf.shark.api.wrapper;

import com.tencent.tmf.shark.api.ISharkThreadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleThreadPool implements ISharkThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "shark-worker");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
