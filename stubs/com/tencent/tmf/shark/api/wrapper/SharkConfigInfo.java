// Stand-in for the TMF Shark gateway address and keys (com.tencent.tmf.shark.api.wrapper.SharkConfigInfo).
package com.tencent.tmf.shark.api.wrapper;

public class SharkConfigInfo {

    public String keyId;
    public int productId;
    public String customId;
    public String pubKey;
    public String tcpHost;
    public int tcpPort;
    public String httpUrl;
}
