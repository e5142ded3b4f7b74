// Stand-in for the TMF ColorLog upload callback (com.tencent.tmf.colorlog.api.IColorLogUploadCallback).
package com.tencent.tmf.colorlog.api;

public interface IColorLogUploadCallback {

    /** errCode 0 is success; msg says what failed. */
    void onUploadResult(int errCode, String msg);
}
