// Stand-in for the TMF Shark gateway settings wrapper (com.tencent.tmf.shark.api.wrapper.AbsSharkConfig).
package com.tencent.tmf.shark.api.wrapper;

import com.tencent.tmf.shark.api.SharkConfig;

public abstract class AbsSharkConfig extends SharkConfig {
}
