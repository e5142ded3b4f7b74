// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: image quality asked of the
// image adapter.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH
}
