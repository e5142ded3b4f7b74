/*
 * Serializable holder for a single token string, exposed read-only.
 */
package com.branoro.business.mall.bean;

import java.io.Serializable;

public class GetGDTokenResult implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
