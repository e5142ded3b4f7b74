/*
 * Serializable holder for a single code string, exposed read-only.
 */
package com.branoro.business.mall.bean;

import java.io.Serializable;

public class GetCode implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }


}
