// Stand-in for the TMF Shark gateway client interface (com.tencent.tmf.shark.api.IShark).
package com.tencent.tmf.shark.api;

public interface IShark {

    /** The gateway could not be reached. */
    int ERR_NO_CONNECTION = -1;

    /** Answer to one request: 0 and the response body, or an error code and null. */
    interface Callback {
        void onFinish(int errCode, byte[] response);
    }

    void startTcpChannel();

    void sendRequest(int cmdId, byte[] body, Callback callback);
}
