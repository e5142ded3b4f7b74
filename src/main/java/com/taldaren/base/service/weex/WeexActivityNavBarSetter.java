/*
 * Contract to push a URL with serializable parameters, answering with a boolean.
 */
package com.taldaren.base.service.weex;

import java.io.Serializable;
import java.util.Map;

public interface WeexActivityNavBarSetter {
    public boolean push( String url, Map<String, Serializable> param);
}
