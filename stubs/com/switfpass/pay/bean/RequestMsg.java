/*
 * Stand-in for the SwiftPass payment SDK's payment request, which no registry serves: only the
 * members the app calls. It only keeps what it is given.
 */
package com.switfpass.pay.bean;

public class RequestMsg {

    private String mTokenId;
    private String mTradeType;
    private String mAppId;

    public void setTokenId(String tokenId) {
        mTokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        mTradeType = tradeType;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }
}
