/*
 * Stand-in for the ByteDance AppLog SDK's start settings (see AppLog).
 */
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

public class InitConfig {

    private final String mAppId;
    private final String mChannel;
    private UriConfig mUriConfig;
    private ILogger mLogger;
    private Picker mPicker;
    /**
     * AppLog in this stub reads only the logger; the A/B, IMEI and auto-start flags are kept but
     * never acted on, unlike the real SDK.
     */
    private boolean mAbEnable;
    private boolean mImeiEnable;
    private boolean mAutoStart;

    public InitConfig(String appId, String channel) {
        mAppId = appId;
        mChannel = channel;
    }

    public String getAppId() { return mAppId; }

    public String getChannel() { return mChannel; }

    public UriConfig getUriConfig() { return mUriConfig; }

    public void setUriConfig(UriConfig uriConfig) { mUriConfig = uriConfig; }

    public ILogger getLogger() { return mLogger; }

    public void setLogger(ILogger logger) { mLogger = logger; }

    public Picker getPicker() { return mPicker; }

    public void setPicker(Picker picker) { mPicker = picker; }

    public boolean isAbEnable() { return mAbEnable; }

    public void setAbEnable(boolean abEnable) { mAbEnable = abEnable; }

    public boolean isImeiEnable() { return mImeiEnable; }

    public void setImeiEnable(boolean imeiEnable) { mImeiEnable = imeiEnable; }

    public boolean isAutoStart() { return mAutoStart; }

    public void setAutoStart(boolean autoStart) { mAutoStart = autoStart; }
}
