package com.branoro.base.http.ca;

/**
 * Body of the CA list request.
 */
public class CaInfoRequest {
    public String reqId;
    public String stamp;
}
