// Stand-in for the TMF Shark gateway client (com.tencent.tmf.shark.api.Shark): it never opens a
// connection (the configured gateway is not contacted); every request is answered, on the
// service factory's worker pool, with ERR_NO_CONNECTION.
package com.tencent.tmf.shark.api;

import android.content.Context;

import com.tencent.tmf.shark.api.wrapper.AbsSharkOutlet;

public class Shark implements IShark {

    private final Context context;
    private final boolean logEnable;
    private final int serverType;
    private final String sharkPkg;
    private final String instanceName;
    private final AbsSharkOutlet outlet;
    private final IServiceFactory serviceFactory;
    private final boolean withTcpChannel;
    private volatile boolean started;

    Shark(Context context, boolean logEnable, int serverType, String sharkPkg, String instanceName,
          AbsSharkOutlet outlet, IServiceFactory serviceFactory, boolean withTcpChannel) {
        this.context = context;
        this.logEnable = logEnable;
        this.serverType = serverType;
        this.sharkPkg = sharkPkg;
        this.instanceName = instanceName;
        this.outlet = outlet;
        this.serviceFactory = serviceFactory;
        this.withTcpChannel = withTcpChannel;
    }

    /**
     * The running application, read from the framework's ActivityThread; null when there is none.
     */
    public static Context getAppContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public void start(boolean force) {
        started = true;
    }

    /**
     * No channel is opened.
     */
    @Override
    public void startTcpChannel() {
    }

    @Override
    public void sendRequest(int cmdId, byte[] body, Callback callback) {
        if (callback == null) {
            return;
        }
        Runnable answer = () -> callback.onFinish(ERR_NO_CONNECTION, null);
        ISharkThreadPool pool = serviceFactory == null ? null : serviceFactory.getSharkThreadPool();
        if (pool != null) {
            pool.execute(answer);
        } else {
            answer.run();
        }
    }
}
