// Stand-in for the TMF Shark gateway settings base (com.tencent.tmf.shark.api.SharkConfig).
package com.tencent.tmf.shark.api;

import com.tencent.tmf.shark.api.wrapper.SharkConfigInfo;

public abstract class SharkConfig {

    protected abstract SharkConfigInfo getConfig();
}
