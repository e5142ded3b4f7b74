// Stand-in for the TMF Shark gateway worker pool hook (com.tencent.tmf.shark.api.ISharkThreadPool).
package com.tencent.tmf.shark.api;

public interface ISharkThreadPool {

    void execute(Runnable task);
}
