// Stand-in for the TMF Shark gateway service hooks (com.tencent.tmf.shark.api.IServiceFactory).
package com.tencent.tmf.shark.api;

public interface IServiceFactory {

    ISharkThreadPool getSharkThreadPool();

    ISharkCryptor getSharkCryptor();
}
