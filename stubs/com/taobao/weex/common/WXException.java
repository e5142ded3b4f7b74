// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: thrown by a registration that
// cannot be made.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
