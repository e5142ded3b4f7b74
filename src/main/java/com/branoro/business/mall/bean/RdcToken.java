package com.branoro.business.mall.bean;

/**
 * The token of the recommendation service (RdcTokenNetHelper), read from its JSON answer.
 */
public class RdcToken {
    public String access_token;
    public String token_type;
}
