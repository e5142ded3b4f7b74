// Stand-in for the TMF Shark gateway app description (com.tencent.tmf.shark.api.wrapper.AbsSharkOutlet).
package com.tencent.tmf.shark.api.wrapper;

import com.tencent.tmf.shark.api.SharkConfig;

public abstract class AbsSharkOutlet {

    protected final String sharkPkg;
    protected final SharkConfig config;
    protected final int serverMode;

    public AbsSharkOutlet(String sharkPkg, SharkConfig config, int serverMode) {
        this.sharkPkg = sharkPkg;
        this.config = config;
        this.serverMode = serverMode;
    }

    public abstract String onGetVersionName();

    public abstract int onGetBuildNo();

    public abstract String onGetChannel();
}
