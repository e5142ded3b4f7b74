/*
 * Serializable holder for a token string, exposed read-only through getToken.
 */
package com.branoro.iot_common.util;

import java.io.Serializable;

public class GetGDTokenResult implements Serializable {
    private String token;

    /**
     * 获取GDToken值
     */
    public String getToken() {
        return token;
    }
}
